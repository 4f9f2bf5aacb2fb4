/*
 * Launches SplashAdActivity under Robolectric and counts how often it starts the game. A first
 * launch must show the privacy dialog, then ask for two permissions, then start the game once
 * whatever the answer. Later launches show the splash ad and start the game once, on dismissal,
 * failure, timeout or restart, and never a second time.
 */
package com.torlavio.sdk.gg.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cocos.game.AppActivity;
import com.torlavio.sdk.SdkTestBase;
import com.torlavio.sdk.gg.huawei.api.SharedInfoService;
import com.torlavio.sdk.utils.StoreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashAdActivityTest extends SdkTestBase {

    /**
     * Takes the started intents off the shadow while counting, so each call sees only the starts
     * since the previous call; a later 0 therefore proves there was no second start.
     */
    private static int gameStarts(SplashAdActivity splash) {
        ShadowActivity shadow = shadowOf(splash);
        int starts = 0;
        Intent next;
        while ((next = shadow.getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(AppActivity.class.getName())) {
                starts++;
            }
        }
        return starts;
    }

    private static ActivityController<SplashAdActivity> launch(boolean agreed) {
        // Stored before the activity is built, so the agreement state is in place when the
        // activity is created.
        SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).setIsAgreeProtocl(agreed);
        ActivityController<SplashAdActivity> controller = Robolectric.buildActivity(SplashAdActivity.class).setup();
        // Gives the window focus as a real launch would; setup() alone does not report focus.
        controller.windowFocusChanged(true);
        return controller;
    }

    @Test
    public void firstLaunchAsksPrivacyThenPermissionsThenStartsGameOnce() {
        SplashAdActivity splash = launch(false).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("设备"));
        assertEquals(0, gameStarts(splash));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(SharedInfoService.getInstance(splash).getIsAgreeProtocol());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        assertEquals(0, gameStarts(splash));

        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(1, gameStarts(splash));
        // Runs any timer still pending well past every splash delay, to catch a late second start.
        idle(20000);
        assertEquals(0, gameStarts(splash));
    }

    @Test
    public void laterLaunchShowsSplashAdAndJumpsOnceWhenItIsDismissed() {
        SplashAdActivity splash = launch(true).get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shown(view(splash, "mar_hw_gg_splash_view")));
        // No start at 2800 ms and one by 3200 ms, so the jump falls within that span.
        idle(2800);
        assertEquals(0, gameStarts(splash));
        idle(400);
        assertEquals(1, gameStarts(splash));
        idle(20000);
        assertEquals(0, gameStarts(splash));
    }

    @Test
    public void splashThatFailsToLoadJumpsAtOnce() {
        // The empty first id fails in the stub ad service, and the jump follows at once instead of
        // a try with the next id.
        setting("HUAWEI_AD_SPLASH_POS_ID", ";hw_splash_02");
        SplashAdActivity splash = launch(true).get();
        idle(0);
        assertEquals(1, gameStarts(splash));
    }

    @Test
    public void firstSplashUsesConfiguredTimeoutOr500AndLaterOnes10000() {
        // A timeout of 0 counts as unset: the first splash waits 500 ms, so there is nothing at
        // 400 ms and one start by 600 ms.
        setting("HUAWEI_AD_SPLASH_TIMEOUT", "0");
        SplashAdActivity first = launch(true).get();
        idle(400);
        assertEquals(0, gameStarts(first));
        idle(200);
        assertEquals(1, gameStarts(first));
        idle(20000);
        assertEquals(0, gameStarts(first));

        setting("HUAWEI_AD_SPLASH_TIMEOUT", "1000");
        SplashAdActivity later = launch(true).get();
        idle(2800);
        assertEquals(0, gameStarts(later));
        // One splash counted so far, and this second one has not jumped by 2800 ms despite the
        // 1000 ms setting.
        assertEquals(1, StoreUtils.getLong(later, "MARSDKAdControl.numSplashFlag", 0));
    }

    @Test
    public void stopBlocksTheJumpAndRestartJumps() {
        ActivityController<SplashAdActivity> controller = launch(true);
        // A stopped splash does not start the game even after its delays run out; the start comes
        // on restart.
        controller.pause().stop();
        idle(20000);
        assertEquals(0, gameStarts(controller.get()));
        controller.restart();
        assertEquals(1, gameStarts(controller.get()));
    }
}
