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

/**
 * Game activity that also serves as AndEngine menu item click listener and scene touch listener.
 */
public class XTreme10UIActivity extends ProgressLayoutGameActivity implements MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags {


    // Welche von den Karten, die ein Spieler hält, hat er "am wenigsten nötig"
    private ArrayList<Karte> welcheKartenSindAmUnwichtigsten(Spieler aktSpieler, ArrayList<Karte> karten) {
        // Chooses the cards the player needs least for the current phase and returns them as a new
        // list. It uses karten, or the whole hand once the player has discarded. Stapel-only
        // phases in the same mode give nothing away.
        ArrayList<Karte> unnoetigeKarten = new ArrayList<Karte>();
        ArrayList<Karte> tempListeSortiert = Util.sortWertKarten(karten);
        // Welche Karte wie oft ?
        int[] zahlen = new int[13];
        for (Karte aktKarte : tempListeSortiert) {
            // Every card must be a WertKarte, or the cast throws, and its value must be 1..13 to
            // index the 13 slots. Example: value 13 counts in zahlen[12]. zahlen is read again
            // only in the two-Straßen and two-Stapel cases.
            zahlen[((WertKarte) aktKarte).getWert() - 1] += 1;
        }

        // Once the player's first discard entry holds cards, every hand card except Joker and
        // Aussetzen counts as unnecessary. This branch reads aktSpieler.getHandKarten(), not the
        // karten parameter. The player's discard list must have at least one entry, or get(0)
        // throws. The class is compared exactly, so a subclass of Joker or Aussetzen would still
        // be added.
        if (UIContext.context.getSpielerAbwurf().get(aktSpieler) != null && UIContext.context.getSpielerAbwurf().get(aktSpieler).get(
                        0).getKarten().size() > 0) {
            // Wenn schon Karten abgeworfen wurden --> Alles hinlegen was es ist
            for (Karte aktKarte : aktSpieler.getHandKarten()) {
                if (aktKarte.getClass() != Joker.class && aktKarte.getClass() != Aussetzen.class) {
                    unnoetigeKarten.add(aktKarte);
                }
            }
        } else {
            // The branches below read only Legevarianten 0 and 1. A single Legevariante decides on
            // its own.
            if (aktSpieler.getPhase().getLegevarianten().size() == 1) {
                // Hat er einen Stapel, wird nichts weggelegt
                if (aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Stapel.class) {
                    if (((Stapel) (aktSpieler.getPhase().getLegevarianten().get(0))).isFarbenSammeln()) {
                        // FarbenSammeln: nichts weglegen
                    } else {
                        // ZahlenSammeln: nichts weglegen
                    }
                } else {
                    // Hat er SR, dann mind. min. und max. weg
                    unnoetigeKarten.add(tempListeSortiert.get(0));
                    // Lowest and highest card of the sorted list are given away. An empty list
                    // throws at get(0).
                    unnoetigeKarten.add(tempListeSortiert.get(tempListeSortiert.size() - 1));
                }
            } else {
                // With two Legevarianten of different classes, one is taken to be the Stapel. Its
                // isFarbenSammeln decides whether the leftovers are judged by value or by colour.
                if (aktSpieler.getPhase().getLegevarianten().get(0).getClass() != aktSpieler.getPhase()
                              .getLegevarianten()
                              .get(1)
                              .getClass()) {
                    // Takes whichever of the two is the Stapel. If neither is a Stapel, the cast
                    // throws.
                    if (!((Stapel) (aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Stapel.class
                                    ? aktSpieler.getPhase().getLegevarianten().get(0)
                                    : aktSpieler.getPhase().getLegevarianten().get(1))).isFarbenSammeln()) {
                        // - Straße und Stapel mit ZahlenSammeln ==> nach Zahlen bewerten

                        // Straße raussuchen
                        Strasse strasse = null;
                        // If several Legevarianten are a Strasse, the last one found is used.
                        for (Legevariante aktLege : aktSpieler.getPhase().getLegevarianten()) {
                            if (aktLege.getClass() == Strasse.class) {
                                strasse = (Strasse) aktLege;
                            }
                        }

                        ArrayList<Karte> brauchMaNet = new ArrayList<Karte>();
                        ArrayList<ArrayList<Karte>> ergebnisTabelle = new ArrayList<ArrayList<Karte>>();
                        ArrayList<Karte> sonderListe = new ArrayList<Karte>();
                        // Each i is the lowest value of a straße window of length n within 1..13,
                        // so i runs from 1 to 14-n. Example: n = 7 gives windows 1-7 up to 7-13,
                        // which is seven entries in ergebnisTabelle. If no Legevariante is a
                        // Strasse, strasse is still null here and the call throws.
                        for (int i = 1; i <= 13 - (strasse.getAnzahl() - 1); i++) {
                            ArrayList<Karte> neuerEintrag = new ArrayList<Karte>();
                            sonderListe.clear();
                            ArrayList<Karte> schonDrinListe = new ArrayList<Karte>();

                            // Split for this window: cards outside i..i+n-1 go to sonderListe, and
                            // so does every further card of a value already taken. The first card
                            // of each value in the window goes to schonDrinListe. sonderListe ends
                            // up as the cards this straße would not use.
                            for (Karte aktKarte : tempListeSortiert) {
                                if (((WertKarte) aktKarte).getWert() < i) {
                                    // Wenn dein Wert kleiner ist, als der i'ter
                                    sonderListe.add(aktKarte);
                                    continue;
                                }
                                if (((WertKarte) aktKarte).getWert() > (strasse.getAnzahl() - 1) + i) {
                                    // Wenn dein Wert größer ist, als das Ende
                                    // der Straße ab i
                                    sonderListe.add(aktKarte);
                                    continue;
                                }
                                // Doppelte
                                boolean gefunden = false;
                                // Duplicates are matched by value only, so a second card of the
                                // same value goes to the leftovers even if its colour differs.
                                for (Karte currKarte : schonDrinListe) {
                                    if (((WertKarte) currKarte).getWert() == ((WertKarte) aktKarte).getWert()) {
                                        sonderListe.add(aktKarte);
                                        gefunden = true;
                                        break;
                                    }
                                }
                                if (!gefunden) {
                                    schonDrinListe.add(aktKarte);
                                }
                            }

                            // Ab i Fehler zählen
                            boolean karteVorhanden = true;
                            // Gap check for the values i up to i+n-2 (n = strasse.getAnzahl()).
                            // karteVorhanden starts true, so a single missing value is tolerated.
                            // Two missing values in a row empty sonderListe, the window's entry
                            // stays empty, and the size > 0 filter further down drops that window
                            // in this first pass. Example: n = 7, window 3..9, hand 3,4,7,8: 5 and
                            // 6 are missing in a row, so the window is dropped.
                            for (int k = i; k < (strasse.getAnzahl() - 1) + i; k++) {
                                boolean gefunden = false;
                                for (Karte aktKarte : schonDrinListe) {
                                    if (((WertKarte) aktKarte).getWert() == k) {
                                        gefunden = true;
                                        break;
                                    }
                                }
                                if (gefunden) {
                                    karteVorhanden = true;
                                } else {
                                    if (!karteVorhanden) {
                                        // Clearing sonderListe after it was filled is what marks
                                        // the window as unusable. Any later gap in the same window
                                        // only clears a list that is already empty.
                                        sonderListe.clear();
                                    }
                                    karteVorhanden = false;
                                }
                            }

                            // Ab jetzt unnötigste rausfinden
                            if (sonderListe.size() > 0) {
                                // Zahlen
                                int[] zahlenNeu = new int[13];
                                // Pick the values that occur least often among the leftovers.
                                // Example: leftovers 2,2,9 give counts 2 and 1, so kleinstes = 1
                                // and only the 9 enters the entry. sonderListe is non-empty here,
                                // so kleinstes always takes a real count.
                                for (Karte aktKarte : sonderListe) {
                                    zahlenNeu[((WertKarte) aktKarte).getWert() - 1] += 1;
                                }
                                // Niederste vorhandene Quantity
                                int kleinstes = 100;
                                for (int k = 0; k < (zahlenNeu.length); k++) {
                                    // The > 0 test skips values that are absent. Without it
                                    // kleinstes would become 0 and every absent value would be
                                    // picked.
                                    if (zahlenNeu[k] < kleinstes && zahlenNeu[k] > 0) {
                                        kleinstes = zahlenNeu[k];
                                    }
                                }
                                // Welche Karte(n) mit wenigsten Karten gibt es
                                // ??
                                ArrayList<Integer> wenigsteKarten = new ArrayList<Integer>();
                                for (int k = 0; k < (zahlenNeu.length); k++) {
                                    if (zahlenNeu[k] == kleinstes) {
                                        wenigsteKarten.add(new Integer(k + 1));
                                    }
                                }
                                // ==> Diese Karten sammeln
                                for (Karte aktKarte : sonderListe) {
                                    // Only cards whose class is exactly WertKarte are collected.
                                    // Subclasses and other Karte types never enter an entry.
                                    if (aktKarte.getClass() == WertKarte.class) {
                                        for (Integer aktZahl : wenigsteKarten) {
                                            if (((WertKarte) aktKarte).getWert() == aktZahl) {
                                                neuerEintrag.add(aktKarte);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // Eintrag
                            ergebnisTabelle.add(neuerEintrag);
                        }

                        // Vernünftigste rausfiltern

                        // Welche Straße hat am wenigsten Karten, die man
                        // abschmeissen kann
                        int wenigste = 100;
                        // The smallest non-empty entry wins, and 100 is only a sentinel. If the
                        // gap check emptied every window, wenigste stays 100 and no entry matches.
                        // brauchMaNet then stays empty and the second pass runs.
                        for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                            if (aktListe.size() < wenigste && aktListe.size() > 0) {
                                wenigste = aktListe.size();
                            }
                        }
                        // 1) Vernünftigste Straße speichern

                        for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                            if (aktListe.size() == wenigste) {
                                for (Karte aktKarte : aktListe) {
                                    if (!brauchMaNet.contains(aktKarte)) {
                                        brauchMaNet.add(aktKarte);
                                    }
                                }
                            }
                        }

                        // 2) Wenn nichts gefunden, ohne Lückenprüfung neu
                        // bewerten
                        if (brauchMaNet.size() == 0) {
                            // Ergebnistabelle resetten

                            ergebnisTabelle = new ArrayList<ArrayList<Karte>>();
                            // Second pass over the same windows, without the gap check and without
                            // the size > 0 guard. An empty sonderListe leaves kleinstes at 100, no
                            // value or colour matches, and the entry stays empty.
                            sonderListe = new ArrayList<Karte>();
                            for (int i = 1; i <= 13 - (strasse.getAnzahl() - 1); i++) {
                                ArrayList<Karte> neuerEintrag = new ArrayList<Karte>();
                                sonderListe.clear();
                                ArrayList<Karte> schonDrinListe = new ArrayList<Karte>();

                                for (Karte aktKarte : tempListeSortiert) {
                                    if (((WertKarte) aktKarte).getWert() < i) {
                                        // Wenn dein Wert kleiner ist, als
                                        // der i'ter
                                        sonderListe.add(aktKarte);
                                        continue;
                                    }
                                    if (((WertKarte) aktKarte).getWert() > (strasse.getAnzahl() - 1) + i) {
                                        // Wenn dein Wert größer ist, als
                                        // das Ende der Straße ab i
                                        sonderListe.add(aktKarte);
                                        continue;
                                    }
                                    // Doppelte
                                    boolean gefunden = false;
                                    for (Karte currKarte : schonDrinListe) {
                                        if (((WertKarte) currKarte).getWert() == ((WertKarte) aktKarte).getWert()) {
                                            sonderListe.add(aktKarte);
                                            gefunden = true;
                                            break;
                                        }
                                    }
                                    if (!gefunden) {
                                        schonDrinListe.add(aktKarte);
                                    }
                                }

                                // Der besten Straße die wenigsten
                                // Dubletten wegschm.

                                // Zahlen
                                int[] zahlenNeu = new int[13];
                                for (Karte aktKarte : sonderListe) {
                                    zahlenNeu[((WertKarte) aktKarte).getWert() - 1] += 1;
                                }
                                // Niederste vorhandene Quantity
                                int kleinstes = 100;
                                for (int k = 0; k < (zahlenNeu.length); k++) {
                                    if (zahlenNeu[k] < kleinstes && zahlenNeu[k] > 0) {
                                        kleinstes = zahlenNeu[k];
                                    }
                                }
                                // Welche Karte(n) mit wenigsten Karten gibt
                                // es ??
                                ArrayList<Integer> wenigsteKarten = new ArrayList<Integer>();
                                for (int k = 0; k < (zahlenNeu.length); k++) {
                                    if (zahlenNeu[k] == kleinstes) {
                                        wenigsteKarten.add(new Integer(k + 1));
                                    }
                                }
                                // ==> Diese Karten sammeln
                                for (Karte aktKarte : sonderListe) {
                                    if (aktKarte.getClass() == WertKarte.class) {
                                        for (Integer aktZahl : wenigsteKarten) {
                                            if (((WertKarte) aktKarte).getWert() == aktZahl) {
                                                neuerEintrag.add(aktKarte);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Eintrag
                                ergebnisTabelle.add(neuerEintrag);
                            }
                            // Unlike the first pass, empty entries count here. If any window
                            // leaves no leftover card, wenigste is 0 and nothing is added, so the
                            // method can return an empty list.
                            wenigste = 100;
                            for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                                if (aktListe.size() < wenigste) {
                                    wenigste = aktListe.size();
                                }
                            }

                            // Vernünftigste Straße speichern
                            for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                                if (aktListe.size() == wenigste) {
                                    for (Karte aktKarte : aktListe) {
                                        if (!unnoetigeKarten.contains(aktKarte)) {
                                            unnoetigeKarten.add(aktKarte);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Each card is in brauchMaNet only once and unnoetigeKarten is still
                            // empty at this point, so contains() only guards the copy.
                            for (Karte aktKarte : brauchMaNet) {
                                if (!unnoetigeKarten.contains(aktKarte)) {
                                    unnoetigeKarten.add(aktKarte);
                                }
                            }
                        }

                    } else {
                        // - Straße und Stapel mit FarbenSammeln ==> nach
                        // Farben bewerten

                        // Straße raussuchen
                        Strasse strasse = null;
                        for (Legevariante aktLege : aktSpieler.getPhase().getLegevarianten()) {
                            if (aktLege.getClass() == Strasse.class) {
                                strasse = (Strasse) aktLege;
                            }
                        }

                        ArrayList<Karte> brauchMaNet = new ArrayList<Karte>();
                        ArrayList<ArrayList<Karte>> ergebnisTabelle = new ArrayList<ArrayList<Karte>>();
                        ArrayList<Karte> sonderListe = new ArrayList<Karte>();
                        for (int i = 1; i <= 13 - (strasse.getAnzahl() - 1); i++) {
                            ArrayList<Karte> neuerEintrag = new ArrayList<Karte>();
                            sonderListe.clear();
                            ArrayList<Karte> schonDrinListe = new ArrayList<Karte>();

                            for (Karte aktKarte : tempListeSortiert) {
                                if (((WertKarte) aktKarte).getWert() < i) {
                                    // Wenn dein Wert kleiner ist, als der i'ter
                                    sonderListe.add(aktKarte);
                                    continue;
                                }
                                if (((WertKarte) aktKarte).getWert() > (strasse.getAnzahl() - 1) + i) {
                                    // Wenn dein Wert größer ist, als das Ende
                                    // der Straße ab i
                                    sonderListe.add(aktKarte);
                                    continue;
                                }
                                // Doppelte
                                boolean gefunden = false;
                                for (Karte currKarte : schonDrinListe) {
                                    if (((WertKarte) currKarte).getWert() == ((WertKarte) aktKarte).getWert()) {
                                        sonderListe.add(aktKarte);
                                        gefunden = true;
                                        break;
                                    }
                                }
                                if (!gefunden) {
                                    schonDrinListe.add(aktKarte);
                                }
                            }

                            // Ab i Fehler zählen
                            boolean karteVorhanden = true;
                            for (int k = i; k < (strasse.getAnzahl() - 1) + i; k++) {
                                boolean gefunden = false;
                                for (Karte aktKarte : schonDrinListe) {
                                    if (((WertKarte) aktKarte).getWert() == k) {
                                        gefunden = true;
                                        break;
                                    }
                                }
                                if (gefunden) {
                                    karteVorhanden = true;
                                } else {
                                    if (!karteVorhanden) {
                                        sonderListe.clear();
                                    }
                                    karteVorhanden = false;
                                }
                            }

                            // Ab jetzt unnötigste rausfinden
                            if (sonderListe.size() > 0) {
                                // Farben zählen
                                int gruen = 0;
                                int lila = 0;
                                int gelb = 0;
                                int rot = 0;

                                // Colour mode keeps the same window split and gap check. The entry
                                // becomes all leftovers of the rarest colour or colours. Example:
                                // leftovers red, red, yellow give yellow a count of 1, so only the
                                // yellow card enters. Colours other than these four are not
                                // counted.
                                for (Karte aktKarte : sonderListe) {
                                    if (aktKarte.getClass() == WertKarte.class) {
                                        if (((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN) {
                                            gruen++;
                                        } else if (((WertKarte) aktKarte).getFarbe() == Farbe.LILA) {
                                            lila++;
                                        } else if (((WertKarte) aktKarte).getFarbe() == Farbe.GELB) {
                                            gelb++;
                                        } else if (((WertKarte) aktKarte).getFarbe() == Farbe.ROT) {
                                            rot++;
                                        }
                                    }
                                }
                                // The index order here must match the switch cases below (0 GRUEN,
                                // 1 LILA, 2 GELB, 3 ROT). Reordering one without the other picks
                                // the wrong colour.
                                int[] farben = {gruen, lila, gelb, rot};
                                // Niederste vorhandene Quantity
                                int kleinstes = 100;
                                for (int k = 0; k < (farben.length); k++) {
                                    // The > 0 test skips colours not present among the leftovers,
                                    // so an absent colour is never chosen as rarest.
                                    if (farben[k] < kleinstes && farben[k] > 0) {
                                        kleinstes = farben[k];
                                    }
                                }
                                // Welche Farbe(n) mit wenigsten Karten gibt es
                                // ??
                                ArrayList<Farbe> wenigsteFarben = new ArrayList<Farbe>();
                                for (int k = 0; k < (farben.length); k++) {
                                    if (farben[k] == kleinstes) {
                                        switch (k) {
                                            case 0:
                                                wenigsteFarben.add(Farbe.GRUEN);
                                                break;
                                            case 1:
                                                wenigsteFarben.add(Farbe.LILA);
                                                break;
                                            case 2:
                                                wenigsteFarben.add(Farbe.GELB);
                                                break;
                                            case 3:
                                                wenigsteFarben.add(Farbe.ROT);
                                                break;
                                        }
                                    }
                                }

                                // ==> Diese Karten sammeln
                                for (Karte aktKarte : sonderListe) {
                                    if (aktKarte.getClass() == WertKarte.class) {
                                        // A card is added at most once per window even if
                                        // wenigsteFarben holds several colours, because of the
                                        // break.
                                        for (Farbe aktFarbe : wenigsteFarben) {
                                            if (((WertKarte) aktKarte).getFarbe() == aktFarbe) {
                                                neuerEintrag.add(aktKarte);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // Eintrag
                            ergebnisTabelle.add(neuerEintrag);
                        }

                        // Vernünftigste rausfiltern

                        // Welche Straße hat am wenigsten Karten, die man
                        // abschmeissen kann
                        int wenigste = 100;
                        for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                            if (aktListe.size() < wenigste && aktListe.size() > 0) {
                                wenigste = aktListe.size();
                            }
                        }
                        // 1) Vernünftigste Straße speichern

                        for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                            if (aktListe.size() == wenigste) {
                                for (Karte aktKarte : aktListe) {
                                    if (!brauchMaNet.contains(aktKarte)) {
                                        brauchMaNet.add(aktKarte);
                                    }
                                }
                            }
                        }

                        // 2) Wenn nichts gefunden, ohne Lückenprüfung neu
                        // bewerten
                        if (brauchMaNet.size() == 0) {
                            // Ergebnistabelle resetten
                            ergebnisTabelle = new ArrayList<ArrayList<Karte>>();
                            sonderListe = new ArrayList<Karte>();
                            for (int i = 1; i <= 13 - (strasse.getAnzahl() - 1); i++) {
                                ArrayList<Karte> neuerEintrag = new ArrayList<Karte>();
                                sonderListe.clear();
                                ArrayList<Karte> schonDrinListe = new ArrayList<Karte>();

                                for (Karte aktKarte : tempListeSortiert) {
                                    if (((WertKarte) aktKarte).getWert() < i) {
                                        // Wenn dein Wert kleiner ist, als
                                        // der i'ter
                                        sonderListe.add(aktKarte);
                                        continue;
                                    }
                                    if (((WertKarte) aktKarte).getWert() > (strasse.getAnzahl() - 1) + i) {
                                        // Wenn dein Wert größer ist, als
                                        // das Ende der Straße ab i
                                        sonderListe.add(aktKarte);
                                        continue;
                                    }
                                    // Doppelte
                                    boolean gefunden = false;
                                    for (Karte currKarte : schonDrinListe) {
                                        if (((WertKarte) currKarte).getWert() == ((WertKarte) aktKarte).getWert()) {
                                            sonderListe.add(aktKarte);
                                            gefunden = true;
                                            break;
                                        }
                                    }
                                    if (!gefunden) {
                                        schonDrinListe.add(aktKarte);
                                    }
                                }

                                // Farben zählen
                                int gruen = 0;
                                int lila = 0;
                                int gelb = 0;
                                int rot = 0;

                                for (Karte aktKarte : sonderListe) {
                                    if (aktKarte.getClass() == WertKarte.class) {
                                        if (((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN) {
                                            gruen++;
                                        } else if (((WertKarte) aktKarte).getFarbe() == Farbe.LILA) {
                                            lila++;
                                        } else if (((WertKarte) aktKarte).getFarbe() == Farbe.GELB) {
                                            gelb++;
                                        } else if (((WertKarte) aktKarte).getFarbe() == Farbe.ROT) {
                                            rot++;
                                        }
                                    }
                                }
                                // Same order rule as above: the array indices must match the
                                // switch cases that follow.
                                int[] farben = {gruen, lila, gelb, rot};
                                // Niederste vorhandene Quantity
                                int kleinstes = 100;
                                for (int k = 0; k < (farben.length); k++) {
                                    if (farben[k] < kleinstes && farben[k] > 0) {
                                        kleinstes = farben[k];
                                    }
                                }
                                // Welche Farbe(n) mit wenigsten Karten gibt es
                                // ??
                                ArrayList<Farbe> wenigsteFarben = new ArrayList<Farbe>();
                                for (int k = 0; k < (farben.length); k++) {
                                    if (farben[k] == kleinstes) {
                                        switch (k) {
                                            case 0:
                                                wenigsteFarben.add(Farbe.GRUEN);
                                                break;
                                            case 1:
                                                wenigsteFarben.add(Farbe.LILA);
                                                break;
                                            case 2:
                                                wenigsteFarben.add(Farbe.GELB);
                                                break;
                                            case 3:
                                                wenigsteFarben.add(Farbe.ROT);
                                                break;
                                        }
                                    }
                                }
                                // ==> Diese Karten sammeln
                                for (Karte aktKarte : sonderListe) {
                                    if (aktKarte.getClass() == WertKarte.class) {
                                        for (Farbe aktFarbe : wenigsteFarben) {
                                            if (((WertKarte) aktKarte).getFarbe() == aktFarbe) {
                                                neuerEintrag.add(aktKarte);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Eintrag
                                ergebnisTabelle.add(neuerEintrag);
                            }

                            // Empty entries count here as well. One window without leftovers makes
                            // wenigste 0, and no card is given away.
                            wenigste = 100;
                            for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                                if (aktListe.size() < wenigste) {
                                    wenigste = aktListe.size();
                                }
                            }

                            // Vernünftigste Straße speichern
                            for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                                if (aktListe.size() == wenigste) {
                                    for (Karte aktKarte : aktListe) {
                                        if (!unnoetigeKarten.contains(aktKarte)) {
                                            unnoetigeKarten.add(aktKarte);
                                        }
                                    }
                                }
                            }
                        } else {
                            for (Karte aktKarte : brauchMaNet) {
                                if (!unnoetigeKarten.contains(aktKarte)) {
                                    unnoetigeKarten.add(aktKarte);
                                }
                            }
                        }
                    }
                } else {
                    // - Beide Legevarianten von gleicher Art
                    if (aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Strasse.class) {
                        // Zwei Straßen: alle doppelten Karten weg
                        ArrayList<Integer> doppelteKarten = new ArrayList<Integer>();
                        // Two Straßen: only values held exactly twice count, and values with three
                        // or more copies are kept. Every card of such a value in karten is added.
                        // Example: hand 4,4,7,7,7 gives away both 4s.
                        for (int i = 0; i < zahlen.length; i++) {
                            if (zahlen[i] == 2) {
                                doppelteKarten.add(new Integer(i + 1));
                            }
                        }
                        // Alle mit 2 Karten
                        for (Karte aktKarte : karten) {
                            if (aktKarte.getClass() == WertKarte.class) {
                                for (Integer aktZahl : doppelteKarten) {
                                    if (((WertKarte) aktKarte).getWert() == aktZahl) {
                                        unnoetigeKarten.add(aktKarte);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // Zwei Stapel: nur wenn genau einer FarbenSammeln ist,
                        // werden seltenste Zahlen und Farben weggelegt
                        if ((((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln() && ((Stapel) aktSpieler.getPhase()
                                      .getLegevarianten()
                                      .get(1)).isFarbenSammeln()) || (!((Stapel) aktSpieler.getPhase()
                                      .getLegevarianten()
                                      .get(0)).isFarbenSammeln() && !((Stapel) aktSpieler.getPhase()
                                      .getLegevarianten()
                                      .get(1)).isFarbenSammeln())) {
                            // Beide gleich: nichts weglegen
                        } else {

                            // Niederste vorhandene Quantity
                            ArrayList<Karte> tempKarten = new ArrayList<Karte>();
                            // Exactly one Stapel collects colours here. The rarest values
                            // (tempKarten) and the rarest colours (tempKarten2) across the whole
                            // hand are both given away. If both Stapel are in the same mode,
                            // nothing is given away. With no cards, kleinstes stays 100 and
                            // nothing matches.
                            int kleinstes = 100;
                            for (int i = 0; i < (zahlen.length); i++) {
                                if (zahlen[i] < kleinstes && zahlen[i] > 0) {
                                    kleinstes = zahlen[i];
                                }
                            }
                            // Welche Karte(n) mit wenigsten Karten gibt es ??
                            ArrayList<Integer> wenigsteKarten = new ArrayList<Integer>();
                            for (int i = 0; i < (zahlen.length); i++) {
                                if (zahlen[i] == kleinstes) {
                                    wenigsteKarten.add(new Integer(i + 1));
                                }
                            }
                            for (Karte aktKarte : karten) {
                                if (aktKarte.getClass() == WertKarte.class) {
                                    for (Integer aktZahl : wenigsteKarten) {
                                        if (((WertKarte) aktKarte).getWert() == aktZahl) {
                                            tempKarten.add(aktKarte);
                                            break;
                                        }
                                    }
                                }
                            }

                            ArrayList<Karte> tempKarten2 = new ArrayList<Karte>();
                            // Farben zählen
                            int gruen = 0;
                            int lila = 0;
                            int gelb = 0;
                            int rot = 0;

                            // Colours are counted over every card, not per window, since two
                            // Stapel need no straße.
                            for (Karte aktKarte : tempListeSortiert) {
                                if (aktKarte.getClass() == WertKarte.class) {
                                    if (((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN) {
                                        gruen++;
                                    } else if (((WertKarte) aktKarte).getFarbe() == Farbe.LILA) {
                                        lila++;
                                    } else if (((WertKarte) aktKarte).getFarbe() == Farbe.GELB) {
                                        gelb++;
                                    } else if (((WertKarte) aktKarte).getFarbe() == Farbe.ROT) {
                                        rot++;
                                    }
                                }
                            }
                            // The array index order must match the switch cases below, or the
                            // wrong colour is picked.
                            int[] farben = {gruen, lila, gelb, rot};
                            // Niederste vorhandene Quantity
                            kleinstes = 100;
                            for (int i = 0; i < (farben.length); i++) {
                                if (farben[i] < kleinstes && farben[i] > 0) {
                                    kleinstes = farben[i];
                                }
                            }
                            // Welche Farbe(n) mit wenigsten Karten gibt es ??
                            ArrayList<Farbe> wenigsteFarben = new ArrayList<Farbe>();
                            for (int i = 0; i < (farben.length); i++) {
                                if (farben[i] == kleinstes) {
                                    switch (i) {
                                        case 0:
                                            wenigsteFarben.add(Farbe.GRUEN);
                                            break;
                                        case 1:
                                            wenigsteFarben.add(Farbe.LILA);
                                            break;
                                        case 2:
                                            wenigsteFarben.add(Farbe.GELB);
                                            break;
                                        case 3:
                                            wenigsteFarben.add(Farbe.ROT);
                                            break;
                                    }
                                }
                            }
                            // ==> Diese Karten sammeln
                            for (Karte aktKarte : karten) {
                                if (aktKarte.getClass() == WertKarte.class) {
                                    for (Farbe aktFarbe : wenigsteFarben) {
                                        if (((WertKarte) aktKarte).getFarbe() == aktFarbe) {
                                            tempKarten2.add(aktKarte);
                                            break;
                                        }
                                    }
                                }
                            }

                            for (Karte aktKarte : tempKarten2) {
                                unnoetigeKarten.add(aktKarte);
                            }
                            for (Karte aktKarte : tempKarten) {
                                unnoetigeKarten.add(aktKarte);
                            }
                        }
                    }
                }
            }
        }
        // Whatever order the branches add cards in, the caller gets the list after
        // Util.sortWertKartenAbsteigend.
        return Util.sortWertKartenAbsteigend(unnoetigeKarten);
    }


}
