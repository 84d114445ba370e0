/*
 * Ties the six-pair span modifier base to IEntity targets and the IEntityModifier interface
 * without adding behaviour of its own. The class is abstract, so only a concrete subclass can be
 * created. All three constructors only forward their arguments to the matching superclass
 * constructor.
 */
package de.zalvania.xtreme.android.ui.demo.util;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class HexValueSpanEntityModifier extends BaseHexValueSpanModifier<IEntity> implements IEntityModifier {

	// ===========================================================
	// Constructors
	// ===========================================================
	public HexValueSpanEntityModifier(final float pDuration, final float pFromValueA,
			final float pToValueA, final float pFromValueB,final float pToValueB,
			final float pFromValueC, final float pToValueC, final float pFromValueD,
			final float pToValueD, final float pFromValueE, final float pToValueE,
			final float pFromValueF,final float pToValueF, final IEaseFunction pEaseFunction) {
		// Forwards the duration, the six from/to pairs in order A to F, and the ease function
		// unchanged. Swapping two arguments at a call site silently swaps which value animates
		// between which bounds.
		super(pDuration, pFromValueA, pToValueA , pFromValueB, pToValueB,pFromValueC,
				pToValueC,pFromValueD,pToValueD,pFromValueE,pToValueE,pFromValueF,pToValueF,pEaseFunction);
	}

	public HexValueSpanEntityModifier(final float pDuration,final float pFromValueA,
			final float pToValueA,final float pFromValueB,final float pToValueB,
			final float pFromValueC,final float pToValueC,final float pFromValueD,
			final float pToValueD, final float pFromValueE, final float pToValueE,
			final float pFromValueF, final float pToValueF,
			final IEntityModifierListener pEntityModifierListener,
			final IEaseFunction pEaseFunction) {
		// Same forwarding, with the listener placed between the last pair and the ease function,
		// as the superclass signature expects.
		super(pDuration, pFromValueA, pToValueA , pFromValueB, pToValueB,
				pFromValueC,pToValueC,pFromValueD,pToValueD,pFromValueE,pToValueE,
				pFromValueF,pToValueF,pEntityModifierListener, pEaseFunction);
	}

	/**
	 * Copy constructor that leaves all copying to the superclass, so subclasses can chain to it
	 * from their own copy constructors.
	 */
	protected HexValueSpanEntityModifier(final HexValueSpanEntityModifier pHexValueSpanEntityModifier) {
		super(pHexValueSpanEntityModifier);
	}

}
