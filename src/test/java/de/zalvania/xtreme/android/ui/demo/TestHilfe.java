/*
 * Shared steps for the Robolectric screen tests: spielIntent stores a profile if none exists and
 * builds a single-player intent, starteSpiel starts and focuses the game activity with it, and
 * warte polls a condition while draining the main looper so that queued UI work can run in
 * between.
 */
package de.zalvania.xtreme.android.ui.demo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Gemeinsame Schritte der Bildschirmtests.
 */
final class TestHilfe {

	private TestHilfe() {
	}

	/** Wartet hoechstens 20 s auf die Bedingung und laesst dabei den UI-Thread laufen. */
	static void warte(final BooleanSupplier pBedingung) {
		final long ende = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs the tasks queued on the main looper before each check, so the condition can see
			// work posted from other threads.
			shadowOf(Looper.getMainLooper()).idle();
			if (pBedingung.getAsBoolean()) {
				return;
			}
			// The deadline is checked only after the condition fails, so a condition that is
			// already true still returns late in the round.
			if (System.currentTimeMillis() > ende) {
				fail("Bedingung nicht erreicht");
			}
			try {
				Thread.sleep(20);
			} catch (final InterruptedException e) {
				// An interrupt is rethrown unchecked, so the test ends instead of polling on.
				throw new RuntimeException(e);
			}
		}
	}

	/** Startet das Spiel wie GameMenuActivity mit gespeichertem Profil und wartet, bis ausgeteilt ist. */
	static XTreme10UIActivity starteSpiel(final boolean pLoadGame) {
		final ActivityController<XTreme10UIActivity> controller = Robolectric.buildActivity(XTreme10UIActivity.class, spielIntent(pLoadGame)).setup().windowFocusChanged(true);
		final XTreme10UIActivity spiel = controller.get();
		// Ready only when all three hold: the engine is running, the static austeilenAktiv flag is
		// cleared and UIContext.context has been set.
		warte(() -> spiel.getEngine().isRunning() && !XTreme10UIActivity.austeilenAktiv && UIContext.context != null);
		return spiel;
	}

	static Intent spielIntent(final boolean pLoadGame) {
		final DataBase dataBase = new DataBase(RuntimeEnvironment.getApplication());
		// A profile is created only when none is stored, so repeated calls keep the first profile.
		if (dataBase.getNickname() == null) {
			dataBase.setNewProfile("Tom", "Bernd");
		}
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), XTreme10UIActivity.class);
		// Offline single player with every network flag false; only loadGame varies.
		intent.putExtra("loadGame", pLoadGame);
		intent.putExtra("isMultiplayer", false);
		intent.putExtra("isHost", false);
		intent.putExtra("wifi", false);
		return intent;
	}
}
