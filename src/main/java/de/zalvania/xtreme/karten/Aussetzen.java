/*
 * A card with Wertigkeit 3 and text "!", whose face comes from texture column 1, row 4.
 */
package de.zalvania.xtreme.karten;

/**
 * Aussetzen Karte
 *
 */
public class Aussetzen extends Karte
{

	public Aussetzen()
	{
		super();
	}
	
	/**
	 * Erzeugen einer Aussetzen Karte
	 */
	public Aussetzen(boolean reloadTextures)
	{
		super(3, "!");
	}

	@Override
	public int getTexturePositionX()
	{
		return 1;
	}

	@Override
	public int getTexturePositionY()
	{
		return 4;
	}

}
