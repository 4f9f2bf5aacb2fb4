package com.huawei.hms.ads;

/**
 * Stand-in for HMS Ads' video options; the stand-in ads have no video.
 */
public class VideoConfiguration {

    public static class Builder {
        /**
         * The flag is ignored here; the HMS Ads builder keeps it.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
