/*
 * The builder keeps the ad id and listeners; loadAd asks AdService, then hands a new NativeAd to
 * the loaded listener before reporting onAdLoaded.
 */
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdService;

/**
 * Stand-in for HMS Ads' native ad loader: a load hands the ad to the loaded listener, then
 * reports onAdLoaded, or onAdFailed for an empty ad id.
 */
public class NativeAdLoader {

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }

    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdParam param) {
        AdService.load(builder.adId, new AdService.LoadResult() {
            @Override
            public void onLoaded() {
                builder.loadedListener.onNativeAdLoaded(new NativeAd(builder.adId, builder.adListener));
                builder.adListener.onAdLoaded();
            }

            @Override
            public void onFailed(int errorCode) {
                builder.adListener.onAdFailed(errorCode);
            }
        });
    }
}
