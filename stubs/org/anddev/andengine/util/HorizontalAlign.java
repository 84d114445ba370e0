/* Stand-in for AndEngine (GLES1): text alignment (stored only). No OpenGL drawing. */
package org.anddev.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
