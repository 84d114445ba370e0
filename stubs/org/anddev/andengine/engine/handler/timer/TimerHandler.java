/* Stand-in for AndEngine (GLES1): calls its callback once the time has passed (again and again if autoReset). No OpenGL drawing. */
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mSecondsElapsed;
	private boolean mCallbackTriggered;

	public TimerHandler(final float pTimerSeconds, final ITimerCallback pTimerCallback) {
		this(pTimerSeconds, false, pTimerCallback);
	}

	public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		this.mTimerSeconds = pTimerSeconds;
		this.mAutoReset = pAutoReset;
		this.mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if(this.mCallbackTriggered) {
			return;
		}
		this.mSecondsElapsed += pSecondsElapsed;
		if(this.mAutoReset) {
			// With autoReset and zero or negative seconds this stub never calls back; AndEngine's
			// loop has no such guard.
			while(this.mTimerSeconds > 0 && this.mSecondsElapsed >= this.mTimerSeconds) {
				this.mSecondsElapsed -= this.mTimerSeconds;
				this.mTimerCallback.onTimePassed(this);
			}
		} else if(this.mSecondsElapsed >= this.mTimerSeconds) {
			this.mCallbackTriggered = true;
			this.mTimerCallback.onTimePassed(this);
		}
	}

	@Override
	public void reset() {
		this.mCallbackTriggered = false;
		this.mSecondsElapsed = 0;
	}
}
