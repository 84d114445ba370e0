package de.zalvania.xtreme.android.ui.demo.util;

import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Legevariante;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class Ablageort extends Ablagemoeglichkeit
{
	Sprite sprite;
	
	
	public Ablageort(Sprite sprite, float xLinks, float breite, float yOben, float scale, Legevariante legevariante)
	{
		this(sprite, null, xLinks, breite, yOben, scale, legevariante);
		
	}
	
	public Ablageort() {}
	
	public Ablageort(Sprite sprite, ArrayList<Karte> karten, float xLinks, float breite, float yOben, float scale, Legevariante legevariante)
	{
		this.sprite = sprite;
		this.xLinks = xLinks;
		this.xRechts = xLinks + breite;
		this.yOben = yOben;
		// The area is one scaled card high, for example 64 at scale 0.5.
		this.yUnten = yOben + (128.0f * scale);
		this.scale = scale;
		this.legevariante = legevariante;
		if (karten != null)
		{
			this.original = (ArrayList<Karte>) karten.clone();
		}
		else 
		{
			// Only an area created without cards positions its sprite, and this needs sprite to be
			// non-null.
			zeichneLinien();
			this.original = new ArrayList<Karte>();
		}
		neueKarten = (ArrayList<Karte>) original.clone();
	}

	// Uebernimmt eine Kopie der Karten als Original, neueKarten bleibt unveraendert
	public void initNeueRundeHand(ArrayList<Karte> karten)
	{
		this.original = (ArrayList<Karte>) karten.clone();
	}
	
	public boolean isGenugPlatz(int anzahl)
	{
		float breite = this.xRechts - this.xLinks;
		float kartenbreite = 85.0f * this.scale;
		float platzzwischenkarte = 20.0f * this.scale;
		// The row is cards plus the gaps between them; at scale 0.5, four cards need 4*42.5 + 3*10
		// = 200.
		return ((anzahl * kartenbreite + (anzahl - 1) * platzzwischenkarte) <= breite);
	}
	
	public void setKartenPositionenNeu(Karte aktiveKarte)
	{
		setKartenPositionen(getNeueKarten(), aktiveKarte);
	}

	@Override
	public void setKartenPositionen(boolean gross, Karte aktiveKarte)
	{
		setKartenPositionen(getKarten(), aktiveKarte);
	}
	
	public void setKartenPositionen(ArrayList<Karte> handKarten, Karte aktiveKarte)
	{
		if (handKarten.size() > 0)
		{
			// Die Variable endeX reicht nicht allein, man braucht noch die letzte Karte:
			
			float anfangX = this.xLinks;
			float endeX = this.xRechts;
			float yKoordinate = this.yOben;

			float faktorX = 85.0f * (1 - scale) / 2;
			float faktorY = 128.0f * (1 - scale) / 2;
			
			float zwischenplatz = 20.0f * scale;
			float kartenbreite = 85.0f * scale;
			float hoeheBeiKartenauswahl = 40 * scale;

			
			// Moves the origin back by half the size lost to scaling, so a card scaled about its
			// centre is drawn from xLinks/yOben; at scale 0.5 the shifts are 21.25 and 32.
			anfangX -= faktorX;
			endeX -= faktorX;
			yKoordinate -= faktorY;
			
			float mitte = (endeX - anfangX) / 2 + anfangX;
			float ende = endeX - kartenbreite;
			float schritte = kartenbreite + zwischenplatz;
			// size()/2 is integer division. Both branches below centre the whole row: startx ends
			// at mitte minus half of n*kartenbreite + (n-1)*zwischenplatz, so three cards at scale
			// 1 start at mitte - 147.5.
			float startx = mitte - handKarten.size() / 2 * kartenbreite;
			
			if (isGenugPlatz(handKarten.size()))
			{
				if (handKarten.size() % 2 == 0)
				{
					startx = startx - ((handKarten.size() / 2 - 1) * zwischenplatz);
					startx = startx - (zwischenplatz / 2);
				}
				else
				{
					startx = startx - (handKarten.size() / 2 * zwischenplatz);
					startx = startx - (kartenbreite / 2);
				}
			}
			else
			{
				// Man kann die Karten gewissermassen nicht halbieren. So muss an diesem Rand die Karte geknickt werden und zwar
				// indem man die linke Karte links positioniert und die rechte Karte einfach rechts positioniert. Dort rutscht auch
				// nix heraus, da die Karte ja schon auf der Hand / Ausgelegt schmal genug ist.
				// Bei der Ueberlappung scheint der Anfang der Karte der Orientierungspunkt zu sein. Daher muss auch eine Karte
				// immer etwas weiter rechts angefangen werden.
				
				startx = anfangX;
				schritte = (ende - anfangX) / ((float)(handKarten.size() - 1));
			}
			
			for (Karte aktKarte : handKarten)
			{
				if (aktKarte == aktiveKarte)
				{
					aktKarte.setPosition(startx, yKoordinate - hoeheBeiKartenauswahl);
				}
				else
				{
					aktKarte.setPosition(startx, yKoordinate);
				}
				aktKarte.setGroesse(1.0f);
				aktKarte.getSprite().setVisible(true);
				startx = startx + schritte;
				// The card ends at size scale, whatever the setGroesse(1.0f) above set.
				aktKarte.setGroesse(scale);
				aktKarte.setRotation(0);
				aktKarte.setSichtbar(true);
			}

			float y = yKoordinate;
			if (handKarten.get(handKarten.size() - 1) == aktiveKarte)
			{
				y = y - hoeheBeiKartenauswahl;
			}
			// Sets the last card exactly on ende, so rounding from adding schritte cannot leave it
			// off the edge; it keeps the lift if it is the active card.
			if (!isGenugPlatz(handKarten.size()))
			{
				handKarten.get(handKarten.size() - 1).setPosition(ende, y);
			}
		}
	}

	public void setKartenPositionen(ArrayList<Karte> handKarten, float anfangX, float endeX, float yKoordinate, int index, Karte aktiveKarte)
	{
		if (handKarten.size() > 0)
		{
			// Die Variable endeX reicht nicht allein, man braucht noch die letzte Karte:

			float faktorX = 85.0f * (1 - scale) / 2;
			float faktorY = 128.0f * (1 - scale) / 2;
			
			float zwischenplatz = 20.0f * scale;
			float kartenbreite = 85.0f * scale;
			float hoeheBeiKartenauswahl = 40 * scale;

			
			anfangX -= faktorX;
			endeX -= faktorX;
			yKoordinate -= faktorY;
			
			float mitte = (endeX - anfangX) / 2 + anfangX;
			float ende = endeX - kartenbreite;
			float schritte = kartenbreite + zwischenplatz;
			float startx = mitte - handKarten.size() / 2 * kartenbreite;
			
			// The room check uses this area's own width, not the anfangX..endeX passed in.
			if (isGenugPlatz(handKarten.size()))
			{
				if (handKarten.size() % 2 == 0)
				{
					startx = startx - ((handKarten.size() / 2 - 1) * zwischenplatz);
					startx = startx - (zwischenplatz / 2);
				}
				else
				{
					startx = startx - (handKarten.size() / 2 * zwischenplatz);
					startx = startx - (kartenbreite / 2);
				}
			}
			else
			{
				// Man kann die Karten gewissermassen nicht halbieren. So muss an diesem Rand die Karte geknickt werden und zwar
				// indem man die linke Karte links positioniert und die rechte Karte einfach rechts positioniert. Dort rutscht auch
				// nix heraus, da die Karte ja schon auf der Hand / Ausgelegt schmal genug ist.
				// Bei der Ueberlappung scheint der Anfang der Karte der Orientierungspunkt zu sein. Daher muss auch eine Karte
				// immer etwas weiter rechts angefangen werden.
				
				startx = anfangX;
				schritte = (ende - anfangX) / ((float)(handKarten.size() - 1));
			}
			
			// Der Z-Index beginnt immer bei 1000
			index = 1000;
			for (Karte aktKarte : handKarten)
			{
				if (aktKarte == aktiveKarte)
				{
					aktKarte.setPosition(startx, yKoordinate - hoeheBeiKartenauswahl);
				}
				else
				{
					aktKarte.setPosition(startx, yKoordinate);
				}
				
				// Later cards get a higher z, but that order only shows once the scene group is
				// sorted, and this method does not sort it.
				aktKarte.setZIndex(index);
				
				aktKarte.setGroesse(1.0f);

				index++;
								
				startx = startx + schritte;
				aktKarte.setGroesse(scale);
				aktKarte.setRotation(0);
				aktKarte.setSichtbar(true);
			}

			float y = yKoordinate;
			if (handKarten.get(handKarten.size() - 1) == aktiveKarte)
			{
				y = y - hoeheBeiKartenauswahl;
			}
			if (!isGenugPlatz(handKarten.size()))
			{
				handKarten.get(handKarten.size() - 1).setPosition(ende, y);
			}
		}
	}

	public Karte getKarteBeruehrt(TouchEvent event)
	{
	// Goes from the last card down, so where cards overlap, the card drawn on top is found first.
	for (int i = getKarten().size() - 1; i >= 0; i--)
	{
		Karte aktKarte = null;
		aktKarte = getKarten().get(i);
		// TODO eventuell hier ergaenzen, da die Karte nicht nur an x und y fest haengt
		// Die Y-Koordinaten hier sind nicht wie bei der Hand, um zu sehen, welche Karte oberhaupt beruehrt wurde!
		
			if (event.getY() >= this.yOben && event.getY() <= this.yUnten)
			{
				// This is the drawn left edge of a card scaled about its centre; the hit range is
				// inclusive and uses the card's own size.
				float xKoord = aktKarte.getX() + (((1.0f - scale) * 85.0f) / 2);
				if (event.getX() >= xKoord && event.getX() <= xKoord + (85.0f * aktKarte.getGroesse()))
				{
					return aktKarte;
				}
			}
	}
	return null;
	}
	
	public void zeichneLinien()
	{
		// A z of -900 keeps the sprite behind the cards, which start at 1000; sortChildren makes
		// the new z take effect.
		this.sprite.setZIndex(-900);
		this.sprite.setPosition(this.xLinks, this.yOben);
		UIContext.context.getSpGroup().sortChildren();
	}
	
	public void versteckeLinien()
	{
		this.sprite.setVisible(false);
	}
}
