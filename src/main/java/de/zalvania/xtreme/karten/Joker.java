/*
 * A card with Wertigkeit 4 and text "*", whose face comes from texture column 0, row 4.
 */
package de.zalvania.xtreme.karten;

/**
 * Joker Karte
 *
 */
public class Joker extends Karte
{

	public Joker()
	{
		super();
	}
	
	/**
	 * Erzeugen einer Joker Karte
	 */
	public Joker(boolean reloadTextures)
	{
		super(4, "*");
	}

	@Override
	public int getTexturePositionX()
	{
		return 0;
	}

	@Override
	public int getTexturePositionY()
	{
		return 4;
	}
}
