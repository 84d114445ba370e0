/*
 * Tests of the human's turn in the single-player game, driven by touch events on the game scene:
 * drawing from either pile, moving cards between the hand and the phase boxes, laying a phase with
 * the button, adding cards to laid stacks, enlarging a laid stack, discarding, playing a skip card
 * on an opponent, and the tips shown on a foreign stack. gibHand first rearranges seat 0's hand so
 * it holds cards matching the given predicates, returned in predicate order. Seat 0 is the human.
 * Index 0 of getAblageorte and of getAblageOrteDesSpielers is the hand area, and getSpielerAbwurf
 * maps each player to their laid stacks. warteRuhe waits for moves to settle before the checks.
 */
package de.zalvania.xtreme.android.ui.demo;

import static de.zalvania.xtreme.android.ui.demo.SpielHilfe.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zalvania.xtreme.android.ui.demo.util.Ablagemoeglichkeit;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Karte;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Der Zug des Menschen im Einzelspiel, über Touches auf der Spielszene.
 */
@RunWith(RobolectricTestRunner.class)
public class SpielzugTest {

	/**
	 * Activity under test; it stays null if a test fails before starting the game, and beende
	 * skips it then.
	 */
	private XTreme10UIActivity aktivitaet;

	@After
	public void beende() {
		if (aktivitaet != null) {
			beenden(aktivitaet);
		}
	}

	@Test
	public void tippAufZiehstapelZiehtDieObersteKarte() {
		aktivitaet = TestHilfe.starteSpiel(false);
		// The top card and the pile size are recorded before drawing so the draw can be traced
		// exactly.
		final Karte oben = spiel().getZiehStapel().zeigeObersteKarte();
		final int anzahl = spiel().getZiehStapel().getAnzahlKarten();

		zieheVomZiehstapel(aktivitaet);

		assertTrue(spieler(0).getHandKarten().contains(oben));
		// A drawn card enters both the hand model and the hand display at place 0.
		assertTrue(UIContext.context.getAblageorte().get(0).getKarten().contains(oben));
		assertEquals(anzahl - 1, spiel().getZiehStapel().getAnzahlKarten());
		assertTrue(spieler(0).isSchonGezogen());
		assertFalse(knopf(aktivitaet).isVisible());
		// nach dem Ziehen nehmen die Stapel keine Touches mehr an
		zieheVomZiehstapel(aktivitaet);
		assertEquals(11, spieler(0).getHandKarten().size());
	}

	@Test
	public void tippAufAblagestapelNimmtDieOffeneKarte() {
		aktivitaet = TestHilfe.starteSpiel(false);
		final Karte offen = spiel().getAblageStapel().zeigeObersteKarte();

		zieheVomAblagestapel(aktivitaet);

		assertTrue(spieler(0).getHandKarten().contains(offen));
		// The discard pile starts with a single open card, so taking it leaves 0.
		assertEquals(0, spiel().getAblageStapel().getAnzahlKarten());
		// Taking from the discard pile is recorded in getGezogeneKarten, unlike the draw-pile
		// case.
		assertEquals(List.of(offen), spieler(0).getGezogeneKarten());
	}

	@Test
	public void handkarteInPhasenkastenUndZurueck() {
		aktivitaet = TestHilfe.starteSpiel(false);
		final List<Karte> karten = gibHand(aktivitaet, 0, wert(7), art(Aussetzen.class));
		final Ablagemoeglichkeit hand = UIContext.context.getAblageOrteDesSpielers().get(0);
		final Ablagemoeglichkeit kasten = UIContext.context.getAblageOrteDesSpielers().get(1);

		// Placing a card in box 1 removes it from the hand display, but it stays in the player's
		// hand model.
		legeInKasten(aktivitaet, karten.get(0), 1);
		assertEquals(List.of(karten.get(0)), kasten.getKarten());
		assertFalse(hand.getKarten().contains(karten.get(0)));
		assertTrue(spieler(0).getHandKarten().contains(karten.get(0)));

		// eine Aussetzkarte nimmt kein Kasten an
		legeInKasten(aktivitaet, karten.get(1), 1);
		assertEquals(List.of(karten.get(0)), kasten.getKarten());
		assertTrue(hand.getKarten().contains(karten.get(1)));

		final float[] p = punkt(karten.get(0));
		// Dragging the card back to x 240 at the hand area's vertical centre returns it from the
		// box to the hand.
		ziehe(aktivitaet, p[0], p[1], 240, mitte(hand)[1]);
		warteRuhe();
		assertTrue(kasten.getKarten().isEmpty());
		assertTrue(hand.getKarten().contains(karten.get(0)));
	}

	@Test
	public void knopfLegtDiePhaseAbSobaldSieInDenKaestenLiegt() {
		aktivitaet = TestHilfe.starteSpiel(false);
		// Three sevens for box 1 and the run 1 to 4 for box 2. The card is drawn from the discard
		// pile before the cards are placed.
		final List<Karte> karten = gibHand(aktivitaet, 0, wert(7), wert(7), wert(7), wert(1), wert(2), wert(3), wert(4));
		zieheVomAblagestapel(aktivitaet);

		// The button is checked before each placement, so it must stay hidden with 0 to 6 cards
		// placed. Cards 0 to 2 go to box 1 and cards 3 to 6 to box 2.
		for (int i = 0; i < 7; i++) {
			assertFalse(knopf(aktivitaet).isVisible());
			legeInKasten(aktivitaet, karten.get(i), i < 3 ? 1 : 2);
		}
		assertTrue(knopf(aktivitaet).isVisible());
		drueckeKnopf(aktivitaet);

		assertTrue(spieler(0).isSchonRunterGelegt());
		assertTrue(spieler(0).isStufe1G());
		// Eleven cards after drawing, minus seven laid, leaves 4.
		assertEquals(4, spieler(0).getHandKarten().size());
		final List<Abwurfort> gelegt = UIContext.context.getSpielerAbwurf().get(spieler(0));
		// The laid stacks come in box-2-first order: stack 0 holds the run and stack 1 the triple.
		assertEquals(karten.subList(3, 7), gelegt.get(0).getKarten());
		assertEquals(karten.subList(0, 3), gelegt.get(1).getKarten());
		assertFalse(knopf(aktivitaet).isVisible());
	}

	@Test
	public void karteAnAbgelegtePhaseAnlegen() {
		aktivitaet = TestHilfe.starteSpiel(false);
		// The extra 7, 5 and 9 are appended after the seven phase cards, so they sit at indexes 7,
		// 8 and 9.
		final List<Karte> karten = legePhaseEinsAb(wert(7), wert(5), wert(9));
		final List<Abwurfort> gelegt = UIContext.context.getSpielerAbwurf().get(spieler(0));

		// The fourth seven joins the triple at stack 1.
		legeAn(karten.get(7), gelegt.get(1));
		assertEquals(4, gelegt.get(1).getKarten().size());
		assertTrue(gelegt.get(1).getKarten().contains(karten.get(7)));
		// die 5 passt nur rechts an die Folge 1-4
		legeAn(karten.get(8), gelegt.get(0));
		assertEquals(karten.get(8), gelegt.get(0).getKarten().get(4));
		// Eleven after drawing, minus seven laid and two added, leaves 2.
		assertEquals(2, spieler(0).getHandKarten().size());
		// die 9 passt an keine der beiden
		legeAn(karten.get(9), gelegt.get(1));
		// The rejected 9 leaves the triple at 4 cards and stays in both the hand model and the
		// hand display.
		assertEquals(4, gelegt.get(1).getKarten().size());
		assertTrue(spieler(0).getHandKarten().contains(karten.get(9)));
		assertTrue(UIContext.context.getAblageorte().get(0).getKarten().contains(karten.get(9)));
	}

	@Test
	public void abgelegtenStapelGrossZeigenUndZurueck() {
		aktivitaet = TestHilfe.starteSpiel(false);
		legePhaseEinsAb();
		final Abwurfort drilling = UIContext.context.getSpielerAbwurf().get(spieler(0)).get(1);
		// ein Anlegefehler: eine gelegte Karte steht noch in der Hand; das Zurückklappen räumt sie weg
		final Karte doppelt = drilling.getKarten().get(1);
		// The change runs on the engine's update thread, inserting the laid card at the front of
		// the hand display.
		aufUpdateThread(aktivitaet, () -> UIContext.context.getAblageorte().get(0).getKarten().add(0, doppelt));

		final float[] p = mitte(drilling);
		// Holding the touch on the stack opens it enlarged, with its cards at scale 1.0. Releasing
		// closes it, and the test waits until no animation is left.
		touch(aktivitaet, p[0], p[1], TouchEvent.ACTION_DOWN);
		warte(() -> UIContext.context.getGrosserAbwurf() == drilling);
		assertEquals(1.0f, doppelt.getGroesse(), 0.001f);
		touch(aktivitaet, p[0], p[1], TouchEvent.ACTION_UP);
		warte(() -> UIContext.context.getGrosserAbwurf() == null && aktivitaet.animationen.isEmpty());

		assertFalse(UIContext.context.getAblageorte().get(0).getKarten().contains(doppelt));
		// After closing, the laid card is back at its scale of 0.65.
		assertEquals(0.65f, doppelt.getGroesse(), 0.001f);
	}

	@Test
	public void abwerfenErstNachDemZiehen() {
		aktivitaet = TestHilfe.starteSpiel(false);
		final List<Karte> karten = gibHand(aktivitaet, 0, wert(5), art(Aussetzen.class));
		final Karte offen = spiel().getAblageStapel().zeigeObersteKarte();

		// Discarding before drawing is refused: the card stays in the hand and the open card is
		// unchanged.
		wirfAb(aktivitaet, karten.get(0));
		warteRuhe();
		assertTrue(spieler(0).getHandKarten().contains(karten.get(0)));
		assertEquals(offen, spiel().getAblageStapel().zeigeObersteKarte());

		zieheVomZiehstapel(aktivitaet);
		// eine Aussetzkarte lässt sich nicht abwerfen
		wirfAb(aktivitaet, karten.get(1));
		warteRuhe();
		assertTrue(spieler(0).getHandKarten().contains(karten.get(1)));

		// After drawing, discarding works and the hand drops from 11 back to 10.
		wirfAb(aktivitaet, karten.get(0));
		assertFalse(spieler(0).getHandKarten().contains(karten.get(0)));
		assertEquals(10, spieler(0).getHandKarten().size());
		assertTrue(spieler(0).getWeggeworfeneKarten().contains(karten.get(0)));
	}

	@Test
	public void aussetzkarteAufGegnerSpielen() {
		aktivitaet = TestHilfe.starteSpiel(false);
		// alle Aussetzkarten beim Menschen und Paare bei den Gegnern, damit kein Gegner den Ablauf stört
		final List<Karte> aussetzen = gibHand(aktivitaet, 0, art(Aussetzen.class), art(Aussetzen.class),
				art(Aussetzen.class), art(Aussetzen.class), art(Aussetzen.class));
		// The opponents get pairs, as the comment above describes, so none of them disturbs the
		// sequence.
		gibGegnernPaare(aktivitaet);
		final Karte karte = aussetzen.get(0);
		// The human draws first, since playing cards is refused before drawing.
		zieheVomAblagestapel(aktivitaet);

		// daneben: die Karte kehrt in die Hand zurück
		final float[] p = punkt(karte);
		// The drop at (240, 100) hits no opponent, so the card returns to the hand and no opponent
		// is marked as skipped.
		ziehe(aktivitaet, p[0], p[1], 240, 100);
		warteRuhe();
		assertTrue(UIContext.context.getAblageorte().get(0).getKarten().contains(karte));
		for (int i = 1; i < 4; i++) {
			assertFalse(spieler(i).isAussetzen());
		}

		// A copy of opponent 2's hand, compared after the round to show that it did not play.
		final List<Karte> handGegner2 = new ArrayList<Karte>(spieler(2).getHandKarten());
		final float[] q = punkt(karte);
		touch(aktivitaet, q[0], q[1], TouchEvent.ACTION_DOWN);
		// Two empty tasks on the update thread separate the down touch from the move.
		aufUpdateThread(aktivitaet, () -> { });
		aufUpdateThread(aktivitaet, () -> { });
		@SuppressWarnings("unchecked")
		final Sprite kopf = ((HashMap<String, Sprite>) feld(aktivitaet, "availableAvatars")).get(spieler(2).getName());
		final float x = kopf.getX() + kopf.getWidth() / 2;
		final float y = kopf.getY() + kopf.getHeight() / 2;
		touch(aktivitaet, x, y, TouchEvent.ACTION_MOVE);
		touch(aktivitaet, x, y, TouchEvent.ACTION_UP);
		// Waits until the turn has passed through the opponents and come back to the human.
		warteAufMenschen();

		assertFalse(spieler(0).getHandKarten().contains(karte));
		assertFalse(spiel().getAblageStapel().getKarten().contains(karte));
		assertFalse(karte.isInScene());
		// Gegner 2 hat ausgesetzt, die anderen haben gezogen
		assertEquals(handGegner2, spieler(2).getHandKarten());
		assertTrue(spieler(2).getGezogeneKarten().isEmpty() && spieler(2).getWeggeworfeneKarten().isEmpty());
		assertFalse(spieler(2).isAussetzen());
		assertFalse(spieler(1).getWeggeworfeneKarten().isEmpty());
		assertFalse(spieler(3).getWeggeworfeneKarten().isEmpty());
	}

	@Test
	public void tippsBeiKarteAufFremdemStapel() {
		aktivitaet = TestHilfe.starteSpiel(false);
		// Gegner 1 hat seinen Drilling schon abgelegt
		final Abwurfort fremd = UIContext.context.getSpielerAbwurf().get(spieler(1)).get(0);
		// On the update thread, moves three cards from opponent 1's hand into its first laid stack
		// and refreshes that stack's layout.
		aufUpdateThread(aktivitaet, () -> {
			for (int i = 0; i < 3; i++) {
				fremd.getKarten().add(spieler(1).getHandKarten().remove(0));
			}
			fremd.resetKarten();
			fremd.setKartenPositionen(false, null);
		});
		final Karte karte = spieler(0).getHandKarten().get(0);

		float[] p = punkt(karte);
		// Dropping on the foreign stack before drawing shows the TipDrawCard toast. After drawing,
		// the same drop shows TipFinishStep, and the stack keeps its 3 cards.
		ziehe(aktivitaet, p[0], p[1], mitte(fremd)[0], mitte(fremd)[1]);
		warteRuhe();
		assertEquals(aktivitaet.getString(R.string.TipDrawCard), ShadowToast.getTextOfLatestToast());

		zieheVomZiehstapel(aktivitaet);
		p = punkt(karte);
		ziehe(aktivitaet, p[0], p[1], mitte(fremd)[0], mitte(fremd)[1]);
		warteRuhe();
		assertEquals(aktivitaet.getString(R.string.TipFinishStep), ShadowToast.getTextOfLatestToast());
		assertEquals(3, fremd.getKarten().size());
	}

	/** Phase 1 (Drilling Sieben, Folge 1-4) plus pZusatz in die Hand, Karte vom Ablagestapel, ablegen. */
	@SafeVarargs
	private List<Karte> legePhaseEinsAb(final Predicate<Karte>... pZusatz) {
		// The seven phase-one wishes come first, so any extras from pZusatz are returned at index
		// 7 onward.
		final List<Predicate<Karte>> wuensche = new ArrayList<>(List.of(wert(7), wert(7), wert(7), wert(1), wert(2), wert(3), wert(4)));
		wuensche.addAll(List.of(pZusatz));
		@SuppressWarnings("unchecked")
		final List<Karte> karten = gibHand(aktivitaet, 0, wuensche.toArray(new Predicate[0]));
		zieheVomAblagestapel(aktivitaet);
		for (int i = 0; i < 7; i++) {
			legeInKasten(aktivitaet, karten.get(i), i < 3 ? 1 : 2);
		}
		// Pressing the button lays the phase, and the assert stops the calling test at once if
		// laying failed.
		drueckeKnopf(aktivitaet);
		assertTrue(spieler(0).isSchonRunterGelegt());
		return karten;
	}

	/**
	 * Drags the card from its current position to a point 20 units right of the stack's centre,
	 * then waits for the move to settle.
	 */
	private void legeAn(final Karte pKarte, final Abwurfort pOrt) {
		final float[] p = punkt(pKarte);
		final float[] z = mitte(pOrt);
		ziehe(aktivitaet, p[0], p[1], z[0] + 20, z[1]);
		warteRuhe();
	}
}
