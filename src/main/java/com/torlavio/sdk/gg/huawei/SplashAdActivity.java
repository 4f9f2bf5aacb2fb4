/*
 * Acts as the launch screen that leads into the game activity. If the privacy protocol has not
 * been agreed, it shows the protocol dialog, saves the agreement and requests phone and storage
 * permissions. It then jumps to the game whatever the permission result, with no ad on that path.
 * Once agreed, it loads a splash ad and jumps when the ad fails, is dismissed or times out, or
 * when the activity is in multi-window mode. The first ad launch uses the configured timeout, and
 * later launches use 10000 ms. jump() is guarded by hasPaused, so repeated triggers start the game
 * only once until onRestart clears the flag.
 */
package com.torlavio.sdk.gg.huawei;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.openalliance.ad.inter.HiAd;
import com.torlavio.sdk.gg.huawei.api.DeviceType;
import com.torlavio.sdk.gg.huawei.api.SharedInfoService;
import com.torlavio.sdk.gg.huawei.v2.AdCtrl;
import com.torlavio.sdk.permission.IPermissionResultListener;
import com.torlavio.sdk.permission.IProtocolListener;
import com.torlavio.sdk.permission.MARPermission;
import com.torlavio.sdk.permission.MARPermissionDialog;
import com.torlavio.sdk.permission.MARPermissionInfo;
import com.torlavio.sdk.utils.ResourceHelper;
import com.torlavio.sdk.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashAdActivity extends Activity {

    private static final String TAG = "MARSDK-HUAWEI";
    /**
     * Set only in loadAd when an ad id exists; the lifecycle methods check it for null.
     */
    SplashView splashAdView;

    /**
     * Request code handed to MARPermission for the permission request.
     */
    private static final int CODE_PERMISSION_HWAD = 20200515;

    private static final int MSG_AD_TIMEOUT = 1001;
    /**
     * Count of splash launches, read from and written to StoreUtils under the same key.
     */
    long numSplashStart = 0;

    /**
     * Static, so it lives across instances in the process, but loadAd overwrites it before each
     * use.
     */
    private static int AD_TIMEOUT = 10000;
    private int deviceType = DeviceType.PHONE;

    // jumps into the game once the splash ad has not finished in time
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The timeout only jumps while this screen has focus, so it does not fire over a
            // system dialog; without focus it checks again after 500 ms.
            if (hasWindowFocus()) {
                Log.d(TAG, "huawei splash timeoutHandle out");
                jump();
            } else {
                timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, 500);
            }
            return false;
        }
    });

    /**
     * Passed to the splash view's load, so it has to match the requested screen orientation.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Also serves as the jump-once guard: jump and onStop set it, and onRestart clears it.
     */
    private boolean hasPaused = false;

    private List<MARPermissionInfo> permissions = new ArrayList<>();
    /**
     * True from showing the protocol until a permission result arrives; while true, onRestart does
     * not jump.
     */
    private boolean isRequesting = false;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AdCtrl.Inst().hideStatusLan(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Translucent navigation is only set on API 19 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        checkProtocol();
    }

    private void loadAd() {
        Log.d(TAG, "huawei splash loadAd");
        // The layout has to be set before the findViewById calls below.
        setContentView(ResourceHelper.getIdentifier(this, "R.layout.mar_huawei_gg_splash_layout"));

        if (isMultiWin()) {
            jump();
            return;
        }

        HiAd.getInstance(this).enableUserInfo(true);

        String ori = AdCtrl.Inst().getSplashOrientation();
        Log.e(TAG, "splash ori: " + ori);
        // Only "landscape", in any letter case, gives landscape; any other value, including null,
        // gives portrait.
        if ("landscape".equalsIgnoreCase(ori)) {
            Log.e(TAG, "SCREEN_ORIENTATION_LANDSCAPE");
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 设置横屏显示
        } else {
            Log.e(TAG, "SCREEN_ORIENTATION_PORTRAIT");
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        String adId = AdCtrl.Inst().getSplashId();
        if (TextUtils.isEmpty(adId)) {
            jump();
            return;
        }

        // Ids are separated by semicolons, and only the first is used: "a;b" loads "a". An input
        // of ";" splits to zero elements and takes the else branch.
        String[] codeIDs = adId.split(";");
        if (codeIDs != null && codeIDs.length > 0) {
            Log.d("MARSDK", "huawei splash ad id:" + codeIDs[0]);
            splashAdView = findViewById(ResourceHelper.getIdentifier(SplashAdActivity.this, "R.id.mar_hw_gg_splash_view"));
            splashAdView.setSloganResId(ResourceHelper.getIdentifier(SplashAdActivity.this, "R.drawable.default_slogan"));
            splashAdView.setAudioFocusType(1);
            splashAdView.setLogo(findViewById(ResourceHelper.getIdentifier(SplashAdActivity.this, "R.id.mar_hwgg_splash_logo")));
            splashAdView.setLogoResId(ResourceHelper.getIdentifier(SplashAdActivity.this, "R.drawable.mar_huawei_app_logo"));
            splashAdView.setMediaNameResId(ResourceHelper.getIdentifier(SplashAdActivity.this, "R.string.mar_hw_gg_app_name"));
            splashAdView.setAdDisplayListener(new SplashAdDisplayListener() {
                @Override
                public void onAdShowed() {
                    // 开屏广告展示
                }

                @Override
                public void onAdClick() {
                }
            });

            // Both a failed load and a dismissal jump to the game; a successful load only logs.
            splashAdView.load(codeIDs[0], orientation, new AdParam.Builder().build(), new SplashView.SplashAdLoadListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e("MARSDK", "huawei splash ad failed.code:" + errorCode);
                    jump();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("MARSDK", "huawei splash ad load success");
                }

                @Override
                public void onAdDismissed() {
                    super.onAdDismissed();
                    Log.d("MARSDK", "huawei splash ad load dismiss");
                    jump();
                }
            });

            // The stored count defaults to the current field value, 0, when no value has been
            // saved.
            numSplashStart = StoreUtils.getLong(SplashAdActivity.this, "MARSDKAdControl.numSplashFlag", numSplashStart);
            // First launch: a configured timeout of 0 becomes 500 ms, and any other value, such as
            // 3000, is used as is. The count is then raised to 1, so every later launch waits
            // 10000 ms.
            if (numSplashStart <= 0) {
                if (AdCtrl.Inst().getSplashTimeout() == 0) {
                    AD_TIMEOUT = 500;
                } else {
                    AD_TIMEOUT = AdCtrl.Inst().getSplashTimeout();
                }
                addNumSplashFlag();
            } else {
                AD_TIMEOUT = 10000;
            }
            Log.d(TAG, "AD_TIMEOUT: " + AD_TIMEOUT);
            // Any pending timeout is removed first, so only one is queued.
            timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
            timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
        } else {
            jump();
        }

    }

    /**
     * Increments the launch count and saves it.
     */
    public void addNumSplashFlag() {
        numSplashStart = numSplashStart + 1;
        StoreUtils.putlong(SplashAdActivity.this, "MARSDKAdControl.numSplashFlag", numSplashStart);
    }

    private void jump() {
        if (!hasPaused) {
            hasPaused = true;
            Log.d(TAG, "huawei splash ad jump into application");
            startGameActivity();
        }
    }

    private void startGameActivity() {
        try {
            // The game activity is loaded by class name. If that fails, the stack trace is printed
            // and this activity stays open; hasPaused is already true, so later jump calls do
            // nothing until onRestart.
            Class<?> aClass = Class.forName("com.cocos.game.AppActivity");
            Intent intent = new Intent(SplashAdActivity.this, aClass);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Switching into multi-window mode skips the ad and goes to the game.
        if (isMultiWin()) {
            jump();
            return;
        }
    }

    @Override
    protected void onStop() {
        // Cancels the timeout and blocks jump while the activity is not visible.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the background goes straight to the game, unless a protocol or
        // permission request is still open.
        hasPaused = false;
        if (isRequesting) {
            return;
        } else {
            jump();
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private boolean isMultiWin() {
        // Multi-window mode exists only on API 24 and up; older devices always report false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
    }

    /**
     * Fills the list that is shown in the protocol dialog and then requested; the two strings are
     * the dialog's labels.
     */
    private void initPermissionsNeedToRequest() {
        //所需的全部权限
        permissions.add(new MARPermissionInfo(
                Manifest.permission.READ_PHONE_STATE,
                "设备", "PHONE"));
        permissions.add(new MARPermissionInfo(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "存储", "STORAGE"));
    }


    // 检查隐私政策等信息
    private void checkProtocol() {
        SharedInfoService shareInfoService = SharedInfoService.getInstance(this);
        // The agreement flag is kept by SharedInfoService, so the protocol shows only until it has
        // been agreed once.
        if (!shareInfoService.getIsAgreeProtocol()) {
            showProtocol();
        } else {
            loadAd();
        }
    }

    // 显示隐私政策
    private void showProtocol() {
        // Set before the dialog opens, so an onRestart while it is up does not jump.
        isRequesting = true;
        initPermissionsNeedToRequest();
        // Passes the splash orientation so the dialog uses the same orientation as the ad.
        MARPermissionDialog.showDialog(this, true, "", "null", AdCtrl.Inst().getSplashOrientation(), permissions, new IProtocolListener() {
            @Override
            public void onAgreed() {
                // On agreement: enable user info, save the flag (a failure is only printed), then
                // request permissions.
                HiAd.getInstance(SplashAdActivity.this).enableUserInfo(true);
                try {
                    SharedInfoService shareInfoService = SharedInfoService.getInstance(SplashAdActivity.this);
                    shareInfoService.setIsAgreeProtocl(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestPermission();
            }
        });
    }

    // 获取权限
    private List<String> getPerssionNames() {
        // Names keep the list's order.
        List<String> ps = new ArrayList<>();
        for (MARPermissionInfo p : permissions) {
            ps.add(p.getName());
        }

        return ps;
    }

    // 申请权限
    private void requestPermission() {
        Log.d(TAG, "begin to request permission for huawei ad");

        List<String> ps = getPerssionNames();
        // All three outcomes clear isRequesting and jump, so the game starts whether permissions
        // are granted, denied or cancelled.
        MARPermission.getInstance().requestPermissions(this, CODE_PERMISSION_HWAD,
                ps.toArray(new String[]{}),
                new IPermissionResultListener() {
                    @Override
                    public void onPermissionSuccess() {
                        Log.d(TAG, "huawei splash ad. permission request success");
                        isRequesting = false;
                        jump();
                    }

                    @Override
                    public void onPermissionFailed(String[] failedPermission, String[] foreverDeniedPermissions) {
                        Log.d(TAG, "huawei splashad failed. permission request failed.");
                        isRequesting = false;
                        jump();
                    }

                    @Override
                    public void onPermissionCanceled() {
                        Log.d(TAG, "huawei splashad failed. permission request canceled.");
                        isRequesting = false;
                        jump();
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "huawei ad onRequestPermissionsResult called");
        // Hands the system result to MARPermission, which calls the listener registered in
        // requestPermission.
        MARPermission.getInstance().onRequestPermissionsResult(SplashAdActivity.this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAdView != null) {
            // Releases the splash view if loadAd created one.
            splashAdView.destroyView();
        }
    }

    protected void onPause() {
        super.onPause();
        if (splashAdView != null) {
            // Pausing and resuming are forwarded to the splash view when it exists.
            splashAdView.pauseView();
        }
    }

    protected void onResume() {
        super.onResume();
        if (splashAdView != null) {
            splashAdView.resumeView();
        }
    }
}
