/* Stand-in for AndEngine (GLES1): moves the x position over its duration. No OpenGL drawing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseSingleValueSpanModifier;

public class MoveXModifier extends BaseSingleValueSpanModifier<IEntity> implements IEntityModifier {
	public MoveXModifier(final float pDuration, final float pFromValue, final float pToValue) {
		super(pDuration, pFromValue, pToValue, null, null);
	}

	protected MoveXModifier(final MoveXModifier pModifier) {
		super(pModifier);
	}

	@Override
	public MoveXModifier deepCopy() {
		return new MoveXModifier(this);
	}

	@Override
	protected void onSetInitialValue(final IEntity pEntity, final float pValue) {
		this.onSetValue(pEntity, 0, pValue);
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentageDone, final float pValue) {
		pEntity.setPosition(pValue, pEntity.getY());
	}
}
