/*
 * Robolectric walkthrough of a cold start. launch resolves the manifest's launcher activity and
 * builds it. It then either agrees to the privacy dialog and grants the permissions that follow,
 * or reports whether the splash ad view exists. Next it advances the main looper one second at a
 * time for twelve seconds, collecting every activity started, and builds the game activity from
 * the last intent. start runs that flow, shows a banner, plays a reward video through MARGg, and
 * launches again, where the second run may take the branch without the dialog.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.torlavio.sdk.SdkTestBase;
import com.torlavio.sdk.gg.MARGg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start, end to end: launches the app's launcher activity twice as a user would, follows it
 * into the example game, shows a banner, plays a reward video and prints what comes back.
 * Run it with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppActivity game = launch(1);
        say("game results: " + game.results);

        MARGg.getInstance().showBanner(0);
        // Idling lets the work posted on the main looper run before the banner is checked.
        idle(1);
        say("banner shown: " + SdkTestBase.shown(SdkTestBase.banner(game)));

        say("reward video ready: " + MARGg.getInstance().getVideoFlag());
        MARGg.getInstance().showVideo();
        // Four seconds of looper time let the video's posted events run before the results are
        // printed.
        idle(4);
        say("game results: " + game.results);

        launch(2);
    }

    private AppActivity launch(int number) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so this follows whichever activity the app declares as its
        // launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        say("== launch " + number + ": " + launcher.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> splashClass = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(splashClass, launcher).setup();
        ShadowActivity shadowSplash = shadowOf(splash.get());

        // The latest dialog can be one left over from an earlier launch, which is why isShowing is
        // checked too.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            say("privacy dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage().toString().replace('\n', ' '));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs whatever the agree click posted, which here includes the permission request
            // read below.
            idle(0);
            say("privacy dialog agreed");
            ShadowActivity.PermissionsRequest request = shadowSplash.getLastRequestedPermission();
            say("permissions asked: " + Arrays.toString(request.requestedPermissions) + ", granted");
            // Robolectric does not answer permission requests by itself, so the test grants them
            // and then calls the result method with every result set to granted.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        } else {
            int splashView = app.getResources().getIdentifier("mar_hw_gg_splash_view", "id", app.getPackageName());
            say("no privacy dialog; splash ad view shown: " + (splash.get().findViewById(splashView) != null));
        }

        int starts = 0;
        Intent started = null;
        // Starts can come late, so the queue is drained after each of the twelve seconds; the
        // count shows whether the game activity was started more than once.
        for (int second = 0; second < 12; second++) {
            idle(1);
            Intent next;
            while ((next = shadowSplash.getNextStartedActivity()) != null) {
                // Intents without a component are skipped, so only explicit activity starts are
                // counted.
                if (next.getComponent() != null) {
                    started = next;
                    starts++;
                }
            }
        }
        // Throws a NullPointerException if no activity was started within the twelve seconds.
        say("game activity started " + starts + " time(s): " + started.getComponent().getClassName());
        // The game activity is built from the started intent, so it receives what the splash sent.
        AppActivity game = Robolectric.buildActivity(AppActivity.class, started).setup().get();
        idle(1);
        return game;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
