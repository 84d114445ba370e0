package de.zalvania.xtreme.android.ui.demo.util;

import de.zalvania.xtreme.karten.Karte;

import java.util.ArrayList;

/**
 * Holds two card lists and a start value. Both lists start empty, not null.
 */
public class HilfsListe {

	private ArrayList<Karte> karten1 = new ArrayList<Karte>();

	private ArrayList<Karte> karten2 = new ArrayList<Karte>();

	private int startWert;

	/**
	 * @return the Karten1
	 */
	public ArrayList<Karte> getKarten1() {
		// Returns the live list, not a copy, so caller changes show up here.
		return this.karten1;
	}

	/**
	 * @param Karten1 the Karten1 to set
	 */
	public void setKarten1(final ArrayList<Karte> Karten1) {
		// Keeps the given list itself. A null is accepted and later returned by the getter.
		this.karten1 = Karten1;
	}

	/**
	 * @return the Karten2
	 */
	public ArrayList<Karte> getKarten2() {
		return this.karten2;
	}

	/**
	 * @param Karten2 the Karten2 to set
	 */
	public void setKarten2(final ArrayList<Karte> Karten2) {
		this.karten2 = Karten2;
	}

	/**
	 * @return the StartWert
	 */
	public int getStartWert() {
		return this.startWert;
	}

	/**
	 * @param StartWert the StartWert to set
	 */
	public void setStartWert(final int StartWert) {
		this.startWert = StartWert;
	}




}
