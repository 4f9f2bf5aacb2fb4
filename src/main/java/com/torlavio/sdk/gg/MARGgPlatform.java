/*
 * Hands a few MARGg calls to the main thread. Each wraps the call in a Runnable for
 * MARSDK.runOnMainThread, which runs it at once on the main thread or posts it from any other
 * thread. Either way, the plug-in is called on the main thread.
 */
package com.torlavio.sdk.gg;

import com.torlavio.sdk.MARSDK;

/**
 * Ad calls made from any thread, handed on to MARGg on the main thread.
 */
public class MARGgPlatform {

    private static MARGgPlatform instance;

    public static MARGgPlatform getInstance() {
        if (instance == null) instance = new MARGgPlatform();
        return instance;
    }

    /**
     * position is final so the anonymous Runnable can capture it.
     */
    public void showBanner(final int position) {
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MARGg.getInstance().showBanner(position);
            }
        });
    }

    public void showBigNative() {
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MARGg.getInstance().showBigNative();
            }
        });
    }
}
