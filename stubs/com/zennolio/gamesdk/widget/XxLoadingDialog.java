/*
 * Stand-in for the game SDK's loading dialog: the game screen only names it as a field type.
 */
package com.zennolio.gamesdk.widget;

public class XxLoadingDialog {
}
