/*
 * Drives the ad controller through MARGg after a real game start. It checks what reaches the
 * screen and game.results: which slot is visible, when a banner waits for an interstitial or for
 * its own load, and which result strings the game gets on close or reward. Timing comes from the
 * stub AdService, which answers loads on the next looper pass and closes a shown ad after
 * PLAY_MILLIS, so the tests idle for those spans.
 */
package com.torlavio.sdk.gg.huawei.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.huawei.hms.ads.AdService;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SdkTestBase;
import com.torlavio.sdk.gg.MARGg;
import com.torlavio.sdk.gg.huawei.SplashAdActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class AdCtrlTest extends SdkTestBase {

    @Test
    public void bannerShowsAtItsPositionAndHides() {
        AppActivity game = startGame().get();
        // Position 1 lays the banner at the top, as the gravity check shows.
        MARGg.getInstance().showBanner(1);
        idle(0);
        assertTrue(shown(banner(game)));
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner(game).getLayoutParams()).gravity);
        MARGg.getInstance().hideBanner();
        assertFalse(shown(banner(game)));
    }

    @Test
    public void onlyOneBannerTypeSlotIsVisible() {
        AppActivity game = startGame().get();
        MARGg.getInstance().showBanner(0);
        idle(0);
        // The big native takes the banner's place instead of showing beside it.
        MARGg.getInstance().showBigNative();
        idle(0);
        assertTrue(shown(view(game, "mar_paster_layout")));
        assertFalse(shown(banner(game)));
        MARGg.getInstance().hideBigNative();
        assertFalse(shown(view(game, "mar_paster_layout")));
    }

    @Test
    public void bannerFallsBackToNativeBannerThenNativeBigThenWaitsForItsOwnLoad() throws InterruptedException {
        setting("HUAWEI_AD_PRELOAD", "true");
        AppActivity game = startGame().get();
        // a slot that was on screen (on the wall clock) reloads after its hide, so each show finds
        // one slot fewer loaded
        MARGg.getInstance().showBanner(0);
        assertTrue(shown(banner(game)));
        Thread.sleep(5);
        MARGg.getInstance().hideBanner();
        MARGg.getInstance().showBanner(0);
        // The banner is reloading after its hide, so the native banner layout stands in.
        assertTrue(shown(view(game, "mar_banner_layout")));
        Thread.sleep(5);
        MARGg.getInstance().hideBanner();
        assertFalse(shown(view(game, "mar_banner_layout")));
        MARGg.getInstance().showBanner(0);
        // The native banner is reloading too, so the big native layout stands in.
        assertTrue(shown(view(game, "mar_paster_layout")));
        Thread.sleep(5);
        MARGg.getInstance().hideBanner();
        MARGg.getInstance().showBanner(0);
        // All three slots are reloading, so nothing shows; the banner's own load then answers
        // within 5000 ms of looper time and the pending show completes.
        assertFalse(shown(banner(game)));
        idle(5000);
        assertTrue(shown(banner(game)));
    }

    @Test
    public void interstitialHidesBannerAndBringsItBackWhenClosed() {
        AppActivity game = startGame().get();
        MARGg.getInstance().showBanner(0);
        idle(0);
        // The interstitial loaded during start-up, so it is ready to show here.
        assertTrue(MARGg.getInstance().getIntersFlag());
        MARGg.getInstance().showInters();
        idle(0);
        assertFalse(shown(banner(game)));
        // The close result "101 0" comes only when the stub ends the ad after PLAY_MILLIS.
        assertFalse(game.results.contains("101 0"));
        idle(AdService.PLAY_MILLIS);
        assertTrue(game.results.contains("101 0"));
        // The banner hidden for the interstitial is shown again when the interstitial closes.
        assertTrue(shown(banner(game)));
    }

    @Test
    public void bannerAskedForDuringInterstitialWaitsForItsClose() {
        AppActivity game = startGame().get();
        MARGg.getInstance().showInters();
        idle(0);
        MARGg.getInstance().showBanner(0);
        idle(0);
        // A banner asked for while the interstitial plays stays hidden until the interstitial
        // closes.
        assertFalse(shown(banner(game)));
        idle(AdService.PLAY_MILLIS);
        assertTrue(shown(banner(game)));
    }

    @Test
    public void interstitialVideoReportsCloseWith101() {
        AppActivity game = startGame().get();
        assertTrue(MARGg.getInstance().getIntersVideoFlag());
        MARGg.getInstance().showIntersVideo();
        idle(AdService.PLAY_MILLIS);
        assertTrue(game.results.contains("101 0"));
    }

    @Test
    public void rewardVideoReportsRewardThenNotReadyUntilReloaded() throws InterruptedException {
        AppActivity game = startGame().get();
        assertTrue(MARGg.getInstance().getVideoFlag());
        MARGg.getInstance().showVideo();
        // Shown time is measured on the wall clock, so the sleep lets the video's hide lead to a
        // reload.
        Thread.sleep(5);
        idle(AdService.PLAY_MILLIS);
        assertTrue(game.results.contains("100 1"));
        assertFalse(MARGg.getInstance().getVideoFlag());
        MARGg.getInstance().showVideo();
        // Asking for a video that is not ready answers "100 0" at once.
        assertTrue(game.results.contains("100 0"));
        idle(5000);
        assertTrue(MARGg.getInstance().getVideoFlag());
    }

    @Test
    public void nativeBannerShowsTheAdAndHides() {
        AppActivity game = startGame().get();
        MARGg.getInstance().showNativeBanner();
        idle(0);
        assertTrue(shown(view(game, "mar_banner_layout")));
        // The title carries the configured native banner id.
        assertEquals("Ad hw_native_banner_01", ((TextView) view(game, "mar_banner_title")).getText().toString());
        MARGg.getInstance().hideNativeBanner();
        assertFalse(shown(view(game, "mar_banner_layout")));
    }

    @Test
    public void nativeBigShowsAndClosesByItsButton() {
        AppActivity game = startGame().get();
        assertTrue(MARGg.getInstance().getBigNativeFlag());
        MARGg.getInstance().showBigNative();
        idle(0);
        assertTrue(shown(view(game, "mar_paster_layout")));
        view(game, "mar_paster_close").performClick();
        assertFalse(shown(view(game, "mar_paster_layout")));
    }

    @Test
    public void nativeInterstitialShowsAndReports101WhenClosed() {
        AppActivity game = startGame().get();
        assertTrue(MARGg.getInstance().getNativeIntersFlag());
        MARGg.getInstance().showNativeInters();
        idle(0);
        assertTrue(shown(view(game, "mar_inters_layout")));
        assertEquals("Ad hw_native_inters_01", ((TextView) view(game, "mar_inters_title")).getText().toString());
        view(game, "mar_inters_close").performClick();
        assertFalse(shown(view(game, "mar_inters_layout")));
        assertTrue(game.results.contains("101 0"));
    }

    @Test
    public void splashFromTheGameStartsTheSplashScreen() {
        AppActivity game = startGame().get();
        MARGg.getInstance().showSplash();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void returnToAppShowsTheConfiguredAd() {
        ActivityController<AppActivity> controller = startGame();
        controller.pause().resume();
        // The first idle lets the return-to-app ad start; the second lets the stub play it out so
        // its close result arrives.
        idle(200);
        idle(AdService.PLAY_MILLIS);
        assertTrue(controller.get().results.contains("101 0"));
    }

    @Test
    public void returnToAppNeedsARealPauseAndNoOwnActivityResult() {
        ActivityController<AppActivity> controller = startGame();
        AppActivity game = controller.get();
        // Calling the return check without a real pause shows nothing.
        AdCtrl.Inst().inoutControllerPass();
        idle(AdService.PLAY_MILLIS + 200);
        assertFalse(game.results.contains("101 0"));

        controller.pause();
        // An activity result between pause and resume marks the return as the app's own, so no ad
        // follows.
        MARSDK.getInstance().onActivityResult(1001, 1001, null);
        controller.resume();
        idle(AdService.PLAY_MILLIS + 200);
        assertFalse(game.results.contains("101 0"));
    }
}
