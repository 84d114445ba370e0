package de.zalvania.xtreme.phase;

/**
 * Gemeinsame Oberklasse der Legevarianten (Stapel, Strasse) einer Phase
 *
 */
public abstract class Legevariante
{
	// Anzahl der Karten, die die Legevariante mindestens braucht
	private int anzahl;

	public int getAnzahl()
	{
		return anzahl;
	}

	public void setAnzahl(int anzahl)
	{
		this.anzahl = anzahl;
	}
}
