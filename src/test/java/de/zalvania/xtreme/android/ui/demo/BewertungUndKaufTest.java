/*
 * Robolectric tests for the rating prompt and the buy prompt. Each test builds the activity,
 * presses one button of the latest AlertDialog and checks the market intent started, the
 * rate-count flag in the database and whether the activity is finishing.
 */
package de.zalvania.xtreme.android.ui.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import de.zalvania.xtreme.android.database.DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Bewertungshinweis (bewerten, Vollversion, nein) und Kaufhinweis fuer Mehrspieler.
 */
@RunWith(RobolectricTestRunner.class)
public class BewertungUndKaufTest {

	/**
	 * Market URIs of the demo and of the full version; the buy prompt and the rating prompt's
	 * neutral button must open the full version.
	 */
	private static final String MARKET_DEMO = "market://details?id=de.zalvania.xtreme.android.ui.demo";
	private static final String MARKET_VOLLVERSION = "market://details?id=de.zalvania.xtreme.android.ui";

	/** Tippt auf den Knopf des angezeigten Dialogs und liefert das dadurch geoeffnete Intent (oder null). */
	private static Intent knopf(final Activity pAktivitaet, final int pKnopf) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(pKnopf).performClick();
		// The main looper is idled after the click, so its queued work is done before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		// null when the button started nothing.
		return shadowOf(pAktivitaet).getNextStartedActivity();
	}

	private static void pruefeMarket(final Intent pIntent, final String pAdresse) {
		assertEquals(Intent.ACTION_VIEW, pIntent.getAction());
		assertEquals(pAdresse, pIntent.getDataString());
	}

	@Test
	public void bewertenSchaltetHinweisAbUndOeffnetMarket() {
		// setup() runs create, start and resume, so the dialog is already showing.
		final RatingActivity bewertung = Robolectric.buildActivity(RatingActivity.class).setup().get();
		final Intent market = knopf(bewertung, AlertDialog.BUTTON_POSITIVE);
		pruefeMarket(market, MARKET_DEMO);
		// Rating switches the repeat prompt off.
		assertFalse(new DataBase(bewertung).isRateCountEnabled());

		// Zurueck aus dem Market schliesst den Hinweis.
		shadowOf(bewertung).receiveResult(market, Activity.RESULT_CANCELED, null);
		assertTrue(bewertung.isFinishing());
	}

	@Test
	public void vollversionKaufenOeffnetMarketOhneHinweisAbzuschalten() {
		final RatingActivity bewertung = Robolectric.buildActivity(RatingActivity.class).setup().get();
		pruefeMarket(knopf(bewertung, AlertDialog.BUTTON_NEUTRAL), MARKET_VOLLVERSION);
		// The full-version button leaves the rating prompt enabled.
		assertTrue(new DataBase(bewertung).isRateCountEnabled());

		final BuyActivity kauf = Robolectric.buildActivity(BuyActivity.class).setup().get();
		pruefeMarket(knopf(kauf, AlertDialog.BUTTON_POSITIVE), MARKET_VOLLVERSION);
	}

	@Test
	public void neinUndAbbrechenSchliessen() {
		final RatingActivity bewertung = Robolectric.buildActivity(RatingActivity.class).setup().get();
		knopf(bewertung, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(bewertung.isFinishing());
		assertTrue(new DataBase(bewertung).isRateCountEnabled());

		final BuyActivity kauf = Robolectric.buildActivity(BuyActivity.class).setup().get();
		// Cancel on the buy prompt starts nothing and closes it.
		assertNull(knopf(kauf, AlertDialog.BUTTON_NEGATIVE));
		assertTrue(kauf.isFinishing());
	}
}
