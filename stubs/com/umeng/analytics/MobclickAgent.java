package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng analytics, a service that cannot be reached here: events are only logged.
 */
public class MobclickAgent {
    /**
     * Only logged; Umeng sends events.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> data) {
        Log.d("UMENG", "event " + eventId + " " + data);
    }
}
