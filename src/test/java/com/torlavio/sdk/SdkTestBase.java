/*
 * Base for the Robolectric tests here. A test starts the game through startGame, moves the paused
 * main-looper clock with idle, and finds views by resource name. After each test, resetSingletons
 * clears the listed singletons and resets AdCtrl so that the next test builds its state anew.
 */
package com.torlavio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cocos.game.AppActivity;
import com.huawei.hms.ads.banner.BannerView;
import com.torlavio.sdk.gg.huawei.v2.AdCtrl;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

/**
 * Runs each test on the app as the manifest starts it, and gives the next test fresh singletons:
 * Robolectric keeps static state between tests of one run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    private static final String[] SINGLETONS = {
            "com.torlavio.sdk.MARSDK", "com.torlavio.sdk.HuaWeiSDK", "com.torlavio.sdk.gg.MARGg",
            "com.torlavio.sdk.gg.MARGgPlatform", "com.torlavio.sdk.gg.control.MggControl",
            "com.torlavio.sdk.platform.MARPlatform", "com.torlavio.sdk.permission.MARPermission",
            "com.torlavio.sdk.gg.huawei.api.SharedInfoService", "com.torlavio.sdk.gg.huawei.HuaWeiAdSDK",
            "com.torlavio.sdk.gg.huawei.nv.NativeBanner", "com.torlavio.sdk.gg.huawei.nv.NativeBig",
            "com.torlavio.sdk.gg.huawei.nv.NativeMore"};

    @After
    public void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                // Only a static field typed as its own class is cleared, since that is where an
                // instance holder keeps its object; other static fields keep their values across
                // tests.
                if (Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // AdCtrl is refilled instead of nulled: each instance field of the object AdCtrl.Inst()
        // returns gets the value from a freshly built one, so code still holding that object sees
        // the reset state.
        Constructor<AdCtrl> constructor = AdCtrl.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        AdCtrl fresh = constructor.newInstance();
        for (Field field : AdCtrl.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(AdCtrl.Inst(), field.get(fresh));
            }
        }
    }

    /**
     * Changes a setting, then parses the ad settings again as the app start does.
     */
    protected static void setting(String key, String value) {
        MARSDK.getInstance().getSDKParams().getConfigs().put(key, value);
        // The map is changed in place, so the same SDKParams object that now holds the new value
        // is handed to parseParams.
        AdCtrl.Inst().parseParams(MARSDK.getInstance().getSDKParams());
    }

    protected static ActivityController<AppActivity> startGame() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // setup() creates, starts and resumes the activity; idle(0) then runs the work posted with
        // no delay, such as the stub ad service's load answers.
        idle(0);
        return game;
    }

    protected static void idle(long millis) {
        // The main looper is paused, so posted tasks run only when its clock moves; idleFor
        // advances the clock by millis and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static View view(Activity activity, String id) {
        return activity.findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName()));
    }

    /**
     * The container of the latest system banner: each banner load lays a new one.
     */
    public static View banner(Activity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        // Walks the children from last to first so the most recently laid container wins; a child
        // counts when its first child is a BannerView, and null means none was found, which
        // shown() treats as hidden.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0
                    && ((ViewGroup) child).getChildAt(0) instanceof BannerView) {
                return child;
            }
        }
        return null;
    }

    public static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
