package com.huawei.hms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the HMS ad service that the ad classes of these stand-ins ask: it answers on the
 * main thread, failing an empty ad id and loading any other. A shown ad plays for PLAY_MILLIS.
 */
public class AdService {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NOT_LOADED = 2;
    public static final long PLAY_MILLIS = 3000;

    public interface LoadResult {
        void onLoaded();

        void onFailed(int errorCode);
    }

    public static void load(String adId, LoadResult result) {
        post(0, () -> {
            if (adId == null || adId.isEmpty()) {
                result.onFailed(ERROR_CODE_INVALID_REQUEST);
            } else {
                result.onLoaded();
            }
        });
    }

    public static void post(long delayMillis, Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
