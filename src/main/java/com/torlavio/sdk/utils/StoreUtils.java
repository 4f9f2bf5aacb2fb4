/*
 * Static helpers that read and write long values in one private SharedPreferences file, which is
 * opened afresh from the given context on each call.
 */
package com.torlavio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the SDK keeps between launches, in SharedPreferences.
 */
public class StoreUtils {

    private static final String STORE_NAME = "marsdk_store";

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return store(context).getLong(key, defaultValue);
    }

    /**
     * apply saves in the background, but a getLong right after already sees the new value.
     */
    public static void putlong(Context context, String key, long value) {
        store(context).edit().putLong(key, value).apply();
    }
}
