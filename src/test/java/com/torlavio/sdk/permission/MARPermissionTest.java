/*
 * Calls MARPermission directly on a plain Robolectric activity and records each answer in a
 * string. Permissions already granted answer success without asking. Otherwise only the missing
 * ones are requested, and the result answers failure, canceled, or nothing when the request code
 * differs.
 */
package com.torlavio.sdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.torlavio.sdk.SdkTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class MARPermissionTest extends SdkTestBase {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String[] BOTH = {PHONE, STORAGE};

    private Activity activity;
    /**
     * Every listener call appends here, so one string shows which answers came and in what order.
     */
    private final StringBuilder answer = new StringBuilder();
    private final IPermissionResultListener listener = new IPermissionResultListener() {
        @Override
        public void onPermissionSuccess() {
            answer.append("success");
        }

        @Override
        public void onPermissionFailed(String[] failedPermission, String[] foreverDeniedPermissions) {
            answer.append("failed ").append(Arrays.toString(failedPermission))
                    .append(" forever ").append(Arrays.toString(foreverDeniedPermissions));
        }

        @Override
        public void onPermissionCanceled() {
            answer.append("canceled");
        }
    };

    @Before
    public void createActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void grantedPermissionsAnswerSuccessWithoutAsking() {
        shadowOf(activity.getApplication()).grantPermissions(BOTH);
        MARPermission.getInstance().requestPermissions(activity, 7, BOTH, listener);
        assertEquals("success", answer.toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionsAnswerFailedWithThoseDeniedForGood() {
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        MARPermission.getInstance().requestPermissions(activity, 7, BOTH, listener);
        // Only the permission that was not already granted is asked for.
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // A permission that would still show a rationale can be asked again; the other denied one
        // is reported as denied for good.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        MARPermission.getInstance().onRequestPermissionsResult(activity, 7, BOTH,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The failed list follows the denied results passed in, including PHONE, even though it
        // was granted before the request.
        assertEquals("failed [" + PHONE + ", " + STORAGE + "] forever [" + STORAGE + "]", answer.toString());
    }

    @Test
    public void emptyResultAnswersCanceledAndOtherRequestsAreIgnored() {
        MARPermission.getInstance().requestPermissions(activity, 7, BOTH, listener);
        // Code 8 does not match the pending request 7, so nothing is answered.
        MARPermission.getInstance().onRequestPermissionsResult(activity, 8, BOTH,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("", answer.toString());
        // An empty result for the pending code, as Android gives when the request is interrupted,
        // answers canceled.
        MARPermission.getInstance().onRequestPermissionsResult(activity, 7, new String[0], new int[0]);
        assertEquals("canceled", answer.toString());
    }
}
