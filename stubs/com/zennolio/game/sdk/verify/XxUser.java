/*
 * Stand-in for the game SDK's signed-in user: the fields that Util.getUrl reads.
 */
package com.zennolio.game.sdk.verify;

public class XxUser {
    private final String uid;
    private final String userName;
    private final String token;

    public XxUser(String uid, String userName, String token) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
