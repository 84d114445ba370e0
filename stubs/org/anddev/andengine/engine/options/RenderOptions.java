/* Stand-in for AndEngine (GLES1): render options; only kept, nothing is rendered. No OpenGL drawing. */
package org.anddev.andengine.engine.options;

public class RenderOptions {

	private boolean mDisableExtensionVertexBufferObjects;

	public RenderOptions disableExtensionVertexBufferObjects() {
		this.mDisableExtensionVertexBufferObjects = true;
		return this;
	}
}
