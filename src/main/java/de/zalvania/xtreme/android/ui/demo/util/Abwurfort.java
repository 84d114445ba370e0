/*
 * Lays out the cards of a discard area as a fan centred in its rectangle. Each card gets the same
 * anchor point and a rotation that grows by a fixed angle, so the fan is symmetric about its base
 * angle. The variants share this arithmetic: a small fan at the area's scale, a large unscaled fan
 * raised 100 when the held list contains the active card, animation and click variants with sizes,
 * angles or z-order from the caller, and two large fans whose base angle comes from the owning
 * player's position in the UIContext player list. The hit test reaches higher than the base
 * rectangle.
 */
package de.zalvania.xtreme.android.ui.demo.util;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Legevariante;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Line;

public class Abwurfort extends Ablagemoeglichkeit
{
	/**
	 * Only stored and returned through setCode and getCode; nothing here gives its value a
	 * meaning.
	 */
	private int code;
	
	public Abwurfort() {}
	
	/**
	 * The height is one card of 128 scaled, so scale 0.5 with yOben 300 gives yUnten 364; the area
	 * starts empty.
	 */
	public Abwurfort(float xLinks, float breite, float yOben, float scale, Legevariante legevariante)
	{
		this.xLinks = xLinks;
		this.xRechts = xLinks + breite;
		this.yOben = yOben;
		this.yUnten = yOben + (128.0f * scale);
		this.scale = scale;
		this.legevariante = legevariante;
		this.original = new ArrayList<Karte>();
		neueKarten = (ArrayList<Karte>) original.clone();
	}

	/**
	 * The given list itself becomes original, with no copy, so outside changes to it show here;
	 * neueKarten gets its own shallow copy.
	 */
	public Abwurfort(ArrayList<Karte> handKarten, float xLinks, float breite, float yOben, float scale, Legevariante legevariante)
	{
		this.xLinks = xLinks;
		this.xRechts = xLinks + breite;
		this.yOben = yOben;
		this.yUnten = yOben + (128.0f * scale);
		this.scale = scale;
		this.legevariante = legevariante;
		this.original = handKarten;
		neueKarten = (ArrayList<Karte>) original.clone();
	}
	
	@Override
	public void setKartenPositionen(boolean gross, Karte aktiveKarte)
	{
		// Ueberschreibt setKartenPositionen() in Ablagemoeglichkeit
		// In der Ablagemoeglichkeit() ist logischerweise die Unterscheidung, ob Hand oder Ablage noch nicht vorgenommen
		// Daher wird diese Methode hier ueberschrieben und setKartenPositionen() aufgerufen.
		// Der Variable hier in der Klasse wird uebergeben, ob es sich um das grosse oder kleine Feld auf dem Abwurf handelt

		setKartenPositionen(getKarten(), gross, aktiveKarte);

	}
	
	/**
	 * The large layout applies only when gross is set and the held list contains aktiveKarte: 15
	 * degree steps at full size. Otherwise cards step 10 degrees at the area's scale.
	 */
	public void setKartenPositionen(ArrayList<Karte> handKarten, boolean gross, Karte aktiveKarte)
	{
		float groesse = 0;
		float winkel = 0;
		
		if (gross && getKarten().contains(aktiveKarte))
		{
			winkel = 15;
			groesse = 1.0f;
		}
		else
		{
			winkel = 10;
			groesse = scale;
		}
		
		// The two groesse terms always add up to 42.5, so x is the area's midpoint minus half an
		// unscaled card width whatever the size; xLinks 100 and width 200 give x 157.5.
		float x = (this.xRechts - this.xLinks) / 2 + this.xLinks - (85.0f * groesse / 2) - (85.0f * (1 - groesse) / 2);
		// This moves the unscaled top up by half the height lost to scaling; at groesse 1 y equals
		// yOben.
		float y = this.yOben - (128.0f * (1 - groesse) / 2);
		
		float drehen = 0;
		
		// Even counts start half a step off so the fan is symmetric; with integer division, 4
		// cards at 10 degrees get -15, -5, 5 and 15, and 3 cards get -10, 0 and 10.
		if (handKarten.size() % 2 == 0)
		{
			drehen = drehen + (winkel / 2);
		}
		
		drehen = drehen - (handKarten.size() / 2 * winkel);
		
		if (gross && getKarten().contains(aktiveKarte))
		{
			y = y - 100.0f;
		}
		for (Karte aktKarte : handKarten)
		{
			aktKarte.setPosition(x, y);
			aktKarte.setGroesse(groesse);
			aktKarte.setSichtbar(true);
			aktKarte.getSprite().setVisible(true);
			// The active card's pivot moves down by 40 * groesse and the card is later lifted by
			// the same amount, so it sticks out of the fan while keeping the pivot offset matched
			// to the lift.
			if (aktKarte == aktiveKarte)
			{
				aktKarte.setRotationsZentrum(42.5f, 128.0f + (40 * groesse));
			}
			else
			{
				aktKarte.setRotationsZentrum(42.5f, 128.0f);
			}
			aktKarte.setRotation(drehen);
			if (aktKarte == aktiveKarte)
			{
				aktKarte.setPosition(x, y - (40 * groesse));
			}
			drehen = drehen + winkel;
		}
	}
	
	/**
	 * Same as the full animation variant, with a base rotation of zero.
	 */
	public void setKartenPositionenAnim(ArrayList<Karte> handKarten, boolean gross, int index, boolean sichtbar, Karte aktiveKarte)
	{
		setKartenPositionenAnim(handKarten, gross, index, sichtbar, 0, aktiveKarte);
	}
	
	/**
	 * Like the plain fan, but drehen adds a base angle, z-indices rise from index (forced to 1000
	 * in the large layout), and sichtbar controls only the active card's sprite.
	 */
	public void setKartenPositionenAnim(ArrayList<Karte> handKarten, boolean gross, int index, boolean sichtbar, float drehen, Karte aktiveKarte)
	{
		float groesse = 0;
		float winkel = 0;
		
		if (gross && getKarten().contains(aktiveKarte))
		{
			winkel = 15;
			groesse = 1.0f;
		}
		else
		{
			winkel = 10;
			groesse = scale;
		}
		
		float x = (this.xRechts - this.xLinks) / 2 + this.xLinks - (85.0f * groesse / 2) - (85.0f * (1 - groesse) / 2);
		float y = this.yOben - (128.0f * (1 - groesse) / 2);
		
		if (handKarten.size() % 2 == 0)
		{
			drehen = drehen + (winkel / 2);
		}
		
		drehen = drehen - (handKarten.size() / 2 * winkel);
		
		if (gross && getKarten().contains(aktiveKarte))
		{
			y = y - 100.0f;
			index = 1000;
		}
		for (Karte aktKarte : handKarten)
		{
			aktKarte.setPosition(x, y);
			aktKarte.setGroesse(groesse);
			
			aktKarte.setZIndex(index);
			aktKarte.setSichtbar(true);
			if (aktKarte == aktiveKarte)
			{
				aktKarte.setRotationsZentrum(42.5f, 128.0f + (40 * groesse));
				aktKarte.getSprite().setVisible(sichtbar);
			}
			else
			{
				aktKarte.setRotationsZentrum(42.5f, 128.0f);
			}
			aktKarte.setRotation(drehen);
			if (aktKarte == aktiveKarte)
			{
				aktKarte.setPosition(x, y - (40 * groesse));
			}
			drehen = drehen + winkel;
			
			index++;
		}
	}

	/**
	 * The caller fixes size, angle step, the shared y, the active card's own y and its pivot
	 * offset instead of deriving them from the area's scale.
	 */
	public void setKartenPositionen(ArrayList<Karte> handKarten, float groesse, float winkel, float y, float yKarte, float abweichVonRotationsZentrum, int index, Karte aktiveKarte)
	{
		float drehen = 0;

		float x = (this.xRechts - this.xLinks) / 2 + this.xLinks - (85.0f * groesse / 2) - (85.0f * (1 - groesse) / 2);

		if (handKarten.size() % 2 == 0)
		{
			drehen = drehen + (winkel / 2);
		}
		
		drehen = drehen - ((handKarten.size() / 2) * winkel);
		
		for (Karte aktKarte : handKarten)
		{
			aktKarte.setPosition(x, y);
			aktKarte.setGroesse(groesse);
			aktKarte.setSichtbar(true);
			if (aktKarte == aktiveKarte)
			{
				aktKarte.setRotationsZentrum(42.5f, 128.0f + abweichVonRotationsZentrum);
			}
			else
			{
				aktKarte.setRotationsZentrum(42.5f, 128.0f);
			}
			aktKarte.setRotation(drehen);
			if (aktKarte == aktiveKarte)
			{
				aktKarte.setPosition(x, yKarte);
			}
			drehen = drehen + winkel;
		}
	}

	/**
	 * winkelsumme is the base angle, so 3 cards at 10 degrees with winkelsumme 20 get 10, 20 and
	 * 30; visibility goes through setSichtbarInit rather than setSichtbar.
	 */
	public void setKartenPositionenEinfachKlick(ArrayList<Karte> handKarten, float groesse, float winkel, float y, float yKarte, float abweichVonRotationsZentrum, int index, float winkelsumme, Karte aktiveKarte)
	{
		float x = (this.xRechts - this.xLinks) / 2 + this.xLinks - (85.0f * groesse / 2) - (85.0f * (1 - groesse) / 2);

		float drehen = winkelsumme;
		
		if (handKarten.size() % 2 == 0)
		{
			drehen = drehen + (winkel / 2);
		}
		
		drehen = drehen - ((handKarten.size() / 2) * winkel);
		
		for (Karte aktKarte : handKarten)
		{
			aktKarte.setPosition(x, y);
			aktKarte.setGroesse(groesse);
			
			aktKarte.setSichtbarInit(true);
			if (aktKarte == aktiveKarte)
			{
				aktKarte.setRotationsZentrum(42.5f, 128.0f + abweichVonRotationsZentrum);
			}
			else
			{
				aktKarte.setRotationsZentrum(42.5f, 128.0f);
			}
			aktKarte.setRotation(drehen);
			if (aktKarte == aktiveKarte)
			{
				aktKarte.setPosition(x, yKarte);
			}
			drehen = drehen + winkel;
		}
	}

	/**
	 * The large fan without lifting the active card or touching z-order. The search stops at the
	 * first player whose discard list contains this area: position 1 adds 45 degrees, position 3
	 * subtracts 45, any other adds none. For position 1 with 3 cards the rotations are 30, 45 and
	 * 60.
	 */
	public void setKartenPositionenGrossOhneAktiveOhneZIndex()
	{
		ArrayList<Karte> handKarten = getKarten();
		float drehen = 0;

		// Grunddrehung abhaengig von der Position des Spielers, zu dem dieser Abwurfort gehoert
		for (Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe())
		{
			ArrayList<Abwurfort> aktAbwurforte = UIContext.context.getSpielerAbwurf().get(aktSpieler);
			boolean gefunden = false;
			if (aktAbwurforte != null)
			{
				for (Abwurfort aktAbwurf : aktAbwurforte)
				{
					if (this.equals(aktAbwurf))
					{
						int indexSpieler = UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler);
						switch (indexSpieler)
						{
							case 0 : break;
							case 1 : drehen = drehen + 45; break;
							case 2 : break;
							case 3 : drehen = drehen - 45; break;
							default: break;
						}
						gefunden = true;
						break;
					}
				}
			}
			if (gefunden)
			{
				break;
			}
		}
		
		float winkel = 0;
		float groesse = 0;
		
		winkel = 15;
		groesse = 1.0f;
		
		float x = (this.xRechts - this.xLinks) / 2 + this.xLinks - (85.0f * groesse / 2) - (85.0f * (1 - groesse) / 2);
		float y = this.yOben - (128.0f * (1 - groesse) / 2);
		
		if (handKarten.size() % 2 == 0)
		{
			drehen = drehen + (winkel / 2);
		}
		
		drehen = drehen - (handKarten.size() / 2 * winkel);
		
		y = y - 100.0f;

		for (Karte aktKarte : handKarten)
		{
			aktKarte.setPosition(x, y);
			aktKarte.setGroesse(groesse);
			aktKarte.setSichtbar(true);
			aktKarte.setRotationsZentrum(42.5f, 128.0f);
			aktKarte.setRotation(drehen);
			drehen = drehen + winkel;
		}
	}

	/**
	 * Same fan and base angle as the variant without z-index, but each card gets z-index 1000,
	 * since the counter is not incremented, and the sprite group is then re-sorted so the new
	 * z-indices take effect.
	 */
	public void setKartenPositionenGrossOhneAktive()
	{
		ArrayList<Karte> handKarten = getKarten();
		float drehen = 0;

		// Grunddrehung abhaengig von der Position des Spielers, zu dem dieser Abwurfort gehoert
		for (Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe())
		{
			ArrayList<Abwurfort> aktAbwurforte = UIContext.context.getSpielerAbwurf().get(aktSpieler);
			boolean gefunden = false;
			if (aktAbwurforte != null)
			{
				for (Abwurfort aktAbwurf : aktAbwurforte)
				{
					if (this.equals(aktAbwurf))
					{
						int indexSpieler = UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler);
						switch (indexSpieler)
						{
							case 0 : break;
							case 1 : drehen = drehen + 45; break;
							case 2 : break;
							case 3 : drehen = drehen - 45; break;
							default: break;
						}
						gefunden = true;
						break;
					}
				}
			}
			if (gefunden)
			{
				break;
			}
		}
		
		float winkel = 0;
		float groesse = 0;
		
		winkel = 15;
		groesse = 1.0f;
		
		float x = (this.xRechts - this.xLinks) / 2 + this.xLinks - (85.0f * groesse / 2) - (85.0f * (1 - groesse) / 2);
		float y = this.yOben - (128.0f * (1 - groesse) / 2);
		
		if (handKarten.size() % 2 == 0)
		{
			drehen = drehen + (winkel / 2);
		}
		
		drehen = drehen - (handKarten.size() / 2 * winkel);
		
		y = y - 100.0f;

		int index = 1000;
		for (Karte aktKarte : handKarten)
		{
			aktKarte.setPosition(x, y);
			aktKarte.setZIndex(index);
			aktKarte.setGroesse(groesse);
			aktKarte.setSichtbar(true);
			aktKarte.setRotationsZentrum(42.5f, 128.0f);
			aktKarte.setRotation(drehen);
			drehen = drehen + winkel;
		}
		
		UIContext.context.getSpGroup().sortChildren();
		
	}

	/**
	 * Frames the area with four lines drawn one unit outside its bounds and attaches them to the
	 * main scene; each call adds four more lines.
	 */
	public void zeichneLinien()
	{
		Line oben = new Line(xLinks - 1, yOben - 1, xRechts + 1, yOben - 1);
		Line unten = new Line(xLinks - 1, yUnten, xRechts + 1, yUnten);
		Line links = new Line(xLinks - 1, yOben - 1, xLinks - 1, yUnten);
		Line rechts = new Line(xRechts + 1, yOben - 1, xRechts + 1, yUnten);
		oben.setColor(0, (float)5, (float)1.13);
		unten.setColor(0, (float)5, (float)1.13);
		links.setColor(0, (float)5, (float)1.13);
		rechts.setColor(0, (float)5, (float)1.13);
		UIContext.context.getmMainScene().attachChild(oben);
		UIContext.context.getmMainScene().attachChild(unten);
		UIContext.context.getmMainScene().attachChild(links);
		UIContext.context.getmMainScene().attachChild(rechts);
	}

	// Der Pruefbereich reicht hier eine Kartenhoehe ueber yOben hinaus
	@Override
	public boolean isInAblageort(float aktiveKarteMitteX, float aktiveKarteMitteY)
	{
		// With scale 0.5 and yOben 300 the check accepts y between 236 and 364, still exclusive at
		// both ends.
		float yFuerPruefung = yOben - 128.0f * scale;
		return (aktiveKarteMitteX > xLinks && aktiveKarteMitteX < xRechts && aktiveKarteMitteY > yFuerPruefung && aktiveKarteMitteY < yUnten);
	}

	public int getCode()
	{
		return code;
	}

	public void setCode(int code)
	{
		this.code = code;
	}
	
}
