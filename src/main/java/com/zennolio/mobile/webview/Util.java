package com.zennolio.mobile.webview;

import android.net.Uri;

import com.zennolio.game.sdk.verify.XxUser;

public class Util {
    /** The game's entry address. The game's server is not part of this project: it is on this machine. */
    public static final String GAME_URL = "http://localhost:8080/index.html";
    /** What the web view shows while no game is loaded; its load does not reveal the web view. */
    public static final String BLANK_URL = "about:blank";

    public static String getUrl(XxUser user) {
        return Uri.parse(GAME_URL).buildUpon()
                .appendQueryParameter("uid", user.getUid())
                .appendQueryParameter("username", user.getUserName())
                .appendQueryParameter("token", user.getToken())
                .build().toString();
    }
}
