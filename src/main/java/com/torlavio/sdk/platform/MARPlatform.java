package com.torlavio.sdk.platform;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.umeng.analytics.MobclickAgent;

/**
 * Platform services of the SDK; here the Umeng analytics events.
 */
public class MARPlatform {

    private static MARPlatform instance;

    public static MARPlatform getInstance() {
        if (instance == null) instance = new MARPlatform();
        return instance;
    }

    /**
     * Sends a custom Umeng event whose data are the params' keys and values.
     */
    public void UmCustomEvent(String eventId, SDKParams params) {
        // Needs onAppCreate to have run, so that getApplication is set. The params' live map is
        // what gets passed on.
        MobclickAgent.onEvent(MARSDK.getInstance().getApplication(), eventId, params.getConfigs());
    }
}
