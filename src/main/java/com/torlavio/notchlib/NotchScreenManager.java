package com.torlavio.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets an activity draw into the display cutout.
 */
public class NotchScreenManager {

    private static NotchScreenManager instance;

    public static NotchScreenManager getInstance() {
        if (instance == null) instance = new NotchScreenManager();
        return instance;
    }

    /**
     * Short-edges cutout mode, from API 28; older versions are left as they are.
     */
    public void setDisplayInNotch(Activity activity) {
        // layoutInDisplayCutoutMode exists only from API 28, so reading or setting it on older
        // versions would fail.
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The attributes are edited in place, but only setAttributes applies them to the
            // window.
            window.setAttributes(params);
        }
    }
}
