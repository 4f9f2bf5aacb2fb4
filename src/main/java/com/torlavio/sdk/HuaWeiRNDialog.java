/*
 * Shows a modal tip after the init, login or verify step fails, and offers two buttons: retry or
 * exit. The dialog's style, layout, views and most of its texts are looked up by resource name
 * through ResourceHelper. The retry button dismisses the dialog and re-runs the failed step on the
 * HuaWeiSDK singleton. The exit button finishes the MARSDK context activity and ends the process.
 * showTip is the only way in: it builds a fresh dialog and shows it.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torlavio.sdk.utils.ResourceHelper;

public class HuaWeiRNDialog {

    /**
     * Chooses both the texts shown and what the retry button calls.
     */
    private final EventType eventType;

    private final Activity activity;
    private final Dialog dialog;

    /**
     * The dialog can't be cancelled by back or by touching outside it, so the user has to pick one
     * of the two buttons.
     */
    private HuaWeiRNDialog(Activity activity, EventType eventType) {
        this.activity = activity;
        this.eventType = eventType;
        dialog = new Dialog(activity, ResourceHelper.getIdentifier(activity, "R.style.mar_rn_verify_dialog"));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The content view is set only after show(), and every view lookup reads from the window, so
     * the lookups have to come after setContentView.
     */
    private void doShow() {
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(ResourceHelper.getIdentifier(activity, "R.layout.huawei_rn_tip_layout"));

        TextView content = (TextView) ResourceHelper.getViewByWindow(window, "R.id.huawei_rn_tip_content");

        Button exit = (Button) ResourceHelper.getViewByWindow(window, "R.id.exit_game");
        Button reTry = (Button) ResourceHelper.getViewByWindow(window, "R.id.back_verify");
        View placeholder = ResourceHelper.getViewByWindow(window, "R.id.placeholder");

        reTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INIT re-runs initHWS; LOGIN and VERIFY both re-run login.
                if (dialog != null) dialog.dismiss();
                switch (eventType) {
                    case INIT:
                        HuaWeiSDK.getInstance().initHWS();
                        break;
                    case LOGIN:
                    case VERIFY:
                        HuaWeiSDK.getInstance().login();
                        break;
                    default:
                        break;
                }
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
                // Finishes the SDK's context activity, then ends the whole process with status 0.
                MARSDK.getInstance().getContext().finish();
                System.exit(0);
            }
        });
        placeholder.setVisibility(View.VISIBLE);
        switch (eventType) {
            case INIT:
                reTry.setText(ResourceHelper.getString(activity, "R.string.huawei_rn_tip_retry"));
                content.setText(ResourceHelper.getString(activity, "R.string.huawei_rn_tip_init"));
                break;
            case LOGIN:
                reTry.setText(ResourceHelper.getString(activity, "R.string.huawei_rn_tip_login"));
                // The LOGIN and VERIFY body texts come from SDK parameters by key, not from string
                // resources; INIT uses a string resource.
                content.setText(MARSDK.getInstance().getSDKParams().getString("HUAWEI_TIP_LOGIN"));
                break;
            case VERIFY:
                reTry.setText(ResourceHelper.getString(activity, "R.string.huawei_rn_tip_reverify"));
                content.setText(MARSDK.getInstance().getSDKParams().getString("HuaWei_UNRealName"));
                break;
        }
        reTry.setVisibility(View.VISIBLE);
    }

    /**
     * Each call builds and shows a new dialog, with no check for one that is already open.
     */
    public static void showTip(Activity activity, EventType eventType) {
        HuaWeiRNDialog dialog = new HuaWeiRNDialog(activity, eventType);
        dialog.doShow();
    }
}
