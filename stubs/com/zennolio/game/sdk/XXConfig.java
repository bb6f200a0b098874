/*
 * Stand-in for the game SDK's app configuration: the real SDK reads the app's identity for its
 * service; here it only logs it.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.util.Log;

public class XXConfig {
    public static void setAppInfo(Activity activity) {
        Log.i("XxSDK", "setAppInfo " + activity.getPackageName());
    }
}
