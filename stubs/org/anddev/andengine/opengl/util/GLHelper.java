/* Stand-in for AndEngine (GLES1): uploads a bitmap into part of a texture. Never called at run time here. */
package org.anddev.andengine.opengl.util;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.texture.Texture.PixelFormat;

public final class GLHelper {

	private GLHelper() {
	}

	/** Only RGBA_8888 exists here: the ARGB pixels are sent as RGBA bytes. */
	public static void glTexSubImage2D(final GL10 pGL, final int pTarget, final int pLevel, final int pX, final int pY, final Bitmap pBitmap,
			final PixelFormat pPixelFormat) {
		final int width = pBitmap.getWidth();
		final int height = pBitmap.getHeight();
		final int[] pixels = new int[width * height];
		pBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		final ByteBuffer buffer = ByteBuffer.allocateDirect(pixels.length * 4).order(ByteOrder.BIG_ENDIAN);
		for (final int argb : pixels) {
			buffer.putInt((argb << 8) | (argb >>> 24));
		}
		buffer.position(0);
		pGL.glTexSubImage2D(pTarget, pLevel, pX, pY, width, height, pPixelFormat.getGLFormat(), pPixelFormat.getGLType(), buffer);
	}
}
