package de.zalvania.xtreme.util;

/**
 * Die vier Kartenfarben. Die Reihenfolge ist die Zeile der Karte im KartenSprite.
 */
public enum Farbe
{
	GRUEN, GELB, ROT, LILA
}
