package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the HUAWEI Ads kit's global settings: user info and log level, only logged here.
 */
public class HiAd {

    private static HiAd instance;

    public static HiAd getInstance(Context context) {
        if (instance == null) instance = new HiAd();
        return instance;
    }

    /**
     * Only logged here; HMS Ads applies the setting.
     */
    public void enableUserInfo(boolean enable) {
        Log.d("HiAd", "enableUserInfo " + enable);
    }

    public void initLog(boolean enable, int level) {
        Log.d("HiAd", "initLog " + enable + " level " + level);
    }
}
