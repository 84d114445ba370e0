/* Stand-in for AndEngine (GLES1): which wake lock the game activity takes while resumed. */
package org.anddev.andengine.engine.options;

import android.os.PowerManager;

public enum WakeLockOptions {
	SCREEN_BRIGHT(PowerManager.SCREEN_BRIGHT_WAKE_LOCK),
	// Kein Wake Lock, nur FLAG_KEEP_SCREEN_ON.
	SCREEN_ON(-1);

	private final int mFlag;

	private WakeLockOptions(final int pFlag) {
		this.mFlag = pFlag;
	}

	public int getFlag() {
		return this.mFlag;
	}
}
