/* Stand-in for AndEngine (GLES1): an atlas of bitmap sources; loading reads every source's bitmap.
 * No OpenGL drawing. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.ITextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture.BitmapTextureFormat;
import org.anddev.andengine.util.Debug;

public class BitmapTextureAtlas extends Texture implements ITextureAtlas<IBitmapTextureAtlasSource> {

	private final BitmapTextureFormat mBitmapTextureFormat;
	private final ITextureAtlasStateListener<IBitmapTextureAtlasSource> mTextureStateListener;
	protected final ArrayList<IBitmapTextureAtlasSource> mTextureAtlasSources = new ArrayList<IBitmapTextureAtlasSource>();

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions,
			final ITextureAtlasStateListener<IBitmapTextureAtlasSource> pTextureAtlasStateListener) throws IllegalArgumentException {
		// Width and height are not checked here; AndEngine's GLES1 atlas throws
		// IllegalArgumentException unless both are powers of two.
		super(pWidth, pHeight, pBitmapTextureFormat.getPixelFormat(), pTextureOptions);
		this.mBitmapTextureFormat = pBitmapTextureFormat;
		this.mTextureStateListener = pTextureAtlasStateListener;
	}

	public BitmapTextureFormat getBitmapTextureFormat() {
		return this.mBitmapTextureFormat;
	}

	public ITextureAtlasStateListener<IBitmapTextureAtlasSource> getTextureStateListener() {
		return this.mTextureStateListener;
	}

	@Override
	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource) throws IllegalArgumentException {
		final int x = pSource.getTexturePositionX();
		final int y = pSource.getTexturePositionY();
		if (x < 0 || y < 0) {
			throw new IllegalArgumentException("Illegal negative texture position supplied: " + x + "/" + y);
		}
		if (x + pSource.getWidth() > this.mWidth || y + pSource.getHeight() > this.mHeight) {
			throw new IllegalArgumentException("Supplied pTextureAtlasSource must not exceed bounds of Texture.");
		}
		this.mTextureAtlasSources.add(pSource);
	}

	/** Reads each source's bitmap; a source giving none goes to the state listener, or throws without one. */
	@Override
	public void load() {
		final Bitmap.Config bitmapConfig = this.getBitmapTextureFormat().getBitmapConfig();
		for (final IBitmapTextureAtlasSource source : new ArrayList<IBitmapTextureAtlasSource>(this.mTextureAtlasSources)) {
			// Each bitmap is decoded only to check that it can be read, then recycled at once;
			// AndEngine instead uploads the bitmaps into the GL texture.
			final Bitmap bitmap = source.onLoadBitmap(bitmapConfig);
			if (bitmap != null) {
				bitmap.recycle();
				continue;
			}
			final IllegalArgumentException e = new IllegalArgumentException(source.getClass().getSimpleName() + ": " + source + " returned a null Bitmap.");
			Debug.e("Error loading: " + source, e);
			if (this.getTextureStateListener() == null) {
				throw e;
			}
			this.getTextureStateListener().onTextureAtlasSourceLoadExeption(this, source, e);
		}
	}

	/** Never called here: there is no OpenGL; load() reads the bitmaps instead. */
	protected void writeTextureToHardware(final GL10 pGL) {
		throw new UnsupportedOperationException("No OpenGL in this stand-in");
	}
}
