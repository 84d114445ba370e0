/*
 * Computes screen coordinates for the card layout and sets the position and drawing order of cards
 * on the table, reading the running game and its placement areas from the shared
 * UIContext.context. The coordinate getters build on one another: the line positions derive from
 * the discard pile's x, and getLineXL2 also depends on how many ways the current player's phase
 * allows cards to be laid. zeichneAlles positions the placement areas, the hands of players 1 to 3
 * and, unless the context is pulsing, both stacks. setZIndexAlle numbers all of these and then
 * sorts the sprite group so the new order is applied.
 */
package de.zalvania.xtreme.android.ui.demo.util;

import de.zalvania.xtreme.Kartenstapel;
import de.zalvania.xtreme.karten.Karte;

import java.util.ArrayList;

public class UIHelper
{
	public static float getLineXL1()
	{
		return 20;
	}

	/**
	 * Defaults to the right line's end (camera width minus 178.125). With more than one laying
	 * variant, the space left of the discard pile is split and half of that value is used, so a
	 * second line can follow from getLineXR1.
	 */
	public static float getLineXL2()
	{
		float xL2 = getLineXR2();

		//Aktueller Spieler hat mindestens zwei verschiedene Möglichkeiten, seine Karten abzulegen?
		if(UIContext.context.getSpiel().getAktuellerSpieler().getPhase().getLegevarianten().size() > 1)
		{
			xL2 = (getAblagestapelX()-10) / 2; //teile Bereich zwischen linkem Bildschirmrand und Ablagestapel durch 2
		}
		return xL2;
	}

	/**
	 * The second line starts 20 units right of where the first one ends.
	 */
	public static float getLineXR1()
	{
		return getLineXL2() + 20;
	}

	public static float getLineXR2()
	{
		return getAblagestapelX() - 10;
	}

	/**
	 * This is 15 units below the draw pile's top, i.e. camera height minus 281.
	 */
	public static float getLineY1()
	{
		return getZiehstapelY() - 1 + 16;
	}

	/**
	 * Camera width minus 168.125. The draw pile sits 63.75 further right (width minus 94.375), and
	 * both piles share the same y.
	 */
	public static float getAblagestapelX()
	{
		return UIConstants.CAMERA_WIDTH - 20 - 10.625f - 127.5f - 10;
	}

	public static float getAblagestapelY()
	{
		return UIConstants.CAMERA_HEIGHT - 20 - 256 - 20;
	}

	public static float getZiehstapelX()
	{
		return UIConstants.CAMERA_WIDTH - 20 - 10.625f - 63.75f;
	}

	public static float getZiehstapelY()
	{
		return UIConstants.CAMERA_HEIGHT - 20 - 256 - 20;
	}

	public static float getHandXl()
	{
		return 20;
	}

	public static float getHandXr()
	{
		return UIConstants.CAMERA_WIDTH - 20;
	}

	public static float getHandY()
	{
		return UIConstants.CAMERA_HEIGHT - 128 - 10;
	}


	/**
	 * Every card gets the same position and rotation centre, and only its rotation differs, so
	 * turning each card about that centre spreads the hand into a fan. Only the active card may
	 * use its own y and a rotation centre moved down by abweichVonRotationsZentrum.
	 */
	private static void zeichneKartenFaecher(ArrayList<Karte> karten, float x, float y, float groesse, float startWinkel, float winkelZwischenKarten, float yAktiveKarte, float abweichVonRotationsZentrum, boolean vorderseite, Karte aktiveKarte)
	{
		//Bei gerader Kartenzahl wird der Startwinkel um einen halben Abstand verschoben
		float drehen = startWinkel;

		// Centres the fan on startWinkel. With 4 cards at 5° spacing, 180 becomes 182.5, then
		// minus 2·5 gives 172.5, so the cards sit at 172.5, 177.5, 182.5 and 187.5. With 3 cards,
		// 180 − 5 gives 175, 180 and 185.
		if( (karten.size() % 2) == 0 )
		{
			drehen += (winkelZwischenKarten/2);
		}

		//Verschiebe gleichmäßig nach rechts und links: Winkel muss um den Abstand
		//multipliziert mit der halben Zahl vorhandener Karten verschoben werden,
		// damit die Verteilung halbwegs gleichverteilt um den Startwinkel herum liegt
		drehen -= ((karten.size()/2) * winkelZwischenKarten); //muss damit zum korrekten Abstand korrespondieren

		//**********     Schiebe die Karte an die korrekte Stelle und setze das Rotationszentrum       ************
		for (Karte aktKarte : karten)
		{
			aktKarte.setGroesse(groesse);
			aktKarte.setSichtbar(vorderseite);
			aktKarte.setRotation(drehen);
			aktKarte.setVisible(true);


			//Setze Aktive Karte des Spielers
			if (aktKarte == aktiveKarte)
			{
				aktKarte.setRotationsZentrum(42.5f, 128f+abweichVonRotationsZentrum);// 128 =hoehe/2
				aktKarte.setPosition(x, yAktiveKarte);
			} else
			{
				aktKarte.setRotationsZentrum(42.5f, 128f);// 128 =hoehe/2
				aktKarte.setPosition(x, y);
			}

			// Each following card turns one spacing further, continuing from the shifted start.
			drehen += winkelZwischenKarten;

		}
	}

	/**
	 * Draws an opponent's hand as a small fan at scale 0.25 around 180° with 5° spacing, shifted
	 * 42.5 left of x. Because the active card gets the same y and a zero offset, it is not raised.
	 */
	private static void zeichneSpieler(ArrayList<Karte> karten, float x, Karte aktiveKarte, boolean sichtbar)
	{
		float y = -112f;
		zeichneKartenFaecher(karten, x - 10.625f - 31.875f, y, 0.25f, 180, 5, y, 0f, sichtbar, aktiveKarte);
	}

	/**
	 * Each placement area gets a block of 50 z-indices by its list position, e.g. position 2 gives
	 * 100, 101, and so on. The first area is lifted by 700 so it draws above the others. An area
	 * missing from the list gets indexOf −1 and starts at −50.
	 */
	public static void setZIndexStapel(Ablagemoeglichkeit ablage)
	{
		int index = UIContext.context.getAblageorte().indexOf(ablage) * 50;

		if (UIContext.context.getAblageorte().indexOf(ablage) == 0)
		{
			index += 700;
		}
		for (Karte aktKarte : ablage.getKarten())
		{
			aktKarte.setZIndex(index);
			index++;
		}
	}
	
	/**
	 * Uses the same numbering as setZIndexStapel, but applies it to a caller-supplied card list
	 * instead of the area's own cards.
	 */
	public static void setZIndexStapelBeiAblegen(Ablagemoeglichkeit ablage, ArrayList<Karte> karten)
	{
		int index = UIContext.context.getAblageorte().indexOf(ablage) * 50;

		if (UIContext.context.getAblageorte().indexOf(ablage) == 0)
		{
			index += 700;
		}
		for (Karte aktKarte : karten)
		{
			aktKarte.setZIndex(index);
			index++;
		}
	}

	/**
	 * Numbers the pile's cards upward from −500, so lower cards in the list draw first.
	 * setZIndexAlle uses this same start for both the draw and the discard pile.
	 */
	public static void setZIndexAbZiehStapel(Kartenstapel stapel)
	{
		int index = -500;
		for (Karte aktKarte : stapel.getKarten())
		{
			aktKarte.setZIndex(index);
			index++;
		}
	}

	/**
	 * Hands get negative blocks of 50 by player index, e.g. player 1 starts at −50 and player 3 at
	 * −150, so later players draw beneath earlier ones.
	 */
	public static void setZIndexSpieler(int spieler)
	{
		int index = spieler * -50;
		for (Karte aktKarte : UIContext.context.getSpiel().getSpielerListe().get(spieler).getHandKarten())
		{
			aktKarte.setZIndex(index);
			index++;
		}
	}

	public static void setZIndexAlle()
	{
		// Starts at 1, so the first player's hand keeps the z-indices it already has.
		for (int i = 1; i < UIContext.context.getSpiel().getSpielerListe().size(); i++) // alle Spieler ausser dem ersten
		{
			setZIndexSpieler(i);
		}
		for (Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte())
		{
			setZIndexStapel(aktAblage);
		}
		setZIndexAbZiehStapel(UIContext.context.getSpiel().getZiehStapel());
		setZIndexAbZiehStapel(UIContext.context.getSpiel().getAblageStapel());
		
		// Sorting after all indices are set applies the new drawing order in one pass.
		UIContext.context.getSpGroup().sortChildren();
		
	}

	public static void zeichneAlles(boolean gross, Karte aktiveKarte, boolean sichtbar)
	{
		setKartenPositionen(gross, aktiveKarte);


		// Covers players 1 to 3, the only indices setSpielerPositionen gives a seat.
		for(int i=1; i<4; i++)
		{
			setSpielerPositionen(i, aktiveKarte, sichtbar);			
		}

		// While the context pulses, both stacks keep their current positions.
		if (!UIContext.context.isPulse())
		{
			setAblageUndZiehstapelPositionen();
		}

	}
	
	/**
	 * Works like setKartenPositionen, except that a discard target the active card can be added to
	 * (its check map gives something other than −1) is laid out large without the active card. The
	 * class test is exact, so subclasses of Abwurfort take the normal path.
	 */
	public static void setKartenPositionenMove(boolean gross, Karte aktiveKarte)
	{
		for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte())
		{
			Integer anlegen = -1;


			if(aktAblageort.getClass()==Abwurfort.class)
			{
				// -1 = nicht anlegbar
				anlegen = aktiveKarte.getPruefung().get(aktAblageort);
			}

			if(aktAblageort.getClass()==Abwurfort.class && anlegen!=-1)
			{
				((Abwurfort)aktAblageort).setKartenPositionenGrossOhneAktive();
			}
			else
			{
				aktAblageort.setKartenPositionen(gross, aktiveKarte);
			}
		}
	}

	public static void setKartenPositionen(boolean gross, Karte aktiveKarte)
	{
		for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte())
		{
			aktAblageort.setKartenPositionen(gross, aktiveKarte);
		}
	}

	/**
	 * Opponent 1 sits 70 from the left edge, opponent 2 at the centre and opponent 3 70 from the
	 * right edge. Any other index leaves x at 0.
	 */
	public static void setSpielerPositionen(int index, Karte aktiveKarte, boolean sichtbar)
	{
		float x = 0;
		switch (index)
		{
		case 1:
			x = 70;
			break;
		case 2:
			x = UIConstants.CAMERA_WIDTH/2.0f;
			break;
		case 3:
			x = UIConstants.CAMERA_WIDTH - 70;
			break;
		default:
			break;
		}
		zeichneSpieler(UIContext.context.getSpiel().getSpielerListe().get(index).getHandKarten(), x, aktiveKarte, sichtbar);
	}

	public static void setHandPositionen(Ablageort ablage, Karte aktiveKarte)
	{
		ablage.setKartenPositionen(false, aktiveKarte);
	}

	public static void setAbwurfPositionen(Abwurfort abwurf, boolean gross, Karte aktiveKarte)
	{
		abwurf.setKartenPositionen(gross, aktiveKarte);
	}

	public static void setAblageUndZiehstapelPositionen()
	{
		UIContext.context.getSpiel().getZiehStapel().setStapelPositionen();
		UIContext.context.getSpiel().getAblageStapel().setStapelPositionen();
	}

}
