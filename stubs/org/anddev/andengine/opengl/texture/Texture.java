/* Stand-in for AndEngine (GLES1): base of the textures: size, pixel format and options. No OpenGL drawing. */
package org.anddev.andengine.opengl.texture;

import javax.microedition.khronos.opengles.GL10;

public abstract class Texture implements ITexture {

	public enum PixelFormat {
		/**
		 * Only RGBA_8888 exists in this stub; AndEngine's PixelFormat offers several more formats,
		 * such as RGB_565 and RGBA_4444.
		 */
		RGBA_8888(GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE);

		private final int mGLFormat;
		private final int mGLType;

		private PixelFormat(final int pGLFormat, final int pGLType) {
			this.mGLFormat = pGLFormat;
			this.mGLType = pGLType;
		}

		public int getGLFormat() {
			return this.mGLFormat;
		}

		public int getGLType() {
			return this.mGLType;
		}
	}

	protected final int mWidth;
	protected final int mHeight;
	protected final PixelFormat mPixelFormat;
	protected final TextureOptions mTextureOptions;

	protected Texture(final int pWidth, final int pHeight, final PixelFormat pPixelFormat, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mPixelFormat = pPixelFormat;
		this.mTextureOptions = pTextureOptions;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}
}
