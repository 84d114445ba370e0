/*
 * Robolectric tests for the options screen. Every tapped row must change its database value at
 * once; a DataBase on the same context reads each value back right after the tap.
 */
package de.zalvania.xtreme.android.ui.demo;

import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.starte;
import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.text;
import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.tippe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zalvania.xtreme.android.database.DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Die Einstellungen: jede Zeile schreibt ihren Wert sofort in die Datenbank.
 */
@RunWith(RobolectricTestRunner.class)
public class EinstellungenTest {

	@Test
	public void schalterWechselnIhrenWertUndZurueckSchliesst() {
		final OptionsActivity optionen = starte(OptionsActivity.class);
		final DataBase db = new DataBase(optionen);

		// Two taps on vibration turn it off and on again, so it starts out on.
		tippe(optionen, text(optionen, R.string.vibration));
		assertFalse(db.isVibrationEnabled());
		tippe(optionen, text(optionen, R.string.vibration));
		assertTrue(db.isVibrationEnabled());
		// Jokers and skip cards also start enabled, and one tap turns each off.
		tippe(optionen, text(optionen, R.string.withJoker));
		assertFalse(db.isWithJoker());
		tippe(optionen, text(optionen, R.string.withAussetzen));
		assertFalse(db.isWithSkipcards());

		tippe(optionen, text(optionen, R.string.backTxt));
		assertTrue(optionen.isFinishing());
	}

	@Test
	public void auswahlZeilenSetzenGegnerStufenUndTempo() {
		final OptionsActivity optionen = starte(OptionsActivity.class);
		final DataBase db = new DataBase(optionen);

		// The difficulty rows act as a group: picking one clears the other flag, and beginner also
		// shows a warning toast.
		tippe(optionen, text(optionen, R.string.anfaengerGrp));
		assertTrue(db.isKIanfaenger());
		assertFalse(db.isKIschwer());
		assertEquals(optionen.getString(R.string.warnAnfaenger), ShadowToast.getTextOfLatestToast());
		tippe(optionen, text(optionen, R.string.hardGrp));
		assertFalse(db.isKIanfaenger());
		assertTrue(db.isKIschwer());
		// Normal is stored as both flags false.
		tippe(optionen, text(optionen, R.string.normalGrp));
		assertFalse(db.isKIanfaenger());
		assertFalse(db.isKIschwer());

		// The two mode rows set andererModus to true or false.
		tippe(optionen, text(optionen, R.string.gemeinsameStufen));
		assertTrue(db.isAndererModus());
		tippe(optionen, text(optionen, R.string.individualmodus));
		assertFalse(db.isAndererModus());

		// The speed rows set the normal-speed flag to false or true.
		tippe(optionen, text(optionen, R.string.schnelleGeschwindigkeit));
		assertFalse(db.isNormaleGeschwindigkeit());
		tippe(optionen, text(optionen, R.string.normalGeschwindigkiet));
		assertTrue(db.isNormaleGeschwindigkeit());
	}
}
