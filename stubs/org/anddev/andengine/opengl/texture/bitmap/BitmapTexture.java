/* Stand-in for AndEngine (GLES1): only the bitmap formats of the bitmap textures are used. */
package org.anddev.andengine.opengl.texture.bitmap;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.Texture.PixelFormat;

public final class BitmapTexture {

	private BitmapTexture() {
	}

	public enum BitmapTextureFormat {
		/**
		 * Only RGBA_8888 exists here; AndEngine's format enum also offers RGB_565, RGBA_4444 and
		 * A_8.
		 */
		RGBA_8888(Bitmap.Config.ARGB_8888, PixelFormat.RGBA_8888);

		private final Bitmap.Config mBitmapConfig;
		private final PixelFormat mPixelFormat;

		private BitmapTextureFormat(final Bitmap.Config pBitmapConfig, final PixelFormat pPixelFormat) {
			this.mBitmapConfig = pBitmapConfig;
			this.mPixelFormat = pPixelFormat;
		}

		public Bitmap.Config getBitmapConfig() {
			return this.mBitmapConfig;
		}

		public PixelFormat getPixelFormat() {
			return this.mPixelFormat;
		}
	}
}
