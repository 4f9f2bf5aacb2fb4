package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.VideoOperator;

/**
 * Stand-in for HMS Ads' native ad: a title naming its ad id, a source, an image and no video. A
 * click on the view showing it reaches the loader's listener.
 */
public class NativeAd {

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String title;
    private final MediaContent mediaContent = new MediaContent();
    private final VideoOperator videoOperator = new VideoOperator();
    private final AdListener listener;

    NativeAd(String adId, AdListener listener) {
        this.title = "Ad " + adId;
        this.listener = listener;
    }

    void click() {
        listener.onAdClicked();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Fixed here; HMS Ads gives each ad's own source.
     */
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
