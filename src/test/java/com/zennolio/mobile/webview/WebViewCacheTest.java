/*
 * Checks the H5 cache end to end through the system-engine web view's client, calling its
 * shouldInterceptRequest directly against a local HTTP server that answers every path with the
 * same script. It expects nothing to be served before init, a script to be fetched and kept with
 * its MIME type, a page to be left to the engine, and, once the server stops, the kept script to
 * be served still while a script never kept is left to the engine.
 */
package com.zennolio.mobile.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.mobile.h5xxxkc.R;
import com.sun.net.httpserver.HttpServer;
import com.zennolio.mobile.activity.XinxinH5GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WebViewCacheTest {
    @Test
    public void cacheWebviewKeepsStaticFilesAndServesThemFromCacheNextTime() throws Exception {
        byte[] script = "var game = 1;".getBytes(StandardCharsets.UTF_8);
        // Port 0 picks a free port, whose number is read back for the base address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same bytes with status 200.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, script.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(script);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/game/";

        H5CacheWebview webView = Robolectric.buildActivity(XinxinH5GameActivity.class).setup().get()
                .findViewById(R.id.tw_game_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertNull("nothing is kept before the cache is prepared", client.shouldInterceptRequest(webView, base + "main.js"));

        WebViewCacheUtils.init(RuntimeEnvironment.getApplication());
        WebResourceResponse fetched = client.shouldInterceptRequest(webView, base + "main.js");
        assertEquals("application/javascript", fetched.getMimeType());
        assertArrayEquals(script, fetched.getData().readAllBytes());
        // index.html has no kept extension, so getMimeType gives null and the request is not
        // intercepted.
        assertNull(client.shouldInterceptRequest(webView, base + "index.html"));

        server.stop(0);
        // Served from the kept file named by the address's UUID, with no server running.
        assertArrayEquals(script, client.shouldInterceptRequest(webView, base + "main.js").getData().readAllBytes());
        // other.js would need a download, which fails once the server is stopped; openStatic logs
        // it and returns null.
        assertNull("a file that was never kept loads as usual", client.shouldInterceptRequest(webView, base + "other.js"));
    }
}
