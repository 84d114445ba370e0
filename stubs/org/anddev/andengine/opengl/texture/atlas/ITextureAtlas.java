/* Stand-in for AndEngine (GLES1): a texture made of sources placed in it. No OpenGL drawing. */
package org.anddev.andengine.opengl.texture.atlas;

import org.anddev.andengine.opengl.texture.ITexture;

public interface ITextureAtlas<T> extends ITexture {

	void addTextureAtlasSource(T pTextureAtlasSource) throws IllegalArgumentException;

	public interface ITextureAtlasStateListener<T> {
		void onTextureAtlasSourceLoadExeption(ITextureAtlas<T> pTextureAtlas, T pTextureAtlasSource, Throwable pThrowable);
	}
}
