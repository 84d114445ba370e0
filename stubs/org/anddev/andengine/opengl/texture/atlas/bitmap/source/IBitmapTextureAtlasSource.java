/* Stand-in for AndEngine (GLES1): an image placed in a BitmapTextureAtlas. */
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

public interface IBitmapTextureAtlasSource {
	int getTexturePositionX();

	int getTexturePositionY();

	int getWidth();

	int getHeight();

	/** A new bitmap each call, or null if the image cannot be read. */
	Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig);
}
