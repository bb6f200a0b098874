/*
 * Stand-in for the game SDK's common dialog: the game screen only names it as a field type.
 */
package com.zennolio.gamesdk.dialog;

public class XxCommomDialog {
}
