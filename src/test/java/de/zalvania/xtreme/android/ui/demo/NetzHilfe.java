package de.zalvania.xtreme.android.ui.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.Ablageort;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.InitialesKartenObjekt;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.android.ui.demo.util.UebergabeMehrspieler;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.util.Util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.extension.multiplayer.protocol.client.SocketServerDiscoveryClient;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.SocketConnectionServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServerDiscoveryServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.IDiscoveryData.DefaultDiscoveryData;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.anddev.andengine.extension.multiplayer.protocol.util.IPUtils;
import org.anddev.andengine.input.touch.TouchEvent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Gemeinsame Schritte der Mehrspielertests: Start hinter der Demo-Sperre, WLAN auf 127.0.0.1 und
 * eine Gegenstelle, die mit den Klassen der Erweiterung das Protokoll des Spiels spricht.
 */
final class NetzHilfe {

	private NetzHilfe() {
	}

	/** Setzt die ANDROID_ID dieses Geraets. */
	static void setzeGeraeteID(final String pID) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, pID);
	}

	/** WLAN an, eigene Adresse und Broadcast-Adresse 127.0.0.1. */
	static void wlanEinschalten() throws IOException {
		final WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		final WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(wifiManager).setConnectionInfo(info);
		final Intent zustand = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION);
		zustand.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED);
		// A sticky broadcast is also delivered to receivers registered after this call, so an
		// activity started later still sees WLAN as enabled.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(zustand);
	}

	/** Startet den Spielbildschirm als Mehrspieler mit den Extras, die ein Mehrspielerstart braucht. */
	static ActivityController<XTreme10UIActivity> starte(final boolean pHost, final boolean pWifi) {
		// A profile is created only when none exists, so a nickname set earlier in the test is
		// kept.
		final DataBase dataBase = new DataBase(RuntimeEnvironment.getApplication());
		if (dataBase.getNickname() == null) {
			dataBase.setNewProfile("Tom", "Bernd");
		}
		// Clears static state a previous test may have left behind. `warteAufSpiel` waits for
		// `UIContext.context` to become non-null again, which only works after this reset.
		UIContext.context = null;
		XTreme10UIActivity.beschaeftigt = false;
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), XTreme10UIActivity.class);
		intent.putExtra("loadGame", false);
		intent.putExtra("isMultiplayer", true);
		intent.putExtra("isHost", pHost);
		intent.putExtra("wifi", pWifi);
		// Returns the controller rather than the activity, so the test can later run the lifecycle
		// to destroy with `beenden`.
		return Robolectric.buildActivity(XTreme10UIActivity.class, intent).setup().windowFocusChanged(true);
	}

	/** Wartet, bis die Engine laeuft und ausgeteilt ist. */
	static void warteAufSpiel(final XTreme10UIActivity pSpiel) {
		TestHilfe.warte(() -> pSpiel.getEngine().isRunning() && !XTreme10UIActivity.austeilenAktiv && UIContext.context != null);
	}

	/** Ein Touch in Kamerakoordinaten, wie die Engine ihn auf dem Update-Thread an die Szene gibt. */
	static void touch(final XTreme10UIActivity pSpiel, final float pX, final float pY, final int pAktion) {
		final Engine engine = pSpiel.getEngine();
		// Posted to the update thread so the scene handles the event on the engine's thread, not
		// concurrently from the test thread. The call returns before the event is processed.
		engine.runOnUpdateThread(() -> engine.getScene().onSceneTouchEvent(TouchEvent.obtain(pX, pY, pAktion)));
	}

	/** Der Mensch am Zug zieht vom Ziehstapel. */
	static void ziehen(final XTreme10UIActivity pSpiel) {
		// Touches a point offset by (42.5, 64) from the draw pile's position.
		final float x = UIHelper.getZiehstapelX() + 42.5f;
		final float y = UIHelper.getZiehstapelY() + 64;
		touch(pSpiel, x, y, TouchEvent.ACTION_DOWN);
		touch(pSpiel, x, y, TouchEvent.ACTION_UP);
		// Waits until player 0 has drawn and no animation runs, so the next step starts from a
		// settled table.
		TestHilfe.warte(() -> UIContext.context.getSpiel().getSpielerListe().get(0).isSchonGezogen() && !UIContext.context.isAnimation());
	}

	/** Der Mensch zieht eine Handkarte auf den Ablagestapel. */
	static void abwerfen(final XTreme10UIActivity pSpiel, final Karte pKarte) {
		// Element 0 of the drop locations is the hand.
		final Ablageort hand = (Ablageort) UIContext.context.getAblageorte().get(0);
		// The x offset corrects for the hand's scale. With a scale of 0.8, (1 − 0.8) × 85 / 2 + 3
		// = 11.5 is added to the card's x.
		final float x = pKarte.getX() + (1 - hand.scale) * 85f / 2 + 3;
		final float y = hand.yOben + 10;
		final float zielX = UIHelper.getAblagestapelX() + 42.5f;
		final float zielY = UIHelper.getAblagestapelY() + 64;
		touch(pSpiel, x, y, TouchEvent.ACTION_DOWN);
		// A down, two moves (the midpoint, then the target) and an up make a drag. Nothing waits
		// here; callers wait for the resulting message.
		touch(pSpiel, (x + zielX) / 2, (y + zielY) / 2, TouchEvent.ACTION_MOVE);
		touch(pSpiel, zielX, zielY, TouchEvent.ACTION_MOVE);
		touch(pSpiel, zielX, zielY, TouchEvent.ACTION_UP);
	}

	/**
	 * Ein Zug in jede Richtung mit einem Gast auf Platz 2: der Host zieht und wirft ab (der Gast
	 * bekommt ZIEHEN, ABWERFEN und WECHSEL zu sich als Typ 1), dann zieht der Gast und der Host
	 * fuehrt den Zug fuer dessen Platz aus.
	 */
	static void zuegeInBeideRichtungen(final XTreme10UIActivity pSpiel, final Gegenstelle pGast) throws IOException {
		final List<Spieler> spieler = UIContext.context.getSpiel().getSpielerListe();
		// Remembered before drawing, so the ZIEHEN message can be checked to carry exactly this
		// card.
		final Karte gezogen = UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte();
		ziehen(pSpiel);
		final UebergabeMehrspieler zug = new UebergabeMehrspieler(pGast.erwarte(1, "ZIEHEN"));
		// `assertSame` requires the decoded message to refer to the host's own player and card
		// objects.
		assertSame(spieler.get(0), zug.getAktSpieler());
		assertSame(gezogen, zug.getAktKarte());
		Karte weg = null;
		// Keeps the last hand card that is not an `Aussetzen`. The hand must hold at least one
		// such card, otherwise `weg` stays null and `abwerfen` fails.
		for (final Karte karte : spieler.get(0).getHandKarten()) {
			if (!(karte instanceof Aussetzen)) {
				weg = karte;
			}
		}
		abwerfen(pSpiel, weg);
		assertSame(weg, new UebergabeMehrspieler(pGast.erwarte(1, "ABWERFEN")).getAktKarte());
		assertSame(spieler.get(1), new UebergabeMehrspieler(pGast.erwarte(1, "WECHSEL")).getAktSpieler());
		// der Gast spielt wie ein Mensch erst nach dem Tick des Zugwechsels: im selben Tick
		// verwirft checkPuffer() am Ende von machWasKI den eingegangenen Zug
		final AtomicBoolean tick = new AtomicBoolean();
		// The runnable runs in a later update tick, so once `tick` is set the tick of the turn
		// change is over.
		pSpiel.runOnUpdateThread(() -> tick.set(true));
		TestHilfe.warte(tick::get);

		final Karte oben = UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte();
		// Builds the guest's draw as the guest device would send it: player at index 1, the
		// current top card of the draw pile, sent as type 1.
		final UebergabeMehrspieler ziehen = new UebergabeMehrspieler();
		ziehen.setBefehl("ZIEHEN");
		ziehen.setSpielID(UIContext.context.getSpielID());
		ziehen.setDeviceID("geraet-gast");
		ziehen.setAktSpieler(spieler.get(1));
		ziehen.setAktKarte(oben);
		pGast.senden(ziehen.getMessageString(), 1);
		TestHilfe.warte(() -> spieler.get(1).getHandKarten().contains(oben));
		assertEquals(11, spieler.get(1).getHandKarten().size());
	}

	/** Schliesst den Bildschirm wie beim Verlassen; onDestroy beendet Server, Verbindungen und Suche. */
	static void beenden(final ActivityController<XTreme10UIActivity> pController) {
		// Runs the lifecycle in order: pause, stop, destroy.
		pController.pause().stop().destroy();
	}

	/** Sucht wie ein WLAN-Client per UDP (von 11012 an 127.0.0.1:11011) und verbindet sich mit dem Host. */
	static Gegenstelle findeHost() throws Exception {
		// Holds either the discovery data or the exception. A timeout or error also ends the wait,
		// and the cast below then fails the test with a `ClassCastException`.
		final AtomicReference<Object> antwort = new AtomicReference<Object>();
		final SocketServerDiscoveryClient<DefaultDiscoveryData> suche = new SocketServerDiscoveryClient<DefaultDiscoveryData>(new byte[] { 127, 0, 0, 1 }, 11011, 11012, DefaultDiscoveryData.class, new SocketServerDiscoveryClient.ISocketServerDiscoveryClientListener<DefaultDiscoveryData>() {
			@Override
			public void onDiscovery(final SocketServerDiscoveryClient<DefaultDiscoveryData> pClient, final DefaultDiscoveryData pDaten) {
				antwort.set(pDaten);
			}

			@Override
			public void onTimeout(final SocketServerDiscoveryClient<DefaultDiscoveryData> pClient, final SocketTimeoutException pAusnahme) {
				antwort.set(pAusnahme);
			}

			@Override
			public void onException(final SocketServerDiscoveryClient<DefaultDiscoveryData> pClient, final Throwable pAusnahme) {
				antwort.set(pAusnahme);
			}
		});
		suche.discoverAsync();
		TestHilfe.warte(() -> antwort.get() != null);
		final DefaultDiscoveryData daten = (DefaultDiscoveryData) antwort.get();
		// The discovery answer carries the server address as bytes, which are converted to a
		// dotted string before the TCP connection is opened.
		return new Gegenstelle(IPUtils.ipAddressToString(daten.getServerIP()), daten.getServerPort());
	}

	/**
	 * Der Tisch, den ein Host mit Bernd, Heidi, Sarah und Horst einem Client an Platz 2 schickt:
	 * ein frisch ausgeteiltes Spiel, geschrieben mit der Klasse des Spiels.
	 */
	static String tischFuer(final String pClientID) {
		// Builds a throwaway game: the `UIContext` constructor is expected to set
		// `UIContext.context`, which the following lines read.
		Util.resetKartenToNull();
		new UIContext("Host", "Bernd", new ArrayList<String>(Arrays.asList("Heidi", "Sarah", "Horst")));
		final List<Spieler> spieler = UIContext.context.getSpiel().getSpielerListe();
		for (final Spieler einer : spieler) {
			// Each player gets an empty discard-location list in the map before the table is
			// built.
			UIContext.context.getSpielerAbwurf().put(einer, new ArrayList<Abwurfort>());
		}
		final InitialesKartenObjekt tisch = new InitialesKartenObjekt();
		// The table is written for the client at index 2, with player 1 to move.
		tisch.setIchIndex(2);
		tisch.setClientID(pClientID);
		tisch.setSpielerDran(1);
		tisch.setMensch1(true);
		tisch.setMensch2(true);
		tisch.setMitJoker(XTreme10UIActivity.mitJoker);
		tisch.setMitAussetzen(XTreme10UIActivity.mitAussetzen);
		tisch.setNormaleGeschwindigkeit(true);
		tisch.setNickSP1("Bernd");
		tisch.setNickSP2("Heidi");
		tisch.setNickSP3("Sarah");
		tisch.setNickSP4("Horst");
		tisch.setAvatar1("Host");
		tisch.setAvatar2("Tom");
		tisch.setAvatar3("Sarah");
		tisch.setAvatar4("Horst");
		tisch.setKartenSP1(spieler.get(0).getHandKarten());
		tisch.setKartenSP2(spieler.get(1).getHandKarten());
		tisch.setKartenSP3(spieler.get(2).getHandKarten());
		tisch.setKartenSP4(spieler.get(3).getHandKarten());
		// The same empty list fills all eight discard slots; it is only serialized, not changed.
		final ArrayList<Karte> leer = new ArrayList<Karte>();
		tisch.setAbwurf1SP1(leer);
		tisch.setAbwurf2SP1(leer);
		tisch.setAbwurf1SP2(leer);
		tisch.setAbwurf2SP2(leer);
		tisch.setAbwurf1SP3(leer);
		tisch.setAbwurf2SP3(leer);
		tisch.setAbwurf1SP4(leer);
		tisch.setAbwurf2SP4(leer);
		tisch.setAblageStapel(UIContext.context.getSpiel().getAblageStapel().getKarten());
		tisch.setZiehStapel(UIContext.context.getSpiel().getZiehStapel().getKarten());
		final String text = tisch.getMessageString();
		// Clears the temporary context, so an activity started afterwards builds its own game.
		UIContext.context = null;
		return text;
	}

	/** Kartencodes einer Liste, sortiert: so vergleicht man Karten verschiedener Kartensaetze. */
	static List<Integer> codes(final List<Karte> pKarten) {
		final List<Integer> codes = new ArrayList<Integer>();
		for (final Karte karte : pKarten) {
			codes.add(karte.getCode());
		}
		// Sorting makes the comparison independent of order and of object identity; duplicate
		// codes are kept.
		Collections.sort(codes);
		return codes;
	}

	/** Wartet, bis in pEingang ("typ:text") eine Nachricht dieses Typs steht, deren Text so beginnt, und liefert den Text. */
	static String erwarte(final List<String> pEingang, final int pTyp, final String pAnfang) {
		// With type 1 and prefix "ZIEHEN", the message "1:ZIEHEN…" matches and "ZIEHEN…" is
		// returned without the type prefix.
		final String kopf = pTyp + ":";
		final AtomicReference<String> text = new AtomicReference<String>();
		TestHilfe.warte(() -> {
			for (final String nachricht : pEingang) {
				// Only the first match in arrival order is kept. Messages are never removed, so
				// repeating a call with the same type and prefix returns the same message again.
				if (text.get() == null && nachricht.startsWith(kopf + pAnfang)) {
					text.set(nachricht.substring(kopf.length()));
				}
			}
			return text.get() != null;
		});
		return text.get();
	}

	/** Die Hostseite fuer einen WLAN-Client: Server auf 11010 und Suche auf 11011, Antwort 127.0.0.1:11010. */
	static final class Gastgeber {
		/**
		 * A concurrent list, because connection threads append while the test thread iterates in
		 * `erwarte`.
		 */
		final List<String> empfangen = new CopyOnWriteArrayList<String>();
		private final SocketServer<SocketConnectionClientConnector> mServer;
		private final SocketServerDiscoveryServer<DefaultDiscoveryData> mSuche;

		Gastgeber() {
			this.mServer = new SocketServer<SocketConnectionClientConnector>(11010, new SocketConnectionClientConnector.ISocketConnectionClientConnectorListener() {
				@Override
				public void onStarted(final ClientConnector<SocketConnection> pConnector) {
				}

				@Override
				public void onTerminated(final ClientConnector<SocketConnection> pConnector) {
				}
			}, new SocketServer.ISocketServerListener<SocketConnectionClientConnector>() {
				@Override
				public void onStarted(final SocketServer<SocketConnectionClientConnector> pServer) {
				}

				@Override
				public void onTerminated(final SocketServer<SocketConnectionClientConnector> pServer) {
				}

				@Override
				public void onException(final SocketServer<SocketConnectionClientConnector> pServer, final Throwable pAusnahme) {
				}
			}) {
				@Override
				protected SocketConnectionClientConnector newClientConnector(final SocketConnection pVerbindung) {
					final SocketConnectionClientConnector connector = new SocketConnectionClientConnector(pVerbindung);
					connector.registerClientMessage((short) 1, XTreme10UIActivity.AddClientMessage.class,
							(pConnector, pNachricht) -> Gastgeber.this.empfangen.add(((XTreme10UIActivity.AddClientMessage) pNachricht).messageType + ":" + ((XTreme10UIActivity.AddClientMessage) pNachricht).object));
					return connector;
				}
			};
			// The server is started before discovery, so the discovery answer points at a server
			// that is already listening.
			this.mServer.start();
			this.mSuche = new SocketServerDiscoveryServer<DefaultDiscoveryData>(11011, new SocketServerDiscoveryServer.ISocketServerDiscoveryServerListener<DefaultDiscoveryData>() {
				@Override
				public void onStarted(final SocketServerDiscoveryServer<DefaultDiscoveryData> pServer) {
				}

				@Override
				public void onTerminated(final SocketServerDiscoveryServer<DefaultDiscoveryData> pServer) {
				}

				@Override
				public void onException(final SocketServerDiscoveryServer<DefaultDiscoveryData> pServer, final Throwable pAusnahme) {
				}

				@Override
				public void onDiscovered(final SocketServerDiscoveryServer<DefaultDiscoveryData> pServer, final InetAddress pAdresse, final int pPort) {
				}
			}) {
				@Override
				protected DefaultDiscoveryData onCreateDiscoveryResponse() {
					return new DefaultDiscoveryData(new byte[] { 127, 0, 0, 1 }, 11010);
				}
			};
			this.mSuche.start();
		}

		void senden(final String pText, final int pTyp) throws IOException {
			// Sends to every connected client.
			this.mServer.sendBroadcastServerMessage(new XTreme10UIActivity.AddServerMessage(pText, pTyp));
		}

		String erwarte(final int pTyp, final String pAnfang) {
			return NetzHilfe.erwarte(this.empfangen, pTyp, pAnfang);
		}

		void schliessen() {
			// Stops discovery first, then the server.
			this.mSuche.terminate();
			this.mServer.terminate();
		}
	}

	/** Ein Geraet am anderen Ende einer TCP-Verbindung: sendet AddClientMessages, sammelt AddServerMessages. */
	static final class Gegenstelle {
		final List<String> empfangen = new CopyOnWriteArrayList<String>();
		private final ServerConnector<SocketConnection> mVerbindung;

		Gegenstelle(final String pIP, final int pPort) throws IOException {
			// The socket is opened in the constructor, so connection failures surface as the
			// thrown `IOException`.
			this.mVerbindung = new SocketConnectionServerConnector(new SocketConnection(new Socket(pIP, pPort)), new SocketConnectionServerConnector.ISocketConnectionServerConnectorListener() {
				@Override
				public void onStarted(final ServerConnector<SocketConnection> pConnector) {
				}

				@Override
				public void onTerminated(final ServerConnector<SocketConnection> pConnector) {
				}
			});
			// The handler is registered before the connection starts reading, so no early server
			// message is missed.
			this.mVerbindung.registerServerMessage((short) 1, XTreme10UIActivity.AddServerMessage.class,
					(pConnector, pNachricht) -> Gegenstelle.this.empfangen.add(((XTreme10UIActivity.AddServerMessage) pNachricht).messageType + ":" + ((XTreme10UIActivity.AddServerMessage) pNachricht).object));
			// Starts reading on the connection; messages arrive from then on.
			this.mVerbindung.getConnection().start();
		}

		void senden(final String pText, final int pTyp) throws IOException {
			this.mVerbindung.sendClientMessage(new XTreme10UIActivity.AddClientMessage(pText, pTyp));
		}

		String erwarte(final int pTyp, final String pAnfang) {
			return NetzHilfe.erwarte(this.empfangen, pTyp, pAnfang);
		}

		void schliessen() {
			this.mVerbindung.terminate();
		}
	}
}
