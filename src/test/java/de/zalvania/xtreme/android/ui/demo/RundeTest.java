/*
 * Plays single-player rounds to their end by arranging the cards directly. The tests check scoring
 * and saving at the end of a round, the highscore and rating prompt at the end of a game, and
 * reshuffling of the draw pile. The human gets a prepared hand, lays it into the two boxes by
 * dragging, and discards the last card. The test then waits for the result child scene of the main
 * scene and taps its continue text. The @After hook stops the engine's update thread, so no game
 * keeps running into the next test.
 */
package de.zalvania.xtreme.android.ui.demo;

import static de.zalvania.xtreme.android.ui.demo.SpielHilfe.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import de.zalvania.xtreme.Kartenstapel;
import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.Highscore;
import de.zalvania.xtreme.android.ui.demo.util.SaveGameObject;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Phase;
import de.zalvania.xtreme.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Rundenende, Spielende und das Neumischen des Ziehstapels.
 */
@RunWith(RobolectricTestRunner.class)
public class RundeTest {

	private XTreme10UIActivity aktivitaet;

	@After
	public void beende() {
		if (aktivitaet != null) {
			beenden(aktivitaet);
		}
	}

	@Test
	public void rundenendeZaehltPunkteSpeichertUndNaechsteRundeFolgt() {
		aktivitaet = TestHilfe.starteSpiel(false);
		// Six sevens go into box 1 and the cards 1 to 4 into box 2. The human is left with one
		// card, whose discard ends the round.
		legeAllesAbBisAufEine(6, wert(7), wert(7), wert(7), wert(7), wert(7), wert(7), wert(1), wert(2), wert(3), wert(4));
		final int[] punkte = new int[4];
		// Sums getWertigkeit over each opponent's hand before the round ends. The human's entry
		// stays 0 because their hand will be empty.
		for (int i = 1; i < 4; i++) {
			for (final Karte karte : spieler(i).getHandKarten()) {
				punkte[i] += karte.getWertigkeit();
			}
		}

		// Discarding the last card ends the round, and warteAufSzene(null) waits for the result
		// scene.
		wirfAb(aktivitaet, spieler(0).getHandKarten().get(0));
		final Scene ergebnis = warteAufSzene(null);

		final Phase phase2 = spiel().getPhasen().get(1);
		// Only the human moves on to phase 2. Each opponent stays in phase 1 and carries exactly
		// the points summed above.
		assertEquals(phase2, spieler(0).getPhase());
		for (int i = 0; i < 4; i++) {
			assertEquals(punkte[i], spieler(i).getPunkte());
			if (i > 0) {
				assertEquals(spiel().getPhasen().get(0), spieler(i).getPhase());
			}
		}
		final SaveGameObject gespeichert = new DataBase(RuntimeEnvironment.getApplication()).loadGame();
		assertEquals("Tom", gespeichert.getNickname());
		// The save holds 0 points for the human and the opponents' sums, stage 1 only for the
		// human, and starting seat 1.
		assertEquals(List.of(0, punkte[1], punkte[2], punkte[3]),
				List.of(gespeichert.getPunkte0(), gespeichert.getPunkte1(), gespeichert.getPunkte2(), gespeichert.getPunkte3()));
		assertEquals(List.of(1, 0, 0, 0),
				List.of(gespeichert.getStufe0(), gespeichert.getStufe1(), gespeichert.getStufe2(), gespeichert.getStufe3()));
		assertEquals(1, gespeichert.getAnderreihe());
		assertTrue(gespeichert.isStufeG1());
		assertFalse(gespeichert.isStufeG2());

		tippeText(ergebnis);
		// The next round has begun once the child scene is gone and dealing is over.
		warte(() -> !UIContext.context.getmMainScene().hasChildScene() && !XTreme10UIActivity.austeilenAktiv);
		// neu ausgeteilt, Gegner 1 beginnt, der Mensch spielt nun Phase 2
		assertEquals(1, UIContext.context.getStartSpieler());
		assertEquals(10, spieler(0).getHandKarten().size());
		assertFalse(spieler(0).isSchonRunterGelegt());
		// Boxes 1 and 2 now carry the two lay variants of phase 2.
		assertEquals(phase2.getLegevarianten().get(0), UIContext.context.getAblageOrteDesSpielers().get(1).legevariante);
		assertEquals(phase2.getLegevarianten().get(1), UIContext.context.getAblageOrteDesSpielers().get(2).legevariante);
		assertEquals(punkte[1], spieler(1).getPunkte());
	}

	@Test
	public void spielendeMitHighscoreUndBewertungsfrage() {
		final DataBase dataBase = new DataBase(RuntimeEnvironment.getApplication());
		// The seeded save puts the human at stage 9 with 120 points. starteSpiel(true) loads it,
		// and finishing this phase is expected to end the game.
		final SaveGameObject stand = new SaveGameObject();
		stand.setNickname("Tom");
		stand.setAvatar("Bernd");
		stand.setWithJoker(true);
		stand.setWithSkip(true);
		stand.setPunkte0(120);
		stand.setPunkte1(90);
		stand.setPunkte2(150);
		stand.setPunkte3(60);
		stand.setStufe0(9);
		stand.setStufe1(8);
		stand.setStufe2(8);
		stand.setStufe3(9);
		dataBase.saveGame(stand);
		aktivitaet = TestHilfe.starteSpiel(true);
		// Seven sevens go left and three threes go right.
		legeAllesAbBisAufEine(7, wert(7), wert(7), wert(7), wert(7), wert(7), wert(7), wert(7), wert(3), wert(3), wert(3));

		wirfAb(aktivitaet, spieler(0).getHandKarten().get(0));
		final Scene ende = warteAufSzene(null);

		// At the end of the game the saved game is removed.
		assertNull(dataBase.loadGame());
		// wer die zehnte Phase geschafft hat, steht vorn (die Rangliste läuft vom letzten zum ersten Platz)
		final List<?> rangliste = (List<?>) feld(aktivitaet, "sieger");
		// The ranking runs from last place to first, so the winner is the last element.
		assertEquals(spieler(0), rangliste.get(rangliste.size() - 1));
		final List<Highscore> liste = dataBase.getHighscoreTop10();
		assertEquals(1, liste.size());
		assertEquals("Tom", liste.get(0).getNickname());
		// The highscore keeps the 120 seeded points: the human ended with an empty hand and gained
		// nothing.
		assertEquals(120, liste.get(0).getPunkte());
		assertEquals(aktivitaet.getString(R.string.showHighscore), ((Text) feld(aktivitaet, "fortsetzen")).getText());

		// The first tap leads from the end scene to a different scene. Tapping that one starts the
		// rating activity and raises the rate count to 1.
		tippeText(ende);
		tippeText(warteAufSzene(ende));
		warte(() -> shadowOf(aktivitaet).peekNextStartedActivityForResult() != null);

		final IntentForResult bewertung = shadowOf(aktivitaet).getNextStartedActivityForResult();
		assertEquals(RatingActivity.class.getName(), bewertung.intent.getComponent().getClassName());
		assertEquals(1, dataBase.getRateCount());
	}

	@Test
	public void letzteZiehkarteAussetzenBleibtBeimNeumischenEinmalig() {
		aktivitaet = TestHilfe.starteSpiel(false);
		final Kartenstapel zieh = spiel().getZiehStapel();
		Karte aussetzen = null;
		// Keeps the last Aussetzen card found. Comparing classes exactly leaves out subclasses.
		for (final Karte karte : Util.getAlleKarten()) {
			if (karte.getClass() == Aussetzen.class) {
				aussetzen = karte;
			}
		}
		final Karte letzte = aussetzen;
		// nur noch die Aussetzkarte liegt auf dem Ziehstapel, alle anderen unter dem Ablagestapel
		aufUpdateThread(aktivitaet, () -> {
			if (!zieh.getKarten().contains(letzte)) {
				// If the skip card is not on the draw pile, it is swapped with the pile's first
				// card so that it ends up there.
				tausche(letzte, zieh.getKarten().get(0));
			}
			final List<Karte> rest = new ArrayList<Karte>(zieh.getKarten());
			rest.remove(letzte);
			for (final Karte karte : rest) {
				// wie beim Neumischen: Ablagekarten sind aufgedeckt, unter den obersten zwei nicht in der Szene
				karte.setInSceneInit(false);
				karte.sichtbar = true;
			}
			// Inserting at index 0 keeps the current top discards on top.
			spiel().getAblageStapel().getKarten().addAll(0, rest);
			zieh.getKarten().clear();
			zieh.getKarten().add(letzte);
			letzte.setInSceneInit(false);
			letzte.setInSceneInit(true);
			UIHelper.setAblageUndZiehstapelPositionen();
			UIHelper.setZIndexAlle();
		});

		// Drawing from a pile that holds one card forces the reshuffle. The human gets the skip
		// card, and the discard pile is expected to keep 5 cards.
		zieheVomZiehstapel(aktivitaet);

		assertTrue(spieler(0).getHandKarten().contains(letzte));
		assertFalse(zieh.getKarten().contains(letzte));
		assertEquals(5, spiel().getAblageStapel().getAnzahlKarten());
		final List<Karte> alle = new ArrayList<Karte>(zieh.getKarten());
		alle.addAll(spiel().getAblageStapel().getKarten());
		for (int i = 0; i < 4; i++) {
			alle.addAll(spieler(i).getHandKarten());
		}
		// 119 cards in total and 119 distinct ones, so the reshuffle neither duplicated nor lost a
		// card.
		assertEquals(119, alle.size());
		assertEquals(119, new HashSet<Karte>(alle).size());
	}

	/**
	 * Gibt dem Menschen die Karten, zieht vom Ablagestapel und legt die ersten pLinks in den linken,
	 * die übrigen in den rechten Kasten; nach dem Ablegen bleibt eine Karte in der Hand.
	 */
	@SafeVarargs
	private void legeAllesAbBisAufEine(final int pLinks, final Predicate<Karte>... pKarten) {
		// After the 10 chosen cards are given and one card is drawn from the discard pile, the
		// hand holds 11 cards.
		final List<Karte> karten = gibHand(aktivitaet, 0, pKarten);
		zieheVomAblagestapel(aktivitaet);
		for (int i = 0; i < karten.size(); i++) {
			legeInKasten(aktivitaet, karten.get(i), i < pLinks ? 1 : 2);
		}
		// Laying the 10 chosen cards leaves 11 - 10 = 1 card, which the next assertion checks.
		drueckeKnopf(aktivitaet);
		assertEquals(1, spieler(0).getHandKarten().size());
	}

	/** Wartet auf eine neue Kindszene der Spielszene (Rundenende, Spielende, Bestenliste). */
	private Scene warteAufSzene(final Scene pVorher) {
		// Requires a child scene that differs from pVorher and is the activity's
		// mRundeBeendetScene field. Passing the previous scene therefore waits for its
		// replacement.
		warte(() -> UIContext.context.getmMainScene().hasChildScene()
				&& UIContext.context.getmMainScene().getChildScene() != pVorher
				&& UIContext.context.getmMainScene().getChildScene() == feld(aktivitaet, "mRundeBeendetScene"));
		return UIContext.context.getmMainScene().getChildScene();
	}

	/** Tippt auf den Text "fortsetzen" der Szene, sobald er eingeblendet ist. */
	private void tippeText(final Scene pSzene) {
		final Text text = (Text) feld(aktivitaet, "fortsetzen");
		// Waits until the scale reaches 1 so the text has finished appearing, then taps its
		// centre.
		warte(() -> text.getScaleX() >= 1);
		tippe(aktivitaet, text.getX() + text.getWidth() / 2, text.getY() + text.getHeight() / 2);
	}
}
