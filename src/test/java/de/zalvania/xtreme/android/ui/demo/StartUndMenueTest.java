/*
 * Tests of the app start and the main menu. IntroActivity plays the intro video; when the video
 * ends it starts MenuActivity for a result and finishes once that result arrives. When the video
 * reports an error it starts IntroAnimationActivity instead, which later starts MenuActivity. The
 * main-menu tests tap entries by ID and check the recorded start. Starting a game goes through the
 * profile screen until a profile exists in the database.
 */
package de.zalvania.xtreme.android.ui.demo;

import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.eintrag;
import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.starte;
import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.tippe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import de.zalvania.xtreme.android.database.DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Start der App (Intro, Intro-Animation) und das Hauptmenue.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUndMenueTest {

	@Test
	public void introVideoEndeOeffnetHauptmenue() {
		// setup drives the activity through its lifecycle to the resumed state.
		final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		final ShadowVideoView video = shadowOf((VideoView) intro.findViewById(R.id.intro));
		// The video is expected as an android.resource URI built from the package name and the raw
		// resource ID.
		assertEquals("android.resource://de.zalvania.xtreme.android.ui.demo/raw/" + R.raw.intro, video.getVideoURIString());

		// Calling the completion listener directly stands for the video reaching its end.
		video.getOnCompletionListener().onCompletion(null);

		final ShadowActivity.IntentForResult menue = shadowOf(intro).getNextStartedActivityForResult();
		assertEquals(MenuActivity.class.getName(), menue.intent.getComponent().getClassName());
		// Wenn das Menue endet, endet auch das Intro (und damit die App).
		shadowOf(intro).receiveResult(menue.intent, Activity.RESULT_CANCELED, null);
		assertTrue(intro.isFinishing());
	}

	@Test
	public void introVideoFehlerZeigtAnimationDannHauptmenue() {
		final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		// Returning true from onError marks the error as handled by the activity, which then
		// starts the animation.
		assertTrue(shadowOf((VideoView) intro.findViewById(R.id.intro)).getOnErrorListener().onError(null, 1, 0));
		final Intent animation = shadowOf(intro).getNextStartedActivityForResult().intent;
		assertEquals(IntroAnimationActivity.class.getName(), animation.getComponent().getClassName());

		final IntroAnimationActivity anim = starte(IntroAnimationActivity.class, animation);
		// The animation starts the menu later, so this polls. peek does not consume the recorded
		// start, so the next line still finds it.
		TestHilfe.warte(() -> shadowOf(anim).peekNextStartedActivityForResult() != null);
		assertEquals(MenuActivity.class.getName(), shadowOf(anim).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void hauptmenueOeffnetJedenBildschirmUndBeendet() {
		final MenuActivity menue = starte(MenuActivity.class);
		// Pairs of a menu ID and the activity class that its tap must start.
		final Object[][] ziele = {{MenuActivity.MENU_PROFILE, ProfileActivity.class}, {MenuActivity.MENU_OPTIONS, OptionsActivity.class},
				{MenuActivity.MENU_HIGHSCORE, HighscoreActivity.class}, {MenuActivity.MENU_HELP, TutorialActivity.class},
				{MenuActivity.MENU_INFO, InfoActivity.class}};
		for (final Object[] ziel : ziele) {
			tippe(menue, eintrag(menue, (Integer) ziel[0]));
			// getNextStartedActivity consumes the recorded intent, so each pass sees only its own
			// tap's start.
			final Intent gestartet = shadowOf(menue).getNextStartedActivity();
			assertEquals(((Class<?>) ziel[1]).getName(), gestartet.getComponent().getClassName());
			// From the main menu, the profile screen must get startGame set explicitly to false.
			// The default true makes a missing extra fail.
			if (ziel[1] == ProfileActivity.class) {
				assertTrue(gestartet.hasExtra("startGame"));
				assertFalse(gestartet.getBooleanExtra("startGame", true));
			}
		}
		assertFalse(menue.isFinishing());

		tippe(menue, eintrag(menue, MenuActivity.MENU_QUIT));
		assertTrue(menue.isFinishing());
	}

	@Test
	public void spielStartOhneProfilUeberProfilSonstSpielmenue() {
		final MenuActivity menue = starte(MenuActivity.class);
		// With no profile saved, starting a game opens the profile screen with startGame true.
		tippe(menue, eintrag(menue, MenuActivity.MENU_START_GAME));
		final Intent profil = shadowOf(menue).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), profil.getComponent().getClassName());
		assertTrue(profil.getBooleanExtra("startGame", false));

		// The profile is saved without restarting the menu, so the same entry must check the
		// database at tap time and now open GameMenuActivity.
		new DataBase(menue).setNewProfile("Tom", "Bernd");
		tippe(menue, eintrag(menue, MenuActivity.MENU_START_GAME));
		assertEquals(GameMenuActivity.class.getName(), shadowOf(menue).getNextStartedActivity().getComponent().getClassName());
	}
}
