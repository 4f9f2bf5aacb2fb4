package com.torlavio.sdk;

import android.content.Intent;

/**
 * Activity lifecycle events that MARSDK hands on; callers override the ones they need.
 */
public class ActivityCallbackAdapter {

    public void onCreate() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Receives every result the activity gets, whatever its request code, so an override must
     * filter on requestCode itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
