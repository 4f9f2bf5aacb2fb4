/*
 * Adapts the IMgg ad interface to the AdCtrl singleton. Each supported method logs its name and
 * forwards to the matching AdCtrl call. Video maps to reward video, and big native maps to native
 * big. Float icon, navigate paster and the two check methods do nothing or report false. The
 * constructor initialises AdCtrl, so it must run before any forwarding call is used.
 */
package com.torlavio.sdk.gg.huawei;

import android.app.Activity;
import android.util.Log;

import com.torlavio.sdk.gg.IAdListener;
import com.torlavio.sdk.gg.IMgg;
import com.torlavio.sdk.gg.huawei.v2.AdCtrl;

public class HuaWeiAd implements IMgg {

    private static final String TAG = "MARSDK-HuaweiAd";

    /**
     * Kept only so showSplash can pass it to AdCtrl.
     */
    private Activity activity;

    public HuaWeiAd(Activity context) {
        this.activity = context;
        // Runs initAd again each time an instance is built.
        AdCtrl.Inst().initAd();
    }

    public boolean isSupportMethod(String methodName) {
        // Returns true for every name, including the methods below that do nothing.
        return true;
    }

    /**
     * The listener is dropped.
     */
    public void setListener(IAdListener adListener) {
    }

    public void showBanner(int position) {
        Log.d(TAG, "showBanner");
        AdCtrl.Inst().showBanner(position);
    }

    public void hideBanner() {
        Log.d(TAG, "hideBanner");
        AdCtrl.Inst().hideBanner();
    }

    public void showSplash() {
        Log.d(TAG, "showSplash");
        AdCtrl.Inst().showSplashAd(activity);
    }

    public boolean getIntersFlag() {
        Log.d(TAG, "getIntersFlag");
        return AdCtrl.Inst().getIntersFlag();
    }

    public void showInters() {
        Log.d(TAG, "showInters");
        AdCtrl.Inst().showInters();
    }

    public boolean getIntersVideoFlag() {
        Log.d(TAG, "getIntersVideoFlag");
        return AdCtrl.Inst().getIntersVideoFlag();
    }

    public void showIntersVideo() {
        Log.d(TAG, "showIntersVideo");
        AdCtrl.Inst().showIntersVideo();
    }

    /**
     * The plain video flag is read from AdCtrl's reward-video flag.
     */
    public boolean getVideoFlag() {
        Log.d(TAG, "getVideoFlag");
        return AdCtrl.Inst().getRewardVideoFlag();
    }

    /**
     * Shows the reward video.
     */
    public void showVideo() {
        Log.d(TAG, "showVideo");
        AdCtrl.Inst().showRewardVideo();
    }

    public boolean getBigNativeFlag() {
        Log.d(TAG, "getBigNativeFlag");
        return AdCtrl.Inst().getNativeBigFlag();
    }

    public void showBigNative() {
        Log.d(TAG, "showBigNative");
        AdCtrl.Inst().showNativeBig();
    }

    public void hideBigNative() {
        Log.d(TAG, "hideBigNative");
        AdCtrl.Inst().hideNativeBig();
    }

    /**
     * Does nothing here.
     */
    @Override
    public void checkBigNative() {
    }

    public boolean getNativeIntersFlag() {
        Log.d(TAG, "getNativeIntersFlag");
        return AdCtrl.Inst().getNativeIntersFlag();
    }

    public void showNativeInters() {
        Log.d(TAG, "showNativeInters");
        AdCtrl.Inst().showNativeInters();
    }

    @Override
    public void showNativeBanner() {
        Log.d(TAG, "showNativeBanner");
        AdCtrl.Inst().showNativeBanner();
    }

    @Override
    public void hideNativeBanner() {
        Log.d(TAG, "hideNativeBanner");
        AdCtrl.Inst().hideNativeBanner();
    }

    /**
     * No float icon: the flag is always false and showFloatIcon does nothing.
     */
    @Override
    public boolean getFloatIconFlag() {
        return false;
    }

    @Override
    public void showFloatIcon(int x, int y) {

    }

    @Override
    public void checkBannerNative() {

    }

    /**
     * No navigate paster: the flag is false, and show, hide and report do nothing.
     */
    @Override
    public boolean getNavigatePasterFlag() {
        return false;
    }

    @Override
    public void showNavigatePaster() {

    }

    @Override
    public void hideNavigatePaster() {

    }

    @Override
    public void reportNavigatePasterClick() {

    }
}
