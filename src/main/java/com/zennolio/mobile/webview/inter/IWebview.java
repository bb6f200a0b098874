/*
 * What the game screen needs of its web view, whichever engine it runs on.
 */
package com.zennolio.mobile.webview.inter;

public interface IWebview {
    void setCallback(WebViewLoadProcess callback);

    void loadwebUrl(String url);

    void loadBlank();

    void onDestroy();

    void setVisibility(int visibility);

    void setBackgroundResource(int resid);
}
