/*
 * Abstract base for a rectangular screen area that holds cards. It keeps a committed list,
 * original, and a working list, neueKarten. resetKarten and setKarten rebuild the working list as
 * a shallow copy, and setNeueKarten commits it. Subclasses supply the layout through
 * setKartenPositionen, while the bounds drive the hit tests and getY.
 */
package de.zalvania.xtreme.android.ui.demo.util;

import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Legevariante;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Ablagemoeglichkeit
{
	/**
	 * The committed cards, which getKarten, hatAktiveKarte, getOhneAktiveKarten and toString read;
	 * neueKarten holds the working state that callers edit before committing.
	 */
	public ArrayList<Karte> original;
	public ArrayList<Karte> neueKarten;
	public Legevariante legevariante;
	public float xLinks;
	public float xRechts;
	public float yOben;
	public float yUnten;
	public ArrayList<Line> linien = new ArrayList<Line>();
	public float scale;
	
	abstract public void setKartenPositionen(boolean b, Karte aktiveKarte);

	public void resetAblage()
	{
		original.clear();
		neueKarten.clear();
	}
	
	public ArrayList<Karte> getKarten()
	{
		return original;
	}
	
	public ArrayList<Karte> getNeueKarten()
	{
		return neueKarten;
	}
	
	public ArrayList<Karte> getOhneAktiveKarten(Karte aktiveKarte)
	{
		ArrayList<Karte> neuOhneAktive = new ArrayList<Karte>();
		for (Karte aktKarte : original)
		{
			if (aktKarte != aktiveKarte)
			{
				neuOhneAktive.add(aktKarte);
			}

		}
		return neuOhneAktive;
	}
	
	public void resetKarten()
	{
		// ArrayList.clone is shallow, so both lists hold the same Karte objects and only the
		// membership can differ.
		neueKarten = (ArrayList<Karte>) original.clone();
	}
	
	public void setNeueKarten()
	{
		// After this call both fields refer to one list, so later edits through either field show
		// up in both until resetKarten or setKarten copies again.
		original = neueKarten;
	}
	
	public void entferneAktive(Karte aktiveKarte)
	{
		if (neueKarten.contains(aktiveKarte))
		{
			neueKarten.remove(neueKarten.indexOf(aktiveKarte));
		}
	}

	public boolean isInAblageort(float aktiveKarteMitteX, float aktiveKarteMitteY)
	{
		// The bounds are strict, so a point exactly on an edge counts as outside.
		return (aktiveKarteMitteX > xLinks && aktiveKarteMitteX < xRechts && aktiveKarteMitteY > yOben && aktiveKarteMitteY < yUnten);
	}
	
	public boolean isInAblageort(TouchEvent event)
	{
		float aktiveKarteMitteX = event.getX();
		float aktiveKarteMitteY = event.getY();
		return isInAblageort(aktiveKarteMitteX, aktiveKarteMitteY);
	}
	
	public boolean hatAktiveKarte(Karte aktiveKarte)
	{
		return original.contains(aktiveKarte);
	}
	
	public float getY()
	{
		// This gives the top of the unscaled 128-high card when it is centred on the scaled slot;
		// with scale 0.5 the offset is 32, so yOben 300 gives 268.
		float offset = (128.0f * (1 - scale)) / 2;
		float y = yOben - offset;
		return y;
	}
	
	@Override
	public String toString()
	{
		StringBuffer b = new StringBuffer();
		for (Karte aktKarte : this.getKarten())
		{
			b.append(aktKarte.toString() + "\n");
		}
		return b.toString();
	}

	public void setKarten(ArrayList<Karte> karten)
	{
		this.original = karten;
		neueKarten = (ArrayList<Karte>) original.clone();
	}
}
