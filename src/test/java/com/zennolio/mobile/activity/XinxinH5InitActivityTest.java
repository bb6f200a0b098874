/*
 * Checks the start screen under Robolectric: it asks for the two permissions on creation; a
 * granted result prepares the H5 cache folder and, once X5 reports back, opens the game screen and
 * finishes; a refused result shows a toast and finishes; and a result with another request code
 * changes nothing. Whether the cache was prepared is read from the existence of its folder.
 */
package com.zennolio.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.mobile.h5xxxkc.R;
import com.zennolio.mobile.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class XinxinH5InitActivityTest {
    /**
     * The same two permissions, in the same order, that PermissionHandler asks for.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    /**
     * JUnit makes a fresh test instance per method, so each test gets its own activity; setup has
     * already run create, so the permission request was made.
     */
    private final XinxinH5InitActivity activity =
            Robolectric.buildActivity(XinxinH5InitActivity.class).setup().get();

    private static boolean cachePrepared() {
        // The folder that WebViewCacheUtils.init makes, so its existence means init ran.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "h5cache").isDirectory();
    }

    @Test
    public void showsStartScreenAndAsksForMissingPermissionsBeforeAnyInit() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(R.drawable.h5background,
                shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 1 is PermissionHandler.REQUEST_CODE.
        assertEquals(1, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        // Nothing is prepared before the user answers.
        assertFalse(cachePrepared());
    }

    @Test
    public void grantedResultPreparesCacheAndHandsOverToGameScreenWhenX5ReportsBack() throws Exception {
        // Granted in the shadow too, so that a check of the current state, as
        // PermissionHandler.isPermissionResultByGranted does, agrees with the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(1, PERMISSIONS, GRANTED);
        assertTrue(cachePrepared());

        // Waits up to 10 s for X5's report, which starts the game screen.
        Intent next = AppStart.awaitNextScreen(activity);
        assertNotNull("X5 never reported back", next);
        assertEquals(XinxinH5GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedResultTellsUserToGrantInSettingsAndFinishes() {
        // One denial is enough to refuse, even though the second entry is 0, which is
        // PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED, 0});
        assertEquals("请前往设置权限界面批准权限再重启游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(cachePrepared());
    }

    @Test
    public void resultForAnotherRequestCodeIsIgnored() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // 2 is not REQUEST_CODE, so even with the permissions granted there is no toast, no finish
        // and no cache.
        activity.onRequestPermissionsResult(2, PERMISSIONS, GRANTED);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(cachePrepared());
    }
}
