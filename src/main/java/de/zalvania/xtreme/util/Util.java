/*
 * Builds and caches the full card set, loads it shuffled into the draw pile, deals each player ten
 * cards, turns up the first discard, and offers helpers that sort hands by value, colour and
 * special type. getAlleKarten creates the cards once and keeps them in the static alleKarten, and
 * initKartenstapel copies that list into the draw pile. The Aussetzen and Joker flags are read
 * only while the list is built, so a change takes effect only after resetKartenToNull.
 * kartenAusteilen needs a filled draw pile and uses the sort helpers to rearrange the first
 * player's hand.
 */
package de.zalvania.xtreme.util;

import de.zalvania.xtreme.Kartenstapel;
import de.zalvania.xtreme.Spiel;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.XTreme10UIActivity;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Joker;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.karten.WertKarte;

import java.util.ArrayList;

/**
 * Holds only static members, so the card cache is shared by every caller.
 */
public class Util
{
    /*
     * Zwischengespeicherte Liste aller Karten im Spiel
     * ---------------------------------------------
     */
    public static ArrayList<Karte> alleKarten = null;


    /**
     * The next getAlleKarten call then builds new card objects with fresh codes.
     */
    public static void resetKartenToNull(){
        alleKarten = null;
    }

    /**
     * Stores the given list itself as the cache, and getAlleKarten returns it instead of building
     * cards.
     */
    public static void setAlleKarten(ArrayList<Karte> list){
        alleKarten = list;
    }

    /*
     * Initialisiert das Kartenspiel bzw. Karten-Set mit allen Karten und mischt es
     * an! Leert auch den Ablage-Stapel. Darauf kommen die Karten, die einen Spieler
     * nicht mehr benötigt oder loswerden will.
     * ---------------------------------------------
     */
    public static void initKartenstapel(Spiel spiel)
    {
        Kartenstapel ziehStapel = spiel.getZiehStapel();
        Kartenstapel ablageStapel = spiel.getAblageStapel();

        // Alle Karten aus den Stapel Karten-Set und Ablage-Stapel löschen
        ziehStapel.leeren();
        // Both piles are emptied first so cards from an earlier round are not added a second time.
        ablageStapel.leeren();

        // Alle Karten dem Nachziehstapel hinzufügen
        for(Karte aktKarte : getAlleKarten()){
            // The cached Karte objects themselves go onto the pile, so the same objects are reused
            // in every round.
            ziehStapel.legeKarte(aktKarte);
        }

        // Den Nachziehstapel nun mischen
        ziehStapel.mischen();
    }

    /*
     * Liefert alle Karten im Spiel zurück und erzeugt sie beim ersten Aufruf
     * ---------------------------------------------
     */
    public static ArrayList<Karte> getAlleKarten()
    {
        // Cards are created only on the first call, and zaehler gives each card a distinct code
        // from 0 upward.
        if(alleKarten==null){
            int zaehler = 0;
            ArrayList<Karte> tempListe = new ArrayList<Karte>();
            /* ---------------------------------------------
             * Wertkarten erzeugen
             * ---------------------------------------------
             */
            for(int i=1;i<=13;i++)
            {
                // Only the first four colours are used, so Farbe needs at least four values.
                Farbe[] farben=Farbe.values();
                for(int j=0;j<4;j++)
                {
                    // Two copies of each value and colour: 13 × 4 × 2 = 104 value cards with codes
                    // 0 to 103.
                    WertKarte karte1 = new WertKarte(i,farben[j]);
                    WertKarte karte2 = new WertKarte(i,farben[j]);

                    karte1.setCode(zaehler);
                    zaehler++;

                    karte2.setCode(zaehler);
                    zaehler++;

                    tempListe.add(karte1);
                    tempListe.add(karte2);
                }
            }

            /* ---------------------------------------------
             * Aussetz Karten erzeugen
             * ---------------------------------------------
             */
            if(XTreme10UIActivity.mitAussetzen){
                // When enabled, five skip cards follow, taking codes 104 to 108.
                for(int i=0;i<5;i++)
                {
                    Aussetzen karte = new Aussetzen(true);
                    karte.setCode(zaehler);
                    zaehler++;
                    tempListe.add(karte);
                }
            }

            /* ---------------------------------------------
             * Joker Karten erzeugen
             * ---------------------------------------------
             */
            if(XTreme10UIActivity.mitJoker){
                // Ten jokers follow; with skips they get codes 109 to 118 (119 cards in all),
                // without skips 104 to 113.
                for(int i=0;i<10;i++)
                {
                    Joker karte = new Joker(true);
                    karte.setCode(zaehler);
                    zaehler++;
                    tempListe.add(karte);
                }
            }

            // The cache is assigned only once the list is complete.
            alleKarten = tempListe;
        }
        return alleKarten;
    }













    /*
     * Berechnet eine Zufallszahl zwischen low und high
     * ---------------------------------------------
     */
    public static int getZufallszahl(int low, int high)
    {
        // Math.random() is in [0, 1) and the cast truncates, so for low=1, high=7 the result is 1
        // to 6; high itself is never returned, and high==low yields low.
        double zufallszahl = Math.random()*(high-low)+low;
        return (int) zufallszahl;
    }


    /*
     * Teilt den Spieler ihre Karten zu
     * ---------------------------------------------
     */
    public static void kartenAusteilen(Spiel spiel)
    {
        ArrayList<Spieler> spielerListe = spiel.getSpielerListe();
        // Jedem Spieler 10 Karten vom Nachziehstapel geben
        for(int i=0; i<spielerListe.size(); i++)
        {
            for(int j=0; j<10; j++)
            {
                // Each draw takes the next card from the draw pile, so player 0 gets the first
                // ten; the pile needs at least ten cards per player.
                spielerListe.get(i).aufnehmenKarte(spiel.getZiehStapel().zieheKarte(false));
            }
        }

        // Die Handkarten des ersten Spielers sortieren (bei Phasenindex 7 nach Farben, sonst nach Werten)
        ArrayList<Karte> sortKarten = sortWertKarten(spielerListe.get(0).getHandKarten());
        // The three sorted lists are new lists built before the hand is cleared, so clearing the
        // hand does not empty them.
        ArrayList<Karte> sortFarben = sortFarbenKarten(spielerListe.get(0).getHandKarten());
        ArrayList<Karte> spezKarten = sortSpezialKarten(spielerListe.get(0).getHandKarten());
        spielerListe.get(0).getHandKarten().clear();
        // If player 0's phase is at index 7 in the game's phase list, the hand is ordered by
        // colour, otherwise by ascending value; only player 0's hand is rearranged.
        if(spiel.getPhasen().indexOf(spielerListe.get(0).getPhase())==7){
            for(Karte aktKarte : sortFarben){
                spielerListe.get(0).aufnehmenKarte(aktKarte);
            }
        }
        else{
            for(Karte aktKarte : sortKarten){
                spielerListe.get(0).aufnehmenKarte(aktKarte);
            }
        }
        // Jokers and skip cards always end up after the value cards.
        for(Karte aktKarte : spezKarten){
            spielerListe.get(0).aufnehmenKarte(aktKarte);
        }

        // The first discard must not be a skip card, so any skip cards on top are set aside first.
        if(spiel.getZiehStapel().zeigeObersteKarte().getClass() == Aussetzen.class){
            // Liste erzeugen, um die Aussetz Karten vorübergehend zu speichern
            ArrayList<Karte> aussetzKarten = new ArrayList<Karte>();
            // Die Aussetzen Karten aus dem Ziehstapel ablegen, bis die Karte kein Ausstzen ist
            while(spiel.getZiehStapel().zeigeObersteKarte().getClass() == Aussetzen.class){
                // Drawing stops at the first card that is not an Aussetzen.
                aussetzKarten.add(spiel.getZiehStapel().zieheKarte(false));
            }
            // Die erste Karte, die kein Aussetzen ist auf den Ablagestapel ablegen
            spiel.getAblageStapel().legeKarte(spiel.getZiehStapel().zieheKarte(false));
            // Die Aussetz Karten wieder zurück zum Ziehstapel legen
            for(Karte aktKarte : aussetzKarten){
                // The set-aside skip cards are appended to the pile's card list in drawing order,
                // bypassing legeKarte.
                spiel.getZiehStapel().getKarten().add(aktKarte);
            }
        }
        else{
            // Without a skip on top, the top card is turned up onto the discard pile.
            spiel.getAblageStapel().legeKarte(spiel.getZiehStapel().zieheKarte(false));
        }
    }


    /*
     * Liefert den Index des übergebenen Spielers in der Spielerliste des Spiels zurück
     * ---------------------------------------------
     */
    public static int getSpielerIndex(Spiel spiel, Spieler spieler)
    {
        // When the player is not found the result is also 0, the same as for the first player.
        int index = 0;
        ArrayList<Spieler> spielerListe;
        spielerListe = spiel.getSpielerListe();
        for(int i=0; i<spielerListe.size(); i++)
        {
            // The match uses Spieler.equals, checked from the start of the list.
            if(spieler.equals(spielerListe.get(i)))
            {
                return i;
            }
        }
        return index;
    }


    /*
     * Sortiert die Wertkarten absteigend
     * ---------------------------------------------
     */
    public static ArrayList<Karte> sortWertKartenAbsteigend(ArrayList<Karte> karten){
        // Only cards whose exact class is WertKarte are kept, so jokers and skip cards are left
        // out of the result.
        ArrayList<Karte> tempListe = new ArrayList<Karte>();

        for(Karte karte : karten){
            if(karte.getClass()==WertKarte.class){
                tempListe.add(karte);
            }
        }
        // Wertkarten sortieren
        boolean unsortiert = true;
        // Bubble sort that repeats passes until one makes no swap; equal values keep their order,
        // e.g. 3,9,5 becomes 9,3,5, then 9,5,3, and the next pass ends the loop.
        while(unsortiert){
            unsortiert = false;
            for(int i=0;i<tempListe.size()-1;i++){
                WertKarte karte1 = (WertKarte)tempListe.get(i);
                WertKarte karte2 = (WertKarte)tempListe.get(i+1);
                if(karte1.getWert()<karte2.getWert()){
                    WertKarte temp = karte1;
                    tempListe.set(i,karte2);
                    tempListe.set(i+1,temp);
                    unsortiert = true;
                }
            }
        }
        return tempListe;
    }

    /*
     * Sortiert Wertekarten aufsteigend
     * --------------------------------
     */
    public static ArrayList<Karte> sortWertKarten(ArrayList<Karte> karten)
    {
        // Same filtering as the descending variant; the input list is not changed.
        ArrayList<Karte> tempListe = new ArrayList<Karte>();

        for(Karte karte : karten){
            if(karte.getClass()==WertKarte.class){
                tempListe.add(karte);
            }
        }
        // Wertkarten sortieren
        boolean unsortiert = true;
        while(unsortiert){
            unsortiert = false;
            for(int i=0;i<tempListe.size()-1;i++){
                WertKarte karte1 = (WertKarte)tempListe.get(i);
                WertKarte karte2 = (WertKarte)tempListe.get(i+1);
                // Swaps only on strictly greater values, so 7,2,7 becomes 2,7,7 and equal cards
                // stay in input order.
                if(karte1.getWert()>karte2.getWert()){
                    WertKarte temp = karte1;
                    tempListe.set(i,karte2);
                    tempListe.set(i+1,temp);
                    unsortiert = true;
                }
            }
        }
        return tempListe;
    }

    /*
     * Sortiert Wertekarten nach gleiche Farben
     * ---------------------------------------------
     */
    public static ArrayList<Karte> sortFarbenKarten(ArrayList<Karte> karten)
    {
        // Produces green, then yellow, red and purple, each group in input order; value cards of
        // any other Farbe and all special cards are dropped.
        ArrayList<Karte> tempListe = new ArrayList<Karte>();

        // Wertkarten sortieren
        for(Karte karte : karten){
            if(karte.getClass()==WertKarte.class){
                if(((WertKarte) karte).getFarbe()==Farbe.GRUEN){
                    tempListe.add(karte);
                }
            }
        }
        for(Karte karte : karten){
            if(karte.getClass()==WertKarte.class){
                if(((WertKarte) karte).getFarbe()==Farbe.GELB){
                    tempListe.add(karte);
                }
            }
        }
        for(Karte karte : karten){
            if(karte.getClass()==WertKarte.class){
                if(((WertKarte) karte).getFarbe()==Farbe.ROT){
                    tempListe.add(karte);
                }
            }
        }
        for(Karte karte : karten){
            if(karte.getClass()==WertKarte.class){
                if(((WertKarte) karte).getFarbe()==Farbe.LILA){
                    tempListe.add(karte);
                }
            }
        }
        return tempListe;
    }

    /*
    * Sortiert Spezialkarten. Zuerst die Joker und dann die Aussetzen Karten. Es wird eine neue Liste zurückgegeben.
    * ---------------------------------------------
    */
    public static ArrayList<Karte> sortSpezialKarten(ArrayList<Karte> karten){
        // Jokers are collected here and skip cards are appended after them, so the result is
        // jokers first, each group in input order, and value cards are left out.
        ArrayList<Karte> jokerListe = new ArrayList<Karte>();
        ArrayList<Karte> aussetzenListe = new ArrayList<Karte>();

        for(int i=0;i<karten.size();i++){
            if(karten.get(i).getClass()==Joker.class){
                jokerListe.add(karten.get(i));
            }
            else if(karten.get(i).getClass()==Aussetzen.class){
                aussetzenListe.add(karten.get(i));
            }
        }

        for(Karte currAussetz : aussetzenListe){
            jokerListe.add(currAussetz);
        }
        return jokerListe;
    }


    /*
     * Sortiert die Kartenlisten aufsteigend nach ihrer Größe
     * ---------------------------------------------
     */
    public static ArrayList<ArrayList<Karte>> sortSortierteListen(ArrayList<ArrayList<Karte>> karten){
        // Orders lists by size, counting zaehler up from 0 and taking every list of exactly that
        // size, e.g. sizes 3,1,3 give 1,3,3.
        ArrayList<ArrayList<Karte>> tempListe = new ArrayList<ArrayList<Karte>>();
        int zaehler = 0;
        // Each list matches exactly one size, so the loop ends once zaehler has passed the largest
        // size and all lists are placed.
        while(tempListe.size()<karten.size()){
            for(int i=0;i<karten.size();i++){
                if(karten.get(i).size()==zaehler){
                    tempListe.add(karten.get(i));
                }
            }
            zaehler++;
        }
        return tempListe;
    }


















































}
