/*
 * Wraps Android's runtime permission flow. requestPermissions drops the permissions already
 * granted, stores the listener under the request code and asks the system. The activity must pass
 * its onRequestPermissionsResult on to this class, which removes the matching listener and answers
 * it exactly once. When nothing needs asking, the listener is answered synchronously and nothing
 * is stored. Listeners are keyed by request code, so two pending requests with the same code leave
 * only the later listener.
 */
package com.torlavio.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.torlavio.sdk.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permission requests; the activity hands its onRequestPermissionsResult back here.
 */
public class MARPermission {

    private static final String TAG = "MARSDK";

    private static MARPermission instance;

    /**
     * Pending listeners by request code; each entry lives from its request until its result
     * arrives.
     */
    private final Map<Integer, IPermissionResultListener> listeners = new HashMap<>();

    public static MARPermission getInstance() {
        if (instance == null) instance = new MARPermission();
        return instance;
    }

    /**
     * Asks Android for the permissions not yet granted, or answers success at once when all are.
     */
    public void requestPermissions(Activity activity, int requestCode, String[] permissions, IPermissionResultListener listener) {
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // For example, asking for two permissions when one is already granted asks only for the
        // other; when both are granted, success is answered right here.
        if (needed.isEmpty()) {
            listener.onPermissionSuccess();
            return;
        }
        Log.d(TAG, "request permissions:" + needed);
        listeners.put(requestCode, listener);
        activity.requestPermissions(needed.toArray(new String[0]), requestCode);
    }

    /**
     * Answers the listener of that request: canceled on an empty result, failed with the denied
     * permissions and those denied for good, else success.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The listener is removed rather than just read, so a repeated result or one for an
        // unknown code is ignored.
        IPermissionResultListener listener = listeners.remove(requestCode);
        if (listener == null) {
            return;
        }
        // Empty arrays are treated as a cancelled request rather than as a denial.
        if (permissions.length == 0 || grantResults.length == 0) {
            listener.onPermissionCanceled();
            return;
        }
        List<String> failed = new ArrayList<>();
        List<String> foreverDenied = new ArrayList<>();
        // Relies on permissions and grantResults lining up index by index.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                failed.add(permissions[i]);
                // After a denial, no rationale to show is read as a permanent denial. For example,
                // a permission the user denied and told not to ask again lands in both arrays.
                if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    foreverDenied.add(permissions[i]);
                }
            }
        }
        if (failed.isEmpty()) {
            listener.onPermissionSuccess();
        } else {
            listener.onPermissionFailed(failed.toArray(new String[0]), foreverDenied.toArray(new String[0]));
        }
    }
}
