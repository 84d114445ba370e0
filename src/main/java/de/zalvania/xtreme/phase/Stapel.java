package de.zalvania.xtreme.phase;

/**
 * Stapel ist eine L-Arte
 *
 */
public class Stapel extends Legevariante
{
	private boolean farbenSammeln;

	public Stapel()
	{
	}
	
	/**
	 * Beinhaltet eine Phase der Art eines Stapels
	 * 
	 * @param anzahl
	 * @param farbenSammeln
	 */
	public Stapel(int anzahl, boolean farbenSammeln)
	{
		setAnzahl(anzahl);
		setFarbenSammeln(farbenSammeln);
	}

	@Override
	public String toString()
	{
		// For example, 3 gives "3er", and with farbenSammeln it gives "3 Karten einer Farbe".
		return getAnzahl() + (farbenSammeln ? " Karten einer Farbe" : "er");
	}

	public boolean isFarbenSammeln()
	{
		return farbenSammeln;
	}

	public void setFarbenSammeln(boolean farbenSammeln)
	{
		this.farbenSammeln = farbenSammeln;
	}
}
