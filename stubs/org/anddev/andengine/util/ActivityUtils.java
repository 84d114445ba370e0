/* Stand-in for AndEngine (GLES1): window flags for the game activities. */
package org.anddev.andengine.util;

import android.app.Activity;
import android.view.WindowManager;

public final class ActivityUtils {

	private ActivityUtils() {
	}

	// Nur die Flags: der Decor kann vor setContentView schon stehen (ScreenAdvertisement in onLoadEngine),
	// dann waere requestFeature nicht mehr erlaubt.
	public static void requestFullscreen(final Activity pActivity) {
		pActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		pActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	public static void keepScreenOn(final Activity pActivity) {
		pActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
