/*
 * The single point the game and the SDK go through for ads. init creates the one plug-in with the
 * activity, and every other method forwards straight to it with no checks. Any of these calls made
 * before init leaves plugin null and throws a NullPointerException. Calls run on the caller's
 * thread; MARGgPlatform wraps some of them so they run on the main thread.
 */
package com.torlavio.sdk.gg;

import android.app.Activity;

import com.torlavio.sdk.gg.huawei.HuaWeiAd;

/**
 * Holds the ad plug-in and forwards the game's and the controllers' ad calls to it.
 */
public class MARGg {

    private static MARGg instance;

    /**
     * Null until init runs; replaced each time init runs again.
     */
    private IMgg plugin;

    public static MARGg getInstance() {
        if (instance == null) instance = new MARGg();
        return instance;
    }

    /**
     * Creates the plug-in with the game's activity; its constructor initialises the ad slots.
     */
    public void init(Activity activity) {
        // A second call makes a new plug-in, and this class no longer refers to the old one.
        plugin = new HuaWeiAd(activity);
    }

    public void showBanner(int position) {
        // The position is passed through unchanged; the example test passes 0.
        plugin.showBanner(position);
    }

    public void hideBanner() {
        plugin.hideBanner();
    }

    public void showSplash() {
        plugin.showSplash();
    }

    public boolean getIntersFlag() {
        return plugin.getIntersFlag();
    }

    public void showInters() {
        plugin.showInters();
    }

    public boolean getIntersVideoFlag() {
        return plugin.getIntersVideoFlag();
    }

    public void showIntersVideo() {
        plugin.showIntersVideo();
    }

    public boolean getVideoFlag() {
        return plugin.getVideoFlag();
    }

    public void showVideo() {
        plugin.showVideo();
    }

    public boolean getBigNativeFlag() {
        return plugin.getBigNativeFlag();
    }

    public void showBigNative() {
        plugin.showBigNative();
    }

    public void hideBigNative() {
        plugin.hideBigNative();
    }

    public boolean getNativeIntersFlag() {
        return plugin.getNativeIntersFlag();
    }

    public void showNativeInters() {
        plugin.showNativeInters();
    }

    public void showNativeBanner() {
        plugin.showNativeBanner();
    }

    public void hideNativeBanner() {
        plugin.hideNativeBanner();
    }
}
