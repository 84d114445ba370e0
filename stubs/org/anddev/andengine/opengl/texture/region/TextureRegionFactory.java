/* Stand-in for AndEngine (GLES1): cuts regions out of a texture. No OpenGL drawing. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public final class TextureRegionFactory {

	private TextureRegionFactory() {
	}

	/** The flag only matters for OpenGL; ignored here. */
	public static TextureRegion extractFromTexture(final ITexture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth,
			final int pHeight, final boolean pClampToEdge) {
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
	}
}
