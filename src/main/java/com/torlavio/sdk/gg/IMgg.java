/*
 * The contract for an ad back end. MARGg drives it through the show and hide calls and the boolean
 * get...Flag queries for each kind of ad. Events come back through the IAdListener given to
 * setListener.
 */
package com.torlavio.sdk.gg;

/**
 * An ad plug-in, as MARGg drives it.
 */
public interface IMgg {
    boolean isSupportMethod(String methodName);

    /**
     * Receives the ad events, keyed by the ad types that IAdListener lists.
     */
    void setListener(IAdListener adListener);

    void showBanner(int position);

    void hideBanner();

    void showSplash();

    boolean getIntersFlag();

    void showInters();

    boolean getIntersVideoFlag();

    void showIntersVideo();

    boolean getVideoFlag();

    void showVideo();

    boolean getBigNativeFlag();

    void showBigNative();

    void hideBigNative();

    void checkBigNative();

    boolean getNativeIntersFlag();

    void showNativeInters();

    void showNativeBanner();

    void hideNativeBanner();

    boolean getFloatIconFlag();

    void showFloatIcon(int x, int y);

    void checkBannerNative();

    boolean getNavigatePasterFlag();

    void showNavigatePaster();

    void hideNavigatePaster();

    void reportNavigatePasterClick();
}
