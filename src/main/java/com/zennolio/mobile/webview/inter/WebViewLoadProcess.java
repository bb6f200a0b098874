/*
 * Load-finished callback that the cache web views fire for each non-blank page.
 */
package com.zennolio.mobile.webview.inter;

public interface WebViewLoadProcess {
    void onLoadFinish();
}
