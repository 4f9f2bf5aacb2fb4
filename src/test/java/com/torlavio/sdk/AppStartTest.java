/*
 * Robolectric checks of the startup state. The test application must be HuaWeiApplication, so the
 * settings and the ad settings are loaded before any test runs. Lookups of missing keys, or of
 * values other than "true", fall back to SDKParams' defaults. A launched AppActivity registers
 * itself with MARSDK, and its lifecycle is handed to each registered callback. The expected values
 * come from the settings that the test app loads.
 */
package com.torlavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cocos.game.AppActivity;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.gg.huawei.HuaWeiApplication;
import com.torlavio.sdk.gg.huawei.v2.AdCtrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AppStartTest extends SdkTestBase {

    @Test
    public void appStartLoadsSettingsAndParsesAdSettings() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HuaWeiApplication);
        assertSame(RuntimeEnvironment.getApplication(), MARSDK.getInstance().getApplication());
        // AdCtrl parsed these in HuaWeiApplication.onCreate, before any activity existed.
        assertEquals("hw_splash_01", AdCtrl.Inst().getSplashId());
        assertEquals(5000, AdCtrl.Inst().getSplashTimeout());
        assertEquals("portrait", AdCtrl.Inst().getSplashOrientation());
        // Compared against the exact tip text held in the settings.
        assertEquals("华为帐号登录失败，请重新登录", MARSDK.getInstance().getSDKParams().getString("HUAWEI_TIP_LOGIN"));
        assertEquals("inters", MggControl.getInstance().getInOutType());
        assertEquals(30, MggControl.getInstance().getBannerUpdate());
        assertFalse(MARSDK.getInstance().getFreeStyle());
    }

    @Test
    public void settingsReadAbsentKeysAsEmpty() {
        SDKParams params = MARSDK.getInstance().getSDKParams();
        assertNull(params.getString("NO_SUCH_KEY"));
        assertEquals(0, params.getInt("NO_SUCH_KEY"));
        // A key whose value is present but is not "true" reads false, just like a missing key.
        assertFalse(params.getBoolean("HUAWEI_AD_SPLASH_ORIENTATION"));
        assertTrue(params.getBoolean("HW_AD_TEST"));
    }

    @Test
    public void gameStartKeepsActivityAndHandsLifecycleToEveryCallback() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity game = controller.get();
        assertSame(game, MARSDK.getInstance().getContext());
        final StringBuilder calls = new StringBuilder();
        // Two separate adapter objects, so both are kept despite setActivityCallback's duplicate
        // check.
        for (int i = 0; i < 2; i++) {
            MARSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onPause() {
                    calls.append("p");
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    calls.append(requestCode);
                }
            });
        }
        Intent request = new Intent("pick");
        game.startActivityForResult(request, 7);
        // Delivers the result through the activity's onActivityResult, which AppActivity hands on
        // to MARSDK.
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, null);
        controller.pause();
        // The result reaches both callbacks first and appends 7 twice; pausing then appends p
        // twice, which gives "77pp".
        assertEquals("77pp", calls.toString());
    }
}
