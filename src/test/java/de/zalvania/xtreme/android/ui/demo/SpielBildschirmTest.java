package de.zalvania.xtreme.android.ui.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.zalvania.xtreme.Spiel;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		assertEquals(1, spiel.getAblageStapel().getAnzahlKarten());
		assertEquals("Tom", spiel.getSpielerListe().get(0).getName());
	}
}
