package com.huawei.hms.ads;

/**
 * Stand-in for HMS Ads' banner size, in dp; SMART fills the width.
 */
public class BannerAdSize {

    public static final BannerAdSize BANNER_SIZE_SMART = new BannerAdSize(-1, 50);

    private final int width;
    private final int height;

    public BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
