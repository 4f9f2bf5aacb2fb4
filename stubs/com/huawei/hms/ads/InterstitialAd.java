/*
 * Fakes an interstitial on AdService: loads answer on the main looper; a show opens, then closes
 * after PLAY_MILLIS.
 */
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for HMS Ads' interstitial: shown, it opens, makes its impression and closes after
 * playing.
 */
public class InterstitialAd {

    private String adId;
    private AdListener listener = new AdListener();
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        loaded = false;
        AdService.load(adId, new AdService.LoadResult() {
            @Override
            public void onLoaded() {
                loaded = true;
                listener.onAdLoaded();
            }

            @Override
            public void onFailed(int errorCode) {
                listener.onAdFailed(errorCode);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdService.post(0, () -> {
            listener.onAdOpened();
            listener.onAdImpression();
        });
        AdService.post(AdService.PLAY_MILLIS, listener::onAdClosed);
    }
}
