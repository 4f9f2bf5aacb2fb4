package com.torlavio.sdk.gg.huawei;

import android.app.Application;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.huawei.v2.AdCtrl;

/**
 * App start: loads the settings and parses the ad settings before any activity, since
 * SplashAdActivity reads them in its onCreate.
 */
public class HuaWeiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Settings come first, because AdCtrl.init parses the ad settings out of them.
        MARSDK.getInstance().onAppCreate(this);
        AdCtrl.Inst().init();
    }
}
