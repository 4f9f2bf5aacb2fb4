package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torlavio.sdk.IMARSDKListener;
import com.torlavio.sdk.MARSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Example host game: the activity the splash starts by name. It starts MARSDK with itself, forwards
 * its lifecycle and keeps the results that MARSDK reports.
 */
public class AppActivity extends Activity {

    public final List<String> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init, because init starts the Huawei sign-in whose result is reported through
        // this listener.
        MARSDK.getInstance().setSDKListener(new IMARSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        // After super.onCreate; it keeps this activity for the SDK, its ads and its dialogs.
        MARSDK.getInstance().init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The SDK callbacks run after the activity's own pause.
        MARSDK.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MARSDK.getInstance().onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands on every result, whatever its request code.
        MARSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
