/*
 * Starts the X5 browser environment and, once it reports back, records whether its core is in
 * use and hands over from the start screen to the game screen.
 */
package com.zennolio.mobile.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.zennolio.mobile.activity.XinxinH5GameActivity;

public class X5Handler {
    public static final String PREFS = "x5";
    public static final String KEY_X5_CORE = "isX5Core";

    public static void initQbSdk(final Application application, final Activity activity) {
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.i("xinxin", "X5 onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.i("xinxin", "X5 onViewInitFinished " + isX5Core);
                application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putBoolean(KEY_X5_CORE, isX5Core).apply();
                activity.startActivity(new Intent(activity, XinxinH5GameActivity.class));
                activity.finish();
            }
        });
    }
}
