/*
 * Ad event callbacks, every one empty.
 */
package com.huawei.hms.ads;

/**
 * Stand-in for HMS Ads' ad event listener.
 */
public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdLeave() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
