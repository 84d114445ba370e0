/* Stand-in for AndEngine (GLES1): a texture of a given size. No OpenGL drawing. */
package org.anddev.andengine.opengl.texture;

public interface ITexture {
	int getWidth();

	int getHeight();

	/** Called by TextureManager.loadTexture; reads the texture's images instead of uploading them. */
	void load();
}
