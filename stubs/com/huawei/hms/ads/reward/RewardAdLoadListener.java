package com.huawei.hms.ads.reward;

/**
 * Stand-in for HMS Ads' reward video load listener.
 */
public class RewardAdLoadListener {
    public void onRewardAdFailedToLoad(int errorCode) {
    }

    public void onRewardedLoaded() {
    }
}
