/*
 * Starts the app the way its host does (Robolectric is the Android host here), as a user who
 * grants the permissions, and prints what each screen shows. Not a test: run it with
 * mvn -q test -Dtest=AppStart
 */
package com.zennolio.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.mobile.h5xxxkc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the launcher activity, so the run starts where a tap on the app
        // icon would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = start(intent);
        // Each pass handles one screen; the loop ends once a screen shows the game web view or
        // opens nothing within the wait.
        while (screen != null) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            // Only the last request is read; it is null when the screen asked for nothing.
            String[] asked = shadowOf(screen).getLastRequestedPermission() == null ? null
                    : shadowOf(screen).getLastRequestedPermission().requestedPermissions;
            if (asked != null) {
                System.out.println("  asks for " + Arrays.toString(asked) + "; the user grants them");
                // Granting in the shadow application first makes later checkSelfPermission calls
                // agree with the result array passed next.
                shadowOf(app).grantPermissions(asked);
                int[] granted = new int[asked.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                // Delivered by hand because no dialog appears here; the screen's own request code
                // is passed back so its handler accepts the result.
                screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked, granted);
            }
            // Only the game screen has this view, so finding it means the run reached the game.
            View view = screen.findViewById(R.id.tw_game_webview);
            if (view != null) {
                // In this host the X5 view's getView is a system WebView, so on either engine the
                // shadow can read the loaded address.
                WebView engine = view instanceof WebView ? (WebView) view
                        : (WebView) ((com.tencent.smtt.sdk.WebView) view).getView();
                // Runs posted main-thread work so that loads queued while starting reach the
                // engine before the address is read.
                shadowOf(Looper.getMainLooper()).idle();
                String url = shadowOf(engine).getLastLoadedUrl();
                System.out.println("  web view: " + view.getClass().getSimpleName());
                System.out.println("  game address loaded: " + url);
                // The finished page is simulated by calling the client directly, since no page
                // really loads here.
                shadowOf(engine).getWebViewClient().onPageFinished(engine, url);
                System.out.println("  game page finished; ready page hidden: "
                        + (screen.findViewById(R.id.tw_homepage_readypage).getVisibility() == View.GONE)
                        + "; web view shown: " + (view.getVisibility() == View.VISIBLE));
                return;
            }
            Intent next = awaitNextScreen(screen);
            System.out.println("  finishing: " + screen.isFinishing() + "; opens "
                    + (next == null ? "nothing" : next.getComponent().getShortClassName()));
            // A null intent ends the loop without reaching the game.
            screen = next == null ? null : start(next);
        }
    }

    /** Idles the main looper for up to 10 s, as X5 needs, until the screen opens another one. */
    public static Intent awaitNextScreen(Activity screen) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s bound; sleeping lets X5's background work post its
        // report and idle then runs it.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Draining goes on until an intent that names a component, or none, is left, so only a
            // screen of this app counts as the next one.
            while (next != null && next.getComponent() == null) { // the system's permission dialog
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Class.forName loads the class the intent names, and asSubclass throws ClassCastException
        // if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // setup drives create, start, post-create, resume and visibility, as a real launch would.
        return controller.setup().get();
    }
}
