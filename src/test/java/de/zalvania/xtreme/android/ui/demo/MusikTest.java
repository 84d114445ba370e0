/*
 * Robolectric tests of the music controls and of `MusicService`. The UI test starts the game,
 * opens the speaker panel and taps control sprites read from activity fields. It then compares the
 * actions of all service intents recorded by the shadow activity with an expected sequence. The
 * service tests drive `MusicService` directly with action intents through a `ServiceController`.
 * One runs without media content and expects a toast and a self-stop. The other installs a
 * two-title fake `MediaStore` and shadow media info, then checks the player's data source and
 * state after each command.
 */
package de.zalvania.xtreme.android.ui.demo;

import static de.zalvania.xtreme.android.ui.demo.SpielHilfe.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Die Musiksteuerung des Spielbildschirms und der Musikdienst.
 */
@RunWith(RobolectricTestRunner.class)
public class MusikTest {

	/**
	 * Every recorded intent's action is cut by this prefix's length to get short names such as
	 * PLAY.
	 */
	private static final String AKTION = "de.zalvania.xtreme.android.ui.demo.action.";

	/**
	 * Set only by the UI test; it stays null in the service tests, so `beende` skips them.
	 */
	private XTreme10UIActivity aktivitaet;

	@After
	public void beende() {
		if (aktivitaet != null) {
			beenden(aktivitaet);
		}
	}

	@Test
	public void knoepfeSendenIntentsAnDenMusikdienst() {
		aktivitaet = TestHilfe.starteSpiel(false);
		// Drops service starts made during startup, so the list holds only intents caused by the
		// taps below.
		shadowOf(aktivitaet).clearStartedServices();
		final Sprite lautsprecher = (Sprite) feld(aktivitaet, "speakerSprite");
		// Opens the audio panel; waiting until its animation has ended and it is visible keeps the
		// following taps on buttons that are in place.
		tippe(aktivitaet, lautsprecher.getX() + 10, lautsprecher.getY() + 10);
		warte(() -> !(Boolean) feld(aktivitaet, "isAudioAnimationRunning") && (Boolean) feld(aktivitaet, "isAudioVisible"));

		tippeKnopf("playSprite");
		warte(() -> (Boolean) feld(aktivitaet, "isMusicPlaying") && !(Boolean) feld(aktivitaet, "isAudioAnimationRunning"));
		// läuft Musik, hält das Pausieren des Bildschirms sie an und das Fortsetzen startet sie wieder
		new Instrumentation().callActivityOnPause(aktivitaet);
		new Instrumentation().callActivityOnResume(aktivitaet);
		tippeKnopf("forwardSprite");
		tippeKnopf("backwardSprite");
		tippeKnopf("pauseSprite");
		warte(() -> !(Boolean) feld(aktivitaet, "isMusicPlaying") && !(Boolean) feld(aktivitaet, "isAudioAnimationRunning"));
		// Stopp wirkt nur, solange Musik läuft
		tippeKnopf("stopSprite");
		tippeKnopf("playSprite");
		warte(() -> (Boolean) feld(aktivitaet, "isMusicPlaying") && !(Boolean) feld(aktivitaet, "isAudioAnimationRunning"));
		tippeKnopf("stopSprite");
		// The headset hook key goes through `onKeyDown` directly and must produce its own intent.
		aktivitaet.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));

		final List<String> aktionen = new ArrayList<String>();
		for (final Intent intent : shadowOf(aktivitaet).getAllStartedServices()) {
			aktionen.add(intent.getAction().substring(AKTION.length()));
		}
		// The expected order is: PLAY from the play tap, PAUSE and PLAY from pause/resume, SKIP
		// and REWIND, PAUSE, no entry for the stop tap while paused, then PLAY, STOP and
		// TOGGLE_PLAYBACK from the headset key.
		assertEquals(List.of("PLAY", "PAUSE", "PLAY", "SKIP", "REWIND", "PAUSE", "PLAY", "STOP", "TOGGLE_PLAYBACK"), aktionen);
	}

	@Test
	public void dienstOhneMusikAufDemGeraetZeigtHinweis() {
		// No provider answers `MediaStore` here, so the service finds no titles; `startCommand(0,
		// 1)` passes flags 0 and start ID 1.
		final MusicService dienst = Robolectric.buildService(MusicService.class, new Intent(AKTION + "PLAY")).create().startCommand(0, 1).get();

		assertEquals(dienst.getString(R.string.noMusicOnSD), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(dienst).isStoppedBySelf());
	}

	@Test
	public void dienstSpieltDieMusikDesGeraets() {
		// Registers the fake provider under the `MediaStore` authority, so the service's media
		// query reaches `MusikAnbieter`.
		Robolectric.buildContentProvider(MusikAnbieter.class).create(MediaStore.AUTHORITY);
		final Context kontext = RuntimeEnvironment.getApplication();
		for (final long id : MusikAnbieter.TITEL) {
			// Gives each title URI a duration of 60000 ms and no preparation delay in the shadow
			// player.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(kontext, titel(id)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		final ServiceController<MusicService> dienst = Robolectric.buildService(MusicService.class).create();

		// The titles play in `TITEL` order. SKIP after 12 returns to 11, because the list holds
		// only two titles.
		befehl(dienst, "PLAY");
		assertEquals(DataSource.toDataSource(kontext, titel(11)), spieler(dienst).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, spieler(dienst).getState());
		befehl(dienst, "SKIP");
		assertEquals(DataSource.toDataSource(kontext, titel(12)), spieler(dienst).getDataSource());
		befehl(dienst, "PAUSE");
		assertEquals(ShadowMediaPlayer.State.PAUSED, spieler(dienst).getState());
		befehl(dienst, "TOGGLE_PLAYBACK");
		assertEquals(ShadowMediaPlayer.State.STARTED, spieler(dienst).getState());
		befehl(dienst, "SKIP");
		assertEquals(DataSource.toDataSource(kontext, titel(11)), spieler(dienst).getDataSource());
		assertFalse(shadowOf(dienst.get()).isStoppedBySelf());
		befehl(dienst, "STOP");
		assertTrue(shadowOf(dienst.get()).isStoppedBySelf());
		// After STOP the service has stopped itself and cleared its player field.
		assertEquals(null, feldVon(dienst.get(), "mPlayer"));
	}

	private static Uri titel(final long pId) {
		return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pId);
	}

	/**
	 * Each command sends a new intent to the same service instance.
	 */
	private static void befehl(final ServiceController<MusicService> pDienst, final String pAktion) {
		pDienst.withIntent(new Intent(AKTION + pAktion)).startCommand(0, 1);
	}

	/**
	 * Reads the private `mPlayer` field; it is meaningful only while the service holds a player.
	 */
	private static ShadowMediaPlayer spieler(final ServiceController<MusicService> pDienst) {
		return shadowOf((MediaPlayer) feldVon(pDienst.get(), "mPlayer"));
	}

	/**
	 * `getDeclaredField` looks only at the object's own class, not superclasses; any reflection
	 * failure becomes an `AssertionError` that fails the test.
	 */
	private static Object feldVon(final Object pObjekt, final String pName) {
		try {
			final Field feld = pObjekt.getClass().getDeclaredField(pName);
			feld.setAccessible(true);
			return feld.get(pObjekt);
		} catch (final ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** MediaStore mit zwei Musiktiteln. */
	public static class MusikAnbieter extends ContentProvider {
		/**
		 * The IDs in the order the service receives them, which the assertions above rely on.
		 */
		static final long[] TITEL = { 11, 12 };

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(final Uri pUri, final String[] pSpalten, final String pAuswahl, final String[] pArgumente, final String pSortierung) {
			// Ignores projection, selection and sort order: every query returns both rows with
			// only the `_ID` column.
			final MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Audio.Media._ID });
			for (final long id : TITEL) {
				cursor.addRow(new Object[] { id });
			}
			return cursor;
		}

		@Override
		public String getType(final Uri pUri) {
			// Read-only stub: writes and type lookups do nothing.
			return null;
		}

		@Override
		public Uri insert(final Uri pUri, final ContentValues pWerte) {
			return null;
		}

		@Override
		public int delete(final Uri pUri, final String pAuswahl, final String[] pArgumente) {
			return 0;
		}

		@Override
		public int update(final Uri pUri, final ContentValues pWerte, final String pAuswahl, final String[] pArgumente) {
			return 0;
		}
	}

	/**
	 * Taps a quarter of the width and height into the sprite, measured from its position.
	 */
	private void tippeKnopf(final String pName) {
		final Sprite knopf = (Sprite) feld(aktivitaet, pName);
		tippe(aktivitaet, knopf.getX() + knopf.getWidth() / 4, knopf.getY() + knopf.getHeight() / 4);
	}
}
