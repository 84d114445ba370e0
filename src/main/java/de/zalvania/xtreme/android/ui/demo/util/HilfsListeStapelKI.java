package de.zalvania.xtreme.android.ui.demo.util;

/**
 * Kandidat der KI fuer zwei Stapel: die beiden Werte und die Zahl der Joker, die sie zusammen brauchen.
 */
public class HilfsListeStapelKI {

	private final int wert1;

	private final int wert2;

	private final int joker;

	public HilfsListeStapelKI(final int wert1, final int wert2, final int joker) {
		this.wert1 = wert1;
		this.wert2 = wert2;
		this.joker = joker;
	}

	public int getWert1() {
		return this.wert1;
	}

	public int getWert2() {
		return this.wert2;
	}

	public int getJoker() {
		return this.joker;
	}
}
