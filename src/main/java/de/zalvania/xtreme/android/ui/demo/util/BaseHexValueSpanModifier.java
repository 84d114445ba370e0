/*
 * Extends AndEngine's two-value span modifier to six values. Values A and B are left to the
 * superclass; values C to F are stored here as a start value and a span (end minus start). On each
 * update the superclass computes a percentage done and calls onSetValues, which interpolates C to
 * F with that same percentage and passes all six values to the abstract six-value callback.
 * Subclasses implement only the two six-value callbacks and never see the two-value ones.
 */
package de.zalvania.xtreme.android.ui.demo.util;

import org.anddev.andengine.util.modifier.BaseDoubleValueSpanModifier;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseHexValueSpanModifier<T> extends
		BaseDoubleValueSpanModifier<T> {
	// ===========================================================
	// Fields
	// ===========================================================

	private final float mFromValueC;
	/**
	 * Span is end minus start, e.g. from 40 to 0 gives -40; at 50 percent done the value is 40 +
	 * -40 * 0.5 = 20.
	 */
	private final float mValueSpanC;
	private final float mFromValueD;
	private final float mValueSpanD;
	private final float mFromValueE;
	private final float mValueSpanE;
	private final float mFromValueF;
	private final float mValueSpanF;

	// ===========================================================
	// Constructors
	// ===========================================================
	public BaseHexValueSpanModifier(final float pDuration, final float pFromValueA, final float pToValueA, final float pFromValueB, final float pToValueB, final float pFromValueC,
			final float pToValueC, final float pFromValueD, final float pToValueD, final float pFromValueE,
			final float pToValueE, final float pFromValueF,
			final float pToValueF, final IEaseFunction pEaseFunction) {
		// Delegates with no listener, keeping the given ease function.
		this(pDuration, pFromValueA, pToValueA, pFromValueB, pToValueB, pFromValueC,
				pToValueC, pFromValueD, pToValueD, pFromValueE, pToValueE, pFromValueF,
				pToValueF, null, pEaseFunction);
	}

	public BaseHexValueSpanModifier(final float pDuration, final float pFromValueA, final float pToValueA, final float pFromValueB, final float pToValueB, final float pFromValueC,
			final float pToValueC, final float pFromValueD, final float pToValueD, final float pFromValueE,
			final float pToValueE, final float pFromValueF,
			final float pToValueF, 
			final IModifier.IModifierListener<T> pModifierListener,
			final IEaseFunction pEaseFunction) {
		// A and B are stored and interpolated by the superclass; only C to F are handled in this
		// class.
		super(pDuration, pFromValueA, pToValueA, pFromValueB, pToValueB, pModifierListener, pEaseFunction);

		this.mFromValueC = pFromValueC;
		this.mValueSpanC = pToValueC - pFromValueC;
		
		this.mFromValueD = pFromValueD;
		this.mValueSpanD = pToValueD - pFromValueD;
		
		this.mFromValueE = pFromValueE;
		this.mValueSpanE = pToValueE - pFromValueE;
		
		this.mFromValueF = pFromValueF;
		this.mValueSpanF = pToValueF - pFromValueF;
	}

	/**
	 * Copy constructor for deepCopy in subclasses; copies the starts and spans of C to F, while
	 * the superclass copies A, B, duration and listeners.
	 */
	protected BaseHexValueSpanModifier(final BaseHexValueSpanModifier<T> pBaseHexValueSpanModifier) {
		super(pBaseHexValueSpanModifier);

		this.mFromValueC = pBaseHexValueSpanModifier.mFromValueC;
		this.mValueSpanC = pBaseHexValueSpanModifier.mValueSpanC;
		
		this.mFromValueD = pBaseHexValueSpanModifier.mFromValueD;
		this.mValueSpanD = pBaseHexValueSpanModifier.mValueSpanD;
		
		this.mFromValueE = pBaseHexValueSpanModifier.mFromValueE;
		this.mValueSpanE = pBaseHexValueSpanModifier.mValueSpanE;
		
		this.mFromValueF = pBaseHexValueSpanModifier.mFromValueF;
		this.mValueSpanF = pBaseHexValueSpanModifier.mValueSpanF;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onSetInitialValues(final T pItem, final float pValueA, final float pValueB) {
		// At the start, C to F are handed on as their start values, alongside the A and B the
		// superclass supplies.
		this.onSetInitialValues(pItem, pValueA, pValueB, this.mFromValueC,
				this.mFromValueD, this.mFromValueE,this.mFromValueF);
	}

	@Override
	protected void onSetValues(final T pItem, final float pPercentageDone, final float pValueA, final float pValueB) {
		// Each of C to F is start + span * percentage, e.g. start 15, span -5 at 0.4 gives 13; at
		// 1.0 every value equals its end value.
		this.onSetValues(pItem, pPercentageDone, pValueA, pValueB, this.mFromValueC
				+ this.mValueSpanC * pPercentageDone, this.mFromValueD
				+ this.mValueSpanD * pPercentageDone, this.mFromValueE
				+ this.mValueSpanE * pPercentageDone,
				this.mFromValueF
				+ this.mValueSpanF * pPercentageDone
				);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	protected abstract void onSetInitialValues(T pItem, float pValueA, float pValueB,float pValueC, float pValueD, float pValueE, float pValueF);

	/**
	 * Called on every update with all six current values; subclasses apply them to whatever they
	 * animate.
	 */
	protected abstract void onSetValues(T pItem, float pPercentageDone, float pValueA, float pValueB, float pValueC, float pValueD, float pValueE, float pValueF);
}
