/*
 * A bitmap texture atlas that keeps its own copy of the pixel format and replaces the upload to
 * the GPU. Before any source is uploaded, the whole atlas area is tiled with a fully transparent
 * 32x32 bitmap. Then every non-null source is loaded as a bitmap and written at its atlas
 * position. Both steps use one of two upload calls depending on whether the texture options ask
 * for premultiplied alpha. A source that yields no bitmap is logged, then either rethrown or
 * reported to the state listener.
 */
package de.zalvania.xtreme.android.ui.demo.util;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.ITextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.util.Debug;

public class ZalvaniaBitmapTextureAtlas extends BitmapTextureAtlas {
	// ===========================================================
	// Fields
	// ===========================================================

	private final BitmapTexture.BitmapTextureFormat mBitmapTextureFormat;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight) {
		// Defaults to RGBA_8888, default texture options and no state listener.
		this(pWidth, pHeight, BitmapTexture.BitmapTextureFormat.RGBA_8888);
	}

	public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight, final BitmapTexture.BitmapTextureFormat pBitmapTextureFormat) {
		// Default texture options and no state listener.
		this(pWidth, pHeight, pBitmapTextureFormat, TextureOptions.DEFAULT, null);
	}

	public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight,
			final ITextureAtlas.ITextureAtlasStateListener<IBitmapTextureAtlasSource> pTextureAtlasStateListener) {
		this(pWidth, pHeight, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.DEFAULT, pTextureAtlasStateListener);
	}

	public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight, final BitmapTexture.BitmapTextureFormat pBitmapTextureFormat,
			final ITextureAtlas.ITextureAtlasStateListener<IBitmapTextureAtlasSource> pTextureAtlasStateListener) {
		this(pWidth, pHeight, pBitmapTextureFormat, TextureOptions.DEFAULT, pTextureAtlasStateListener);
	}

	public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) throws IllegalArgumentException {
		this(pWidth, pHeight, BitmapTexture.BitmapTextureFormat.RGBA_8888, pTextureOptions, null);
	}

	public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight, final BitmapTexture.BitmapTextureFormat pBitmapTextureFormat, 
			final TextureOptions pTextureOptions) throws IllegalArgumentException {
		this(pWidth, pHeight, pBitmapTextureFormat, pTextureOptions, null);
	}

	public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions,
			final ITextureAtlas.ITextureAtlasStateListener<IBitmapTextureAtlasSource> pTextureAtlasStateListener) throws IllegalArgumentException {
		this(pWidth, pHeight, BitmapTexture.BitmapTextureFormat.RGBA_8888, pTextureOptions, pTextureAtlasStateListener);
	}

	public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight, final BitmapTexture.BitmapTextureFormat pBitmapTextureFormat, 
			final TextureOptions pTextureOptions,
			final ITextureAtlas.ITextureAtlasStateListener<IBitmapTextureAtlasSource> pTextureAtlasStateListener) throws IllegalArgumentException {
		// All constructors end here; the format is stored both in the superclass and in this
		// class.
		super(pWidth, pHeight, pBitmapTextureFormat, pTextureOptions, pTextureAtlasStateListener);
		this.mBitmapTextureFormat = pBitmapTextureFormat;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	
	@Override
	public BitmapTexture.BitmapTextureFormat getBitmapTextureFormat() {
		return this.mBitmapTextureFormat;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void writeTextureToHardware(final GL10 pGL) {
		// The same config is used for the fill tile and every source's onLoadBitmap, so all
		// uploads share one pixel layout.
		final Bitmap.Config bitmapConfig = this.mBitmapTextureFormat.getBitmapConfig();
		final int glFormat = this.mPixelFormat.getGLFormat();
		final int glType = this.mPixelFormat.getGLType();
		// Chooses the upload call: GLUtils with explicit GL format and type when true, otherwise
		// GLHelper with the atlas pixel format.
		final boolean preMultipyAlpha = this.mTextureOptions.mPreMultipyAlpha;
		final ArrayList<IBitmapTextureAtlasSource> textureSources = this.mTextureAtlasSources;
		final int textureSourceCount = textureSources.size();

		/*
		 * Blacklines Hack: Der gesamte Atlas wird zuerst mit einer
		 * transparenten 32x32-Kachel gefuellt, bevor die einzelnen Texturen
		 * hochgeladen werden.
		 */
		final int blacklinesHackWidth = 32;
		final int blacklinesHackHeight = 32;
		// breite*höhe des tiles
		final int[] blacklinesHackColors = new int[blacklinesHackWidth * blacklinesHackHeight];

		int y;
		for (y = 0; y < blacklinesHackHeight; y++) {
			int x;
			for (x = 0; x < blacklinesHackWidth; x++) {
				// In the ARGB ints Bitmap.createBitmap reads, 0 is fully transparent black.
				blacklinesHackColors[y * blacklinesHackWidth + x] = 0; 
			}
		}
		// The tile is created with the atlas's bitmap config so its layout matches the texture.
		final Bitmap tempBlackLinesHackBitmapSource = Bitmap.createBitmap(
				blacklinesHackColors, blacklinesHackWidth,
				blacklinesHackHeight, bitmapConfig);

		// Thrown before any upload, so a failure here stops the whole upload.
		if (tempBlackLinesHackBitmapSource == null) {
			throw new IllegalArgumentException("Blacklines Hack: returned a null Bitmap.");
		}

		int x2, y2;
		// Steps in 32-pixel tiles across the whole atlas, e.g. a 512x256 atlas takes 16 * 8 = 128
		// tile uploads.
		for (y2 = 0; y2 < this.mHeight; y2 += blacklinesHackHeight) {
			for (x2 = 0; x2 < this.mWidth; x2 += blacklinesHackWidth) {
				if (preMultipyAlpha) {
					GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, x2,
												y2,
												tempBlackLinesHackBitmapSource,
												glFormat, glType);
				} else {
					GLHelper.glTexSubImage2D(pGL, GL10.GL_TEXTURE_2D, 0, x2,
							y2, tempBlackLinesHackBitmapSource, this.mPixelFormat);
				}
			}
		}

		// Freed only after all tiles are written, since every tile upload reads the same bitmap.
		tempBlackLinesHackBitmapSource.recycle();

		/* Upload each individual texture of the TextureAtlas. */
		for (int i = 0; i < textureSourceCount; i++) {
			final IBitmapTextureAtlasSource bitmapTextureAtlasSource = textureSources.get(i);
			// Null entries in the source list are skipped without error.
			if (bitmapTextureAtlasSource != null) {
				final Bitmap bitmap = bitmapTextureAtlasSource.onLoadBitmap(bitmapConfig);
				try{
				// Throwing inside the try sends a missing bitmap to the same handling as an upload
				// error below.
				if (bitmap == null) {
					throw new IllegalArgumentException(bitmapTextureAtlasSource.getClass().getSimpleName() + ": " + bitmapTextureAtlasSource.toString() + " returned a null Bitmap.");
				} else {
					/* The Bitmap gets uploaded into the OpenGL Texture here. */
					if (preMultipyAlpha) {
						GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 
												bitmapTextureAtlasSource.getTexturePositionX(),
												bitmapTextureAtlasSource.getTexturePositionY(), bitmap,
												glFormat, glType);
					} else {
						GLHelper.glTexSubImage2D(pGL, GL10.GL_TEXTURE_2D, 0, 
								bitmapTextureAtlasSource.getTexturePositionX(),
								bitmapTextureAtlasSource.getTexturePositionY(), bitmap, this.mPixelFormat);
					}
					// Recycled only after a successful upload; the bitmap is no longer needed once
					// it is in the GL texture.
					bitmap.recycle();
				}
				}catch(IllegalArgumentException iae){
					// Without a listener the exception is rethrown and the remaining sources are
					// not uploaded; with one, the listener is told and the loop goes on with the
					// next source.
					Debug.e("Error loading: " + bitmapTextureAtlasSource.toString(), iae);
					if (this.getTextureStateListener() == null) {
						throw iae;
					} else {
						this.getTextureStateListener().onTextureAtlasSourceLoadExeption(this, bitmapTextureAtlasSource, iae);
					}
				}
			}
		}
	}
}
