package de.zalvania.xtreme.android.ui.demo;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.Ablagemoeglichkeit;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.HilfsListe;
import de.zalvania.xtreme.android.ui.demo.util.HilfsListeStapelKI;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.karten.Joker;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.karten.WertKarte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import de.zalvania.xtreme.phase.Stapel;
import de.zalvania.xtreme.phase.Strasse;
import de.zalvania.xtreme.util.Farbe;
import de.zalvania.xtreme.util.Util;
import java.util.ArrayList;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;

/**
 *
 *         UI-Activity, die das Spiel Xtreme 10 on Android implementiert.
 *
 */
public class XTreme10UIActivity extends ProgressLayoutGameActivity implements MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags {



    /**
     * Diese Methode wertet die Handkarten des übergebenen Spielers aus und entscheidet dann,
     * ob und wenn ja welche Karten er für seine aktuelle Phase ablegen kann.
     * Bei zwei Legevarianten trennt ein null-Eintrag die Karten der ersten von denen der zweiten Legevariante.
     *
     * @param aktSpieler Spieler nach dem gesucht werden soll, welche Karten er ablegen kann.
     * @return Liste mit den Karten, die vom übergebenen Spieler in der gegebenen Situation abgelegt werden können.
     */
    private ArrayList<Karte> checkAblegen(final Spieler aktSpieler) {
        // Output order is the cards of the first variant, then null, then the cards of the second.
        // With one variant there is no null. An empty list means nothing is laid.
        ArrayList<Karte> ablageKarten = new ArrayList<Karte>();

        ArrayList<Karte> tempListeSortiert = Util.sortWertKarten(aktSpieler.getHandKarten());

        // The index is value minus 1, so values must lie in 1..13. Every element of the sorted
        // list is cast to WertKarte, so that list must hold no jokers.
        int[] zahlen = new int[13];
        for (Karte aktKarte : tempListeSortiert)
            zahlen[((WertKarte) aktKarte).getWert() - 1]++;

        ArrayList<Joker> handJoker = new ArrayList<Joker>();
        // Collected from the unsorted hand with an exact class match. This is a separate list, so
        // removing jokers from it later never changes the player's hand.
        for (Karte aktKarte : aktSpieler.getHandKarten())
            if (aktKarte.getClass() == Joker.class)
                handJoker.add((Joker)aktKarte);

        // All branches after this one read only variants 0 and 1.
        if (aktSpieler.getPhase().getLegevarianten().size() == 1) { //zunächst mal der Fall, dass es nur eine legevariante braucht
            if (aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Stapel.class) {
                if (!((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln()) {
                    //Zahlenstapel

                    int wieOftMuss = ((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).getAnzahl(); //anzahl, wieviele der WertKarte man runterlegen muss


                    //gucke erstmal, ob man überhaupt soviele einer WertKarte zustandebringt,
                    //also ob mind. eine der wertKarten in der Hand mindestens wieOftMuss minus WieVieleJoker mal vorhanden ist
                    ArrayList<Integer> welcheGehen = new ArrayList<Integer>();
                    // Tries 0 jokers first, then 1, and so on, and stops at the first joker count
                    // that yields any value. So welcheGehen holds only the values needing the
                    // fewest jokers, and none appears twice. zahlen[i] != 0 rules out a stack made
                    // of jokers alone. Example: stack of 4, hand 7,7,7,9,9 with 2 jokers: nothing
                    // qualifies at 0 jokers, and at 1 joker only 7 does (3+1=4, 9 gives 2+1=3).
                    for (int joker = 0; joker <= handJoker.size(); joker++) {

                        for (int i = 0; i < zahlen.length; i++) {
                            if (zahlen[i] != 0 && zahlen[i] + joker >= wieOftMuss) //wenn einer der wertKarten mehr bzw. gleich wieOftMuss minus WieVieleJoker sind, soll WertKarte
                                // Notiert werden
                                welcheGehen.add(i + 1);
                        }
                        if (welcheGehen.size() > 0)
                            break; //nur wenn es geht, also wenn wir mehr als 0 Möglichkeiten gefunden haben
                    }


                    if (welcheGehen.size() > 0) {
                        //wenn mind. eine der WertKarte geht, suche jetzt die raus, welche auf Tisch schon liegt
                        ArrayList<Integer> unnoetigeWerte = new ArrayList<Integer>();
                        for (Integer aktZahl : welcheGehen) {
                            for (Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte())
                                if ((aktAblage.getClass() == Abwurfort.class) && (aktAblage.legevariante.getClass() == Stapel.class) && (((Stapel) aktAblage.legevariante).isFarbenSammeln() == false))
                                    for (Karte aktKarte : aktAblage.getKarten())
                                        if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getWert() == aktZahl))
                                            if (welcheGehen.size() > 1) //nur wenn es mehr als eine gibt und diese schon drin ist
                                                unnoetigeWerte.add(aktZahl);
                        }

                        // aktWert is an Integer, so this calls remove(Object) and deletes that
                        // value, not the element at that index. With an int it would remove by
                        // position instead. A value recorded several times (once per matching
                        // table card) is removed on the first call, and the later calls change
                        // nothing.
                        for (Integer aktWert : unnoetigeWerte)
                            welcheGehen.remove(aktWert);


                        //nun sollte man optimalerweise die legen, die am öftesten auf der Hand sind
                        //suche also die Karte, welche am meisten auf der Hand ist

                        int wertZumRunterlegen = welcheGehen.get(0);

                        {
                            // -1 lets the first candidate win. Strict > keeps the lower value on
                            // ties, since welcheGehen is in ascending order.
                            int meistes = -1;
                            for (Integer aktWert : welcheGehen) {
                                if (zahlen[aktWert - 1] > meistes) {
                                    meistes = zahlen[aktWert - 1];
                                    wertZumRunterlegen = aktWert;
                                }
                            }
                        }

                        for (Karte aktKarte : aktSpieler.getHandKarten())
                            if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getWert() == wertZumRunterlegen)) {
                                // ablageKarten is still empty before this loop, so its size is the
                                // number of cards taken so far, and this caps the stack at
                                // wieOftMuss.
                                if (ablageKarten.size() >= wieOftMuss) //Stapel voll
                                    break;
                                ablageKarten.add(aktKarte);
                            }

                        //den Rest mit Jokern auffüllen

                        int jokerNoetigAnzahl = wieOftMuss - ablageKarten.size();
                        for (int i = 0; i < jokerNoetigAnzahl; i++) {
                            // Every remaining candidate reached wieOftMuss with the same joker
                            // count, and the chosen one has the most cards, so it never needs more
                            // jokers than that count. get() leaves handJoker unchanged, because
                            // nothing else is laid in this branch.
                            ablageKarten.add(handJoker.get(i));
                        }

                    }
                }
                else { //Farbenstapel
                    //zähle, wieviele von den 4 Farben es gibt

                    int wieOftMuss = ((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).getAnzahl(); //anzahl, wieviele von der Farbe man runterlegen muss


                    //gucke erstmal, ob man überhaupt soviele einer Farbe zustandebringt, also
                    // ob mind. eine der Farben in der Hand mindestens wieOftMuss minus WieVieleJoker mal vorhanden ist
                    ArrayList<Farbe> welcheGehen = new ArrayList<Farbe>();
                    int gruen = 0;
                    int lila = 0;
                    int gelb = 0;
                    int rot = 0;
                    for (Karte aktKarte : tempListeSortiert) {
                        if (aktKarte.getClass() == WertKarte.class) {
                            if (((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN)
                                gruen++;
                            else if (((WertKarte) aktKarte).getFarbe() == Farbe.LILA)
                                lila++;
                            else if (((WertKarte) aktKarte).getFarbe() == Farbe.GELB)
                                gelb++;
                            else if (((WertKarte) aktKarte).getFarbe() == Farbe.ROT)
                                rot++;
                        }
                    }
                    // The index order GRUEN, LILA, GELB, ROT must match the switch below and the
                    // switch that maps colours back to counts.
                    int[] farben = new int[4];
                    farben[0] = gruen;
                    farben[1] = lila;
                    farben[2] = gelb;
                    farben[3] = rot;


                    for (int joker = 0; joker <= handJoker.size(); joker++) {

                        for (int i = 0; i < farben.length; i++) {
                            // Same joker escalation as for the number stack: only colours needing
                            // the fewest jokers are kept, and a colour without any card is never
                            // chosen.
                            if (farben[i] != 0 && farben[i] + joker >= wieOftMuss) //wenn einer der Farben mehr bzw. gleich wieOftMuss minus WieVieleJoker sind
                                switch (i) {
                                    case 0:
                                        welcheGehen.add(Farbe.GRUEN);
                                        break;
                                    case 1:
                                        welcheGehen.add(Farbe.LILA);
                                        break;
                                    case 2:
                                        welcheGehen.add(Farbe.GELB);
                                        break;
                                    case 3:
                                        welcheGehen.add(Farbe.ROT);
                                        break;
                                }
                        }
                        if (welcheGehen.size() > 0)
                            break; //nur wenn es geht, also wenn wir mehr als 0 Möglichkeiten gefunden haben
                    }


                    if (welcheGehen.size() > 0) {
                        //wenn mind. eine der Farben geht, suche jetzt die raus, welche auf Tisch schon liegt
                        ArrayList<Farbe> unnoetigeFarben = new ArrayList<Farbe>();
                        for (Farbe aktFarbe : welcheGehen) {
                            // Only colour stacks already on the table are checked, and only when
                            // more than one colour is possible.
                            for (Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte())
                                if ((aktAblage.getClass() == Abwurfort.class) && (aktAblage.legevariante.getClass() == Stapel.class) && (((Stapel) aktAblage.legevariante).isFarbenSammeln()))
                                    for (Karte aktKarte : aktAblage.getKarten())
                                        if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getFarbe().equals(aktFarbe)))
                                            if (welcheGehen.size() > 1) //nur wenn es mehr als eine gibt und diese schon drin ist
                                                unnoetigeFarben.add(aktFarbe);
                        }

                        // This is remove(Object), so it deletes that colour. Repeated entries make
                        // the later calls do nothing.
                        for (Farbe aktFarbe : unnoetigeFarben)
                            welcheGehen.remove(aktFarbe);


                        //nun sollte man optimalerweise die legen, die am öftesten auf der Hand sind
                        //suche also die Farbe, welche am meisten auf der Hand ist, und lege diese weg


                        Farbe farbeZumRunterlegen = welcheGehen.get(0);

                        {
                            // Ties keep the earlier colour in welcheGehen, which follows the order
                            // GRUEN, LILA, GELB, ROT.
                            int meistes = -1;
                            for (Farbe aktFarbe : welcheGehen) {
                                int aktZahl = -1;
                                switch (aktFarbe) {
                                    case GRUEN:
                                        aktZahl = farben[0];
                                        break;
                                    case LILA:
                                        aktZahl = farben[1];
                                        break;
                                    case GELB:
                                        aktZahl = farben[2];
                                        break;
                                    case ROT:
                                        aktZahl = farben[3];
                                        break;
                                }
                                if (aktZahl > meistes) {
                                    meistes = aktZahl;
                                    farbeZumRunterlegen = aktFarbe;
                                }
                            }
                        }

                        for (Karte aktKarte : aktSpieler.getHandKarten())
                            if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getFarbe() == farbeZumRunterlegen)) {
                                if (ablageKarten.size() >= wieOftMuss) //Stapel voll
                                    break;
                                ablageKarten.add(aktKarte);
                            }

                        //den Rest mit Jokern auffüllen

                        int jokerNoetigAnzahl = wieOftMuss - ablageKarten.size();
                        // As with the number stack, the chosen colour never needs more jokers than
                        // the count at which it was found.
                        for (int i = 0; i < jokerNoetigAnzahl; i++) {
                            ablageKarten.add(handJoker.get(i));
                        }

                    }
                }
            }
            else { //Strasse
                // A single variant that is not a Stapel is treated as a Strasse.
                Strasse strasse = (Strasse) aktSpieler.getPhase().getLegevarianten().get(0); //diese Phase braucht nur die Strasse als Varianten

                //suche die Strasse, die möglichst schnell vollständig zusammen ist
                //zähle pro Startwert, wieviele Karten der Strasse fehlen

                int anzahl[] = new int[13];
                int i;
                for (i = 0; i < anzahl.length; i++) {
                    // -1 marks a start that cannot be used. It stays for starts too high for the
                    // street and is set again for rejected starts.
                    anzahl[i] = -1; //wenn -1, dann ist es eine Zahl, die am Ende so nicht genutzt werden kann
                }

                // Only starts whose street ends at 13 or below are tried. For a street of 5 that
                // is starts 1 to 9, where 9 covers 9..13. Higher starts keep -1.
                for (i = 1; i <= 13 - (strasse.getAnzahl() - 1); i++) {
                    anzahl[i - 1] = 0;
                    // j runs over the getAnzahl() values of the street from start i, and each
                    // value without a card in hand counts as missing.
                    for (int j = i; j <= strasse.getAnzahl() + i - 1; j++) {
                        boolean gefunden = false;
                        for (Karte aktKarte : tempListeSortiert)
                            if (((WertKarte) aktKarte).getWert() == j) {
                                gefunden = true;
                                break;
                            }
                        if (!gefunden)
                            anzahl[i - 1]++;
                    }
                }


                for (i = 0; i < anzahl.length; i++) {
                    // A start is dropped when more than getAnzahl()-2 cards are missing, i.e.
                    // fewer than two own cards. Example: a street of 5 may miss at most 3.
                    if (anzahl[i] > strasse.getAnzahl() - 2) //wenn für die Strasse weniger als 2 eigene Karten da sind, kann diese Strasse nicht genommen werden
                        anzahl[i] = -1;
                }


                ArrayList<Integer> besteWerte = new ArrayList<Integer>(); //liste mit Startwerten, welche am wenigsten Dummies benötigen (für 5 Karten lange Strasse ist das 0-3)

                {
                    // 100 exceeds any possible missing count. If every start is -1, niedrigstes
                    // stays 100, no entry matches it, and besteWerte stays empty.
                    int niedrigstes = 100;
                    for (i = 0; i < anzahl.length; i++)
                        if (anzahl[i] < niedrigstes && anzahl[i] > -1)
                            niedrigstes = anzahl[i];

                    for (i = 0; i < anzahl.length; i++)
                        if (anzahl[i] == niedrigstes)
                            besteWerte.add(i + 1);
                }
                // An empty besteWerte means no start has two own cards, and nothing is laid.
                if (besteWerte.size() > 0) {

                    //davon die, bei der die Strasse mit den vorhandenen Jokern am längsten wird
                    ArrayList<Integer> laengen = new ArrayList<Integer>(); //enthält jeweils, für jede beste Strasse, die Zahl der Karten, die ab dem Startwert mit Karten und Jokern lückenlos belegt werden können
                    for (Integer aktWert : besteWerte) {
                        int anzahlJoker = handJoker.size();
                        int laenge = 0;
                        // The run continues past the street length up to 13, counting how far own
                        // cards and jokers reach without a break. Only laenge >= getAnzahl() is
                        // checked later.
                        for (i = aktWert; i <= 13; i++) {
                            boolean gefunden = false;
                            for (Karte aktKarte : tempListeSortiert)
                                if (((WertKarte) aktKarte).getWert() == i) {
                                    gefunden = true;
                                    break;
                                }
                            if (!gefunden) {
                                if (anzahlJoker > 0) //karte muss durch Joker ersetzt werden
                                    anzahlJoker--;
                                else //kein Joker für diesen Platz der Strasse mehr da, fertig
                                    break;
                            }
                            laenge++;

                        }
                        laengen.add(laenge);
                    }

                    //nun wähle das größte Element (und falls es mehrere gibt, das kleinste!)

                    int laengste = -1;
                    int index = -1;
                    for (Integer aktLaenge : laengen) {
                        // Strict > keeps the first start with the longest run. besteWerte is
                        // ascending, so ties go to the lowest start. indexOf finds the current
                        // element because its value is greater than all earlier ones.
                        if (aktLaenge > laengste) {
                            laengste = aktLaenge;
                            index = laengen.indexOf(aktLaenge);

                        }
                    }

                    int wert = besteWerte.get(index);
                    int laenge = laengen.get(index);

                    // A run of at least getAnzahl() means the gaps in the first getAnzahl()
                    // positions were covered by jokers, so the remove(0) calls below always find
                    // one.
                    if (laenge >= strasse.getAnzahl()) {

                        //nun lege die Karten der besten Strasse ab, fehlende werden durch Joker ersetzt
                        for (i = wert; i <= strasse.getAnzahl() - 1 + wert; i++) {
                            boolean gefunden = false;
                            // Takes the first hand card of value i, so duplicates of i stay in the
                            // hand.
                            for (Karte aktKarte : aktSpieler.getHandKarten())
                                if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getWert() == i)) {
                                    ablageKarten.add(aktKarte);
                                    gefunden = true;
                                    break;
                                }
                            if (!gefunden)
                                ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                        }
                    }
                }
            }
        }
        else if (aktSpieler.getPhase().getLegevarianten().get(0).getClass() != aktSpieler.getPhase().getLegevarianten().get(1).getClass()) { //hier angekommen haben die beiden legevarianten nicht den gleichen typ
            Stapel stapel;
            Strasse strasse;
            // Both variants are picked by class, so either order in the phase works here. Their
            // order only matters for the output; see indexOf(stapel) below.
            stapel = (Stapel) (aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Stapel.class ? aktSpieler.getPhase().getLegevarianten().get(0) : aktSpieler.getPhase().getLegevarianten().get(1));
            strasse = (Strasse) (aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Strasse.class ? aktSpieler.getPhase().getLegevarianten().get(0) : aktSpieler.getPhase().getLegevarianten().get(1));


            if (!stapel.isFarbenSammeln()) { //hier dann Zahlenstapel und Strasse

                // Each entry pairs the stack cards (Karten1) with the street's own cards (Karten2)
                // and the street start.
                ArrayList<HilfsListe> moeglichkeiten = new ArrayList<HilfsListe>(); //liste, die alle Möglichkeiten, den Stapel und die Strasse zu füllen, beinhaltet, sowie an welcher Stelle die Strasse beginnen muss

                // i is the stack value, and every value from 1 to 13 is tried.
                for (int i = 1; i <= 13; i++) { //zunächst sind alle Stellen checken
                    //zähle, wieviele von den 13 WertKarte es gibt
                    int wieOft = 0;
                    ArrayList<Karte> kartenListeOhneStapelKarten = new ArrayList<Karte>();
                    ArrayList<Karte> kartenListeMitNurStapelKarten = new ArrayList<Karte>();

                    for (Karte aktKarte : tempListeSortiert) {
                        // At most stapel.getAnzahl() cards of value i go to the stack. Further
                        // copies of i stay with the rest and may fill the street. Example: stack
                        // of 3 and four 5s gives three 5s for the stack, and the fourth 5 can sit
                        // in a street.
                        if ((((WertKarte) aktKarte).getWert() == i) && (kartenListeMitNurStapelKarten.size() < stapel.getAnzahl())) { //wird natürlich nur genommen, wenn man noch nicht schon genug für den Stapel gefunden hat
                            kartenListeMitNurStapelKarten.add(aktKarte);
                            wieOft++;
                        }
                        else
                            kartenListeOhneStapelKarten.add(aktKarte);
                    }

                    // A stack needs at least one own card; jokers alone are not accepted.
                    if (wieOft != 0) {
                        if ((handJoker.size() + wieOft) >= stapel.getAnzahl()) { //es wäre theoretisch möglich, den Stapel zu machen
                            //gucke nun, welche Strassen mit den restlichen Karten und Jokern möglich sind

                            //jetzt nachschauen, welche Joker auf jeden Fall für den Stapel gebraucht werden, und dann die, die übrig bleiben zum Strasse legen nutzen
                            int restJoker = handJoker.size();
                            // Jokers the stack needs are reserved first, and only the remainder
                            // may fill street gaps. Example: stack of 3, one 5 in hand and 3
                            // jokers: 2 go to the stack, so restJoker = 1.
                            if (stapel.getAnzahl() - wieOft > 0)
                                restJoker = restJoker - (stapel.getAnzahl() - wieOft);

                            // Same start range as for the single street: for a street of 5, starts
                            // 1 to 9.
                            for (int j = 1; j <= 13 - (strasse.getAnzahl() - 1); j++) { //probiere aus, an welchen Stellen die Strasse liegen könnte
                                ArrayList<Karte> fuerStrasseGefundeneKarten = new ArrayList<Karte>();
                                int jokerZaehler = 0;
                                for (int k = j; k <= strasse.getAnzahl() - 1 + j; k++) { //nun prüfe für alle Zahlem, ob diese rein passen
                                    boolean gefunden = false;
                                    // Only cards not taken for the stack are searched, so no card
                                    // serves both the stack and the street.
                                    for (Karte aktKarte : kartenListeOhneStapelKarten)
                                        if (((WertKarte) aktKarte).getWert() == k) {
                                            fuerStrasseGefundeneKarten.add(aktKarte);
                                            gefunden = true;
                                            break;
                                        }
                                    if (!gefunden)
                                        jokerZaehler++;
                                }

                                // A street needs at least two own cards, as in the single-street
                                // case, and at most restJoker gaps may be bridged.
                                if (jokerZaehler <= restJoker && (fuerStrasseGefundeneKarten.size() >= 2)) { //diese Möglichkeit eine Strasse an die Stapel anzuhängen,
                                    //notieren
                                    HilfsListe neueMoeglichkeit = new HilfsListe();
                                    neueMoeglichkeit.setKarten1(kartenListeMitNurStapelKarten);
                                    neueMoeglichkeit.setKarten2(fuerStrasseGefundeneKarten);
                                    neueMoeglichkeit.setStartWert(j);
                                    moeglichkeiten.add(neueMoeglichkeit);
                                }
                            }
                        }
                    }
                }

                if (moeglichkeiten.size() > 0) {
                    //nun die Möglichkeit wählen, was die meisten Karten "wegbringt"

                    int meisteKarten = -1;
                    int index = -1;
                    for (HilfsListe aktHL : moeglichkeiten) {
                        // Strict > keeps the earliest of equally good options, that is the lowest
                        // stack value, then the lowest street start. The sum counts own cards
                        // only, so the option that gets rid of the most hand cards wins.
                        if ((aktHL.getKarten1().size() + aktHL.getKarten2().size()) > meisteKarten) {
                            meisteKarten = aktHL.getKarten1().size() + aktHL.getKarten2().size();
                            index = moeglichkeiten.indexOf(aktHL);
                        }


                    }

                    // The output follows the phase order, not the branch order. If the stack is
                    // the phase's first variant it is laid first, otherwise the street is. The
                    // null separator always sits between the two.
                    if (aktSpieler.getPhase().getLegevarianten().indexOf(stapel) == 0) {
                        //erst den Stapel, dann die Strasse

                        ArrayList<Karte> ablageStapel = moeglichkeiten.get(index).getKarten1();
                        ArrayList<Karte> ablageStrasse = moeglichkeiten.get(index).getKarten2();
                        int startWert = moeglichkeiten.get(index).getStartWert();

                        //fülle jetzt den Stapel bis voll mit Dummies
                        int zaehlerGroesse = stapel.getAnzahl() - ablageStapel.size();
                        for (int i = 0; i < zaehlerGroesse; i++) {
                            // Jokers for the stack are removed from handJoker first, so the street
                            // loop below draws from what is left. The search above kept street
                            // gaps within restJoker, so enough remain.
                            ablageStapel.add(handJoker.remove(0)); //Joker an diese stelle
                        }

                        for (Karte aktKarte : ablageStapel) {
                            // ablageKarten is empty before this loop, so its size counts the stack
                            // cards and stops at the stack size.
                            if (ablageKarten.size() >= stapel.getAnzahl())
                                break;
                            ablageKarten.add(aktKarte);
                        }
                        // null separates the first variant's cards from the second's.
                        ablageKarten.add(null);

                        for (int i = startWert; i <= strasse.getAnzahl() - 1 + startWert; i++) {
                            boolean gefunden = false;
                            for (Karte aktKarte : ablageStrasse)
                                if (((WertKarte) aktKarte).getWert() == i) {
                                    ablageKarten.add(aktKarte);
                                    gefunden = true;
                                    break;
                                }
                            // Each street gap takes the next joker. The search kept the gaps
                            // within restJoker, so enough remain.
                            if (!gefunden)
                                ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                        }
                    }
                    else {
                        //erst die Strasse, dann den Stapel
                        ArrayList<Karte> ablageStapel = moeglichkeiten.get(index).getKarten1();
                        ArrayList<Karte> ablageStrasse = moeglichkeiten.get(index).getKarten2();
                        int startWert = moeglichkeiten.get(index).getStartWert();
                        for (int i = startWert; i <= strasse.getAnzahl() - 1 + startWert; i++) {
                            boolean gefunden = false;
                            for (Karte aktKarte : ablageStrasse)
                                if (((WertKarte) aktKarte).getWert() == i) {
                                    ablageKarten.add(aktKarte);
                                    gefunden = true;
                                    break;
                                }
                            if (!gefunden)
                                ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                        }
                        ablageKarten.add(null);
                        // Taken after the null separator, so the difference below counts only
                        // cards laid on the stack.
                        int anzahlKartenSchonDrin = ablageKarten.size();

                        //fülle jetzt den Stapel bis voll mit Dummies
                        int zaehlerGroesse = stapel.getAnzahl() - ablageStapel.size();
                        for (int i = 0; i < zaehlerGroesse; i++) {
                            ablageStapel.add(handJoker.remove(0)); //Joker an diese stelle
                        }

                        for (Karte aktKarte : ablageStapel) {
                            if (ablageKarten.size() - anzahlKartenSchonDrin >= stapel.getAnzahl())
                                break;
                            ablageKarten.add(aktKarte);
                        }

                    }

                }

            }
            else { //Farbenstapel und Strasse

                ArrayList<HilfsListe> moeglichkeiten = new ArrayList<HilfsListe>(); //liste, die alle Möglichkeiten, den Stapel und die Strasse zu füllen, beinhaltet, sowie an welcher Stelle die Strasse beginnen muss

                for (int i = 0; i <= 4; i++) { //Farbenstapel wird aufgefüllt

                    int wieOft = 0;
                    ArrayList<Karte> kartenListeOhneStapelKarten = new ArrayList<Karte>();
                    ArrayList<Karte> kartenListeMitNurStapelKarten = new ArrayList<Karte>();

                    for (Karte aktKarte : tempListeSortiert) {

                        Farbe aktFarbe = null;
                        switch (i) {
                            case 0:
                                aktFarbe = Farbe.GELB;
                                break;
                            case 1:
                                aktFarbe = Farbe.GRUEN;
                                break;
                            case 2:
                                aktFarbe = Farbe.LILA;
                                break;
                            case 3:
                                aktFarbe = Farbe.ROT;
                                break;
                        }
                        // Every card of this colour goes to the stack with no cap, so Karten1 can
                        // be longer than the stack. The copy loop further down stops at
                        // stapel.getAnzahl(), and surplus cards of the colour are not laid.
                        if ((((WertKarte) aktKarte).getFarbe() == aktFarbe)) { //wird genommen
                            kartenListeMitNurStapelKarten.add(aktKarte);
                            wieOft++;
                        }
                        else
                            kartenListeOhneStapelKarten.add(aktKarte);
                    }

                    if (wieOft != 0) {
                        if ((handJoker.size() + wieOft) >= stapel.getAnzahl()) { //es wäre theoretisch möglich, den Stapel zu machen
                            //gucke nun, welche Strassen mit den restlichen Karten und Jokern möglich sind

                            //jetzt nachschauen, welche Joker auf jeden Fall für den Stapel gebraucht werden, und dann die, die übrig bleiben zum Strasse legen nutzen
                            int restJoker = handJoker.size();
                            if (stapel.getAnzahl() - wieOft > 0)
                                restJoker = restJoker - (stapel.getAnzahl() - wieOft);

                            for (int j = 1; j <= 13 - (strasse.getAnzahl() - 1); j++) { //probiere aus, an welchen Stellen die Strasse liegen könnte
                                ArrayList<Karte> fuerStrasseGefundeneKarten = new ArrayList<Karte>();
                                int jokerZaehler = 0;
                                for (int k = j; k <= strasse.getAnzahl() - 1 + j; k++) { //nun prüfe für alle Zahlem, ob diese rein passen
                                    boolean gefunden = false;
                                    for (Karte aktKarte : kartenListeOhneStapelKarten)
                                        if (((WertKarte) aktKarte).getWert() == k) {
                                            fuerStrasseGefundeneKarten.add(aktKarte);
                                            gefunden = true;
                                            break;
                                        }
                                    if (!gefunden)
                                        jokerZaehler++;
                                }

                                // Same rule as for the number stack: at least two own cards, and
                                // the gaps must fit into restJoker.
                                if (jokerZaehler <= restJoker && ((fuerStrasseGefundeneKarten.size() >= 2))) { //diese Möglichkeit eine Strasse an die Stapel anzuhängen,
                                    //notieren
                                    HilfsListe neueMoeglichkeit = new HilfsListe();
                                    neueMoeglichkeit.setKarten1(kartenListeMitNurStapelKarten);
                                    neueMoeglichkeit.setKarten2(fuerStrasseGefundeneKarten);
                                    neueMoeglichkeit.setStartWert(j);
                                    moeglichkeiten.add(neueMoeglichkeit);
                                }
                            }
                        }
                    }
                }

                if (moeglichkeiten.size() > 0) {
                    //nun die Möglichkeit wählen, was die meisten Karten "wegbringt"

                    int meisteKarten = -1;
                    int index = -1;
                    for (HilfsListe aktHL : moeglichkeiten) {
                        // The total includes every card of the stack colour, even those the cap
                        // below will not lay.
                        if ((aktHL.getKarten1().size() + aktHL.getKarten2().size()) > meisteKarten) {
                            meisteKarten = aktHL.getKarten1().size() + aktHL.getKarten2().size();
                            index = moeglichkeiten.indexOf(aktHL);
                        }


                    }

                    if (aktSpieler.getPhase().getLegevarianten().indexOf(stapel) == 0) {
                        //erst den Stapel, dann die Strasse

                        ArrayList<Karte> ablageStapel = moeglichkeiten.get(index).getKarten1();
                        ArrayList<Karte> ablageStrasse = moeglichkeiten.get(index).getKarten2();
                        int startWert = moeglichkeiten.get(index).getStartWert();

                        //fülle jetzt den Stapel bis voll mit Dummies
                        int zaehlerGroesse = stapel.getAnzahl() - ablageStapel.size();
                        for (int i = 0; i < zaehlerGroesse; i++) {
                            ablageStapel.add(handJoker.remove(0)); //Joker an diese stelle
                        }

                        for (Karte aktKarte : ablageStapel) {
                            // The colour stack's Karten1 was not capped, so this cap decides how
                            // many cards are laid. Surplus cards of the colour stay in the hand.
                            if (ablageKarten.size() >= stapel.getAnzahl())
                                break;
                            ablageKarten.add(aktKarte);
                        }
                        ablageKarten.add(null);

                        for (int i = startWert; i <= strasse.getAnzahl() - 1 + startWert; i++) {
                            boolean gefunden = false;
                            for (Karte aktKarte : ablageStrasse)
                                if (((WertKarte) aktKarte).getWert() == i) {
                                    ablageKarten.add(aktKarte);
                                    gefunden = true;
                                    break;
                                }
                            if (!gefunden)
                                ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                        }
                    }
                    else {
                        //erst die Strasse, dann den Stapel
                        ArrayList<Karte> ablageStapel = moeglichkeiten.get(index).getKarten1();
                        ArrayList<Karte> ablageStrasse = moeglichkeiten.get(index).getKarten2();
                        int startWert = moeglichkeiten.get(index).getStartWert();
                        for (int i = startWert; i <= strasse.getAnzahl() - 1 + startWert; i++) {
                            boolean gefunden = false;
                            for (Karte aktKarte : ablageStrasse)
                                if (((WertKarte) aktKarte).getWert() == i) {
                                    ablageKarten.add(aktKarte);
                                    gefunden = true;
                                    break;
                                }
                            if (!gefunden)
                                ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                        }
                        ablageKarten.add(null);
                        int kartenAnzahlSchonDrin = ablageKarten.size();

                        //fülle jetzt den Stapel bis voll mit Dummies
                        int zaehlerGroesse = stapel.getAnzahl() - ablageStapel.size();
                        for (int i = 0; i < zaehlerGroesse; i++) {
                            ablageStapel.add(handJoker.remove(0)); //Joker an diese stelle
                        }

                        for (Karte aktKarte : ablageStapel) {
                            // kartenAnzahlSchonDrin was taken after the null, so this difference
                            // counts only stack cards.
                            if (ablageKarten.size() - kartenAnzahlSchonDrin >= stapel.getAnzahl())
                                break;
                            ablageKarten.add(aktKarte);
                        }

                    }

                }


            }

        }
        else if (aktSpieler.getPhase().getLegevarianten().get(0).getClass() != Strasse.class) {
            //beide legevarianten sind stapel
            if (!(((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln()) && !(((Stapel) aktSpieler.getPhase().getLegevarianten().get(1)).isFarbenSammeln())) {
                //beide Stapel sind Zahlenstapel

                int wieOftMuss1 = ((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).getAnzahl(); //anzahl, wieviele der WertKarte man runterlegen muss
                int wieOftMuss2 = ((Stapel) aktSpieler.getPhase().getLegevarianten().get(1)).getAnzahl(); //anzahl, wieviele der WertKarte man runterlegen muss

                //gucke erstmal, ob man überhaupt soviele einer WertKarte zustandebringt,
                //also ob mind. eine der wertKarten in der Hand mindestens wieOftMuss minus WieVieleJoker mal vorhanden ist
                ArrayList<Integer> welcheGehen1 = new ArrayList<Integer>();
                ArrayList<Integer> welcheGehen2 = new ArrayList<Integer>();
                // There is no early break here. Every value that reaches wieOftMuss1 with up to
                // all jokers is kept, once for each joker count at which it qualifies. The
                // cheapest pair is chosen below by total joker need.
                for (int joker = 0; joker <= handJoker.size(); joker++) {

                    for (int i = 0; i < zahlen.length; i++) {
                        if (zahlen[i] != 0 && zahlen[i] + joker >= wieOftMuss1) //wenn einer der wertKarten mehr bzw. gleich wieOftMuss minus WieVieleJoker sind, soll WertKarte
                            // Notiert werden
                            welcheGehen1.add(i + 1);
                    }
                }
                for (int joker = 0; joker <= handJoker.size(); joker++) {

                    for (int i = 0; i < zahlen.length; i++) {
                        if (zahlen[i] != 0 && zahlen[i] + joker >= wieOftMuss2) //wenn einer der wertKarten mehr bzw. gleich wieOftMuss minus WieVieleJoker sind, soll WertKarte
                            // Notiert werden
                            welcheGehen2.add(i + 1);
                    }
                }

                if ((welcheGehen1.size() > 0) && (welcheGehen2.size() > 0)) {
                    //nun prüfen, WELCHE die wenigsten Joker benötigen, und die auswählen

                    ArrayList<HilfsListeStapelKI> hilfslisteStapelKi = new ArrayList<HilfsListeStapelKI>();
                    for (Integer wertListe1 : welcheGehen1) {
                        // This is negative when there are more cards than needed. It is clamped to
                        // 0 so surplus cards do not offset jokers for the other stack.
                        int jokerNoetig1 = wieOftMuss1 - zahlen[wertListe1 - 1];
                        if (jokerNoetig1 < 0)
                            jokerNoetig1 = 0;
                        for (Integer wertListe2 : welcheGehen2) {
                            int jokerNoetig2 = wieOftMuss2 - zahlen[wertListe2 - 1];
                            if (jokerNoetig2 < 0)
                                jokerNoetig2 = 0;

                            // The two stacks must use different values. Example: two stacks of 3,
                            // hand 4,4,4,8,8 and 1 joker: the pair (4,8) needs 0+1 = 1 joker and
                            // is kept.
                            if (wertListe2.intValue() != wertListe1.intValue()) //gut, es sind zwei unterschiedliche Werte, die Möglicherweise benutzt werden können
                                if ((jokerNoetig1 + jokerNoetig2) <= handJoker.size()) //auch gut, es gibt genügend Joker
                                    hilfslisteStapelKi.add(new HilfsListeStapelKI(wertListe1, wertListe2, jokerNoetig1 + jokerNoetig2)); //übernimm die Idee und merk die Anzahl der benötigten Joker

                            //ansonsten, lösche diese Kombination (mache einfach nix)


                        }
                    }

                    if (hilfslisteStapelKi.size() > 0) {

                        //wähle die Kombination, welche am wenigsten Joker braucht
                        int wenigsteJoker = 100;
                        // 100 exceeds any joker count, and strict < keeps the first pair with the
                        // fewest jokers.
                        HilfsListeStapelKI beste = hilfslisteStapelKi.get(0);
                        for (HilfsListeStapelKI aktHilfsListe : hilfslisteStapelKi)
                            if (aktHilfsListe.getJoker() < wenigsteJoker)
                                wenigsteJoker = (beste = aktHilfsListe).getJoker();


                        int wertZumRunterlegen1 = beste.getWert1();
                        int wertZumRunterlegen2 = beste.getWert2();

                        //schau nun, wieviele es davon gibt

                        int wievieleKarten = 0;
                        for (Karte aktKarte : aktSpieler.getHandKarten())
                            if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getWert() == wertZumRunterlegen1)) {
                                // ablageKarten is empty before this loop, so this caps the first
                                // stack at wieOftMuss1.
                                if (ablageKarten.size() >= wieOftMuss1)
                                    break;
                                ablageKarten.add(aktKarte);
                                wievieleKarten++;
                            }
                        //den Rest mit Jokern auffüllen
                        int jokerNoetigAnzahl = wieOftMuss1 - wievieleKarten;
                        if (jokerNoetigAnzahl < 0)
                            jokerNoetigAnzahl = 0;

                        // Taken before the first stack's jokers are removed, so the check below
                        // compares both stacks' needs with the full count.
                        int jokerAnzahl = handJoker.size(); //Joker vor dem ersten Stapel, um zu prüfen, ob sie für beide Stapel reichen
                        for (int i = 0; i < jokerNoetigAnzahl; i++) {
                            ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                        }
                        ablageKarten.add(null);



                        //nun machen wir das gleiche nochmal für die zweite Karte
                        wievieleKarten = 0;
                        // Taken after the null, so the cap below counts only the second stack's
                        // cards.
                        int wievieleKartenSchonDrin = ablageKarten.size();
                        for (Karte aktKarte : aktSpieler.getHandKarten())
                            if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getWert() == wertZumRunterlegen2)) {
                                if ((ablageKarten.size() - wievieleKartenSchonDrin) >= wieOftMuss2)
                                    break;
                                ablageKarten.add(aktKarte);
                                wievieleKarten++;
                            }
                        //den Rest mit Jokern auffüllen
                        int jokerNoetigAnzahl2 = wieOftMuss2 - wievieleKarten;
                        if (jokerNoetigAnzahl2 < 0)
                            jokerNoetigAnzahl2 = 0;

                        // If jokers fall short, the whole list is cleared, first stack included,
                        // and nothing is laid.
                        if (jokerNoetigAnzahl + jokerNoetigAnzahl2 > jokerAnzahl) //nicht genug Joker für beide Stapel
                            ablageKarten.clear();
                        else
                            for (int i = 0; i < jokerNoetigAnzahl2; i++) {
                                ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                            }
                    }
                }

            }
            else if ((((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln()) && (((Stapel) aktSpieler.getPhase().getLegevarianten().get(1)).isFarbenSammeln())) {
                //beide Stapel Farbenstapel

                //zähle, wieviele von den vier Farben es gibt

                int wieOftMuss1 = ((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).getAnzahl(); //anzahl, wieviele von der Farbe man runterlegen muss
                int wieOftMuss2 = ((Stapel) aktSpieler.getPhase().getLegevarianten().get(1)).getAnzahl(); //anzahl, wieviele von der Farbe man runterlegen muss


                //gucke erstmal, ob man überhaupt soviele einer Farbe zustandebringt, also
                // ob mind. eine der Farben in der Hand mindestens wieOftMuss minus WieVieleJoker mal vorhanden ist
                ArrayList<Farbe> welcheGehen1 = new ArrayList<Farbe>();
                ArrayList<Farbe> welcheGehen2 = new ArrayList<Farbe>();
                int gruen = 0;
                int lila = 0;
                int gelb = 0;
                int rot = 0;
                for (Karte aktKarte : tempListeSortiert) {
                    if (aktKarte.getClass() == WertKarte.class) {
                        if (((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN)
                            gruen++;
                        else if (((WertKarte) aktKarte).getFarbe() == Farbe.LILA)
                            lila++;
                        else if (((WertKarte) aktKarte).getFarbe() == Farbe.GELB)
                            gelb++;
                        else if (((WertKarte) aktKarte).getFarbe() == Farbe.ROT)
                            rot++;
                    }
                }
                int[] farben = new int[4];
                farben[0] = gruen;
                farben[1] = lila;
                farben[2] = gelb;
                farben[3] = rot;


                // As for the single colour stack, the search stops at the lowest joker count that
                // yields a colour.
                for (int joker = 0; joker <= handJoker.size(); joker++) {

                    for (int i = 0; i < farben.length; i++) {
                        if (farben[i] != 0 && farben[i] + joker >= wieOftMuss1) //wenn einer der Farben mehr bzw. gleich wieOftMuss minus WieVieleJoker sind
                            switch (i) {
                                case 0:
                                    welcheGehen1.add(Farbe.GRUEN);
                                    break;
                                case 1:
                                    welcheGehen1.add(Farbe.LILA);
                                    break;
                                case 2:
                                    welcheGehen1.add(Farbe.GELB);
                                    break;
                                case 3:
                                    welcheGehen1.add(Farbe.ROT);
                                    break;
                            }
                    }
                    if (welcheGehen1.size() > 0)
                        break; //nur wenn es geht, also wenn wir mehr als 0 Möglichkeiten gefunden haben
                }

                for (int joker = 0; joker <= handJoker.size(); joker++) {

                    for (int i = 0; i < farben.length; i++) {
                        if (farben[i] != 0 && farben[i] + joker >= wieOftMuss2) //wenn einer der Farben mehr bzw. gleich wieOftMuss minus WieVieleJoker sind
                            switch (i) {
                                case 0:
                                    welcheGehen2.add(Farbe.GRUEN);
                                    break;
                                case 1:
                                    welcheGehen2.add(Farbe.LILA);
                                    break;
                                case 2:
                                    welcheGehen2.add(Farbe.GELB);
                                    break;
                                case 3:
                                    welcheGehen2.add(Farbe.ROT);
                                    break;
                            }
                    }
                    // The search for the second stack continues with more jokers while both stacks
                    // can only use the same single colour. The second stack must differ from the
                    // first below.
                    if (welcheGehen2.size() > 0)  //nur wenn es geht, also wenn wir mehr als 0 Möglichkeiten gefunden haben
                        if ((welcheGehen1.size() == 1) && (welcheGehen2.size() == 1) && (welcheGehen1.get(0).equals(welcheGehen2.get(0)))) {
                            //da wurde für beide Stapel nur dieselbe Farbe gefunden: mit mehr Jokern weitersuchen
                        }
                        else
                            break;
                }

                if ((welcheGehen1.size() > 0) && (welcheGehen2.size() > 0)) {
                    //nimm die erste mögliche Farbe von welcheGehen1, die nicht auch in welcheGehen2 vorkommt

                    Farbe farbeZumRunterlegen1 = null;
                    Farbe farbeZumRunterlegen2 = null;
                    // Prefers a colour for the first stack that is not a candidate for the second,
                    // so the second stack keeps all its options.
                    for (Farbe wertListe1 : welcheGehen1) {
                        boolean gefunden = false;
                        for (Farbe wertListe2 : welcheGehen2) {
                            if (wertListe1.equals(wertListe2)) { //diese Farbe ginge auch für den zweiten Stapel
                                gefunden = true;
                                break;
                            }
                        }
                        if (!gefunden) {
                            farbeZumRunterlegen1 = wertListe1;
                            break;
                        }
                    }
                    // Every first-stack colour also fits the second. The first one is taken, and
                    // the second stack must then pick another.
                    if (farbeZumRunterlegen1 == null)
                        farbeZumRunterlegen1 = welcheGehen1.get(0); //gibt es nicht, also darf für den zweiten Stapel nicht dieselbe Farbe genommen werden

                    // The second stack must differ from the first. If welcheGehen2 holds only that
                    // colour, farbeZumRunterlegen2 stays null and nothing is laid.
                    for (Farbe aktWert : welcheGehen2) {
                        if (!aktWert.equals(farbeZumRunterlegen1)) {
                            farbeZumRunterlegen2 = aktWert;
                            break;
                        }
                    }

                    if (farbeZumRunterlegen1 != null && farbeZumRunterlegen2 != null) {
                        //schau nun, wieviele es davon gibt

                        int wievieleKarten = 0;
                        for (Karte aktKarte : aktSpieler.getHandKarten())
                            if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getFarbe().equals(farbeZumRunterlegen1))) {
                                if (ablageKarten.size() >= wieOftMuss1)
                                    break;
                                ablageKarten.add(aktKarte);
                                wievieleKarten++;
                            }

                        //den Rest mit Jokern auffüllen
                        int jokerNoetigAnzahl = wieOftMuss1 - wievieleKarten;
                        if (jokerNoetigAnzahl < 0)
                            jokerNoetigAnzahl = 0;

                        // Taken before any jokers are removed, so the check below covers both
                        // stacks together.
                        int jokerAnzahl = handJoker.size(); //Joker vor dem ersten Stapel, um zu prüfen, ob sie für beide Stapel reichen

                        for (int i = 0; i < jokerNoetigAnzahl; i++) {
                            ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                        }
                        ablageKarten.add(null);

                        //nun machen wir das gleiche nochmal für die zweite Karte
                        wievieleKarten = 0;
                        int wievieleKartenSchonDrin = ablageKarten.size();
                        for (Karte aktKarte : aktSpieler.getHandKarten())
                            if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getFarbe().equals(farbeZumRunterlegen2))) {
                                if ((ablageKarten.size() - wievieleKartenSchonDrin) >= wieOftMuss2)
                                    break;
                                ablageKarten.add(aktKarte);
                                wievieleKarten++;
                            }
                        //den Rest mit Jokern auffüllen
                        int jokerNoetigAnzahl2 = wieOftMuss2 - wievieleKarten;
                        if (jokerNoetigAnzahl2 < 0)
                            jokerNoetigAnzahl2 = 0;

                        // If jokers fall short, both stacks are discarded together.
                        if (jokerNoetigAnzahl + jokerNoetigAnzahl2 > jokerAnzahl) //nicht genug Joker für beide Stapel
                            ablageKarten.clear();
                        else
                            for (int i = 0; i < jokerNoetigAnzahl2; i++) {
                                ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                            }
                    }
                }

            }


        }

        // Applied to every branch's result, and if it returns true the whole proposal is dropped.
        // Phases with two streets, or with one number stack and one colour stack, match no branch
        // above and reach this point with an empty list.
        if (checkAussetzProblematik(aktSpieler, ablageKarten)) { //in diesem Fall nichts ablegen
            ablageKarten.clear();
        }



        return ablageKarten;
    }

}
