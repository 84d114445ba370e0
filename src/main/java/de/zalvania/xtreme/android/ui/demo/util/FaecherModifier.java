/*
 * Animates the fan of cards on a discard spot through six values: size, angle, offset to the
 * rotation centre, rotation, pile Y and card Y. The constructors pass these as start/end pairs to
 * HexValueSpanEntityModifier along with an optional listener and ease function, defaulting to no
 * listener and the default ease. Both value callbacks ignore the entity and call
 * setKartenPositionenEinfachKlick on abwurf with the current values, so abwurf must be assigned
 * before the modifier is first updated. index and aktiveKarte are passed through unchanged on
 * every call.
 */
package de.zalvania.xtreme.android.ui.demo.util;

import de.zalvania.xtreme.karten.Karte;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class FaecherModifier extends HexValueSpanEntityModifier {

	// ===========================================================
	// Fields
	// ===========================================================
	public int index=1;
	/**
	 * Forwarded to the layout as is; may be null.
	 */
	public Karte aktiveKarte;
	/**
	 * Discard spot whose cards are laid out; not set by any constructor, and copies start with
	 * null here, so it must be assigned after construction.
	 */
	public Abwurfort abwurf;

	// ===========================================================
	// Constructors
	// ===========================================================
	
	public FaecherModifier(final float pDuration, 
			final float pVonGroesse, final float pZuGroesse,
			final float pVonWinkel, final float pZuWinkel,
			final float pVonAbwRot, final float pZuAbwRot, 
			final float pVonDrehen, final float pZuDrehen, 
			final float pVonY, final float pZuY,
			final float pVonYKarte, final float pZuYKarte,
			final IEntityModifier.IEntityModifierListener pEntityModifierListener) {
		// Uses the default ease function with the given listener.
		this(pDuration, pVonGroesse, pZuGroesse, 
				pVonWinkel, pZuWinkel,
				pVonAbwRot, pZuAbwRot,
				pVonDrehen, pZuDrehen, 
				pVonY, pZuY,
				pVonYKarte, pZuYKarte,
				pEntityModifierListener, IEaseFunction.DEFAULT);
	}
	
	public FaecherModifier(final float pDuration,
			final float pVonGroesse, final float pZuGroesse,
			final float pVonWinkel, final float pZuWinkel,
			final float pVonAbwRot, final float pZuAbwRot, 
			final float pVonDrehen, final float pZuDrehen, 
			final float pVonY, final float pZuY,
			final float pVonYKarte, final float pZuYKarte,
			final IEntityModifier.IEntityModifierListener pEntityModifierListener,
			final IEaseFunction pEaseFunction) {
		// Value pairs in order: size, angle, offset to the rotation centre, rotation, pile Y, card
		// Y.
		super(pDuration, pVonGroesse, pZuGroesse, 
				pVonWinkel, pZuWinkel,
				pVonAbwRot, pZuAbwRot,
				pVonDrehen, pZuDrehen, 
				pVonY, pZuY,
				pVonYKarte, pZuYKarte,
				pEntityModifierListener, pEaseFunction);
	}

	// Kopiekonstruktor
	protected FaecherModifier(final FaecherModifier pFaecherModifier) {
		// Copies only the animated values; index, aktiveKarte and abwurf are fields of this class
		// and are not carried over.
		super(pFaecherModifier);
	}

	public FaecherModifier(final float pDuration,
			final float pVonGroesse, final float pZuGroesse,
			final float pVonWinkel, final float pZuWinkel,
			final float pVonAbwRot, final float pZuAbwRot, 
			final float pVonDrehen, final float pZuDrehen, 
			final float pVonY, final float pZuY,
			final float pVonYKarte, final float pZuYKarte
			) {
		// No listener and the default ease; AnimContext uses this form and adds its listener
		// afterwards.
		this(pDuration, pVonGroesse, pZuGroesse, 
				pVonWinkel, pZuWinkel,
				pVonAbwRot, pZuAbwRot,
				pVonDrehen, pZuDrehen, 
				pVonY, pZuY, 
				pVonYKarte, pZuYKarte,
				null, IEaseFunction.DEFAULT);
	}

	public FaecherModifier(final float pDuration,
			final float pVonGroesse, final float pZuGroesse,
			final float pVonWinkel, final float pZuWinkel,
			final float pVonAbwRot, final float pZuAbwRot, 
			final float pVonDrehen, final float pZuDrehen, 
			final float pVonY, final float pZuY,
			final float pVonYKarte, final float pZuYKarte,
			final IEaseFunction pEaseFunction) {
		// No listener, with the given ease function.
		this(pDuration, pVonGroesse, pZuGroesse, 
				pVonWinkel, pZuWinkel,
				pVonAbwRot, pZuAbwRot,
				pVonDrehen, pZuDrehen, 
				pVonY, pZuY, 
				pVonYKarte, pZuYKarte, 
				null, pEaseFunction);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public FaecherModifier deepCopy() {
		// The copy needs abwurf set again, and index and aktiveKarte as well if they differ from 1
		// and null.
		return new FaecherModifier(this);
	}

	// Setzt die Kartenpositionen auf die Startwerte
	@Override
	protected void onSetInitialValues(final IEntity pEntity, final float pGroesse, final float pWinkel,
			final float pAbwRot, final float pDrehen, 
			final float pY, final float pYKarte) {
		// The layout takes Y and card Y before the rotation-centre offset, an order different from
		// this method's parameters.
		abwurf.setKartenPositionenEinfachKlick(
				abwurf.getKarten(), 
				pGroesse, pWinkel, 
				pY, pYKarte, 
				pAbwRot, index, 
				pDrehen, aktiveKarte);
	}
	
	// Setzt die Kartenpositionen auf die aktuellen Zwischenwerte
	@Override
	protected void onSetValues(final IEntity pEntity, final float pPerctentageDone, final float pGroesse, final float pWinkel,
			final float pAbwRot, final float pDrehen, 
			final float pY, final float pYKarte) {
		// Called on every frame, so the whole fan is recomputed from the current values each time.
		abwurf.setKartenPositionenEinfachKlick(
				abwurf.getKarten(), 
				pGroesse, pWinkel, 
				pY, pYKarte, 
				pAbwRot, index, 
				pDrehen, aktiveKarte);
	}
}
