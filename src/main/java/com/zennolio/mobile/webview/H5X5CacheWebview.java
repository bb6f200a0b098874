/*
 * The game's web view on the X5 engine, serving the game's static files from the H5 cache.
 */
package com.zennolio.mobile.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.zennolio.mobile.webview.inter.IWebview;
import com.zennolio.mobile.webview.inter.WebViewLoadProcess;

import java.io.InputStream;

/**
 * Built on the X5 SDK's WebView, WebViewClient and WebResourceResponse, so the same cache lookup
 * is plugged into that engine's request hook.
 */
public class H5X5CacheWebview extends WebView implements IWebview {
    /**
     * Set through setCallback; while it is null, finished pages notify no one.
     */
    private WebViewLoadProcess callback;

    public H5X5CacheWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Switched on in the constructor so that they already hold for the first load.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Having a client keeps the game's navigation inside this view.
        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Null means the address is not a kept static type, no cache was prepared or
                // fetching failed; the engine then loads the address itself through the
                // superclass.
                InputStream cached = WebViewCacheUtils.openStatic(url);
                if (cached == null) {
                    return super.shouldInterceptRequest(view, url);
                }
                // The type comes from the extension again, e.g. style.css gives text/css; the
                // encoding is left null.
                return new WebResourceResponse(WebViewCacheUtils.getMimeType(url), null, cached);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Finishing the blank page that loadBlank loads never fires onLoadFinish.
                if (callback != null && !Util.BLANK_URL.equals(url)) {
                    callback.onLoadFinish();
                }
            }
        });
    }

    @Override
    public void setCallback(WebViewLoadProcess callback) {
        this.callback = callback;
    }

    @Override
    public void loadwebUrl(String url) {
        loadUrl(url);
    }

    @Override
    public void loadBlank() {
        loadUrl(Util.BLANK_URL);
    }

    @Override
    public void onDestroy() {
        // Any load in progress is stopped before destroy; the view must not be used afterwards.
        stopLoading();
        destroy();
    }
}
