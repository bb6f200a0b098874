/*
 * Drives the game screen under Robolectric and checks how it reacts to the SDK's results, the back
 * key, the auto-rotate setting, configuration changes and destruction, and which web view it
 * picks. startGame builds the activity, pulls the callback the activity handed to XxAPI out of its
 * private field, and puts in its place a proxy that counts onLoginResult calls before passing each
 * call on. Tests then call sdkCallback directly to play the SDK's part, and call the web view
 * client's onPageFinished by hand because no page really loads; idle runs the main-looper work
 * posted in reply.
 */
package com.zennolio.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.mobile.h5xxxkc.R;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.mobile.webview.H5CacheWebview;
import com.zennolio.mobile.webview.H5X5CacheWebview;
import com.zennolio.mobile.webview.Util;
import com.zennolio.mobile.webview.X5Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class XinxinH5GameActivityTest {
    private ActivityController<XinxinH5GameActivity> controller;
    private XinxinH5GameActivity activity;
    private View readyPage;
    /**
     * The activity's own callback, so a test's direct call does not go through the proxy and is
     * not counted in logins.
     */
    private XxSDKCallBack sdkCallback;
    /**
     * Counts only onLoginResult calls made through the proxy, e.g. in the failed-login test the
     * direct call leaves it at 0.
     */
    private int logins;

    /** Starts the game screen as Android does and takes the callback it handed to the SDK. */
    private void startGame() throws Exception {
        // The game address is already loaded when setup returns, as the first test checks, so the
        // login made while starting is never counted.
        controller = Robolectric.buildActivity(XinxinH5GameActivity.class).setup();
        activity = controller.get();
        readyPage = activity.findViewById(R.id.tw_homepage_readypage);
        Field field = XxAPI.class.getDeclaredField("callBack");
        field.setAccessible(true);
        // The field is private, hence setAccessible; it is read from the XxAPI singleton.
        sdkCallback = (XxSDKCallBack) field.get(XxAPI.getInstance());
        // From here on, count the logins that the SDK answers.
        final XxSDKCallBack real = sdkCallback;
        // Every method is forwarded to the real callback with method.invoke, so the activity's
        // behaviour is unchanged and only onLoginResult is counted.
        field.set(XxAPI.getInstance(), Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {XxSDKCallBack.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onLoginResult")) {
                        logins++;
                    }
                    return method.invoke(real, args);
                }));
    }

    /**
     * The cast holds only while the X5 preference is false, its default, which is the case in each
     * test but the last.
     */
    private H5CacheWebview webView() {
        return activity.findViewById(R.id.tw_game_webview);
    }

    private String loadedUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    private static void idle() {
        // Runs tasks posted to the main looper, such as a login the activity posts after a logout
        // or a tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginLoadsGameAddressOfUserAndFinishedPageRevealsGame() throws Exception {
        startGame();
        assertTrue(loadedUrl().startsWith(Util.GAME_URL + "?uid="));
        // Until a page finishes, the web view stays invisible behind the ready page.
        assertEquals(View.INVISIBLE, webView().getVisibility());
        assertEquals(View.VISIBLE, readyPage.getVisibility());

        sdkCallback.onLoginResult(new XxUser("u 1", "n&m", "t"), true);
        // Uri.Builder percent-encodes the values: the space becomes %20 and & becomes %26, so a
        // value cannot break the query.
        assertEquals("http://localhost:8080/index.html?uid=u%201&username=n%26m&token=t", loadedUrl());

        // Finishing the game page swaps the two views: the web view is shown and the ready page is
        // gone.
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), loadedUrl());
        assertEquals(View.VISIBLE, webView().getVisibility());
        assertEquals(View.GONE, readyPage.getVisibility());
    }

    @Test
    public void failedLoginToastsAndTapLogsInAgainOnlyWhileNotLoggedIn() throws Exception {
        startGame();
        sdkCallback.onLoginResult(null, false);
        assertEquals("登录失败，请点击再次登陆", ShadowToast.getTextOfLatestToast());

        // A tap right after the failed result starts no login, so logins stays 0.
        readyPage.performClick();
        idle();
        assertEquals(0, logins);

        // Code 8 itself logs in once, as the next test shows, and the tap after it adds a second,
        // so logins reaches 2.
        sdkCallback.onLogoutResult(8);
        readyPage.performClick();
        idle();
        assertEquals(2, logins);
    }

    @Test
    public void logoutCode8BlanksShowsReadyPageAndLogsInAgainOtherCodesChangeNothing() throws Exception {
        startGame();
        String game = loadedUrl();
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), game);

        // Code 7 leaves the loaded address, the hidden ready page and the login count as they
        // were.
        sdkCallback.onLogoutResult(7);
        idle();
        assertEquals(game, loadedUrl());
        assertEquals(View.GONE, readyPage.getVisibility());
        assertEquals(0, logins);

        // Code 8 loads the blank page and shows the ready page at once, before any idle.
        sdkCallback.onLogoutResult(8);
        assertEquals("about:blank", loadedUrl());
        assertEquals(View.VISIBLE, readyPage.getVisibility());
        // The blank page finishing does not hide the ready page, because the web view skips
        // onLoadFinish for BLANK_URL.
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), "about:blank");
        assertEquals(View.VISIBLE, readyPage.getVisibility());
        // The new login is posted, so it runs only on idle; it then loads a game address that
        // differs from the first.
        idle();
        assertEquals(1, logins);
        assertTrue(loadedUrl().startsWith(Util.GAME_URL) && !loadedUrl().equals(game));
    }

    @Test
    public void payCodesShowTheirToastsOthersNone() throws Exception {
        startGame();
        String[] texts = {"支付成功", "支付失败", "支付取消"};
        // Codes 10, 11 and 33 map in order to the three texts; code 12 shows no toast, so the
        // count stays at 3.
        int[] codes = {10, 11, 33};
        for (int i = 0; i < codes.length; i++) {
            sdkCallback.onPayResult(codes[i]);
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
        }
        sdkCallback.onPayResult(12);
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void backKeyAsksSdkToExitAndShowsExitDialog() throws Exception {
        startGame();
        // True means the back key is consumed rather than closing the screen by itself.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏?", shadowOf(dialog).getTitle().toString());
        assertEquals("退出游戏", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // Pressing the positive button dismisses the dialog and leaves the activity running.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("继续游戏", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void portraitIsForcedOnlyWhileAutoRotateIsOff() throws Exception {
        startGame();
        // With the setting unset, ScreenUtil reads 0 and the screen is locked to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 1);
        // A new activity is started so that it reads the changed setting; its orientation is then
        // left unspecified.
        startGame();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void configurationChangeSetsBackgroundOfNewOrientation() throws Exception {
        startGame();
        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange hands the new configuration to the activity; the ready page and the
        // web view must both switch to the landscape background, and back to the portrait one
        // after the second change.
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        assertEquals(R.drawable.h5background_land, shadowOf(readyPage.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.h5background_land, shadowOf(webView().getBackground()).getCreatedFromResId());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        assertEquals(R.drawable.h5background, shadowOf(readyPage.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.h5background, shadowOf(webView().getBackground()).getCreatedFromResId());
    }

    @Test
    public void webViewIsTornDownOnDestroy() throws Exception {
        startGame();
        H5CacheWebview webView = webView();
        controller.pause().stop().destroy();
        // Tearing the controller down must reach the web view's destroy.
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void x5CoreInUseSelectsX5CacheWebviewWhichLoadsTheGame() throws Exception {
        // Sets the flag X5Handler writes, so WebviewSelectHandler picks the X5 view for the screen
        // built next.
        RuntimeEnvironment.getApplication().getSharedPreferences(X5Handler.PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(X5Handler.KEY_X5_CORE, true).commit();
        startGame();
        H5X5CacheWebview x5 = activity.findViewById(R.id.tw_game_webview);
        // The X5 view's getView is a system WebView here, whose shadow records the address loaded
        // at start.
        assertTrue(shadowOf((WebView) x5.getView()).getLastLoadedUrl().startsWith(Util.GAME_URL + "?uid="));
    }
}
