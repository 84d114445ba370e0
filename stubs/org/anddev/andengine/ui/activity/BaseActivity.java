/* Stand-in for AndEngine (GLES1): base of AndEngine's activities; the game uses only Activity's members. */
package org.anddev.andengine.ui.activity;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
}
