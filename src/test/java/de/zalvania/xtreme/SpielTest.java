/*
 * Robolectric tests of the card model: the deck under the joker and skip options, the setup of a
 * four-player game, and card values and sorting. The options are static fields of
 * XTreme10UIActivity. The tests therefore call Util.resetKartenToNull before building a deck under
 * changed settings, and zuruecksetzen resets everything after each test.
 */
package de.zalvania.xtreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import de.zalvania.xtreme.android.ui.demo.XTreme10UIActivity;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Joker;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.karten.WertKarte;
import de.zalvania.xtreme.util.Farbe;
import de.zalvania.xtreme.util.Util;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Kartenspiel, Phasen und Regeln des Modells, ohne Bildschirm.
 */
@RunWith(RobolectricTestRunner.class)
public class SpielTest {

	/**
	 * Restores both options to on and clears the deck, so the next test starts from the full
	 * default deck.
	 */
	@After
	public void zuruecksetzen() {
		XTreme10UIActivity.mitJoker = true;
		XTreme10UIActivity.mitAussetzen = true;
		Util.resetKartenToNull();
	}

	/**
	 * Counts by kind: index 0 holds value cards, 1 skip cards and 2 every other card.
	 */
	private static int[] zaehle(ArrayList<Karte> karten) {
		int[] anzahl = new int[3];
		for (Karte karte : karten) {
			anzahl[karte instanceof WertKarte ? 0 : karte instanceof Aussetzen ? 1 : 2]++;
		}
		return anzahl;
	}

	@Test
	public void kartenspielFolgtDenOptionen() {
		// Full deck: 104 value cards, 5 skip cards and 10 jokers, 119 in total.
		assertEquals(Arrays.toString(new int[] { 104, 5, 10 }), Arrays.toString(zaehle(Util.getAlleKarten())));

		Util.resetKartenToNull();
		XTreme10UIActivity.mitJoker = false;
		assertEquals(Arrays.toString(new int[] { 104, 5, 0 }), Arrays.toString(zaehle(Util.getAlleKarten())));

		Util.resetKartenToNull();
		XTreme10UIActivity.mitJoker = true;
		XTreme10UIActivity.mitAussetzen = false;
		ArrayList<Karte> karten = Util.getAlleKarten();
		assertEquals(Arrays.toString(new int[] { 104, 0, 10 }), Arrays.toString(zaehle(karten)));
		// jeder Code kommt genau einmal vor
		for (int i = 0; i < karten.size(); i++) {
			// Codes run from 0 to size-1 in list order, so they stay dense even without skip
			// cards.
			assertEquals(i, karten.get(i).getCode());
		}
	}

	@Test
	public void spielHatZehnPhasenUndTeiltAus() {
		Spiel spiel = new Spiel("Ich", "Bernd", new ArrayList<String>(Arrays.asList("Heidi", "Sarah", "Horst")));

		// Phase names in order from phase 1 to phase 10.
		assertEquals(Arrays.asList("3er und 4-Folge", "3er und 4er", "4er und 4-Folge", "4 Karten einer Farbe und 5-Folge",
				"8-Folge", "4er und 4er", "9-Folge", "7 Karten einer Farbe", "3er und 5-Folge", "5er und 3er"),
				Arrays.asList(spiel.getPhasen().stream().map(Object::toString).toArray()));
		assertEquals(4, spiel.getSpielerListe().size());
		for (Spieler spieler : spiel.getSpielerListe()) {
			assertEquals(10, spieler.getHandKarten().size());
			// Every player starts on the first phase object itself, not on a copy.
			assertSame(spiel.getPhasen().get(0), spieler.getPhase());
		}
		assertEquals(1, spiel.getAblageStapel().getAnzahlKarten());
		assertFalse(spiel.getAblageStapel().zeigeObersteKarte() instanceof Aussetzen);
		// 119 cards minus 4 hands of 10 minus 1 open discard card leaves 78 to draw.
		assertEquals(119 - 41, spiel.getZiehStapel().getAnzahlKarten());
	}

	@Test
	public void kartenWerteUndSortierung() {
		// Strafpunkte: 1-9 einen, 10-13 zwei, Aussetzen drei, Joker vier
		assertEquals(1, new WertKarte(9, Farbe.ROT).getWertigkeit());
		assertEquals(2, new WertKarte(10, Farbe.ROT).getWertigkeit());
		assertEquals(3, new Aussetzen(true).getWertigkeit());
		assertEquals(4, new Joker(true).getWertigkeit());

		WertKarte l7 = new WertKarte(7, Farbe.LILA), g3 = new WertKarte(3, Farbe.GRUEN), y7 = new WertKarte(7, Farbe.GELB);
		Joker joker = new Joker(true);
		ArrayList<Karte> hand = new ArrayList<Karte>(Arrays.asList(l7, joker, g3, y7));
		// Sorting leaves out the joker; equal values keep their hand order, so l7 comes before y7.
		assertEquals(Arrays.asList(g3, l7, y7), Util.sortWertKarten(hand));
		// Descending also keeps l7 ahead of y7.
		assertEquals(Arrays.asList(l7, y7, g3), Util.sortWertKartenAbsteigend(hand));
		// Colour order follows the Farbe enum: GRUEN, then GELB, then LILA.
		assertEquals(Arrays.asList(g3, y7, l7), Util.sortFarbenKarten(hand));
		// Only the non-value card remains.
		assertEquals(Arrays.asList(joker), Util.sortSpezialKarten(hand));
	}
}
