/*
 * Models one pile of cards, kept as a list whose last element is the top, together with its screen
 * position and a visibility flag. Drawing and placing keep only the two top cards in the scene:
 * legeKarte takes lower cards out, and zieheKarte brings the third card back before it removes the
 * top. When the game's draw pile gives up its last card in single-player or on the server, the
 * pile is rebuilt from the discard pile, which keeps five cards. Stray Aussetzen cards are added
 * back, the new pile is shuffled, and in multiplayer both piles are sent out. Static helpers test
 * touches and card centres against the area around both piles.
 */
package de.zalvania.xtreme;

import de.zalvania.xtreme.android.ui.demo.util.Ablagemoeglichkeit;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.android.ui.demo.util.UebergabeMehrspieler;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.util.Util;

import java.util.ArrayList;

import org.anddev.andengine.input.touch.TouchEvent;

public class Kartenstapel {

	/**
	 * Ordered cards; the last element is the top, so every draw, show and z-order step works from
	 * the end of the list.
	 */
	private ArrayList<Karte> karten = new ArrayList<Karte>();
	private float x;
	private float y;

	/**
	 * Applied to every card in setStapelPositionen; it can only be set through the three-argument
	 * constructor.
	 */
	private boolean sichtbar;

	/**
	 * Leaves the position at 0,0 and the pile hidden.
	 */
	public Kartenstapel() {

	}

	public Kartenstapel(float x, float y, boolean sichtbar) {
		setX(x);
		setY(y);
		setSichtbar(sichtbar);
	}

	/**
	 * Replaces the list reference itself, so the caller's list becomes this pile's storage.
	 */
	public void setKarten(ArrayList<Karte> karten) {
		this.karten = karten;
	}

	public ArrayList<Karte> getKarten() {
		return karten;
	}

	/**
	 * Draws with scene bookkeeping switched on.
	 */
	public Karte zieheKarte() {
		return zieheKarte(true);
	}

	/**
	 * With inSceneBeachten false, the scene flags and z-order are left alone; the refill, the
	 * layout call and the network message still run.
	 */
	public Karte zieheKarte(boolean inSceneBeachten) {
		Karte returnKarte;

		if (karten.size() > 2) {

			// Example with six cards: index 3 is put in the scene and index 5 is then removed, so
			// indices 3 and 4 become the visible top two. The layout and z-order updates run
			// before the removal.
			if (inSceneBeachten) {
				// drittoberste Karte noch sichtbar machen
				karten.get(karten.size() - 3).setInScene(true);

				// Stapel setzen
				UIHelper.setAblageUndZiehstapelPositionen();

				// Sprite Gruppe neu sortieren
				UIHelper.setZIndexAbZiehStapel(this);
				UIContext.context.getSpGroup().sortChildren();
			}

			// oberste Karte zurückgeben
			returnKarte = karten.remove(karten.size() - 1);
		} else {
			// Reference comparison: only the game's own draw pile refills; any other pile with two
			// or fewer cards gives its top card, or null when empty.
			if (this == UIContext.context.getSpiel().getZiehStapel()) {
				// Ziehstapel
				if (karten.size() > 1) {
					// With two cards left, the top is taken and no refill happens yet.
					returnKarte = karten.remove(karten.size() - 1);
				} else {
					// letzte Karte auf dem Ziehstapel -> neuen Ziehstapel erzeugen
					returnKarte = karten.remove(karten.size() - 1);
					// Clients only remove the card; the rebuild and the broadcast below run only
					// in single-player or on the server.
					if (!UIContext.context.isMultiplayer()
							|| (UIContext.context.isMultiplayer() && UIContext.context
									.isServer())) {
						// neuen Ziehstapel erzeugen, wenn im Einspieler oder
						// als Server im Mehrspieler
						
						
						// alten AblageStapel clonen
						karten = (ArrayList<Karte>) UIContext.context
								.getSpiel().getAblageStapel().getKarten()
								.clone();
						// alter Ablagestapel leeren
						UIContext.context.getSpiel().getAblageStapel()
								.getKarten().clear();
						// letzte 5 Karten zurücklegen
						ArrayList<Karte> tempLoeschen = new ArrayList<Karte>();
						// Example: a cloned list of 20 cards gives i = 15 to 19; those five keep
						// their order on the emptied discard pile, so its top card stays the same.
						for (int i = karten.size() - 5; i < karten.size(); i++) {
							Karte aktKarte = karten.get(i);
							UIContext.context.getSpiel().getAblageStapel()
									.getKarten().add(aktKarte);
							tempLoeschen.add(aktKarte);
						}
						// zurückgelegte Karten aus dem neuen Ziehstapel
						// entfernen
						for (Karte aktKarte : tempLoeschen) {
							// Removed in a second pass so the index loop above is not disturbed
							// while it runs.
							karten.remove(aktKarte);
						}

						// Aussetzen Karten, die nirgends liegen, wieder in
						// den Ziehstapel aufnehmen
						for (Karte aktKarte : Util.getAlleKarten()) {
							// Exact class match, so instances of subclasses of Aussetzen are not
							// considered.
							if (Aussetzen.class == aktKarte.getClass()) {
								// nur bei Aussetzen Karten
								boolean gefunden = false;
								// suche in den Ablagemöglichkeiten
								for (Ablagemoeglichkeit aktAblage : UIContext.context
										.getAblageorte()) {
									if (aktAblage.getKarten().contains(aktKarte)) {
										gefunden = true;
										break;
									}
								}
								if (!gefunden) {
									// suche in Handkarten
									for (Spieler aktSpieler : UIContext.context
											.getSpiel().getSpielerListe()) {
										if (aktSpieler.getHandKarten()
												.contains(aktKarte)) {
											gefunden = true;
											break;
										}
									}
								}
								// A card is only added if it is in no storage location, no hand,
								// neither pile and is not the card being drawn, so it never appears twice.
								if (!gefunden && aktKarte != returnKarte
										&& !UIContext.context
												.getSpiel().getAblageStapel()
												.getKarten().contains(aktKarte)
										&& !UIContext.context.getSpiel()
												.getZiehStapel().getKarten()
												.contains(aktKarte)) {
									// Wenn nicht gefunden
									karten.add(aktKarte);
								}
							}
						}

						// Runs after the Aussetzen cards are appended, so they end up at random
						// positions too.
						mischen();

						// The new draw cards are hidden and the discard cards shown, then the top
						// two cards of each pile go back into the scene. This step relies on each
						// pile holding at least two cards.
						if (inSceneBeachten) {
							// usprüngliche Sichtbar Einstellung wieder setzen
							for (Karte aktKarte : UIContext.context.getSpiel()
									.getZiehStapel().getKarten()) {
								aktKarte.setInSceneInit(false);
								aktKarte.sichtbar = false;
							}
							for (Karte aktKarte : UIContext.context.getSpiel()
									.getAblageStapel().getKarten()) {
								aktKarte.setInSceneInit(false);
								aktKarte.sichtbar = true;
							}
							// jeweils 2 obersten Karten hinzufügen
							karten.get(karten.size() - 1).setInScene(true);
							karten.get(karten.size() - 2).setInScene(true);
							UIContext.context.getSpiel().getAblageStapel()
									.getKarten()
									.get(UIContext.context.getSpiel().getAblageStapel().getKarten().size()-1).setInScene(true);
							UIContext.context.getSpiel().getAblageStapel()
							.getKarten()
							.get(UIContext.context.getSpiel().getAblageStapel().getKarten().size()-2).setInScene(true);

							UIHelper.setZIndexAbZiehStapel(this);
							UIContext.context.getSpGroup().sortChildren();
						}
						// Stapel setzen
						UIHelper.setAblageUndZiehstapelPositionen();

						// ##################Mehrspieler############################
						if (UIContext.context.isMultiplayer() && UIContext.context.isServer()) {
							// Neuen Ziehstapel setzen senden
							UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
							// Sends the discard list as Karten1 and the new draw list as Karten2.
							ueberMehr.setBefehl("KARTENMISCHEN");
							ueberMehr
									.setKarten1(UIContext.context.getSpiel().getAblageStapel()
											.getKarten());
							ueberMehr.setKarten2(UIContext.context.getSpiel()
									.getZiehStapel().getKarten());
							ueberMehr.setSpielID(UIContext.context.getSpielID());
							// The device ID is the client ID of the first player in the list.
							ueberMehr.setDeviceID(UIContext.context
									.getSpiel().getSpielerListe().get(0)
									.getClientID());
							UIContext.context.getGameObject()
									.serverSenden(ueberMehr);
						}
					}
				}

			} else {
				// anderer Kartenstapel: oberste Karte oder null
				returnKarte = karten.size() > 0 ? karten.remove(karten.size() - 1)
						: null;
			}
		}
		return returnKarte;
	}

	public Karte zeigeObersteKarte() {
		// Reads the top card without removing it; returns null on an empty pile.
		return getAnzahlKarten() > 0 ? karten.get(karten.size() - 1) : null;
	}

	/**
	 * Appends on top; the new card's own scene flag is not changed here.
	 */
	public void legeKarte(Karte karte) {
		karten.add(karte);
		// With five cards, indices 0 to 2 leave the scene while indices 3 and 4 keep their state,
		// matching the three-card threshold in zieheKarte.
		if (karten.size() > 2) {
			// obere 2 Karten sollen immer sichtbar sein
			for (int i = 0; i < karten.size() - 2; i++) {
				karten.get(i).setInScene(false);
			}
		}
	}

	public int getAnzahlKarten() {
		return karten.size();
	}

	public boolean isSichtbar() {
		return sichtbar;
	}

	private void setSichtbar(boolean sichtbar) {
		this.sichtbar = sichtbar;
	}

	public void leeren() {
		karten.clear();
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	/**
	 * Keeps moving the card at an index from Util.getZufallszahl into a new list until the pile is
	 * empty, then swaps the lists in. Like the refill, this replaces the list object.
	 */
	public void mischen() {
		// Erstelle temporäre Liste
		ArrayList<Karte> tempList = new ArrayList<Karte>();
		// Solange noch Objekte in der Liste sind
		while (this.getAnzahlKarten() > 0) {
			// Zufallszahl ermitteln
			int zufallsZahl = Util.getZufallszahl(0, this.getAnzahlKarten());
			// Füge zufälliges Objekt dem temporären Stapel hinzu
			tempList.add(this.karten.get(zufallsZahl));
			// Entferne Objekt von ursprünglicher Liste
			this.karten.remove(zufallsZahl);
		}
		// Setze Liste auf temporärem Stapel
		this.karten = tempList;
	}

	/**
	 * Stacks every card at the pile's x,y with rotation 0, scale 0.75 and the pile's visibility.
	 */
	public void setStapelPositionen() {
		int index = 1;
		for (Karte aktKarte : karten) {
			aktKarte.setPosition(x, y);
			// The z-index counts 1, 2, 3 and so on along the list, so the last element, the top
			// card, is drawn above the others.
			aktKarte.setZIndex(index);
			aktKarte.setRotationsZentrum(42.5f, 64);
			aktKarte.setRotation(0);
			index++;
			aktKarte.setGroesse(0.75f);
			aktKarte.setSichtbar(sichtbar);
		}
	}

	public Karte getKarteBeruehrt(final TouchEvent event) {

		// The offsets centre a 63.75 × 96 box inside an 85 × 128 frame: (85 − 63.75) / 2 = 10.625
		// and (128 − 96) / 2 = 16, which is that frame scaled by 0.75 as in setStapelPositionen.
		float xPos = x + 10.625f;
		float yPos = y + 16.0f;

		// Example with x = 100 and y = 200: touches from 110.625 to 174.375 across and from 216 to
		// 312 down, edges included, return the top card.
		if (event.getX() >= xPos && event.getX() <= 63.75f + xPos
				&& event.getY() >= yPos
				&& event.getY() <= 96.0f + yPos) {
			// Oberste Karte zurückgeben
			return zeigeObersteKarte();
		} else {
			return null;
		}
	}

	public static boolean isInAblageReichweite(final Karte aktiveKarte) {

		// Adding half of 85 and half of 128 to the card's position gives its centre at full size.
		float aktiveKarteMitteX = aktiveKarte.getX() + 42.5f;
		float aktiveKarteMitteY = aktiveKarte.getY() + 64.0f;

		return isInAblage(aktiveKarteMitteX, aktiveKarteMitteY);
	}

	public static boolean isInAblageReichweiteEvent(final TouchEvent event) {
		return isInAblage(event.getX(), event.getY());
	}

	private static boolean isInAblage(float x, float y) {

		float aktiveKarteMitteX = x;
		float aktiveKarteMitteY = y;

		float stapelXl = UIHelper.getAblagestapelX()
				+ 10.625f;
		// The area runs from the discard pile's left edge to the draw pile's right edge, each
		// inset by 10.625. Vertically it spans 16 to 112 below the discard pile's Y, which is used
		// for both bounds.
		float stapelXr = UIHelper.getZiehstapelX() + 85.0f
				- 10.625f;
		float stapelYo = UIHelper.getAblagestapelY()
				+ 16.0f;
		float stapelYu = UIHelper.getAblagestapelY()
				+ 128.0f
				- 16.0f;

		// Strict comparisons, so a point exactly on an edge counts as outside, unlike the
		// inclusive test in getKarteBeruehrt.
		return aktiveKarteMitteX > stapelXl && aktiveKarteMitteX < stapelXr
				&& aktiveKarteMitteY > stapelYo && aktiveKarteMitteY < stapelYu;
	}
}
