/*
 * Robolectric tests for the highscore and info screens. Each test uses the MenueHilfe helpers to
 * start a screen, look up its drawn texts and tap entities, then checks positions, started intents
 * and whether the screen finishes.
 */
package de.zalvania.xtreme.android.ui.demo;

import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.elemente;
import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.starte;
import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.text;
import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.tippe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import de.zalvania.xtreme.android.database.DataBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.text.TickerText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Bestenliste (Top 10 oder Hinweis) und Info-Bildschirm (Angaben, Links).
 */
@RunWith(RobolectricTestRunner.class)
public class BestenlisteUndInfoTest {

	@Test
	public void bestenlisteZeigtWenigstePunkteZuerst() {
		final DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		// Scores are written to the database before the screen starts, so it reads them when it is
		// created.
		db.setHighscore("Anna", "2024-01-02", 12);
		db.setHighscore("Ben", "2024-01-03", 5);
		final HighscoreActivity liste = starte(HighscoreActivity.class);

		assertNotNull(text(liste, liste.getString(R.string.rank)));
		// Rows are matched by equal y: Ben with 5 points is on rank 1 and Anna with 12 on rank 2,
		// so fewer points rank higher.
		assertEquals(text(liste, "1#").getY(), text(liste, "Ben").getY(), 0);
		assertEquals(text(liste, "1#").getY(), text(liste, "5").getY(), 0);
		assertEquals(text(liste, "2#").getY(), text(liste, "Anna").getY(), 0);
		assertEquals(text(liste, "2#").getY(), text(liste, "2024-01-02").getY(), 0);

		tippe(liste, text(liste, R.string.backTxt));
		assertTrue(liste.isFinishing());
	}

	@Test
	public void leereBestenlisteZeigtHinweis() {
		final HighscoreActivity liste = starte(HighscoreActivity.class);
		// With no scores, a TickerText hint appears and no rank row is drawn.
		assertTrue(text(liste, R.string.noHighscore) instanceof TickerText);
		assertNull(text(liste, "1#"));
	}

	@Test
	public void infoZeigtAngabenUndLinksOeffnenBrowser() {
		final InfoActivity info = starte(InfoActivity.class);
		assertNotNull(text(info, info.getString(R.string.copyright)));
		assertNotNull(text(info, info.getString(R.string.company)));
		assertNotNull(text(info, "Software: Version: 1.0.1"));

		final List<Sprite> links = new ArrayList<Sprite>();
		for (final IEntity entity : elemente(info)) {
			// The link icons are found by their y position: 800 - 800*22/100 = 800 - 176 = 624 in
			// the 800-high scene.
			if (entity instanceof Sprite && ((Sprite) entity).getY() == 800 - 800 * 22 / 100) {
				links.add((Sprite) entity);
			}
		}
		final HashSet<String> adressen = new HashSet<String>();
		for (final Sprite link : links) {
			tippe(info, link);
			// Each tap must have started a view intent; getNextStartedActivity takes it off
			// Robolectric's queue, so the next tap is read separately.
			final Intent browser = shadowOf(info).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			adressen.add(browser.getDataString());
		}
		// A set comparison, so the order of the icons does not matter.
		assertEquals(new HashSet<String>(Arrays.asList("https://twitter.example/#!/gamedev-account",
				"https://plus.example/b/000000000000000000000/", "https://facebook.example/pages/gamedev-page/000000000000000")), adressen);

		// Unter dem Zurueck-Text losgelassen: kein Tippen
		final Text zurueck = text(info, R.string.backTxt);
		// The offset height/2 + 20 moves the release point outside the text, so the screen must
		// stay open; a plain tap then closes it.
		tippe(info, zurueck, zurueck.getHeight() / 2 + 20);
		assertFalse(info.isFinishing());
		tippe(info, zurueck);
		assertTrue(info.isFinishing());
	}
}
