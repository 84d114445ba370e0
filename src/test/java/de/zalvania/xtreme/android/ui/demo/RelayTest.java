package de.zalvania.xtreme.android.ui.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import relay.RelayServer;

/**
 * Mehrspieler ueber "3G": alle Geraete sind Clients des Relays, hier der Stand-in auf 127.0.0.1:11010.
 */
@RunWith(RobolectricTestRunner.class)
public class RelayTest {

	/**
	 * Stays null in tests that bind their own ServerSocket instead, which is why tearDown checks
	 * it.
	 */
	private RelayServer relay;
	private ActivityController<XTreme10UIActivity> controller;
	/**
	 * Every connection opened through gast() is collected here so tearDown can close all of them.
	 */
	private final List<NetzHilfe.Gegenstelle> gaeste = new ArrayList<NetzHilfe.Gegenstelle>();

	@Before
	public void setUp() {
		new DataBase(RuntimeEnvironment.getApplication()).setMultiplayerIP("127.0.0.1");
	}

	@After
	public void tearDown() {
		if (this.controller != null) {
			NetzHilfe.beenden(this.controller);
		}
		for (final NetzHilfe.Gegenstelle gast : this.gaeste) {
			gast.schliessen();
		}
		if (this.relay != null) {
			this.relay.stop();
		}
	}

	private void starteRelay() throws Exception {
		// The fixed port must match the one the guest connections use in gast().
		this.relay = new RelayServer(11010);
		this.relay.start();
	}

	private NetzHilfe.Gegenstelle gast() throws Exception {
		final NetzHilfe.Gegenstelle gast = new NetzHilfe.Gegenstelle("127.0.0.1", 11010);
		this.gaeste.add(gast);
		return gast;
	}

	/** Startet den Host ueber das Relay und wartet, bis er nach dem Austeilen am Zug ist. */
	private XTreme10UIActivity starteHost() throws Exception {
		starteRelay();
		NetzHilfe.setzeGeraeteID("geraet-host");
		this.controller = NetzHilfe.starte(true, false);
		final XTreme10UIActivity spiel = this.controller.get();
		NetzHilfe.warteAufSpiel(spiel);
		// The visible avatar is the sign that dealing is over and the host may move.
		TestHilfe.warte(() -> XTreme10UIActivity.availableAvatarsSchein.get("Bernd").isVisible());
		return spiel;
	}

	/** Startet einen Client und liefert den Dialog der Spiel-ID, sobald der Lader wartet. */
	private AlertDialog clientDialog() {
		NetzHilfe.setzeGeraeteID("geraet-client");
		this.controller = NetzHilfe.starte(false, false);
		final XTreme10UIActivity spiel = this.controller.get();
		// erst wenn der Lader wartet: er setzt errorVerbindung zu Beginn zurueck
		TestHilfe.warte(() -> UIContext.context != null);
		AlertDialog dialog = null;
		// Keeps the last shown alert dialog whose title is the EnterIP string. If none matches,
		// the method returns null and the caller fails on it.
		for (final Dialog einer : ShadowDialog.getShownDialogs()) {
			if (einer instanceof AlertDialog && spiel.getString(R.string.EnterIP).equals(shadowOf((AlertDialog) einer).getTitle().toString())) {
				dialog = (AlertDialog) einer;
			}
		}
		return dialog;
	}

	/** Startet einen Client, tippt den Text in den Dialog der Spiel-ID und wartet, bis der Bildschirm schliesst. */
	private XTreme10UIActivity clientGibtEin(final String pText) {
		final AlertDialog dialog = clientDialog();
		((EditText) shadowOf(dialog).getView()).setText(pText);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final XTreme10UIActivity spiel = this.controller.get();
		// The client tests expect every outcome of entering an ID, error or not, to close the
		// screen, so waiting for isFinishing works for all of them.
		TestHilfe.warte(spiel::isFinishing);
		return spiel;
	}

	/** Wartet, bis der Lader nicht mehr auf das Initialobjekt wartet und den Fortschrittsdialog schliesst. */
	private static void warteAufEndeDesLadens() {
		for (final Dialog einer : ShadowDialog.getShownDialogs()) {
			if (einer instanceof ProgressDialog) {
				// Waits on each progress dialog ever shown until it is hidden, not only on the
				// newest one.
				TestHilfe.warte(() -> !einer.isShowing());
			}
		}
	}

	@Test
	public void hostBekommtSpielID() throws Exception {
		final XTreme10UIActivity spiel = starteHost();

		// The first host on a freshly started relay is expected to get game ID 1.
		assertEquals(1, UIContext.context.getSpielID());
		final Scene info = UIContext.context.getmMainScene().getChildScene();
		boolean gezeigt = false;
		// Looks in the info child scene for a Text equal to the GameID string, a space and the ID,
		// giving for example "<GameID> 1".
		for (int i = 0; i < info.getChildCount(); i++) {
			final IEntity kind = info.getChild(i);
			gezeigt |= kind instanceof Text && ((Text) kind).getText().equals(spiel.getString(R.string.GameID) + " 1");
		}
		assertTrue(gezeigt);
	}

	@Test
	public void beitrittUndZuegeLaufenUeberDasRelay() throws Exception {
		final XTreme10UIActivity spiel = starteHost();
		final NetzHilfe.Gegenstelle gast = gast();
		// The join request is a §-separated string with the guest's device ID, the game ID 1 and
		// the avatar name "Anna".
		gast.senden("binda§geraet-gast§1§Anna", 0);

		gast.erwarte(0, "2\ua76ageraet-gast\ua76a1\ua76a");
		final Spieler platz = UIContext.context.getSpiel().getSpielerListe().get(1);
		assertTrue(platz.isMensch());
		assertEquals("Anna", platz.getAvatarname());
		TestHilfe.warte(() -> "Hi Anna!".equals(ShadowToast.getTextOfLatestToast()));
		NetzHilfe.zuegeInBeideRichtungen(spiel, gast);
	}

	@Test
	public void hostOhneFreienPlatzBleibtMitDemRelayVerbunden() throws Exception {
		final XTreme10UIActivity spiel = starteHost();
		// Three guests fill seats 2 to 4. Each one expects a reply that starts with its own seat
		// number i and its device ID.
		for (int i = 2; i <= 4; i++) {
			final NetzHilfe.Gegenstelle gast = gast();
			gast.senden("binda§geraet-" + i + "§1§Gast" + i, 0);
			gast.erwarte(0, i + "\ua76ageraet-" + i + "\ua76a");
		}

		// ein Beitrittswunsch ohne freien Platz, dann ein Lebenszeichen: der Host antwortet noch
		this.gaeste.get(0).senden("binda§geraet-5§1§Gast5", 0);
		// The ping follows the refused join on the same connection. The reply is awaited on
		// another guest, so any answer shows the host still handles relay traffic.
		this.gaeste.get(0).senden("ping", 8);
		this.gaeste.get(2).erwarte(8, "EGON");
		assertFalse(spiel.isFinishing());
	}

	@Test
	public void clientMitUnlesbarerSpielIDMeldetFehlerOhneVerbindung() throws Exception {
		// A bare ServerSocket holds the relay's port, so any connection attempt by the client
		// becomes visible while nothing answers it.
		try (ServerSocket relayAdresse = new ServerSocket(11010, 50, InetAddress.getByName("127.0.0.1"))) {
			final XTreme10UIActivity spiel = clientGibtEin("abc");

			assertTrue(ShadowToast.showedToast(spiel.getString(R.string.IPError)));
			// Within 200 ms a SocketTimeoutException means no client connected, which is the
			// expected result. An accepted connection fails the test.
			relayAdresse.setSoTimeout(200);
			try {
				relayAdresse.accept().close();
				fail("der Client hat sich trotz Fehler verbunden");
			} catch (final SocketTimeoutException e) {
				// richtig: keine Verbindung
			}
		}
	}

	@Test
	public void clientMitUnbekannterSpielIDMeldetKeinSpiel() throws Exception {
		starteRelay();
		// On a running relay without any game, ID 99 is expected to produce the no-game message.
		final XTreme10UIActivity spiel = clientGibtEin("99");

		assertTrue(ShadowToast.showedToast(spiel.getString(R.string.NoGameFound)));
	}

	@Test
	public void clientBeiVollemSpielMeldetServerVoll() throws Exception {
		starteRelay();
		// This raw connection plays the host. It announces a server and expects game ID 1 in
		// return.
		final NetzHilfe.Gegenstelle host = gast();
		host.senden("ServerBinDa§geraet-host§Host", 0);
		host.erwarte(4, "1");
		// Three guests join seats 2 to 4, and the host connection sees each join forwarded. By the
		// time the real client asks for ID 1, the game is full.
		for (int i = 2; i <= 4; i++) {
			gast().senden("binda§geraet-" + i + "§1§Gast" + i, 0);
			host.erwarte(0, "binda§geraet-" + i);
		}
		final XTreme10UIActivity spiel = clientGibtEin("1");

		assertTrue(ShadowToast.showedToast(spiel.getString(R.string.ServerFull)));
	}

	@Test
	public void clientHoertAufZuWartenBeimAbbrechenUndWennDasRelayTrennt() throws Exception {
		// First case: cancelling the ID dialog must finish the activity and close its progress
		// dialog. The controller is then ended before the second client starts.
		clientDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestHilfe.warte(this.controller.get()::isFinishing);
		warteAufEndeDesLadens();
		NetzHilfe.beenden(this.controller);

		// das Relay nimmt die Verbindung an und trennt, ohne ein Initialobjekt zu schicken
		try (ServerSocket relayAdresse = new ServerSocket(11010, 50, InetAddress.getByName("127.0.0.1"))) {
			// Second case: the client enters 7 and reaches the bare socket, which accepts and
			// closes at once. The client must then finish as well.
			final AlertDialog dialog = clientDialog();
			((EditText) shadowOf(dialog).getView()).setText("7");
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The 20-second timeout only bounds the wait for the client's connection to arrive.
			relayAdresse.setSoTimeout(20000);
			relayAdresse.accept().close();
			TestHilfe.warte(this.controller.get()::isFinishing);
			warteAufEndeDesLadens();
		}
	}
}
