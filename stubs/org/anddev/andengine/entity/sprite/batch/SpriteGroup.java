/* Stand-in for AndEngine (GLES1): entity holding up to capacity sprites of one texture. No OpenGL drawing. */
package org.anddev.andengine.entity.sprite.batch;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.ITexture;

public class SpriteGroup extends Entity {
	private final ITexture mTexture;
	private final int mCapacity;

	public SpriteGroup(final ITexture pTexture, final int pCapacity) {
		this.mTexture = pTexture;
		this.mCapacity = pCapacity;
	}

	public void attachChild(final Sprite pSprite) {
		if(this.getChildCount() >= this.mCapacity) {
			throw new IllegalStateException("SpriteGroup full: capacity " + this.mCapacity);
		}
		if(pSprite.getTextureRegion().getTexture() != this.mTexture) {
			throw new IllegalArgumentException("Sprite has a different texture than the SpriteGroup");
		}
		super.attachChild(pSprite);
	}
}
