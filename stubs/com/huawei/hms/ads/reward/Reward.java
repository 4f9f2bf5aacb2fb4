package com.huawei.hms.ads.reward;

/**
 * Stand-in for HMS Ads' reward earned by watching a reward video.
 */
public class Reward {
}
