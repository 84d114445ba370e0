/* Stand-in for AndEngine (GLES1): runs a modifier a number of times (or endlessly). No OpenGL drawing. */
package org.anddev.andengine.util.modifier;

public class LoopModifier<T> extends BaseModifier<T> {
	public static final int LOOP_CONTINUOUS = -1;

	protected final IModifier<T> mModifier;
	protected final int mLoopCount;
	private int mLoop;
	private boolean mStarted;
	private boolean mLoopStarted;
	private ILoopModifierListener<T> mLoopModifierListener;

	public LoopModifier(final IModifier<T> pModifier, final int pLoopCount) {
		this.mModifier = pModifier;
		this.mLoopCount = pLoopCount;
	}

	public void setLoopModifierListener(final ILoopModifierListener<T> pLoopModifierListener) {
		this.mLoopModifierListener = pLoopModifierListener;
	}

	@Override
	public LoopModifier<T> deepCopy() {
		return new LoopModifier<T>(this.mModifier.deepCopy(), this.mLoopCount);
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final T pItem) {
		if(!this.mStarted) {
			this.mStarted = true;
			this.onModifierStarted(pItem);
		}
		float remaining = pSecondsElapsed;
		while(remaining > 0 && !this.mFinished) {
			if(!this.mLoopStarted) {
				this.mLoopStarted = true;
				if(this.mLoopModifierListener != null) {
					this.mLoopModifierListener.onLoopStarted(this, this.mLoop, this.mLoopCount);
				}
			}
			remaining -= this.mModifier.onUpdate(remaining, pItem);
			if(!this.mModifier.isFinished()) {
				break;
			}
			this.mLoopStarted = false;
			this.mLoop++;
			if(this.mLoopModifierListener != null) {
				this.mLoopModifierListener.onLoopFinished(this, this.mLoop, this.mLoopCount);
			}
			if(this.mLoopCount != LOOP_CONTINUOUS && this.mLoop >= this.mLoopCount) {
				this.mFinished = true;
				this.onModifierFinished(pItem);
			} else {
				this.mModifier.reset();
			}
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		this.mFinished = false;
		this.mStarted = false;
		this.mLoopStarted = false;
		this.mLoop = 0;
		this.mModifier.reset();
	}

	public interface ILoopModifierListener<T> {
		void onLoopStarted(LoopModifier<T> pLoopModifier, int pLoop, int pLoopCount);

		void onLoopFinished(LoopModifier<T> pLoopModifier, int pLoop, int pLoopCount);
	}
}
