package com.torlavio.sdk;

/**
 * Set by the game; receives the results the SDK reports, e.g. 100 for a reward video with "1" or
 * "0", 101 when an interstitial closes.
 */
public interface IMARSDKListener {
    /**
     * Only the listener set last through setSDKListener is called, on whatever thread
     * MARSDK.onResult runs.
     */
    void onResult(int code, String msg);
}
