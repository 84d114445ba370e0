package de.zalvania.xtreme.android.ui.demo;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.Ablagemoeglichkeit;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.HilfsListeAnlegen;
import de.zalvania.xtreme.android.ui.demo.util.InfoAnlage;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Joker;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.karten.WertKarte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import de.zalvania.xtreme.phase.Legevariante;
import de.zalvania.xtreme.phase.Stapel;
import de.zalvania.xtreme.phase.Strasse;
import de.zalvania.xtreme.util.Farbe;
import java.util.ArrayList;
import java.util.Random;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;

public class XTreme10UIActivity extends ProgressLayoutGameActivity
		implements MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener,
		ClientMessageFlags, ServerMessageFlags {

	private Aussetzen aussetzKarte = null;

	// Prüft, ob eine Karte auf dem Ablagestapel angelegt werden kann.
	private boolean checkAnlegen(Spieler aktSpieler) {
		// Checks the whole hand and lays the first card that fits.
		return checkAnlegenMitKarte(aktSpieler, true, null);
	}

	private boolean checkAnlegen(Spieler aktSpieler, Karte karte) {
		// Tests only the given card and never lays anything.
		return checkAnlegenMitKarte(aktSpieler, false, karte);
	}

	// Prüft, ob eine Karte auf dem Ablagestapel angelegt werden kann.
	// Ist "karte" null, werden alle Handkarten geprüft, sonst nur die
	// übergebene Karte. Mit "durchfuehren" wird die gefundene Karte auch
	// angelegt.
	private boolean checkAnlegenMitKarte(Spieler aktSpieler,
			boolean durchfuehren, Karte karte) {
		// Hat die Person 2 Karten auf der Hand, setzen alle anderen aus und
		// hält sie ein Aussetzen, wird nicht angelegt
		if (aktSpieler.getHandKarten().size() == 2) {
			boolean alleAussetzen = true;
			for (Spieler currSpieler : UIContext.context.getSpiel()
					.getSpielerListe()) {
				if (currSpieler.equals(aktSpieler))
					continue;
				if (!currSpieler.isAussetzen()) {
					alleAussetzen = false;
					break;
				}
			}
			if (alleAussetzen) {
				// Prüfen ob der Spieler ein Aussetzen auf der Hand hält
				Karte aussetzKarte = null;
				for (Karte aktKarte : aktSpieler.getHandKarten()) {
					// Exact class comparisons are used throughout, so subclasses of Aussetzen,
					// Joker, WertKarte, Abwurfort, Strasse or Stapel never match.
					if (aktKarte.getClass() == Aussetzen.class) {
						aussetzKarte = aktKarte;
						break;
					}
				}
				if (aussetzKarte != null)
					return false;
			}

		}

		// Bei 10 oder mehr Handkarten wird nicht angelegt
		if (aktSpieler.getHandKarten().size() >= 10)
			return false;

		// Bei weniger als 2 Handkarten ohne vorgegebene Karte wird nicht
		// angelegt
		if (aktSpieler.getHandKarten().size() < 2 && karte == null)
			return false;

		ArrayList<Karte> karten;
		// A single joker is accepted at once, before any place or hand check beyond the size rules
		// above.
		if (karte == null)
			// alle Handkarten prüfen
			karten = aktSpieler.getHandKarten();
		else {
			// nur die übergebene Karte prüfen
			if (karte.getClass() == Joker.class)
				return true;
			else {
				// Für generelles Testen erstellen wir eine Liste
				karten = new ArrayList<Karte>();
				karten.add(karte);
			}
		}
		// Zuerst sammel ich alle möglichen Ablageorte und passe diese an an
		// die Karten
		ArrayList<HilfsListeAnlegen> hilfsListe = new ArrayList<HilfsListeAnlegen>();
		for (Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte()) {
			// Only non-empty Abwurfort places get an entry in hilfsListe. The later loops find no
			// entry for other places and skip them.
			if (aktAblage.getClass() != Abwurfort.class)
				continue;

			// nehme keine leeren Ablageorte
			if (aktAblage.getKarten().size() <= 0)
				continue;

			// 3 Fälle Strassen, Stapel-Farbe, Stapel-Wert
			Legevariante lege = aktAblage.legevariante;
			// Ich bastel mir die Werte Samt Richtung die geprüft werden soll
			// in eine Liste
			ArrayList<InfoAnlage> moeglicheWerte = new ArrayList<InfoAnlage>();
			// Stays null for streets and value stacks. It is only set for colour stacks that hold
			// a value card.
			Farbe moeglicheFarbe = null;
			if (lege.getClass() == Strasse.class) {
				int i;

				for (i = 0; i < aktAblage.getKarten().size(); i++) {
					// Liste von vorne durchlaufen
					Karte aktKarte = aktAblage.getKarten().get(i);
					if (aktKarte.getClass() != WertKarte.class)
						continue;
					// Der Kartenwert der ersten Wertkarte minus ihrem Index
					// ist der Wert der ersten Karte der Strasse
					int wertDerErstenKarte = ((WertKarte) aktKarte).getWert()
							- i;
					// Worked example: the first value card sits at index 2 with value 7, so the
					// street starts at 5 and 4 is offered on the left. A street starting at 1
					// offers nothing on the left.
					if (wertDerErstenKarte > 1) {
						// links kann der Wert davor angelegt werden
						InfoAnlage neueInfo = new InfoAnlage();
						neueInfo.setWert(wertDerErstenKarte - 1);
						// Code 1 means the left end, 2 the right end and 0 a value stack. The
						// joker steps below rely on these codes.
						neueInfo.setLinksRechts(1);
						moeglicheWerte.add(neueInfo);
					}
					break;
				}

				// stepper zählt die Nicht-Wertkarten am Ende der Liste
				int stepper = 0;
				// Worked example: the last value card is 9 and two non-value cards follow it, so
				// the street ends at 11 and 12 is offered on the right. An end of 13 offers
				// nothing.
				for (i = aktAblage.getKarten().size() - 1; i >= 0; i--) {
					// Liste von hinten durchlaufen
					Karte aktKarte = aktAblage.getKarten().get(i);
					if (aktKarte.getClass() != WertKarte.class) {
						stepper++;
						continue;
					}
					// Der Wert der letzten Karte ist die letzte Wertkarte plus
					// die Anzahl der Karten dahinter
					int wertDerLetztenKarte = ((WertKarte) aktKarte).getWert()
							+ stepper;
					if (wertDerLetztenKarte < 13) {
						// rechts kann der Wert danach angelegt werden
						InfoAnlage neueInfo = new InfoAnlage();
						neueInfo.setWert(wertDerLetztenKarte + 1);
						neueInfo.setLinksRechts(2);
						moeglicheWerte.add(neueInfo);
					}
					break;
				}

			} else if (((Stapel) lege).isFarbenSammeln()) {
				// die Farbe der ersten Wertkarte der Liste zählt
				int i;
				for (i = 0; i < aktAblage.getKarten().size(); i++) {
					Karte aktKarte = aktAblage.getKarten().get(i);
					if (aktKarte.getClass() == WertKarte.class) {
						moeglicheFarbe = ((WertKarte) aktKarte).getFarbe();
						break;
					}
				}
			} else {
				// Wert Stapel
				int i;
				for (i = 0; i < aktAblage.getKarten().size(); i++) {
					Karte aktKarte = aktAblage.getKarten().get(i);
					if (aktKarte.getClass() == WertKarte.class) {
						InfoAnlage neueInfo = new InfoAnlage();
						neueInfo.setWert(((WertKarte) aktKarte).getWert());
						neueInfo.setLinksRechts(0);
						moeglicheWerte.add(neueInfo);
						break;
					}
				}
			}
			HilfsListeAnlegen neueHilfsListe = new HilfsListeAnlegen();
			neueHilfsListe.setMoeglicheFarbe(moeglicheFarbe);
			neueHilfsListe.setMoeglicheWerte(moeglicheWerte);
			neueHilfsListe.setOrt((Abwurfort) aktAblage);
			hilfsListe.add(neueHilfsListe);
		}

		// Zuerst schau ich ob ich an einer Strasse anlegen kann
		for (Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte()) {
			if (aktAblage.getClass() == Abwurfort.class) {
				Legevariante lege = aktAblage.legevariante;
				if (lege.getClass() == Strasse.class) {
					// Eine Strasse
					for (HilfsListeAnlegen aktHilfsliste : hilfsListe) {
						// suche nach dem Eintrag zu meinem Ablageort
						if (aktHilfsliste.getOrt().equals(aktAblage)) {
							for (InfoAnlage aktInfo : aktHilfsliste
									.getMoeglicheWerte()) {
								int wert = aktInfo.getWert();
								int linksRechts = aktInfo.getLinksRechts();
								for (Karte aktKarte : karten) {
									if (aktKarte.getClass() != WertKarte.class)
										continue;
									if (((WertKarte) aktKarte).getWert() == wert) {
										if (durchfuehren) {
											boolean links = false;
											if (linksRechts == 1)
												links = true;
											anlegenKarteKI(aktSpieler,
													aktKarte,
													(Abwurfort) aktAblage,
													links);
										}

										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		// Es gibt keine Strasse wo ich anlegen könnte. Jetzt schau ich ob ich
		// beim Stapel anlegen kann
		for (Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte()) {
			if (aktAblage.getClass() == Abwurfort.class) {
				Legevariante lege = aktAblage.legevariante;
				if (lege.getClass() == Stapel.class) {
					// Ein Stapel
					for (HilfsListeAnlegen aktHilfsliste : hilfsListe) {
						// suche nach dem Eintrag zu meinem Ablageort
						if (aktHilfsliste.getOrt().equals(aktAblage)) {
							if (((Stapel) lege).isFarbenSammeln()) {
								Farbe farbe = aktHilfsliste
										.getMoeglicheFarbe();
								for (Karte aktKarte : karten) {
									if (aktKarte.getClass() != WertKarte.class)
										continue;
									if (((WertKarte) aktKarte).getFarbe() == farbe) {
										if (durchfuehren) {
											anlegenKarteKI(aktSpieler,
													aktKarte,
													(Abwurfort) aktAblage,
													false);
										}

										return true;
									}
								}

							} else {
								// Wert Stapel
								for (InfoAnlage aktInfo : aktHilfsliste
										.getMoeglicheWerte()) {
									int wert = aktInfo.getWert();
									for (Karte aktKarte : karten) {
										if (aktKarte.getClass() != WertKarte.class)
											continue;
										if (((WertKarte) aktKarte).getWert() == wert) {
											if (durchfuehren) {
												anlegenKarteKI(aktSpieler,
														aktKarte,
														(Abwurfort) aktAblage,
														false);
											}

											return true;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Ich komme hier nur her wenn ich rein gar nichts Anlegen konnte
		// Dann hab ich nur noch eine Chance! Ich lege einen Joker irgendwo an.

		// Ich prüfe ob ich Jokers auf der Hand halte!
		ArrayList<Joker> handJoker = new ArrayList<Joker>();
		for (Karte aktKarte : karten) {
			if (aktKarte.getClass() == Joker.class)
				handJoker.add((Joker) aktKarte);
		}

		// Any joker passed in as karte already returned true, so jokers can only be found here
		// when the whole hand is checked.
		if (handJoker.size() > 0) {
			// Eine Strasse
			for (Ablagemoeglichkeit aktAblage : UIContext.context
					.getAblageorte()) {
				if (aktAblage.getClass() == Abwurfort.class) {
					Legevariante lege = aktAblage.legevariante;
					if (lege.getClass() == Strasse.class) {
					for (HilfsListeAnlegen aktHilfsliste : hilfsListe) {
						// suche nach dem Eintrag zu meinem Ablageort
						if (aktHilfsliste.getOrt().equals(aktAblage)) {
							for (InfoAnlage aktInfo : aktHilfsliste
									.getMoeglicheWerte()) {
								int wert = aktInfo.getWert();
								int linksRechts = aktInfo.getLinksRechts();
								// A joker fills the open slot only if the hand also holds the card
								// one step beyond it. Worked example: open left slot 4 needs a 3
								// in hand, and open right slot 12 needs a 13.
								int wertNachdemGesuchtWird=0;
								if (linksRechts == 1){
									wertNachdemGesuchtWird=wert-1;
									if(wertNachdemGesuchtWird<1){
										continue;
									}
								}else{
									wertNachdemGesuchtWird=wert+1;
									if(wertNachdemGesuchtWird>13){
										continue;
									}
								}
								
								
								
								for (Karte aktKarte : karten) {
									if( aktKarte.getClass() != WertKarte.class)
										continue;
									if ( ((WertKarte) aktKarte).getWert() == wertNachdemGesuchtWird) {
										if (durchfuehren) {
											boolean links = false;
											if (linksRechts == 1)
												links = true;
											anlegenKarteKI(aktSpieler,
													handJoker.get(0),
													(Abwurfort) aktAblage,
													links);
										}

										return true;
									}
								}
							}
						}
					}
					}
				}
			}
			
			// Prüfen, ob ein anderer Spieler bald fertig werden kann
			boolean spielerKannFertigMachen = false;
			for (Spieler currSpieler : UIContext.context.getSpiel()
					.getSpielerListe()) {
				if (currSpieler.equals(aktSpieler))
					continue;
				// Fewer than 4 hand cards counts as able to finish soon.
				if (currSpieler.getHandKarten().size() < 4) {
					spielerKannFertigMachen = true;
					break;
				}
			}

			// wenn niemand knapp auf der Hand ist, muss ich schauen ob
			// eine Strasse ausliegt
			if (!spielerKannFertigMachen) {
				boolean gefunden = false;
				for (Ablagemoeglichkeit aktAblage : UIContext.context
						.getAblageorte()) {
					if (aktAblage.getClass() != Abwurfort.class)
						continue;
					if (aktAblage.legevariante.getClass() == Strasse.class) {
						gefunden = true;
						break;
					}
				}
				if (!gefunden)
					spielerKannFertigMachen = true;
			}

			// A random joker is placed only when the whole hand is checked and one of these holds:
			// an opponent is near finishing, no street is on the table, or the hand is all jokers
			// or all but one.
			if (karte == null
					&& (spielerKannFertigMachen
							|| handJoker.size() == aktSpieler.getHandKarten()
									.size() || handJoker.size() + 1 == aktSpieler
							.getHandKarten().size())) {

				// Ich wähle zufällig eine Spalte mit abgeworfenen Karten und
				// lege dort einen Joker an. Dazu sammel ich die Spalten mit
				// abgeworfenen Karten
				ArrayList<Abwurfort> abwurforte = new ArrayList<Abwurfort>();

				for (Ablagemoeglichkeit aktAblage : UIContext.context
						.getAblageorte()) {
					if (aktAblage.getClass() != Abwurfort.class)
						continue;

					// nehme keine leeren Ablageorte
					if (aktAblage.getKarten().size() <= 0)
						continue;
					
					abwurforte.add((Abwurfort) aktAblage);
				}

				// At least one non-empty discard place is required, because Random.nextInt throws
				// for a bound of 0.
				Random r = new Random();
				int i = r.nextInt(abwurforte.size());

				for (HilfsListeAnlegen aktHilfsListe : hilfsListe) {
					if (!aktHilfsListe.getOrt()
							.equals(abwurforte.get(i))) {
						// Diesen Eintrag ignorieren! Wir suchen nach der Spalte/Eintrag
						// das zu dieser Spalte gehört
						continue;
					}

					Legevariante lege = abwurforte.get(i).legevariante;
					// A stack takes the joker with no further check.
					if (lege.getClass() == Stapel.class) {
						if (durchfuehren) {
							anlegenKarteKI(aktSpieler, handJoker.get(0),
									abwurforte.get(i), false);
						}
						return true;
					}
					
					
					// nur der erste mögliche Wert wird betrachtet
					for(InfoAnlage aktInfo :aktHilfsListe.getMoeglicheWerte()){

					// Only the first possible value is used: left if its code is 1, otherwise
					// right. A street with no open end has no entries, so the call falls through
					// to false.
					if(aktInfo.getLinksRechts()==1){
						if (durchfuehren) {
							anlegenKarteKI(aktSpieler, handJoker.get(0),
									abwurforte.get(i), true);
						}
						return true;
					}

						if (durchfuehren) {
							anlegenKarteKI(aktSpieler, handJoker.get(0),
									abwurforte.get(i), false);
						}
						return true;
					} // ende for über werte

				} // ende for über Spalte
			}
		}

		return false;
	}

	/**
	 * Returns 1, 2 or 3. The next player follows aktSpieler in list order and wraps to index 0. If
	 * aktSpieler is not in the list, indexOf gives -1 and the first player is used.
	 */
	private int brauchtGegner(Spieler aktSpieler, Karte karte) {
		int ratsam = 1;

		// Nächsten Spieler bestimmen
		Spieler naechsterSpieler;
		int indexVonSpieler = UIContext.context.getSpiel().getSpielerListe()
				.indexOf(aktSpieler);
		if (indexVonSpieler < UIContext.context.getSpiel().getSpielerListe()
				.size() - 1)
			naechsterSpieler = UIContext.context.getSpiel().getSpielerListe()
					.get(indexVonSpieler + 1);
		else
			naechsterSpieler = UIContext.context.getSpiel().getSpielerListe()
					.get(0);

		// Hat der nächste Spieler 10 oder mehr Handkarten?
		if (naechsterSpieler.getHandKarten().size() >= 10) {
			// karte is cast to WertKarte below, so it must be one whenever this branch inspects a
			// Legevariante.
			if (karte.getClass() != Joker.class) {
				// Stays 1 if no discarded or drawn card of the next player matches. Each
				// Legevariante can raise it to 3.
				ratsam = 1;
				// Anhand der weggeworfenen und gezogenen Karten des nächsten
				// Spielers prüfen, ob er die Karte braucht
				for (Legevariante aktLege : naechsterSpieler.getPhase()
						.getLegevarianten()) {
					if (aktLege.getClass() == Stapel.class) {
						if (((Stapel) aktLege).isFarbenSammeln()) {
							for (Karte aktKarte : naechsterSpieler
									.getWeggeworfeneKarten()) {
								if (aktKarte.getClass() != WertKarte.class)
									continue;
								if (((WertKarte) aktKarte).getFarbe() == ((WertKarte) karte)
										.getFarbe()) {
									ratsam = 3;
									break;
								}
							}
							for (Karte aktKarte : naechsterSpieler
									.getGezogeneKarten()) {
								if (aktKarte.getClass() != WertKarte.class)
									continue;
								if (((WertKarte) aktKarte).getFarbe() == ((WertKarte) karte)
										.getFarbe()) {
									// A drawn-card match returns 2 at once. This overrides a 3
									// already set from discarded cards.
									return 2;
								}
							}
						} else {
							for (Karte aktKarte : naechsterSpieler
									.getWeggeworfeneKarten()) {
								if (aktKarte.getClass() != WertKarte.class)
									continue;
								if (((WertKarte) aktKarte).getWert() == ((WertKarte) karte)
										.getWert()) {
									ratsam = 3;
									break;
								}
							}
							for (Karte aktKarte : naechsterSpieler
									.getGezogeneKarten()) {
								if (aktKarte.getClass() != WertKarte.class)
									continue;
								if (((WertKarte) aktKarte).getWert() == ((WertKarte) karte)
										.getWert()) {
									return 2;
								}
							}
						}
					} else {
						// es ist eine Strasse
						for (Karte aktKarte : naechsterSpieler
								.getWeggeworfeneKarten()) {
							if (aktKarte.getClass() != WertKarte.class)
								continue;
							if (((WertKarte) aktKarte).getWert() == ((WertKarte) karte)
									.getWert()) {
								ratsam = 3;
								break;
							}
						}
						for (Karte aktKarte : naechsterSpieler
								.getGezogeneKarten()) {
							if (aktKarte.getClass() != WertKarte.class)
								continue;
							if (((WertKarte) aktKarte).getWert() == ((WertKarte) karte)
									.getWert()) {
								// For a street, a drawn-card match gives 3 instead of returning 2.
								ratsam = 3;
								break;
							}
						}
					}
				}
			} else {
				// A joker always gives 2 when the next player holds 10 or more cards.
				ratsam = 2;
			}
		} else {
			ratsam = 2;
			// Only tests, never lays. A Joker passes unless the next player's hand size rules
			// block it.
			if (!checkAnlegen(naechsterSpieler, karte))
				ratsam = 3;
		}
		return ratsam;
	}

	/**
	 * Same wrap-around as in brauchtGegner: after the last player comes index 0, and a player not
	 * in the list also yields index 0.
	 */
	private Spieler getNaechsterSpieler(Spieler aktSpieler) {
		Spieler naechsterSpieler;
		int indexVonSpieler = UIContext.context.getSpiel().getSpielerListe()
				.indexOf(aktSpieler);
		if (indexVonSpieler < UIContext.context.getSpiel().getSpielerListe()
				.size() - 1)
			naechsterSpieler = UIContext.context.getSpiel().getSpielerListe()
					.get(indexVonSpieler + 1);
		else
			naechsterSpieler = UIContext.context.getSpiel().getSpielerListe()
					.get(0);

		return naechsterSpieler;
	}

}
