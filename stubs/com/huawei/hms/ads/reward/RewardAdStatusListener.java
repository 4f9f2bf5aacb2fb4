package com.huawei.hms.ads.reward;

/**
 * Stand-in for HMS Ads' reward video playback listener.
 */
public class RewardAdStatusListener {
    public void onRewardAdClosed() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewardAdOpened() {
    }

    public void onRewarded(Reward reward) {
    }
}
