package de.zalvania.xtreme.android.ui.demo.util;

import org.anddev.andengine.engine.handler.timer.TimerHandler;

/**
 * Plain mutable holder with four float step values, a counter and a TimerHandler. Nothing is
 * validated, and the fields stay 0 or null until a caller sets them.
 */
public class HilfsKlasseAusteilen {

	private float kartenXschrittFuerAnim;

	private float kartenYschrittFuerAnim;

	private float kartenRotationSchrittFuerAnim;

	private float kartenGroesseSchrittFuerAnim;

	/**
	 * Starts at 0. Nothing in this class bounds, counts or resets it, so callers own its range.
	 */
	private int animZaehler;

	/**
	 * Null until setTimeHandler is called, so getTimeHandler returns null before that.
	 */
	private TimerHandler timeHandler;

	/**
	 * @return the KartenXschrittFuerAnim
	 */
	public float getKartenXschrittFuerAnim() {
		return this.kartenXschrittFuerAnim;
	}

	/**
	 * @param KartenXschrittFuerAnim the KartenXschrittFuerAnim to set
	 */
	public void setKartenXschrittFuerAnim(final float KartenXschrittFuerAnim) {
		this.kartenXschrittFuerAnim = KartenXschrittFuerAnim;
	}

	/**
	 * @return the KartenYschrittFuerAnim
	 */
	public float getKartenYschrittFuerAnim() {
		return this.kartenYschrittFuerAnim;
	}

	/**
	 * @param KartenYschrittFuerAnim the KartenYschrittFuerAnim to set
	 */
	public void setKartenYschrittFuerAnim(final float KartenYschrittFuerAnim) {
		this.kartenYschrittFuerAnim = KartenYschrittFuerAnim;
	}

	/**
	 * @return the KartenRotationSchrittFuerAnim
	 */
	public float getKartenRotationSchrittFuerAnim() {
		return this.kartenRotationSchrittFuerAnim;
	}

	/**
	 * @param KartenRotationSchrittFuerAnim the KartenRotationSchrittFuerAnim to set
	 */
	public void setKartenRotationSchrittFuerAnim(
			final float KartenRotationSchrittFuerAnim) {
		this.kartenRotationSchrittFuerAnim = KartenRotationSchrittFuerAnim;
	}

	/**
	 * @return the KartenGroesseSchrittFuerAnim
	 */
	public float getKartenGroesseSchrittFuerAnim() {
		return this.kartenGroesseSchrittFuerAnim;
	}

	/**
	 * @param KartenGroesseSchrittFuerAnim the KartenGroesseSchrittFuerAnim to set
	 */
	public void setKartenGroesseSchrittFuerAnim(
			final float KartenGroesseSchrittFuerAnim) {
		this.kartenGroesseSchrittFuerAnim = KartenGroesseSchrittFuerAnim;
	}

	/**
	 * @return the AnimZaehler
	 */
	public int getAnimZaehler() {
		return this.animZaehler;
	}

	/**
	 * @param AnimZaehler the AnimZaehler to set
	 */
	public void setAnimZaehler(final int AnimZaehler) {
		this.animZaehler = AnimZaehler;
	}

	/**
	 * @return the timeHandler
	 */
	public TimerHandler getTimeHandler() {
		return this.timeHandler;
	}

	/**
	 * @param timeHandler the timeHandler to set
	 */
	public void setTimeHandler(final TimerHandler timeHandler) {
		// Only swaps the reference. A handler set earlier is not unregistered or stopped here.
		this.timeHandler = timeHandler;
	}


}
