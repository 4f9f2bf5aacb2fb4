package com.torlavio.sdk.gg.control;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;

/**
 * Ad switches and timings from the settings, each under the key named after its getter.
 */
public class MggControl {

    private static MggControl instance;

    public static MggControl getInstance() {
        if (instance == null) instance = new MggControl();
        return instance;
    }

    /**
     * Read on every call, so it needs MARSDK.onAppCreate to have run first; before that
     * getSDKParams is null.
     */
    private SDKParams params() {
        return MARSDK.getInstance().getSDKParams();
    }

    /**
     * Seconds after a banner close during which no banner is loaded again.
     */
    public int getBannerCloseReload() {
        // 0 when the key is missing or not a number.
        return params().getInt("BANNER_CLOSE_RELOAD");
    }

    /**
     * Banner refresh period in seconds.
     */
    public int getBannerUpdate() {
        return params().getInt("BANNER_UPDATE");
    }

    /**
     * False unless the value is "true", in any case.
     */
    public boolean getInOutControlPass() {
        return params().getBoolean("IN_OUT_CONTROL_PASS");
    }

    /**
     * "splash", "inters", "nativeInters" or "nativeSplash".
     */
    public String getInOutType() {
        // Null when the key is absent.
        return params().getString("IN_OUT_TYPE");
    }

    /**
     * The settings file has to spell these keys with EABLE as written here; any other spelling
     * reads as false.
     */
    public boolean getSplashEable() {
        return params().getBoolean("SPLASH_EABLE");
    }

    public boolean getIntersEable() {
        return params().getBoolean("INTERS_EABLE");
    }

    public boolean getNativeIntersEable() {
        return params().getBoolean("NATIVE_INTERS_EABLE");
    }

    public boolean getNativeBannerEable() {
        return params().getBoolean("NATIVE_BANNER_EABLE");
    }

    public boolean getNativeBigEable() {
        return params().getBoolean("NATIVE_BIG_EABLE");
    }

    public boolean getBannerEable() {
        return params().getBoolean("BANNER_EABLE");
    }
}
