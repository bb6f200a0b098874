/*
 * Acts as the startup screen: it shows the init layout and prepares the web view cache and the X5
 * QbSdk. When PermissionHandler reports that permissions are needed, onCreate does no
 * initialization. It then happens in onRequestPermissionsResult for request code 1, but only once
 * PermissionHandler confirms the grant. If the grant is refused, the user is told to approve the
 * permissions in settings and restart, and the activity finishes. Both paths initialize in the
 * same order, cache first and then QbSdk.
 */
package com.zennolio.mobile.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.mobile.h5xxxkc.R;
import com.zennolio.mobile.handler.PermissionHandler;
import com.zennolio.mobile.webview.WebViewCacheUtils;
import com.zennolio.mobile.webview.X5Handler;

public class XinxinH5InitActivity extends XinxinH5BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("xinxin","xinxinH5InitActivity oncreate");
        setContentView(R.layout.game_initlayout);

        if(PermissionHandler.isNeedrequestPermissons(this)) {
            //权限请求
        }else{
            //直接初始化X5Webview
            WebViewCacheUtils.init(getApplication().getApplicationContext());
            X5Handler.initQbSdk(getApplication(),this);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("xinxin","onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code are ignored, so no initialization happens for them.
        if (requestCode == PermissionHandler.REQUEST_CODE) {
            if (PermissionHandler.isPermissionResultByGranted(this)){
                Log.i("xinxin","onRequestPermissionsResult PermissionResultByGranted");
                WebViewCacheUtils.init(getApplication().getApplicationContext());
                X5Handler.initQbSdk(getApplication(),this);
            }else{
                Log.i("xinxin","onRequestPermissionsResult not PermissionResultByGranted");
                Toast.makeText(this, "请前往设置权限界面批准权限再重启游戏", Toast.LENGTH_SHORT).show();
                // Finishing here leaves the cache and QbSdk uninitialized. Reaching initialization
                // requires relaunching the app.
                finish();
            }
        }
    }
}
