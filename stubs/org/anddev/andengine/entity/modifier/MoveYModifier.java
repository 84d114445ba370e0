/* Stand-in for AndEngine (GLES1): moves the y position over its duration. No OpenGL drawing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseSingleValueSpanModifier;

public class MoveYModifier extends BaseSingleValueSpanModifier<IEntity> implements IEntityModifier {
	public MoveYModifier(final float pDuration, final float pFromValue, final float pToValue) {
		super(pDuration, pFromValue, pToValue, null, null);
	}

	protected MoveYModifier(final MoveYModifier pModifier) {
		super(pModifier);
	}

	@Override
	public MoveYModifier deepCopy() {
		return new MoveYModifier(this);
	}

	@Override
	protected void onSetInitialValue(final IEntity pEntity, final float pValue) {
		this.onSetValue(pEntity, 0, pValue);
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentageDone, final float pValue) {
		pEntity.setPosition(pEntity.getX(), pValue);
	}
}
