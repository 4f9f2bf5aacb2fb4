/*
 * Process-wide singleton that the rest of the SDK reads from. onAppCreate loads the settings from
 * an assets file into SDKParams. Later, init is called by the game's activity: it stores that
 * activity, then creates the ad plug-in and starts the game services, in that order. Results go
 * back through onResult to the one listener the game set, and lifecycle events fan out to the
 * callbacks registered with setActivityCallback. Before onAppCreate, getSDKParams returns null,
 * and before init, getContext does too.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.torlavio.sdk.gg.MARGg;
import com.torlavio.sdk.log.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * SDK core: holds the settings, the game's activity and its listener, and hands the activity's
 * lifecycle on to every registered callback.
 */
public class MARSDK {

    private static final String TAG = "MARSDK";
    /**
     * Read from the app's assets as Java properties in UTF-8.
     */
    private static final String CONFIG_FILE = "mar_developer_config.properties";

    private static MARSDK instance;

    private Application application;
    private Activity context;
    private SDKParams sdkParams;
    private IMARSDKListener listener;
    /**
     * Callbacks are called in the order they were registered.
     */
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<>();

    public static MARSDK getInstance() {
        if (instance == null) instance = new MARSDK();
        return instance;
    }

    /**
     * Called by the Application before any activity starts: loads the settings file from assets.
     */
    public void onAppCreate(Application application) {
        this.application = application;
        this.sdkParams = loadParams(application);
    }

    private SDKParams loadParams(Context context) {
        HashMap<String, String> configs = new HashMap<>();
        // If the file is missing or cannot be read, the error is logged and the map stays empty,
        // so lookups give null, 0 or false rather than failing.
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            Properties properties = new Properties();
            properties.load(reader);
            for (String key : properties.stringPropertyNames()) {
                // Values are trimmed so a stray space does not spoil getBoolean's exact match; for
                // example "true " is stored as "true" and reads as true.
                configs.put(key, properties.getProperty(key).trim());
            }
        } catch (Exception e) {
            Log.e(TAG, "load " + CONFIG_FILE + " failed: " + e);
        }
        return new SDKParams(configs);
    }

    /**
     * Called by the game's activity once it is created: keeps it, creates the ad plug-in and starts
     * Huawei's game services.
     */
    public void init(Activity activity) {
        this.context = activity;
        // HuaWeiSDK reads the activity back through getContext, so the field must be assigned
        // before initHWS runs.
        MARGg.getInstance().init(activity);
        HuaWeiSDK.getInstance().initHWS();
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public boolean getFreeStyle() {
        // False before onAppCreate has loaded the settings, and for any value other than "true" in
        // any case.
        return sdkParams != null && sdkParams.getBoolean("FREE_STYLE");
    }

    public void setSDKListener(IMARSDKListener listener) {
        this.listener = listener;
    }

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult code:" + code + " msg:" + msg);
        // A result that arrives before the game sets a listener is logged and then dropped.
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        // Registering the same callback twice keeps it once, matched by equals; separate objects
        // are each kept.
        if (!activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void onPause() {
        // Looping over a copy lets a callback register another one during dispatch without a
        // ConcurrentModificationException.
        for (ActivityCallbackAdapter callback : new ArrayList<>(activityCallbacks)) {
            callback.onPause();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : new ArrayList<>(activityCallbacks)) {
            callback.onResume();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : new ArrayList<>(activityCallbacks)) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs inline and finishes before this method returns;
        // from any other thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
