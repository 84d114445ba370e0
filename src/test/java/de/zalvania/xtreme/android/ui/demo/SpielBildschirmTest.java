/*
 * Checks the single-player game screen. A new game must build a scene and deal ten cards to every
 * player, with one card on the discard pile and the human named "Tom". Pausing while the game is
 * loading must keep the engine stopped until the activity resumes and regains focus, after which
 * dealing completes.
 */
package de.zalvania.xtreme.android.ui.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import de.zalvania.xtreme.Spiel;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Der Spielbildschirm im Einzelspieler.
 */
@RunWith(RobolectricTestRunner.class)
public class SpielBildschirmTest {

	@Test
	public void neuesSpielLaedtSzeneUndTeiltAus() {
		final XTreme10UIActivity aktivitaet = TestHilfe.starteSpiel(false);

		assertNotNull(aktivitaet.getEngine().getScene());
		final Spiel spiel = UIContext.context.getSpiel();
		for (final Spieler spieler : spiel.getSpielerListe()) {
			assertEquals(10, spieler.getHandKarten().size());
		}
		// After dealing, a single card opens the discard pile.
		assertEquals(1, spiel.getAblageStapel().getAnzahlKarten());
		assertEquals("Tom", spiel.getSpielerListe().get(0).getName());
	}

	@Test
	public void verlassenWaehrendDesLadensStartetErstBeimZurueckkehren() {
		final ActivityController<XTreme10UIActivity> controller = Robolectric.buildActivity(XTreme10UIActivity.class, TestHilfe.spielIntent(false)).setup().windowFocusChanged(true);
		final XTreme10UIActivity aktivitaet = controller.get();
		// Focus is lost and the activity paused during loading. The loading dialog closes, but the
		// engine must not be running.
		controller.windowFocusChanged(false).pause();
		TestHilfe.warte(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(aktivitaet.getEngine().isRunning());

		// Resuming and regaining focus must start the engine, and dealing must then finish.
		controller.resume().windowFocusChanged(true);
		TestHilfe.warte(() -> aktivitaet.getEngine().isRunning() && !XTreme10UIActivity.austeilenAktiv);
	}
}
