/* Stand-in for AndEngine (GLES1): logging through android.util.Log, tag "AndEngine". */
package org.anddev.andengine.util;

import android.util.Log;

public final class Debug {

	/**
	 * Fixed tag, no level filter, unlike AndEngine's Debug.
	 */
	private static final String TAG = "AndEngine";

	private Debug() {
	}

	public static void i(final String pMessage) {
		Log.i(TAG, pMessage);
	}

	public static void e(final Throwable pThrowable) {
		Log.e(TAG, "Exception", pThrowable);
	}

	public static void e(final String pMessage, final Throwable pThrowable) {
		Log.e(TAG, pMessage, pThrowable);
	}
}
