/*
 * Slides the hand cards of a placement area between two layouts through three values: left X, Y
 * and width. The constructors pass the start/end pairs to AndEngine's
 * TripleValueSpanEntityModifier, defaulting to no listener and the default ease. Both callbacks
 * ignore the entity and call setKartenPositionen on ablage, with the right edge derived as X plus
 * width. ablage must be assigned before the first update.
 */
package de.zalvania.xtreme.android.ui.demo.util;

import de.zalvania.xtreme.karten.Karte;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.TripleValueSpanEntityModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class HandkartenModifier extends TripleValueSpanEntityModifier {

	// ===========================================================
	// Fields
	// ===========================================================
	public Ablageort ablage;
	public Karte aktiveKarte;

	// ===========================================================
	// Constructors
	// ===========================================================
	
	public HandkartenModifier(final float pDuration, final float pVonX, final float pZuX,
			final float pVonY, final float pZuY,
			final float pVonBreite,
			final float pZuBreite) {
		// No listener and the default ease function.
		this(pDuration, pVonX, pZuX, pVonY, pZuY, pVonBreite, pZuBreite, null, IEaseFunction.DEFAULT);
	}
	
	public HandkartenModifier(final float pDuration, final float pVonX, final float pZuX,
			final float pVonY, final float pZuY,
			final float pVonBreite,
			final float pZuBreite, final IEaseFunction pEaseFunction) {
		// No listener, with the given ease function.
		this(pDuration, pVonX, pZuX, pVonY, pZuY, pVonBreite, pZuBreite, null, pEaseFunction);
	}

	public HandkartenModifier(final float pDuration, final float pVonX, final float pZuX,
			final float pVonY, final float pZuY,
			final float pVonBreite,
			final float pZuBreite, final IEntityModifier.IEntityModifierListener pEntityModifierListener) {
		// The three pairs are X, Y and width; the superclass interpolates them.
		super(pDuration, pVonX, pZuX, pVonY, pZuY, pVonBreite, pZuBreite, pEntityModifierListener, IEaseFunction.DEFAULT);
	}
	
	public HandkartenModifier(final float pDuration, final float pVonX, final float pZuX,
			final float pVonY, final float pZuY,
			final float pVonBreite,
			final float pZuBreite, final IEntityModifier.IEntityModifierListener pEntityModifierListener,
			final IEaseFunction pEaseFunction) {
		super(pDuration, pVonX, pZuX, pVonY, pZuY, pVonBreite, pZuBreite, pEntityModifierListener, pEaseFunction);
	}

	// Kopiekonstruktor
	protected HandkartenModifier(final HandkartenModifier pColorModifier) {
		// Copies only the animated values; ablage and aktiveKarte stay null on the copy.
		super(pColorModifier);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public HandkartenModifier deepCopy() {
		return new HandkartenModifier(this);
	}

	// Setzt die Kartenpositionen auf die Startwerte
	@Override
	protected void onSetInitialValues(final IEntity pEntity, final float pX, final float pY, final float pBreite) {
		// Right edge is X + width, e.g. X 50 and width 300 lay the cards out between 50 and 350;
		// the fixed 1 is passed through unchanged.
		this.ablage.setKartenPositionen(this.ablage.getKarten(), pX, pX+pBreite, pY, 1, this.aktiveKarte);
	}
	
	// Setzt die Kartenpositionen auf die aktuellen Zwischenwerte
	@Override
	protected void onSetValues(final IEntity pEntity, final float pPerctentageDone, final float pX, final float pY, final float pBreite) {
		// Runs on each update with the interpolated X, Y and width.
		this.ablage.setKartenPositionen(this.ablage.getKarten(), pX, pX+pBreite, pY, 1, this.aktiveKarte);
	}
}
