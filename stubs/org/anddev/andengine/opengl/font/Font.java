/* Stand-in for AndEngine (GLES1): a typeface at a size; text is measured with android.graphics.Paint.
 * No OpenGL drawing. */
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

public class Font {

	private final ITexture mTexture;
	private final float mSize;
	private final Paint mPaint = new Paint();
	private final float mLineHeight;

	public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mTexture = pTexture;
		this.mSize = pSize;
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
		final Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
		this.mLineHeight = (float) Math.ceil(Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent));
	}

	public ITexture getTexture() {
		return this.mTexture;
	}

	public float getSize() {
		return this.mSize;
	}

	public float getLineHeight() {
		return this.mLineHeight;
	}

	/** Width in pixels of the text at this font's size. */
	public int getStringWidth(final String pText) {
		// Paint ist nicht threadsicher; Texte entstehen auf UI-, Lade- und Update-Thread.
		synchronized (this.mPaint) {
			return (int) Math.ceil(this.mPaint.measureText(pText));
		}
	}
}
