/*
 * Stand-in for the game SDK's log-report service: it reports nothing, it logs that it started.
 */
package com.zennolio.logreport;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class LogReportUtils {
    private static final LogReportUtils DEFAULT = new LogReportUtils();

    public static LogReportUtils getDefault() {
        return DEFAULT;
    }

    public void initLogReport(Activity activity, Bundle savedInstanceState) {
        Log.i("XxSDK", "initLogReport " + activity.getClass().getSimpleName());
    }
}
