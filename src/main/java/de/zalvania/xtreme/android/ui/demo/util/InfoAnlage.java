package de.zalvania.xtreme.android.ui.demo.util;

/**
 * Ein Wert, der an eine abgelegte Gruppe angelegt werden kann.
 * linksRechts: 0 = Stapel, 1 = linkes Ende einer Strasse, 2 = rechtes Ende.
 */
public class InfoAnlage {

	private int wert;

	private int linksRechts;

	public int getWert() {
		return this.wert;
	}

	public void setWert(final int wert) {
		this.wert = wert;
	}

	public int getLinksRechts() {
		return this.linksRechts;
	}

	public void setLinksRechts(final int linksRechts) {
		this.linksRechts = linksRechts;
	}
}
