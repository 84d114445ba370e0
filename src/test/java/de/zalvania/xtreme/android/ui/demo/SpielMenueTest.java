/*
 * Robolectric tests for the game menu. Each test starts GameMenuActivity through MenueHilfe, finds
 * entries by their menu ID and taps them, then reads the intent that the shadow activity recorded
 * as the next start. pruefeSpielStart is the shared check for both start paths. The load entry
 * only appears when a game is in the database, the multiplayer entries lead to BuyActivity, and
 * the back text finishes the menu.
 */
package de.zalvania.xtreme.android.ui.demo;

import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.eintrag;
import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.starte;
import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.text;
import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.tippe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.SaveGameObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Das Spielmenue: neues Spiel, Spielstand fortsetzen, Mehrspieler (Demo: Kaufhinweis), zurueck.
 */
@RunWith(RobolectricTestRunner.class)
public class SpielMenueTest {

	/**
	 * Takes the intent the menu started for a result and checks that it opens XTreme10UIActivity
	 * as a single-player game, with loadGame as given.
	 */
	private static void pruefeSpielStart(final GameMenuActivity pMenue, final boolean pLoadGame) {
		final Intent spiel = shadowOf(pMenue).getNextStartedActivityForResult().intent;
		assertEquals(XTreme10UIActivity.class.getName(), spiel.getComponent().getClassName());
		// The default is the opposite of the expected value, so a missing extra fails. For
		// example, with pLoadGame true the default is false, and an absent extra gives false,
		// which does not equal true.
		assertEquals(pLoadGame, spiel.getBooleanExtra("loadGame", !pLoadGame));
		// The default true means these flags must be present and set to false; an absent extra
		// would fail assertFalse.
		assertFalse(spiel.getBooleanExtra("isMultiplayer", true));
		assertFalse(spiel.getBooleanExtra("isHost", true));
		assertFalse(spiel.getBooleanExtra("wifi", true));
	}

	@Test
	public void neuesSpielOhneSpielstandKeinFortsetzen() {
		final GameMenuActivity menue = starte(GameMenuActivity.class);
		// With no game saved in this test, the load entry is expected not to exist, so eintrag
		// yields null for its ID.
		assertNull(eintrag(menue, GameMenuActivity.MENU_LOAD_GAME));

		tippe(menue, eintrag(menue, GameMenuActivity.MENU_GAME_START));
		pruefeSpielStart(menue, false);
	}

	@Test
	public void fortsetzenMitGespeichertemSpiel() {
		final SaveGameObject stand = new SaveGameObject();
		stand.setNickname("Tom");
		// The game is saved before the menu starts, so the menu is built with the load entry
		// present.
		new DataBase(RuntimeEnvironment.getApplication()).saveGame(stand);
		final GameMenuActivity menue = starte(GameMenuActivity.class);

		tippe(menue, eintrag(menue, GameMenuActivity.MENU_LOAD_GAME));
		pruefeSpielStart(menue, true);
	}

	@Test
	public void mehrspielerOeffnetKaufhinweisUndZurueckSchliesst() {
		final GameMenuActivity menue = starte(GameMenuActivity.class);
		// getNextStartedActivity consumes the recorded intent, so each pass checks only the start
		// caused by its own tap.
		for (final int id : new int[] {GameMenuActivity.MENU_MULTIPLAYER_HOST_WIFI, GameMenuActivity.MENU_MULTIPLAYER_CLIENT_WIFI,
				GameMenuActivity.MENU_MULTIPLAYER_HOST_3G, GameMenuActivity.MENU_MULTIPLAYER_CLIENT_3G}) {
			tippe(menue, eintrag(menue, id));
			assertEquals(BuyActivity.class.getName(), shadowOf(menue).getNextStartedActivity().getComponent().getClassName());
		}
		// Opening the purchase screen leaves the menu running; finishing is left to the back
		// entry.
		assertFalse(menue.isFinishing());

		// The back entry is found by its string resource rather than by a menu ID.
		tippe(menue, text(menue, R.string.backTxt));
		assertTrue(menue.isFinishing());
	}
}
