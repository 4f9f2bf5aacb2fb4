package com.huawei.hms.ads;

/**
 * Stand-in for HMS Ads' request parameters; the stand-in service needs none.
 */
public class AdParam {

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
