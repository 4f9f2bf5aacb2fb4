package com.huawei.hms.jos.games;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Huawei's game services sign-in, a service that cannot be had here: init and sign-in
 * answer on the main thread with success, and the player is real-name verified.
 */
public class GameSignIn {

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(int errorCode);
    }

    public static class Player {
        private final String playerId;

        Player(String playerId) {
            this.playerId = playerId;
        }

        public String getPlayerId() {
            return playerId;
        }

        public boolean isRealName() {
            return true;
        }
    }

    public static void init(Activity activity, final Callback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(null));
    }

    public static void signIn(Activity activity, final Callback<Player> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Player("player_" + activity.getPackageName())));
    }
}
