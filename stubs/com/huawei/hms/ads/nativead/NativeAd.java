package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoOperator;

/**
 * Stand-in for HMS Ads' native ad: a title naming its ad id, a source, an image and no video.
 */
public class NativeAd {

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String title;
    private final MediaContent mediaContent = new MediaContent();
    private final VideoOperator videoOperator = new VideoOperator();

    NativeAd(String adId) {
        this.title = "Ad " + adId;
    }

    public String getTitle() {
        return title;
    }

    public String getAdSource() {
        return "HUAWEI Ads";
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public VideoOperator getVideoOperator() {
        return videoOperator;
    }

    public void destroy() {
    }
}
