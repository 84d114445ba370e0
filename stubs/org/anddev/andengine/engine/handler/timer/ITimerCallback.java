/* Stand-in for AndEngine (GLES1): callback of a TimerHandler. No OpenGL drawing. */
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
