/*
 * Holds two lists side by side: possible discard spots for laying off cards and the joker counts
 * that go with them.
 */
package de.zalvania.xtreme.android.ui.demo.util;

import java.util.ArrayList;

/**
 * In dieser Klasse werden die Abwurforte und zugehoerige Jokeranzahl
 * Abgespeichert fuer den spaeteren Bezug
 */
public class AnlagePruefung {
	/**
	 * The getters return the live lists and the setters replace the list objects, so changes made
	 * by callers show up here.
	 */
	private ArrayList<Abwurfort> anlageMoeglichkeiten = new ArrayList<Abwurfort>();
	private ArrayList<Integer> anzahlJoker = new ArrayList<Integer>();

	public ArrayList<Abwurfort> getAnlageMoeglichkeiten() {
		return anlageMoeglichkeiten;
	}

	public void setAnlageMoeglichkeiten(ArrayList<Abwurfort> anlageMoeglichkeiten) {
		this.anlageMoeglichkeiten = anlageMoeglichkeiten;
	}

	public ArrayList<Integer> getAnzahlJoker() {
		return anzahlJoker;
	}

	public void setAnzahlJoker(ArrayList<Integer> anzahlJoker) {
		this.anzahlJoker = anzahlJoker;
	}

}
