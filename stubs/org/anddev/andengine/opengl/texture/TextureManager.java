/* Stand-in for AndEngine (GLES1): loads each texture once, at once (reads its images). No OpenGL drawing. */
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {

	private final HashSet<ITexture> mTexturesManaged = new HashSet<ITexture>();

	/** Returns false if the texture was loaded before. Throws what loading the texture throws. */
	public synchronized boolean loadTexture(final ITexture pTexture) {
		if (this.mTexturesManaged.contains(pTexture)) {
			return false;
		}
		pTexture.load();
		this.mTexturesManaged.add(pTexture);
		return true;
	}
}
