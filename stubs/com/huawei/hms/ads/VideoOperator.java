package com.huawei.hms.ads;

/**
 * Stand-in for HMS Ads' video controller of a native ad; the stand-in ads have no video.
 */
public class VideoOperator {

    public abstract static class VideoLifecycleListener {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoEnd() {
        }
    }

    /**
     * Always false here, unlike HMS Ads.
     */
    public boolean hasVideo() {
        return false;
    }

    public void setVideoLifecycleListener(VideoLifecycleListener listener) {
    }
}
