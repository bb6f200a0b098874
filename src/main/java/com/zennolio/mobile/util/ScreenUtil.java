/*
 * Reads the system auto-rotate setting so callers can choose a screen orientation.
 */
package com.zennolio.mobile.util;

import android.content.Context;
import android.provider.Settings;

public class ScreenUtil {
    /** Whether the system's auto-rotate setting is on. */
    public static boolean isScreenChangeOpen(Context context) {
        // A missing setting reads as 0, which counts as off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
