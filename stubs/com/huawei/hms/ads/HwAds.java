package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for HMS Ads' entry point; the stand-in service needs no set-up.
 */
public class HwAds {
    /**
     * This stub only logs; the real HwAds.init initializes the HMS Ads SDK.
     */
    public static void init(Context context) {
        Log.d("HwAds", "stand-in ad service ready for " + context.getPackageName());
    }
}
