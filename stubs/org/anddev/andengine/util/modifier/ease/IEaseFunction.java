/* Stand-in for AndEngine (GLES1): ease function of the modifiers. No OpenGL drawing. */
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	// Linear: fraction of the duration that has passed.
	IEaseFunction DEFAULT = (pSecondsElapsed, pDuration) -> pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;

	float getPercentage(float pSecondsElapsed, float pDuration);
}
