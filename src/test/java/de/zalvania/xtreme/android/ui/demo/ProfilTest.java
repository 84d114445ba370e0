/*
 * Drives the profile screen under Robolectric by touching its scene entities and its nickname
 * dialog, then checks what the database holds and which screen comes next. Each test starts the
 * activity with a flag that says whether a game should follow the save. The helpers find sprites
 * by width and position, type a name into the latest alert dialog, and tap the save text. The
 * tests cover a new profile that opens the game menu, an edited profile that closes the screen,
 * and the messages for an empty name and a missing avatar.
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

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import de.zalvania.xtreme.android.database.DataBase;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Das Profil: Spitzname im Dialog, Avatar waehlen, speichern, und die Fehlermeldungen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilTest {

	/**
	 * The startGame extra decides what saving leads to. With true the tests expect the game menu
	 * to be started, and with false they expect the activity to finish.
	 */
	private static ProfileActivity starteProfil(final boolean pStartGame) {
		final Intent intent = MenueHilfe.intent(ProfileActivity.class);
		intent.putExtra("startGame", pStartGame);
		return starte(ProfileActivity.class, intent);
	}

	/** Das Eingabefeld (300 breit) oder der Avatar (75 breit) am Platz k = 1..4 der Reihe. */
	private static Sprite sprite(final ProfileActivity pProfil, final float pBreite, final int pPlatz) {
		// Takes the first sprite of exactly pBreite whose centre x equals 480 / 5 * pPlatz.
		// Integer division gives 96, so place 2 needs a centre at 192 and place 4 one at 384.
		// Place 0 skips the position check.
		for (final IEntity entity : elemente(pProfil)) {
			if (entity instanceof Sprite) {
				final Sprite sprite = (Sprite) entity;
				if (sprite.getWidth() == pBreite && (pPlatz == 0 || sprite.getX() + sprite.getWidth() / 2 == 480 / 5 * pPlatz)) {
					return sprite;
				}
			}
		}
		// Throwing here turns a missing sprite into a test failure instead of a null that fails
		// later.
		throw new AssertionError("Sprite fehlt");
	}

	private static void gibNamenEin(final ProfileActivity pProfil, final String pName) {
		// Tapping the 300-wide field opens the nickname dialog, which is then fetched as the
		// latest alert dialog.
		tippe(pProfil, sprite(pProfil, 300, 0));
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(pName);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the positive button posted, so the name is applied
		// before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void neuesProfilSpeichernOeffnetSpielmenue() {
		final ProfileActivity profil = starteProfil(true);
		gibNamenEin(profil, "Maximilian");
		// Avatar place 2, which the assertions below expect to be stored as "Heidi".
		tippe(profil, sprite(profil, 75, 2));
		tippe(profil, text(profil, R.string.saveProfile));

		final DataBase db = new DataBase(profil);
		// Ten letters are typed but the test expects only the first eight, "Maximili", to be
		// stored.
		assertEquals("Maximili", db.getNickname());
		assertEquals("Heidi", db.getAvatar());
		assertEquals(GameMenuActivity.class.getName(), shadowOf(profil).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Saving with startGame true starts the game menu for a result and leaves the profile
		// screen running.
		assertFalse(profil.isFinishing());
	}

	@Test
	public void vorhandenesProfilAendernUndSchliessen() {
		// A profile is stored before the start, so the screen opens with "Tom" already set; the
		// test changes only the avatar, to place 4.
		new DataBase(RuntimeEnvironment.getApplication()).setNewProfile("Tom", "Bernd");
		final ProfileActivity profil = starteProfil(false);
		tippe(profil, sprite(profil, 75, 4));
		tippe(profil, text(profil, R.string.saveProfile));

		final DataBase db = new DataBase(profil);
		assertEquals("Tom", db.getNickname());
		assertEquals("Sarah", db.getAvatar());
		// With startGame false, saving ends the profile screen instead of starting another one.
		assertTrue(profil.isFinishing());
	}

	@Test
	public void leererNameUndFehlenderAvatarWerdenGemeldet() {
		final ProfileActivity profil = starteProfil(true);
		final DataBase db = new DataBase(profil);

		// Saving with neither a name nor an avatar shows the empty-name text and writes no
		// nickname.
		tippe(profil, text(profil, R.string.saveProfile));
		assertNotNull(text(profil, profil.getString(R.string.nickEmpty)));
		assertNull(db.getNickname());

		gibNamenEin(profil, "Anna");
		tippe(profil, text(profil, R.string.saveProfile));
		// Once a name exists, the empty-name text is gone and the missing-avatar text shows. Still
		// nothing is stored and no activity is started.
		assertNull(text(profil, profil.getString(R.string.nickEmpty)));
		assertNotNull(text(profil, profil.getString(R.string.avatarEmpty)));
		assertNull(db.getNickname());
		assertNull(shadowOf(profil).getNextStartedActivity());
	}
}
