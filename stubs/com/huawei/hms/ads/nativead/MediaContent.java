package com.huawei.hms.ads.nativead;

/**
 * Stand-in for HMS Ads' native ad media: an image, as the stand-in ads have no video.
 */
public class MediaContent {
}
