/*
 * A card with a number and a Farbe; the number sets its Wertigkeit and text, and with the Farbe
 * picks its texture cell.
 */
package de.zalvania.xtreme.karten;

import de.zalvania.xtreme.util.Farbe;

/**
 * Wert/Farb-Karte
 *
 */
public class WertKarte extends Karte
{
	/**
	 * Wert einer wert/farb Karte
	 */
	private int wert;

	/**
	 * Farbe einer wert/farb Karte
	 */
	private Farbe farbe;

	public WertKarte()
	{
		super();
	}
	
	/**
	 * Erzeugen einer Wert/Farb Karte
	 * 
	 * @param wert
	 * @param farbe
	 */
	public WertKarte(int wert, Farbe farbe)
	{
		// Numbers below 10 get Wertigkeit 1, others 2: wert 7 gives 1 and "7", wert 12 gives 2 and
		// "12".
		super(wert < 10 ? 1 : 2, wert + "");

		this.setWert(wert);
		this.setFarbe(farbe);
	}

	@Override
	public String toString()
	{
		return super.toString() + " Farbe: " + getFarbe();
	}

	public int getWert()
	{
		return wert;
	}

	private void setWert(int wert)
	{
		this.wert = wert;
	}

	public Farbe getFarbe()
	{
		return farbe;
	}

	private void setFarbe(Farbe farbe)
	{
		this.farbe = farbe;
	}

	@Override
	public int getTexturePositionX()
	{
		// The column is wert minus 1, so wert 1 maps to column 0.
		return getWert() - 1;
	}

	@Override
	public int getTexturePositionY()
	{
		return getFarbe().ordinal();
	}
}
