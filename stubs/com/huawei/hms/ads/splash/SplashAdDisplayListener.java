package com.huawei.hms.ads.splash;

/**
 * Stand-in for HMS Ads' splash display listener.
 */
public class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
