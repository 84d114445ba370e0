/* Stand-in for AndEngine (GLES1): something updated once per engine tick. No OpenGL drawing. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
