/*
 * Tests for the running single-player game in XTreme10UIActivity: resuming a saved game, the
 * back-key menu, the menu-key info scene and the ad view. Each test starts the game with
 * TestHilfe.starteSpiel and keeps it in aktivitaet so that beende can shut it down after the test.
 * State is read through UIContext.context and the SpielHilfe helpers, including reflective field
 * reads with feld and polling with warte. While a child scene is open, touches on the game are
 * expected to be ignored, so drawing is tried and the hand size checked.
 */
package de.zalvania.xtreme.android.ui.demo;

import static de.zalvania.xtreme.android.ui.demo.SpielHilfe.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.View;

import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.SaveGameObject;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Phase;
import de.zalvania.xtreme.util.Util;

import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Gespeichertes Spiel fortsetzen, Spielmenü (Zurück-Taste), Infoszene (Menü-Taste) und Werbung.
 */
@RunWith(RobolectricTestRunner.class)
public class SpielstandTest {

	/**
	 * Activity under test; it stays null if a test fails before starting the game, which beende
	 * checks.
	 */
	private XTreme10UIActivity aktivitaet;

	/**
	 * Runs after every test so a started game is shut down through beenden even when assertions
	 * failed.
	 */
	@After
	public void beende() {
		if (aktivitaet != null) {
			beenden(aktivitaet);
		}
	}

	@Test
	public void gespeichertesSpielWirdFortgesetzt() {
		final SaveGameObject stand = new SaveGameObject();
		stand.setNickname("Anna");
		stand.setAvatar("Heidi");
		stand.setWithJoker(true);
		stand.setWithSkip(false);
		stand.setKiSchwer(true);
		// Scores and stages per seat 0 to 3. The asserts below expect each punkte value as that
		// seat's score and each stufe value as an index into the game's phase list.
		stand.setPunkte0(25);
		stand.setPunkte1(40);
		stand.setPunkte2(15);
		stand.setPunkte3(60);
		stand.setStufe0(2);
		stand.setStufe1(1);
		stand.setStufe2(9);
		stand.setStufe3(6);
		// Matched below by getStartSpieler returning 2, so opponent seat 2 opens the round.
		stand.setAnderreihe(2);
		stand.setStufeG1(true);
		stand.setStufeG2(true);
		new DataBase(RuntimeEnvironment.getApplication()).saveGame(stand);

		// Passing true makes the game load the saved state from the database instead of dealing a
		// fresh game.
		aktivitaet = TestHilfe.starteSpiel(true);

		assertEquals("Anna", spieler(0).getName());
		// The opponents' names are expected to be fixed; the saved game only supplied the human's
		// name.
		assertEquals(List.of("Bernd", "Sarah", "Horst"), List.of(spieler(1).getName(), spieler(2).getName(), spieler(3).getName()));
		final List<Phase> phasen = spiel().getPhasen();
		assertEquals(List.of(25, 40, 15, 60), List.of(spieler(0).getPunkte(), spieler(1).getPunkte(), spieler(2).getPunkte(), spieler(3).getPunkte()));
		assertEquals(List.of(phasen.get(2), phasen.get(1), phasen.get(9), phasen.get(6)),
				List.of(spieler(0).getPhase(), spieler(1).getPhase(), spieler(2).getPhase(), spieler(3).getPhase()));
		// The human's first phase box (index 1; index 0 is the hand) must hold the first laying
		// variant of phase 2, the human's saved stage.
		assertEquals(phasen.get(2).getLegevarianten().get(0), UIContext.context.getAblageOrteDesSpielers().get(1).legevariante);
		assertTrue(XTreme10UIActivity.schwereKI);
		// After setWithSkip(false), the expected deck holds 114 cards and none of them is an
		// Aussetzen.
		assertEquals(114, Util.getAlleKarten().size());
		for (final Karte karte : Util.getAlleKarten()) {
			assertFalse(karte instanceof Aussetzen);
		}
		// The private map stepHakenSprite is read by reflection. Ticks step1 and step2 are visible
		// after setStufeG1 and setStufeG2; step3 was never set.
		@SuppressWarnings("unchecked")
		final HashMap<String, Sprite> haken = (HashMap<String, Sprite>) feld(aktivitaet, "stepHakenSprite");
		assertEquals(List.of(true, true, false), List.of(haken.get("step1").isVisible(), haken.get("step2").isVisible(), haken.get("step3").isVisible()));

		// Gegner 2 beginnt die Runde, Gegner 3, Gegner 1 und der Mensch haben noch nicht gezogen
		assertEquals(2, UIContext.context.getStartSpieler());
		// Waits until seat 2 has drawn or discarded, meaning its turn ran. The check below then
		// shows that seats 0, 1 and 3 have not played yet.
		warte(() -> !spieler(2).getWeggeworfeneKarten().isEmpty() || !spieler(2).getGezogeneKarten().isEmpty());
		for (final int sitz : new int[] { 0, 1, 3 }) {
			assertTrue(spieler(sitz).getGezogeneKarten().isEmpty() && spieler(sitz).getWeggeworfeneKarten().isEmpty());
		}
		// The human has not drawn, so the hand is still the 10 dealt cards.
		assertEquals(10, spieler(0).getHandKarten().size());
	}

	@Test
	public void zurueckTasteOeffnetSpielmenueMitWeiterUndBeenden() {
		aktivitaet = TestHilfe.starteSpiel(false);
		// The private mMenuScene is read so it can be compared with the scene that the back key
		// opens.
		final MenuScene menue = (MenuScene) feld(aktivitaet, "mMenuScene");

		taste(KeyEvent.KEYCODE_BACK);
		assertEquals(menue, UIContext.context.getmMainScene().getChildScene());
		// solange das Menü offen ist, nimmt das Spiel keine Touches an
		zieheVomZiehstapel(aktivitaet);
		assertEquals(10, spieler(0).getHandKarten().size());

		// Item ID 0 closes the menu. After that, drawing works and the hand grows from 10 to 11.
		tippeMenuepunkt(menue, 0);
		assertFalse(UIContext.context.getmMainScene().hasChildScene());
		zieheVomZiehstapel(aktivitaet);
		assertEquals(11, spieler(0).getHandKarten().size());

		taste(KeyEvent.KEYCODE_BACK);
		// Item ID 2 of the same menu finishes the activity.
		tippeMenuepunkt(menue, 2);
		assertTrue(aktivitaet.isFinishing());
	}

	@Test
	public void menueTasteZeigtUndSchliesstDieInfoszene() {
		aktivitaet = TestHilfe.starteSpiel(false);
		final Scene info = (Scene) feld(aktivitaet, "mInfoScene");

		// The menu key toggles the info scene: the first press opens it and the second closes it.
		// The draw checks show that touches are blocked only while it is open.
		taste(KeyEvent.KEYCODE_MENU);
		assertEquals(info, UIContext.context.getmMainScene().getChildScene());
		zieheVomZiehstapel(aktivitaet);
		assertEquals(10, spieler(0).getHandKarten().size());

		taste(KeyEvent.KEYCODE_MENU);
		assertFalse(UIContext.context.getmMainScene().hasChildScene());
		zieheVomZiehstapel(aktivitaet);
		assertEquals(11, spieler(0).getHandKarten().size());
	}

	@Test
	public void werbungNurSolangeDasSpielLaeuft() {
		aktivitaet = TestHilfe.starteSpiel(false);
		// The ad view is expected to be visible while the activity is resumed, GONE after onPause
		// and visible again after onResume.
		final View werbung = aktivitaet.findViewById(R.id.game_ad);
		assertEquals(View.VISIBLE, werbung.getVisibility());

		// Instrumentation drives the lifecycle calls directly on the already running activity.
		new Instrumentation().callActivityOnPause(aktivitaet);
		assertEquals(View.GONE, werbung.getVisibility());
		new Instrumentation().callActivityOnResume(aktivitaet);
		assertEquals(View.VISIBLE, werbung.getVisibility());
	}

	private void taste(final int pCode) {
		// Sends only a key-down event; the assert requires the activity to report the key as
		// handled.
		assertTrue(aktivitaet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, pCode)));
	}

	/** Tippt auf den Menüpunkt mit der ID. */
	private void tippeMenuepunkt(final MenuScene pMenue, final int pId) {
		// Searches the menu's children for an IMenuItem with the given ID and taps its centre. For
		// example, an item at x 100 with width 200 is tapped at x 200.
		for (int i = 0; i < pMenue.getChildCount(); i++) {
			final IEntity kind = pMenue.getChild(i);
			if (kind instanceof IMenuItem && ((IMenuItem) kind).getID() == pId) {
				final IMenuItem punkt = (IMenuItem) kind;
				tippe(aktivitaet, punkt.getX() + punkt.getWidth() / 2, punkt.getY() + punkt.getHeight() / 2);
				return;
			}
		}
		// Failing here keeps a wrong ID from passing silently without any tap.
		throw new AssertionError("kein Menüpunkt " + pId);
	}
}
