/*
 * Keeps whether the player accepted the protocol, in private SharedPreferences opened from the
 * application context, so the singleton holds no activity. Until a value has been set, reads
 * return false.
 */
package com.torlavio.sdk.gg.huawei.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the player agreed to, kept between launches.
 */
public class SharedInfoService {

    private static final String PREFS_NAME = "mar_huawei_shared_info";
    private static final String KEY_AGREE_PROTOCOL = "isAgreeProtocol";

    private static SharedInfoService instance;

    private final SharedPreferences preferences;

    private SharedInfoService(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedInfoService getInstance(Context context) {
        // Only the first caller's context is used; the argument is ignored on later calls.
        if (instance == null) instance = new SharedInfoService(context);
        return instance;
    }

    public boolean getIsAgreeProtocol() {
        return preferences.getBoolean(KEY_AGREE_PROTOCOL, false);
    }

    public void setIsAgreeProtocl(boolean agree) {
        // apply writes to disk in the background, but getIsAgreeProtocol sees the new value at
        // once.
        preferences.edit().putBoolean(KEY_AGREE_PROTOCOL, agree).apply();
    }
}
