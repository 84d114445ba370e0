/* Stand-in for AndEngine (GLES1): touch options (dispatch on the update thread or at once). */
package org.anddev.andengine.engine.options;

public class TouchOptions {

	private boolean mRunOnUpdateThread;

	public TouchOptions setRunOnUpdateThread(final boolean pRunOnUpdateThread) {
		this.mRunOnUpdateThread = pRunOnUpdateThread;
		return this;
	}

	public boolean isRunOnUpdateThread() {
		return this.mRunOnUpdateThread;
	}
}
