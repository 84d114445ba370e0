/*
 * Robolectric tests of Wi-Fi multiplayer, with socket helpers from NetzHilfe acting as the other
 * device. In host tests the activity hosts and a NetzHilfe.Gegenstelle joins with a binda message
 * carrying device id and name, then the seat, hand and toasts are checked. In client tests a
 * NetzHilfe.Gastgeber is started first, waits for the activity's binda greeting and answers with a
 * table text. Each test sets a device id before starting the activity, and tearDown closes
 * whatever the test opened.
 */
package de.zalvania.xtreme.android.ui.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.InitialesKartenObjekt;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Mehrspieler im WLAN: der Host startet Server (11010) und Suche (11011), Clients finden ihn per UDP.
 */
@RunWith(RobolectricTestRunner.class)
public class WlanTest {

	private ActivityController<XTreme10UIActivity> controller;
	private NetzHilfe.Gegenstelle gast;
	private NetzHilfe.Gastgeber host;

	@Before
	public void setUp() throws Exception {
		NetzHilfe.wlanEinschalten();
	}

	@After
	public void tearDown() {
		// Only what the running test created is non-null, so each helper is closed only when it
		// exists.
		if (this.controller != null) {
			NetzHilfe.beenden(this.controller);
		}
		if (this.gast != null) {
			this.gast.schliessen();
		}
		if (this.host != null) {
			this.host.schliessen();
		}
	}

	/** Startet den Host und wartet, bis er nach dem Austeilen am Zug ist. */
	private XTreme10UIActivity starteHost() {
		NetzHilfe.setzeGeraeteID("geraet-host");
		this.controller = NetzHilfe.starte(true, true);
		final XTreme10UIActivity spiel = this.controller.get();
		NetzHilfe.warteAufSpiel(spiel);
		TestHilfe.warte(() -> XTreme10UIActivity.availableAvatarsSchein.get("Bernd").isVisible());
		return spiel;
	}

	@Test
	public void beitrittBekommtComputerplatzUndTisch() throws Exception {
		starteHost();
		this.gast = NetzHilfe.findeHost();
		// Joins with the guest's device id and avatar name, separated by §.
		this.gast.senden("binda§geraet-gast§Anna", 0);

		// The reply naming the guest's device id is parsed as the initial table; the guest sits at
		// index 1 of the host's player list, so that seat's hand must equal getKartenSP2.
		final InitialesKartenObjekt tisch = new InitialesKartenObjekt(this.gast.erwarte(0, "2\ua76ageraet-gast\ua76a"));
		final Spieler platz = UIContext.context.getSpiel().getSpielerListe().get(1);
		assertTrue(platz.isMensch());
		assertEquals("Anna", platz.getAvatarname());
		assertEquals(platz.getHandKarten(), tisch.getKartenSP2());
		// The greeting toast may come after the join has been handled, so its text is polled
		// rather than asserted once.
		TestHilfe.warte(() -> "Hi Anna!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void zuegeGehenInBeideRichtungen() throws Exception {
		final XTreme10UIActivity spiel = starteHost();
		this.gast = NetzHilfe.findeHost();
		this.gast.senden("binda§geraet-gast§Anna", 0);
		this.gast.erwarte(0, "2\ua76ageraet-gast\ua76a");

		NetzHilfe.zuegeInBeideRichtungen(spiel, this.gast);
	}

	@Test
	public void gehenderGastGibtPlatzAnDieKI() throws Exception {
		starteHost();
		this.gast = NetzHilfe.findeHost();
		this.gast.senden("binda§geraet-gast§Anna", 0);
		this.gast.erwarte(0, "2\ua76ageraet-gast\ua76a");
		final Spieler platz = UIContext.context.getSpiel().getSpielerListe().get(1);

		// Closing the guest socket is the leave: the seat turns back into a computer player, whose
		// avatar name then equals its player name.
		this.gast.schliessen();
		TestHilfe.warte(() -> !platz.isMensch());
		assertEquals(platz.getName(), platz.getAvatarname());
		TestHilfe.warte(() -> "Bye bye Anna!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void clientFindetHostGruesstUndBautTischAuf() throws Exception {
		// Here the test is the host: it exists before the activity starts, and its table text is
		// made for the device id the activity is given next.
		this.host = new NetzHilfe.Gastgeber();
		final String tischText = NetzHilfe.tischFuer("geraet-client");
		NetzHilfe.setzeGeraeteID("geraet-client");
		this.controller = NetzHilfe.starte(false, true);
		final XTreme10UIActivity spiel = this.controller.get();

		this.host.erwarte(0, "binda§geraet-client§Tom");
		this.host.senden(tischText, 0);
		NetzHilfe.warteAufSpiel(spiel);

		final InitialesKartenObjekt tisch = new InitialesKartenObjekt(tischText);
		final List<Spieler> spieler = UIContext.context.getSpiel().getSpielerListe();
		// On the client the seats are rotated: its own hand at index 0 is the table's second
		// player, and the host at index 3 holds the first player's cards; card codes are compared,
		// not card objects.
		assertEquals(NetzHilfe.codes(tisch.getKartenSP2()), NetzHilfe.codes(spieler.get(0).getHandKarten()));
		assertEquals(NetzHilfe.codes(tisch.getKartenSP1()), NetzHilfe.codes(spieler.get(3).getHandKarten()));
		assertEquals(NetzHilfe.codes(tisch.getAblageStapel()), NetzHilfe.codes(UIContext.context.getSpiel().getAblageStapel().getKarten()));
		assertEquals("Host", spieler.get(3).getAvatarname());
		assertTrue(spieler.get(3).isMensch());
	}

	@Test
	public void clientOhneHostMeldetTimeoutUndSchliesst() {
		NetzHilfe.setzeGeraeteID("geraet-client");
		this.controller = NetzHilfe.starte(false, true);
		final XTreme10UIActivity spiel = this.controller.get();

		// Nothing answers the client, so the test waits for the activity to finish itself and then
		// checks the timeout toast.
		TestHilfe.warte(spiel::isFinishing);
		assertTrue(ShadowToast.showedToast(spiel.getString(R.string.Timeout)));
	}
}
