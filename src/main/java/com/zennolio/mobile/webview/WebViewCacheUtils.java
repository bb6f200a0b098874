/*
 * The H5 cache of the cache web views. init prepares a folder in the app's cache directory; from
 * then on the game's static files (scripts, styles, images, audio, told by the file's extension)
 * are fetched once over HTTP, kept there and served from there. Pages and anything else, and
 * everything while no cache was prepared, load from the network as usual.
 */
package com.zennolio.mobile.webview;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class WebViewCacheUtils {
    private static final Map<String, String> STATIC_TYPES = new HashMap<>();

    static {
        STATIC_TYPES.put("js", "application/javascript");
        STATIC_TYPES.put("css", "text/css");
        STATIC_TYPES.put("png", "image/png");
        STATIC_TYPES.put("jpg", "image/jpeg");
        STATIC_TYPES.put("jpeg", "image/jpeg");
        STATIC_TYPES.put("gif", "image/gif");
        STATIC_TYPES.put("webp", "image/webp");
        STATIC_TYPES.put("mp3", "audio/mpeg");
        STATIC_TYPES.put("ogg", "audio/ogg");
        STATIC_TYPES.put("wav", "audio/wav");
    }

    private static File cacheDir;

    public static void init(Context context) {
        File dir = new File(context.getCacheDir(), "h5cache");
        if (dir.isDirectory() || dir.mkdirs()) {
            cacheDir = dir;
        } else {
            Log.w("xinxin", "no H5 cache: cannot make " + dir);
        }
    }

    /** The MIME type of a static file that the cache keeps, or null for anything else. */
    public static String getMimeType(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (!("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) || path == null) {
            return null;
        }
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return STATIC_TYPES.get(extension);
    }

    /**
     * Opens the kept copy of a static file, fetching and keeping it first when there is none.
     * Null when the web view should load the address itself.
     */
    public static InputStream openStatic(String url) {
        File dir = cacheDir;
        if (dir == null || getMimeType(url) == null) {
            return null;
        }
        File file = new File(dir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
        try {
            if (!file.isFile()) {
                download(url, file);
            }
            return new FileInputStream(file);
        } catch (IOException e) {
            Log.w("xinxin", "H5 cache passes on " + url + ": " + e);
            return null;
        }
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot keep " + file);
            }
        } finally {
            part.delete();
            connection.disconnect();
        }
    }
}
