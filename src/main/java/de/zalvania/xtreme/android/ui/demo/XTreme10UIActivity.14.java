package de.zalvania.xtreme.android.ui.demo;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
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
import de.zalvania.xtreme.util.Util;
import java.util.ArrayList;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;

public class XTreme10UIActivity extends ProgressLayoutGameActivity
                                implements MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener,
                                           ClientMessageFlags, ServerMessageFlags {


	/*
	 * Picks the cards that help least with the player's current phase,
	 * sorted by value in descending order.
	 */
	private ArrayList<Karte> welcheKartenBraucheIchNicht(Spieler aktSpieler, ArrayList<Karte> karten) {
		ArrayList<Karte> unnoetigeKarten = new ArrayList<Karte>();
		ArrayList<Karte> tempListeSortiert = Util.sortWertKarten(karten);
		int[] zahlen = new int[13];
		for (Karte aktKarte : tempListeSortiert) {
			// Value v is counted in zahlen[v-1], so values must lie in 1..13. A 7 lands in
			// zahlen[6].
			zahlen[((WertKarte) aktKarte).getWert() - 1]++;
		}

		// Once the player's first Abwurfort already holds cards, every hand card except Joker and
		// Aussetzen counts as unneeded. This branch reads the player's hand, not the karten
		// argument.
		if (UIContext.context.getSpielerAbwurf().get(aktSpieler) != null
				&& ((Abwurfort) ((ArrayList) UIContext.context.getSpielerAbwurf().get(aktSpieler))
						.get(0))
				.getKarten().size() > 0) {
			for (Karte aktKarte : aktSpieler.getHandKarten()) {
				if (aktKarte.getClass() != Joker.class && aktKarte.getClass() != Aussetzen.class) {
					unnoetigeKarten.add(aktKarte);
				}
			}
		} else if (aktSpieler.getPhase().getLegevarianten().size() == 1) {
			if (((Legevariante) aktSpieler.getPhase().getLegevarianten()
					.get(0)).getClass() == Stapel.class) {
				if (((Stapel) (aktSpieler.getPhase().getLegevarianten()
						.get(0))).isFarbenSammeln() == false) {
					// 100 works as "nothing found", and zero counts are skipped. With counts 3,1,1
					// the smallest is 1, so both single values are marked. If no value is counted,
					// nothing equals 100 and nothing is marked.
					int kleinstes = 100;
					for(int i = 0; i < zahlen.length; i++) {
						if(zahlen[i] < kleinstes && zahlen[i] > 0) {
							kleinstes = zahlen[i];
						}
					}
					ArrayList<Integer> wenigsteKarten = new ArrayList<Integer>();
					for(int i = 0; i < zahlen.length; i++) {
						if(zahlen[i] == kleinstes) {
							wenigsteKarten.add(new Integer(i+1));
						}
					}
					for(Karte aktKarte : karten) {
						if(aktKarte.getClass() == WertKarte.class) {
							for(Integer aktZahl : wenigsteKarten) {
								if(((WertKarte) aktKarte).getWert() == aktZahl.intValue()) {
									unnoetigeKarten.add(aktKarte);
									break;
								}
							}
						}
					}

				} else {
					int gruen = 0;
					int lila = 0;
					int gelb = 0;
					int rot = 0;
					for(Karte aktKarte : tempListeSortiert) {
						if(aktKarte.getClass() == WertKarte.class) {
							if(((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN) {
								gruen++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.LILA) {
								lila++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.GELB) {
								gelb++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.ROT) {
								rot++;
							}
						}
					}
					// The order green, lila, gelb, rot must match the switch cases below.
					int[] farben = { gruen, lila, gelb, rot };
					// Rarest colours present. If no coloured WertKarte exists, kleinstes stays 100
					// and no colour is chosen.
					int kleinstes = 100;
					for(int i = 0; i < farben.length; i++) {
						if(farben[i] < kleinstes && farben[i] > 0) {
							kleinstes = farben[i];
						}
					}
					ArrayList<Farbe> wenigsteFarben = new ArrayList<Farbe>();
					for(int i = 0; i < farben.length; i++) {
						if(farben[i] == kleinstes) {
							switch(i) {
							case 0: {
								wenigsteFarben.add(Farbe.GRUEN);
								break;
							}
							case 1: {
								wenigsteFarben.add(Farbe.LILA);
								break;
							}
							case 2: {
								wenigsteFarben.add(Farbe.GELB);
								break;
							}
							case 3: {
								wenigsteFarben.add(Farbe.ROT);
								break;
							}
							}
						}
					}
					for(Karte aktKarte : karten) {
						if(aktKarte.getClass() == WertKarte.class) {
							for(Farbe aktFarbe : wenigsteFarben) {
								if(((WertKarte) aktKarte).getFarbe() == aktFarbe) {
									unnoetigeKarten.add(aktKarte);
									break;
								}
							}
						}
					}
				}

			} else {
				// A single non-Stapel variant. Every copy of a value held more than once is
				// marked, the first copy included. For example, hand 5,5,8 marks both 5s.
				for (int i = 0; i < zahlen.length; i++) {
					if (zahlen[i] > 1) {
						for (Karte aktKarte : karten) {
							if (aktKarte.getClass() == WertKarte.class
									&& ((WertKarte) aktKarte).getWert() == i + 1) {
								unnoetigeKarten.add(aktKarte);
							}
						}
					}
				}
			}
		} else if (((Legevariante) aktSpieler.getPhase().getLegevarianten()
				.get(0)).getClass() == ((Legevariante) aktSpieler.getPhase()
						.getLegevarianten().get(1)).getClass()) {
			// Reached only with at least two variants, because get(1) is read above. An empty
			// variant list already fails at get(0).
			if (((Legevariante) aktSpieler.getPhase().getLegevarianten()
					.get(0)).getClass() == Strasse.class) {
				for (int i = 0; i < zahlen.length; i++) {
					// Two runs can use two copies of a value, so only values held three or more
					// times are marked, and then every copy is marked.
					if (zahlen[i] > 2) {
						for (Karte aktKarte : karten) {
							if (aktKarte.getClass() == WertKarte.class
									&& ((WertKarte) aktKarte).getWert() == i + 1) {
								unnoetigeKarten.add(aktKarte);
							}
						}
					}
				}
			} else {
				if(((Stapel)aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln() &&
						((Stapel)aktSpieler.getPhase().getLegevarianten().get(1)).isFarbenSammeln()) {
					int gruen = 0;
					int lila = 0;
					int gelb = 0;
					int rot = 0;
					for(Karte aktKarte : tempListeSortiert) {
						if(aktKarte.getClass() == WertKarte.class) {
							if(((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN) {
								gruen++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.LILA) {
								lila++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.GELB) {
								gelb++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.ROT) {
								rot++;
							}
						}
					}
					int[] farben = { gruen, lila, gelb, rot };
					int kleinstes = 100;
					for(int i = 0; i < farben.length; i++) {
						if(farben[i] < kleinstes && farben[i] > 0) {
							kleinstes = farben[i];
						}
					}
					ArrayList<Farbe> wenigsteFarben = new ArrayList<Farbe>();
					for(int i = 0; i < farben.length; i++) {
						if(farben[i] == kleinstes) {
							switch(i) {
							case 0: {
								wenigsteFarben.add(Farbe.GRUEN);
								break;
							}
							case 1: {
								wenigsteFarben.add(Farbe.LILA);
								break;
							}
							case 2: {
								wenigsteFarben.add(Farbe.GELB);
								break;
							}
							case 3: {
								wenigsteFarben.add(Farbe.ROT);
								break;
							}
							}
						}
					}
					for(Karte aktKarte : karten) {
						if(aktKarte.getClass() == WertKarte.class) {
							for(Farbe aktFarbe : wenigsteFarben) {
								if(((WertKarte) aktKarte).getFarbe() == aktFarbe) {
									unnoetigeKarten.add(aktKarte);
									break;
								}
							}
						}
					}
				} else if(((Stapel)aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln() == false &&
						((Stapel)aktSpieler.getPhase().getLegevarianten().get(1)).isFarbenSammeln() == false) {
					int kleinstes = 100;
					for(int i = 0; i < zahlen.length; i++) {
						if(zahlen[i] < kleinstes && zahlen[i] > 0) {
							kleinstes = zahlen[i];
						}
					}
					ArrayList<Integer> wenigsteKarten = new ArrayList<Integer>();
					for(int i = 0; i < zahlen.length; i++) {
						if(zahlen[i] == kleinstes) {
							wenigsteKarten.add(new Integer(i+1));
						}
					}
					for(Karte aktKarte : karten) {
						if(aktKarte.getClass() == WertKarte.class) {
							for(Integer aktZahl : wenigsteKarten) {
								if(((WertKarte) aktKarte).getWert() == aktZahl.intValue()) {
									unnoetigeKarten.add(aktKarte);
									break;
								}
							}
						}
					}
				} else {
					// One Stapel collects values and the other collects colours. A card is
					// unneeded only if it has both a rarest value and a rarest colour.
					ArrayList<Karte> tempKarten = new ArrayList<Karte>();
					int kleinstes = 100;
					for(int i = 0; i < zahlen.length; i++) {
						if(zahlen[i] < kleinstes && zahlen[i] > 0) {
							kleinstes = zahlen[i];
						}
					}
					ArrayList<Integer> wenigsteKarten = new ArrayList<Integer>();
					for(int i = 0; i < zahlen.length; i++) {
						if(zahlen[i] == kleinstes) {
							wenigsteKarten.add(new Integer(i+1));
						}
					}
					for(Karte aktKarte : karten) {
						if(aktKarte.getClass() == WertKarte.class) {
							for(Integer aktZahl : wenigsteKarten) {
								if(((WertKarte) aktKarte).getWert() == aktZahl.intValue()) {
									tempKarten.add(aktKarte);
									break;
								}
							}
						}
					}

					ArrayList<Karte> tempKarten2 = new ArrayList<Karte>();
					int gruen = 0;
					int lila = 0;
					int gelb = 0;
					int rot = 0;
					for(Karte aktKarte : tempListeSortiert) {
						if(aktKarte.getClass() == WertKarte.class) {
							if(((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN) {
								gruen++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.LILA) {
								lila++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.GELB) {
								gelb++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.ROT) {
								rot++;
							}
						}
					}
					int[] farben = { gruen, lila, gelb, rot };
					kleinstes = 100;
					for(int i = 0; i < farben.length; i++) {
						if(farben[i] < kleinstes && farben[i] > 0) {
							kleinstes = farben[i];
						}
					}
					ArrayList<Farbe> wenigsteFarben = new ArrayList<Farbe>();
					for(int i = 0; i < farben.length; i++) {
						if(farben[i] == kleinstes) {
							switch(i) {
							case 0: {
								wenigsteFarben.add(Farbe.GRUEN);
								break;
							}
							case 1: {
								wenigsteFarben.add(Farbe.LILA);
								break;
							}
							case 2: {
								wenigsteFarben.add(Farbe.GELB);
								break;
							}
							case 3: {
								wenigsteFarben.add(Farbe.ROT);
								break;
							}
							}
						}
					}
					for(Karte aktKarte : karten) {
						if(aktKarte.getClass() == WertKarte.class) {
							for(Farbe aktFarbe : wenigsteFarben) {
								if(((WertKarte) aktKarte).getFarbe() == aktFarbe) {
									tempKarten2.add(aktKarte);
									break;
								}
							}
						}
					}
					for(Karte aktKarte : tempKarten) {
						if(tempKarten2.contains(aktKarte)) {
							unnoetigeKarten.add(aktKarte);
						}
					}
				}
			}
		} else {
			// Mixed variants. The Stapel is taken from slot 0 if it is one, otherwise slot 1 is
			// cast to Stapel, which throws if slot 1 is not a Stapel either. Only a
			// colour-collecting Stapel yields cards here; otherwise the result stays empty.
			if (((Stapel) (((Legevariante) aktSpieler.getPhase()
					.getLegevarianten().get(0)).getClass() == Stapel.class ? (Legevariante) aktSpieler
					.getPhase().getLegevarianten().get(0) : (Legevariante) aktSpieler
					.getPhase().getLegevarianten().get(1)))
					.isFarbenSammeln()) {
				ArrayList<Karte> tempKarten = new ArrayList<Karte>();
				for (int i = 0; i < zahlen.length; i++) {
					if (zahlen[i] > 2) {
						for (Karte aktKarte : karten) {
							if (aktKarte.getClass() == WertKarte.class
									&& ((WertKarte) aktKarte).getWert() == i + 1) {
								tempKarten.add(aktKarte);
							}
						}
					}
				}
				ArrayList<Karte> tempKarten2 = new ArrayList<Karte>();
				int gruen = 0;
				int lila = 0;
				int gelb = 0;
				int rot = 0;
				for(Karte aktKarte : tempListeSortiert) {
					if(aktKarte.getClass() == WertKarte.class) {
						if(((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN) {
							gruen++;
						} else if(((WertKarte) aktKarte).getFarbe() == Farbe.LILA) {
							lila++;
						} else if(((WertKarte) aktKarte).getFarbe() == Farbe.GELB) {
							gelb++;
						} else if(((WertKarte) aktKarte).getFarbe() == Farbe.ROT) {
							rot++;
						}
					}
				}
				int[] farben = { gruen, lila, gelb, rot };
				int kleinstes = 100;
				for(int i = 0; i < farben.length; i++) {
					if(farben[i] < kleinstes && farben[i] > 0) {
						kleinstes = farben[i];
					}
				}
				ArrayList<Farbe> wenigsteFarben = new ArrayList<Farbe>();
				for(int i = 0; i < farben.length; i++) {
					if(farben[i] == kleinstes) {
						switch(i) {
						case 0: {
							wenigsteFarben.add(Farbe.GRUEN);
							break;
						}
						case 1: {
							wenigsteFarben.add(Farbe.LILA);
							break;
						}
						case 2: {
							wenigsteFarben.add(Farbe.GELB);
							break;
						}
						case 3: {
							wenigsteFarben.add(Farbe.ROT);
							break;
						}
						}
					}
				}
				for(Karte aktKarte : karten) {
					if(aktKarte.getClass() == WertKarte.class) {
						for(Farbe aktFarbe : wenigsteFarben) {
							if(((WertKarte) aktKarte).getFarbe() == aktFarbe) {
								tempKarten2.add(aktKarte);
								break;
							}
						}
					}
				}
				// Keeps only cards found in both lists, compared with equals. For example, a third
				// copy of 4 is dropped only if it also has one of the rarest colours.
				for(Karte aktKarte : tempKarten) {
					if(tempKarten2.contains(aktKarte)) {
						unnoetigeKarten.add(aktKarte);
					}
				}
			}
		}
		// Highest values come first, so callers see the costliest unneeded cards at the front.
		return Util.sortWertKartenAbsteigend(unnoetigeKarten);
	}

	/**
	 * Returns the card the player should take: the top of the discard pile, or else the top of the
	 * draw pile. A Joker on the discard pile is returned as is, and an empty discard pile falls
	 * back to the draw pile.
	 */
	private Karte welcheKarteZiehen(Spieler aktSpieler) {
		Karte ablageKarte = UIContext.context.getSpiel().getAblageStapel()
				.zeigeObersteKarte();
		if (ablageKarte == null) {
			ablageKarte = UIContext.context.getSpiel().getZiehStapel()
					.zeigeObersteKarte();
		} else if (ablageKarte.getClass() != Joker.class) {

			// With 10 cards in hand, the discard card is added to the hand while checkAblegen
			// runs. Every path below removes it again before returning.
			if (aktSpieler.getHandKarten().size() == 10) {
				aktSpieler.getHandKarten().add(ablageKarte);
				ArrayList<Karte> ablegenKarten = checkAblegen(aktSpieler);
				// The card is taken only if it becomes part of what could be laid down. If
				// something can be laid down without it, the draw pile is used instead.
				if (ablegenKarten != null && ablegenKarten.size() > 0
						&& ablegenKarten.contains(ablageKarte)) {
					aktSpieler.getHandKarten().remove(ablageKarte);
					return ablageKarte;
				} else if (ablegenKarten != null && ablegenKarten.size() > 0
						&& ablegenKarten.contains(ablageKarte) == false) {
					aktSpieler.getHandKarten().remove(ablageKarte);
					ablageKarte = UIContext.context.getSpiel().getZiehStapel()
							.zeigeObersteKarte();
					return ablageKarte;
				} else {
					aktSpieler.getHandKarten().remove(ablageKarte);
					// With nothing to lay down, the card is taken only if it is needed, is not in
					// either "unneeded" or "least important" list for a copy of the hand, and
					// would not be thrown straight back.
					if (welcheKartenBraucheIch(aktSpieler).contains(ablageKarte)) {
						// Works on a copy so the hand is left unchanged while the two lists are
						// computed.
						ArrayList<Karte> testListe = new ArrayList<Karte>();
						for(Karte aktKarte : aktSpieler.getHandKarten()) {
							testListe.add(aktKarte);
						}
						testListe.add(ablageKarte);
						if (welcheKartenBraucheIchNicht(aktSpieler, testListe).contains(
								ablageKarte) == false
								&& welcheKartenSindAmUnwichtigsten(
										aktSpieler, testListe).contains(
										ablageKarte) == false) {
							// The card is put into the hand only while welcheKarteWegwerfen runs,
							// then removed again whatever the outcome.
							aktSpieler.getHandKarten().add(ablageKarte);
							boolean ok = false;
							if (welcheKarteWegwerfen(aktSpieler).equals(
									ablageKarte) == false) {
								ok = true;
							}
							aktSpieler.getHandKarten().remove(ablageKarte);
							if (ok) {
								return ablageKarte;
							}
						}
					}
				}
			} else if (checkAnlegen(aktSpieler, ablageKarte)) {
				return ablageKarte;
			}
			ablageKarte = UIContext.context.getSpiel().getZiehStapel()
					.zeigeObersteKarte();
			return ablageKarte;
		}
		return ablageKarte;
	}
	
	/*
	 * True if, after laying down the given cards, only a skip card is left
	 * while every other player is already skipped.
	 */
	private boolean checkAussetzProblematik(Spieler aktSpieler, ArrayList<Karte> karten) {
		boolean alleAussetzen = false;
		// Works on a copy so the real hand is untouched. remove drops one equal occurrence per
		// card in karten.
		ArrayList<Karte> kopieHandKarten = (ArrayList<Karte>)aktSpieler.getHandKarten().clone();
		boolean letzteKarteAussetzen = false;
		for(Karte aktKarte : karten) {
			kopieHandKarten.remove(aktKarte);
		}
		// Exactly one card must remain, and it must be an Aussetzen. Zero or several remaining
		// cards give false.
		if(kopieHandKarten.size() == 1 && kopieHandKarten.get(0).getClass() == Aussetzen.class) {
			letzteKarteAussetzen = true;
		}
		if(letzteKarteAussetzen) {
			alleAussetzen = true;
			for(Spieler currSpieler : UIContext.context.getSpiel().getSpielerListe()) {
				// The player's own entry is ignored. A single other player who is not skipped is
				// enough to make the result false.
				if(!currSpieler.equals(aktSpieler) && currSpieler.isAussetzen() == false) {
					alleAussetzen = false;
					break;
				}
			}
		}
		return alleAussetzen;
	}
}
