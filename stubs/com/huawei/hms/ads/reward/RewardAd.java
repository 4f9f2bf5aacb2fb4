/*
 * A load marks the ad ready and each show uses that up, posting onRewardAdOpened at once, then the
 * reward and close after AdService.PLAY_MILLIS.
 */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdService;

/**
 * Stand-in for HMS Ads' reward video: shown, it opens, and after playing rewards and closes.
 */
public class RewardAd {

    private final String adId;
    private boolean loaded = false;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param, final RewardAdLoadListener listener) {
        loaded = false;
        AdService.load(adId, new AdService.LoadResult() {
            @Override
            public void onLoaded() {
                loaded = true;
                listener.onRewardedLoaded();
            }

            @Override
            public void onFailed(int errorCode) {
                listener.onRewardAdFailedToLoad(errorCode);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardAdStatusListener listener) {
        if (!loaded) {
            AdService.post(0, () -> listener.onRewardAdFailedToShow(AdService.ERROR_CODE_NOT_LOADED));
            return;
        }
        loaded = false;
        AdService.post(0, listener::onRewardAdOpened);
        AdService.post(AdService.PLAY_MILLIS, () -> {
            listener.onRewarded(new Reward());
            listener.onRewardAdClosed();
        });
    }

    public void destroy() {
        loaded = false;
    }
}
