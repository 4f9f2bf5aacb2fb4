package com.torlavio.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.torlavio.sdk.utils.ResourceHelper;

import java.util.List;

/**
 * The privacy dialog shown before the first permission request.
 */
public class MARPermissionDialog {

    /**
     * A dialog that cannot be cancelled, listing the titles of the permissions when showPermissions
     * is set; its agree button dismisses it and calls onAgreed. The links and the orientation are
     * not used by this plain dialog.
     */
    public static void showDialog(Activity activity, boolean showPermissions, String protocolUrl, String privacyUrl,
                                  String orientation, List<MARPermissionInfo> permissions, final IProtocolListener listener) {
        // The resource names are looked up at run time, so these strings have to exist in the
        // app's package.
        StringBuilder message = new StringBuilder(ResourceHelper.getString(activity, "R.string.mar_protocol_content"));
        if (showPermissions) {
            // permissions is read only when showPermissions is set.
            for (MARPermissionInfo permission : permissions) {
                message.append("\n").append(permission.getTitle());
            }
        }
        // Not cancelable: back and outside touches do nothing, so agreeing is the only way out.
        new AlertDialog.Builder(activity)
                .setTitle(ResourceHelper.getString(activity, "R.string.mar_protocol_title"))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ResourceHelper.getString(activity, "R.string.mar_protocol_agree"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the listener runs, so onAgreed may show another dialog.
                        dialog.dismiss();
                        listener.onAgreed();
                    }
                })
                .show();
    }
}
