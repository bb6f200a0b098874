/*
 * Stand-in for the game SDK's callback type (the SDK is a sign-in, billing and log-report service
 * of the game's maker and is not served): the five results that the game screen receives.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;

public interface XxSDKCallBack {
    void onInitResult(int code);

    void onLoginResult(XxUser xxUser, boolean success);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExitResult(boolean b);
}
