/*
 * Stand-in for the game SDK's entry point (a sign-in, billing and log-report service of the game's
 * maker, not served). It has no screens and no server: init always succeeds, login signs in a
 * guest account kept on this device, exit asks to leave, and nothing pays. Like the real service
 * it answers on the main thread after the call returns. Orientation and the lifecycle calls do nothing.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.verify.XxUser;

import java.util.UUID;

public class XxAPI {
    public static final int INIT_SUCCESS = 1;
    private static final XxAPI INSTANCE = new XxAPI();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private XxSDKCallBack callBack;

    public static XxAPI getInstance() {
        return INSTANCE;
    }

    public void setScreenOrientation(int orientation) {
    }

    public void initSDK(Activity activity, Bundle savedInstanceState, XxSDKCallBack callBack) {
        this.callBack = callBack;
        callBack.onInitResult(INIT_SUCCESS);
    }

    public void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("xxsdk_guest", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        final XxUser user = new XxUser(uid, "guest_" + uid.substring(0, 8), UUID.randomUUID().toString());
        final XxSDKCallBack answer = callBack;
        mainHandler.post(() -> answer.onLoginResult(user, true));
    }

    public void exit(Activity activity) {
        final XxSDKCallBack answer = callBack;
        mainHandler.post(() -> answer.onExitResult(true));
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
