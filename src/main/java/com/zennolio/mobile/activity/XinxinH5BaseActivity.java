/*
 * The base of the start screen and the game screen.
 */
package com.zennolio.mobile.activity;

import android.app.Activity;

public class XinxinH5BaseActivity extends Activity {
}
