/*
 * Checks the permissions that the app asks for at run time and requests the missing ones with the
 * request code that XinxinH5InitActivity.onRequestPermissionsResult handles.
 */
package com.zennolio.mobile.handler;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionHandler {
    public static final int REQUEST_CODE = 1;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Requests only the permissions still missing and returns true when it did so, which means the
     * caller must wait for the permission result; false means every permission is already granted
     * and nothing was asked.
     */
    public static boolean isNeedrequestPermissons(Activity activity) {
        List<String> missing = missingPermissions(activity);
        if (missing.isEmpty()) {
            return false;
        }
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return true;
    }

    /**
     * Checks the current grant state rather than the result arrays, so it is true only when each
     * entry of PERMISSIONS is now granted.
     */
    public static boolean isPermissionResultByGranted(Activity activity) {
        return missingPermissions(activity).isEmpty();
    }

    /**
     * Keeps the order of PERMISSIONS; an empty list means all are granted.
     */
    private static List<String> missingPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
