/* Stand-in for AndEngine (GLES1): loops an entity modifier. No OpenGL drawing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.LoopModifier;

public class LoopEntityModifier extends LoopModifier<IEntity> implements IEntityModifier {
	public LoopEntityModifier(final IEntityModifier pEntityModifier, final int pLoopCount) {
		super(pEntityModifier, pLoopCount);
	}

	@Override
	public LoopEntityModifier deepCopy() {
		return new LoopEntityModifier((IEntityModifier) this.mModifier.deepCopy(), this.mLoopCount);
	}
}
