/* Stand-in for AndEngine (GLES1): runs entity modifiers one after the other, passing leftover time on. No OpenGL drawing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

public class SequenceEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrentIndex;
	private boolean mStarted;

	/**
	 * This stub accepts an empty array, which finishes on the first onUpdate and reports 0 seconds
	 * used, unlike AndEngine, which throws IllegalArgumentException when given no modifiers.
	 */
	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		this.mModifiers = pEntityModifiers;
	}

	@Override
	public SequenceEntityModifier deepCopy() {
		final IEntityModifier[] copies = new IEntityModifier[this.mModifiers.length];
		for(int i = 0; i < copies.length; i++) {
			copies[i] = this.mModifiers[i].deepCopy();
		}
		return new SequenceEntityModifier(copies);
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if(!this.mStarted) {
			this.mStarted = true;
			this.onModifierStarted(pEntity);
		}
		float remaining = pSecondsElapsed;
		while(!this.mFinished && (remaining > 0 || this.mCurrentIndex == this.mModifiers.length)) {
			if(this.mCurrentIndex == this.mModifiers.length) {
				this.mFinished = true;
				this.onModifierFinished(pEntity);
				break;
			}
			final IEntityModifier current = this.mModifiers[this.mCurrentIndex];
			remaining -= current.onUpdate(remaining, pEntity);
			if(!current.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		this.mFinished = false;
		this.mStarted = false;
		this.mCurrentIndex = 0;
		for(final IEntityModifier modifier : this.mModifiers) {
			modifier.reset();
		}
	}
}
