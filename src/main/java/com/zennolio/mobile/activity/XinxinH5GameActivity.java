/*
 * Runs an H5 game inside a web view that is gated by an SDK login. In onCreate, the layout is
 * picked to decide which web view type is used, the views are wired up, and the SDK is started
 * through initSDK. The init result always triggers a login, and a successful login loads a game
 * URL built from the user into the web view. The web view's load-finish callback then hides the
 * ready page. A logout returns to the ready page and asks for a login again. The mHasLogin flag,
 * shared by the ready page's click handler and the SDK callbacks, keeps taps from starting a
 * second login while one session is active. Most lifecycle and system callbacks are forwarded to
 * XxAPI after the superclass has handled them.
 */
package com.zennolio.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mobile.h5xxxkc.R;
import com.zennolio.game.sdk.XXConfig;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.handler.WebviewSelectHandler;
import com.zennolio.mobile.util.ScreenUtil;
import com.zennolio.mobile.webview.H5CacheWebview;
import com.zennolio.mobile.webview.H5X5CacheWebview;
import com.zennolio.mobile.webview.Util;
import com.zennolio.mobile.webview.inter.IWebview;
import com.zennolio.mobile.webview.inter.WebViewLoadProcess;

public class XinxinH5GameActivity extends XinxinH5BaseActivity {
    private IWebview mWebView;
    private RelativeLayout mReadyPage;
    private RelativeLayout rlWeb;
    /**
     * This becomes true only after a successful login and false again on the handled logout code.
     * While it is false, a tap on the ready page retries the login.
     */
    private boolean mHasLogin = false;
    private XxCommomDialog commonDialog;
    private XxLoadingDialog twLoadingDialog;
    private Bundle mSavedInstanceState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is stored before super.onCreate runs.
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // Portrait is forced only when ScreenUtil reports that screen rotation is not open.
        // Otherwise the system orientation applies, and onConfigurationChanged swaps the
        // backgrounds.
        if (!ScreenUtil.isScreenChangeOpen(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // This must run before anything that touches mWebView, because it is the only place the
        // field is assigned. The setCallback call below would otherwise throw a
        // NullPointerException.
        setContentView();

        XXConfig.setAppInfo(this);

        mReadyPage = findViewById(R.id.tw_homepage_readypage);
        mReadyPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mHasLogin) {
                    XxAPI.getInstance().login(XinxinH5GameActivity.this);
                }
            }
        });
        mWebView.setCallback(new WebViewLoadProcess() {
            @Override
            public void onLoadFinish() {
                Log.i("xinxin", "onLoadedFinish");
                // Until the first page finishes loading, the ready page covers the game. This swap
                // reveals the game only once the content is ready.
                mWebView.setVisibility(View.VISIBLE);
                mReadyPage.setVisibility(View.GONE);
            }
        });
        Log.i("xinxin","ready to isNeedrequelstPermissons");

            LogReportUtils.getDefault().initLogReport(this,savedInstanceState);
        initSDK(savedInstanceState);
    }


    private void initSDK(final Bundle savedInstanceState){
        // The SDK is told portrait regardless of the screen-change check in onCreate.
        XxAPI.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        XxAPI.getInstance().initSDK(this,savedInstanceState,new XxSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                // The login starts whatever the init code is, so an init failure is not
                // distinguished here.
                XxAPI.getInstance().login(XinxinH5GameActivity.this);
            }

            @Override
            public void onLoginResult(XxUser xxUser, boolean success) {
                if(success) {
                // 登录成功，加载游戏页面
                    String url = Util.getUrl(xxUser);
                    mWebView.loadwebUrl(url);
                mHasLogin = true;
                } else {
                    Toast.makeText(XinxinH5GameActivity.this, "登录失败，请点击再次登陆", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLogoutResult(int code) {
                switch (code){
                    // Only this code resets the session: it blanks the game page, shows the ready
                    // page again, restarts the login and clears the flag. Any other code leaves
                    // the game as it is.
                    case 8:
                        mWebView.loadBlank();
                        mReadyPage.setVisibility(View.VISIBLE);
                        XxAPI.getInstance().login(XinxinH5GameActivity.this);
                        mHasLogin = false;
                    default:
                        break;
                }
            }
            @Override
            public void onPayResult(int code) {
                // Each recognized code shows its own toast, and all other codes are ignored.
                switch(code){
                    case 10:
                        ToastUtils.toastShow(XinxinH5GameActivity.this,"支付成功");
                        break;
                    case 11:
                        ToastUtils.toastShow(XinxinH5GameActivity.this,"支付失败");
                        break;
                    case 33:
                        ToastUtils.toastShow(XinxinH5GameActivity.this,"支付取消");
                        break;
                    default:
                        break;
                }

            }
            @Override
            public void onExitResult(boolean b) {
                // The dialog is built whenever the SDK reports an exit, and the boolean is not
                // consulted. Because it is cancelable, the back key or an outside tap also
                // dismisses it, just like the first button.
                AlertDialog.Builder builder = new AlertDialog.Builder(XinxinH5GameActivity.this);
                builder.setTitle("退出游戏?");
                builder.setCancelable(true);
                builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {

                    }
                });
                builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface di, int i) {
                            // This finishes the activity and then ends the whole process, so no
                            // further lifecycle forwarding to the SDK can be relied on.
                            finish();
                            System.exit(0);
                    }
                });
                builder.show();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the default back handling never runs from this path.
        // The SDK's exit flow, which leads to onExitResult, is used instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            XxAPI.getInstance().exit(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        XxAPI.getInstance().exit(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XxAPI.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("xinxin", "onPause");
        XxAPI.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("xinxin", "onResume");
        XxAPI.getInstance().onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XxAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XxAPI.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is torn down before the SDK receives onDestroy.
        mWebView.onDestroy();
        XxAPI.getInstance().onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XxAPI.getInstance().onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both the ready page and the web view get the background that matches the new
        // orientation. Orientations other than landscape or portrait keep their current
        // backgrounds.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //为横屏
            Log.i("xinxin", "ORIENTATION_LANDSCAPE");
            mReadyPage.setBackgroundResource(R.drawable.h5background_land);
            mWebView.setBackgroundResource(R.drawable.h5background_land);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //为竖屏
            Log.i("xinxin", "ORIENTATION_PORTRAIT");
            mReadyPage.setBackgroundResource(R.drawable.h5background);
            mWebView.setBackgroundResource(R.drawable.h5background);
        }
        XxAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XxAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XxAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        XxAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    private void setContentView(){
        //判断使用的是normal or X5 Cache_Webview
        if(WebviewSelectHandler.isX5andCacheWebview(this)){
            Log.i("xinxin", "setContentView() X5_Cache_Webview");
            setContentView(R.layout.game_x5_cache);
            mWebView = (H5X5CacheWebview) findViewById(R.id.tw_game_webview);
        }else{
            Log.i("xinxin", "setContentView() normal_Cache_Webview");
            setContentView(R.layout.game_cache);
            mWebView = (H5CacheWebview) findViewById(R.id.tw_game_webview);
        }
    }

}
