/*
 * Chooses the game screen's web view: the X5 one only when X5Handler recorded that the X5 core
 * is in use.
 */
package com.zennolio.mobile.handler;

import android.content.Context;

import com.zennolio.mobile.webview.X5Handler;

public class WebviewSelectHandler {
    public static boolean isX5andCacheWebview(Context context) {
        return context.getSharedPreferences(X5Handler.PREFS, Context.MODE_PRIVATE)
                .getBoolean(X5Handler.KEY_X5_CORE, false);
    }
}
