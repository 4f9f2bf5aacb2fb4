/*
 * Starts the platform's game services and signs the player in. initHWS initialises them with the
 * activity that MARSDK holds, so MARSDK.init must have stored that activity first, and on success
 * it chains straight into login. There are three failure cases: an init error, a sign-in error, or
 * a player without real-name verification. Each one shows HuaWeiRNDialog with the EventType of the
 * step that failed. Only when both sign-in and the real-name check pass does the player id reach
 * the game's listener through MARSDK.onResult.
 */
package com.torlavio.sdk;

import android.app.Activity;

import com.huawei.hms.jos.games.GameSignIn;
import com.torlavio.sdk.log.Log;

/**
 * Huawei game services: init, then sign-in with the player's real-name check. A failed step shows
 * HuaWeiRNDialog, whose retry comes back here.
 */
public class HuaWeiSDK {

    private static final String TAG = "MARSDK-HuaWeiSDK";

    /**
     * Reported through MARSDK.onResult, with the player id, once sign-in and the real-name check
     * have passed.
     */
    public static final int CODE_LOGIN_SUCCESS = 4;

    private static HuaWeiSDK instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static HuaWeiSDK getInstance() {
        if (instance == null) instance = new HuaWeiSDK();
        return instance;
    }

    public void initHWS() {
        final Activity activity = MARSDK.getInstance().getContext();
        GameSignIn.init(activity, new GameSignIn.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                Log.d(TAG, "huawei game init success");
                // Sign-in is started here, so it only ever follows a successful init.
                login();
            }

            @Override
            public void onFailure(int errorCode) {
                Log.e(TAG, "huawei game init failed. code:" + errorCode);
                HuaWeiRNDialog.showTip(activity, EventType.INIT);
            }
        });
    }

    public void login() {
        final Activity activity = MARSDK.getInstance().getContext();
        GameSignIn.signIn(activity, new GameSignIn.Callback<GameSignIn.Player>() {
            @Override
            public void onSuccess(GameSignIn.Player player) {
                // A player who signed in but is not verified stops here; the return comes before
                // onResult, so the game never receives CODE_LOGIN_SUCCESS for them.
                if (!player.isRealName()) {
                    Log.e(TAG, "huawei player is not real-name verified");
                    HuaWeiRNDialog.showTip(activity, EventType.VERIFY);
                    return;
                }
                Log.d(TAG, "huawei login success. player:" + player.getPlayerId());
                MARSDK.getInstance().onResult(CODE_LOGIN_SUCCESS, player.getPlayerId());
            }

            @Override
            public void onFailure(int errorCode) {
                Log.e(TAG, "huawei login failed. code:" + errorCode);
                // Only the error code is logged; the game's listener hears nothing about a failed
                // sign-in.
                HuaWeiRNDialog.showTip(activity, EventType.LOGIN);
            }
        });
    }
}
