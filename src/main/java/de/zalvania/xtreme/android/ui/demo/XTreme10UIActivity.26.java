package de.zalvania.xtreme.android.ui.demo;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaLog;
import de.zalvania.xtreme.android.ui.demo.util.InitialesKartenObjekt;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.VerbindungsAufbau;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import java.io.IOException;
import java.util.ArrayList;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.anddev.andengine.extension.multiplayer.protocol.util.MessagePool;

/**
 * Game screen that hosts a four-seat game and pushes the starting state to players who join over
 * the network. As the message-flag interfaces are implemented, their constants are usable here
 * unqualified.
 */
public class XTreme10UIActivity extends ProgressLayoutGameActivity implements
		MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags,
		ServerMessageFlags {

	private String myAvatar;
	/**
	 * These rule options are static, so every instance shares them, and each start message carries
	 * their values at the time it is sent.
	 */
	public static boolean gemeinsameStufen = false;
	public static boolean schwereKI = false;
	public static boolean mitJoker = true;
	public static boolean mitAussetzen = true;
	private ServerConnector<SocketConnection> mServerConnector;
	private SocketServer<SocketConnectionClientConnector> mSocketServer;
	private ChangeableText namespieler1;
	private ChangeableText namespieler2;
	private ChangeableText namespieler3;
	private InitialesKartenObjekt iniObj = null;

	/**
	 * Join requests collected between calls to sendInitialData(). Each one is handled once, and
	 * the list is emptied afterwards.
	 */
	private ArrayList<VerbindungsAufbau> verbindungsVersuche = new ArrayList<VerbindungsAufbau>();
	private final MessagePool<IMessage> mMessagePool = new MessagePool<IMessage>();
	private boolean normaleGeschwindigkeit = false;
	private ArrayList<ChangeableText> textNameSpielerInfo = new ArrayList<ChangeableText>();

	// Assigns newly connected players to seats, updates their name labels and
	// sends them the initial game state, via Wi-Fi broadcast or the client connection.
	private void sendInitialData() {

		// Hat sich ein neuer Spieler gemeldet?
		if (verbindungsVersuche.size() > 0) {
			UIContext.context.setAnimation(true);
			// für alle neuen Spieler
			for (VerbindungsAufbau verbAuf : this.verbindungsVersuche) {

				// freien Spieler mit Mensch, Verbindung und Spieler Index
				// suchen
				Spieler neuerSpieler = null;
				// A returning client gets back the computer-run seat that still holds its client
				// ID. This keeps its cards and points.
				for (Spieler spieler : UIContext.context.getSpiel()
						.getSpielerListe()) {
					// nur wenn nicht Mensch und gleiche Client ID suchen
					if (!spieler.isMensch() && spieler.getClientID() != null
							&& spieler.getClientID().equals(verbAuf.getClientID())) {
						neuerSpieler = spieler;
						break;
					}
				}
				// freier Spieler
				if (neuerSpieler == null) {
					// Otherwise the first computer-run seat in list order is taken. Seat 0 is
					// skipped here when it is marked human.
					for (Spieler spieler : UIContext.context.getSpiel()
							.getSpielerListe()) {
						if (!spieler.isMensch()) {
							neuerSpieler = spieler;
							break;
						}
					}
				}
				neuerSpieler.setMensch(true);
				neuerSpieler.setClientID(verbAuf.getClientID());
				neuerSpieler.setConnectionID(verbAuf.getConnectionID());
				neuerSpieler.setIP(verbAuf.getIP());
				neuerSpieler.setAvatarname(verbAuf.getNickName());

				// Only seats 1 to 3 have name labels. Each label is centred on an anchor point.
				// With a camera width of 800 and a label 100 wide, seat 2 goes to x = 400 - 50 =
				// 350. Seat 1 is centred on x = 70, and seat 3 on x = width - 70.
				switch (UIContext.context.getSpiel().getSpielerListe()
						.indexOf(neuerSpieler)) {
				case 1:
					this.namespieler1.setText(verbAuf.getNickName());
					namespieler1.setPosition(70.0F - namespieler1.getBaseWidth()
							/ 2.0F, namespieler1.getY());
					textNameSpielerInfo.get(1).setText(verbAuf.getNickName());
					break;
				case 2:
					this.namespieler2.setText(verbAuf.getNickName());
					namespieler2.setPosition(
							(UIConstants.CAMERA_WIDTH / 2.0F - namespieler2.getBaseWidth() / 2.0F),
							namespieler2.getY());
					textNameSpielerInfo.get(2).setText(verbAuf.getNickName());
					break;
				case 3:
					this.namespieler3.setText(verbAuf.getNickName());
					namespieler3.setPosition(
							UIConstants.CAMERA_WIDTH - 70.0F - namespieler3.getBaseWidth()
									/ 2.0F, namespieler3.getY());
					textNameSpielerInfo.get(3).setText(verbAuf.getNickName());
					break;
				}

				InitialesKartenObjekt iniObj = new InitialesKartenObjekt();
				iniObj.setClientID(verbAuf.getClientID());
				// The index sent is 1-based: list index 2 is sent as 3. The Stufe*G reads below
				// subtract 1 again to get the joining player's own flags.
				iniObj.setIchIndex(UIContext.context.getSpiel()
						.getSpielerListe().indexOf(neuerSpieler) + 1);
				// The human flags are read after the seat is marked human above, so the joining
				// player sees its own seat as human.
				for (Spieler spieler : UIContext.context.getSpiel()
						.getSpielerListe()) {
					switch (UIContext.context.getSpiel().getSpielerListe()
							.indexOf(spieler)) {

					case 0:
						iniObj.setMensch1(spieler.isMensch());
						break;
					case 1:
						iniObj.setMensch2(spieler.isMensch());
						break;
					case 2:
						iniObj.setMensch3(spieler.isMensch());
						break;
					case 3:
						iniObj.setMensch4(spieler.isMensch());
						break;
					}
				}
				// Play always starts with the first player in the message.
				iniObj.setSpielerDran(1);
				iniObj.setAblageStapel(UIContext.context.getSpiel()
						.getAblageStapel().getKarten());
				iniObj.setZiehStapel(UIContext.context.getSpiel().getZiehStapel()
						.getKarten());
				// Each player has one or two discard places in the map. With only one, the second
				// is sent as an empty list, so the receiver always gets both fields.
				ArrayList<Abwurfort> abwurfOrte = (ArrayList<Abwurfort>) UIContext.context
						.getSpielerAbwurf().get(
								UIContext.context.getSpiel().getSpielerListe()
										.get(0));
				if (abwurfOrte.size() > 1) {
					iniObj.setAbwurf1SP1(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP1(abwurfOrte.get(1).getKarten());
				} else {
					iniObj.setAbwurf1SP1(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP1(new ArrayList<>());
				}
				abwurfOrte = (ArrayList<Abwurfort>) UIContext.context
						.getSpielerAbwurf().get(
								UIContext.context.getSpiel().getSpielerListe()
										.get(1));
				if (abwurfOrte.size() > 1) {
					iniObj.setAbwurf1SP2(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP2(abwurfOrte.get(1).getKarten());
				} else {
					iniObj.setAbwurf1SP2(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP2(new ArrayList<>());
				}
				abwurfOrte = (ArrayList<Abwurfort>) UIContext.context
						.getSpielerAbwurf().get(
								UIContext.context.getSpiel().getSpielerListe()
										.get(2));
				if (abwurfOrte.size() > 1) {
					iniObj.setAbwurf1SP3(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP3(abwurfOrte.get(1).getKarten());
				} else {
					iniObj.setAbwurf1SP3(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP3(new ArrayList<>());
				}
				abwurfOrte = (ArrayList<Abwurfort>) UIContext.context
						.getSpielerAbwurf().get(
								UIContext.context.getSpiel().getSpielerListe()
										.get(3));
				if (abwurfOrte.size() > 1) {
					iniObj.setAbwurf1SP4(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP4(abwurfOrte.get(1).getKarten());
				} else {
					iniObj.setAbwurf1SP4(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP4(new ArrayList<>());
				}
				iniObj.setAvatar1(UIContext.context.getSpiel().getSpielerListe()
						.get(0).getName());
				iniObj.setAvatar2(UIContext.context.getSpiel().getSpielerListe()
						.get(1).getAvatarname());
				iniObj.setAvatar3(UIContext.context.getSpiel().getSpielerListe()
						.get(2).getAvatarname());
				iniObj.setAvatar4(UIContext.context.getSpiel().getSpielerListe()
						.get(3).getAvatarname());
				iniObj.setKartenSP1(UIContext.context.getSpiel()
						.getSpielerListe().get(0).getHandKarten());
				iniObj.setKartenSP2(UIContext.context.getSpiel()
						.getSpielerListe().get(1).getHandKarten());
				iniObj.setKartenSP3(UIContext.context.getSpiel()
						.getSpielerListe().get(2).getHandKarten());
				iniObj.setKartenSP4(UIContext.context.getSpiel()
						.getSpielerListe().get(3).getHandKarten());
				iniObj.setNickSP1(this.myAvatar);
				iniObj.setNickSP2(UIContext.context.getSpiel().getSpielerListe()
						.get(1).getName());
				iniObj.setNickSP3(UIContext.context.getSpiel().getSpielerListe()
						.get(2).getName());
				iniObj.setNickSP4(UIContext.context.getSpiel().getSpielerListe()
						.get(3).getName());
				iniObj.setPunkteSP1(UIContext.context.getSpiel()
						.getSpielerListe().get(0).getPunkte());
				iniObj.setPunkteSP2(UIContext.context.getSpiel()
						.getSpielerListe().get(1).getPunkte());
				iniObj.setPunkteSP3(UIContext.context.getSpiel()
						.getSpielerListe().get(2).getPunkte());
				iniObj.setPunkteSP4(UIContext.context.getSpiel()
						.getSpielerListe().get(3).getPunkte());
				iniObj.setSchwereKI(schwereKI);
				iniObj.setNormaleGeschwindigkeit(this.normaleGeschwindigkeit);
				iniObj.setMitAussetzen(mitAussetzen);
				iniObj.setMitJoker(mitJoker);
				iniObj.setGemeinsameStufen(gemeinsameStufen);
				// Each level is sent as the player's phase position in the game's phase list.
				// List.indexOf gives -1 if the phase is not in that list.
				iniObj.setStufe1(UIContext.context
						.getSpiel()
						.getPhasen()
						.indexOf(
								UIContext.context.getSpiel().getSpielerListe()
										.get(0).getPhase()));
				iniObj.setStufe2(UIContext.context
						.getSpiel()
						.getPhasen()
						.indexOf(
								UIContext.context.getSpiel().getSpielerListe()
										.get(1).getPhase()));
				iniObj.setStufe3(UIContext.context
						.getSpiel()
						.getPhasen()
						.indexOf(
								UIContext.context.getSpiel().getSpielerListe()
										.get(2).getPhase()));
				iniObj.setStufe4(UIContext.context
						.getSpiel()
						.getPhasen()
						.indexOf(
								UIContext.context.getSpiel().getSpielerListe()
										.get(3).getPhase()));
				iniObj.setStufe1G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe1G());
				iniObj.setStufe2G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe2G());
				iniObj.setStufe3G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe3G());
				iniObj.setStufe4G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe4G());
				iniObj.setStufe5G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe5G());
				iniObj.setStufe6G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe6G());
				iniObj.setStufe7G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe7G());
				iniObj.setStufe8G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe8G());
				iniObj.setStufe9G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe9G());
				iniObj.setStufe10G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe10G());

				// On Wi-Fi the message goes to every client connected to the local socket server,
				// with flag 1. The client ID inside it names the player it belongs to. Otherwise
				// it is sent to the remote server with flag 2, together with the game ID.
				try {
					if( this.wifi ) {
						AddServerMessage ServerMessage = (AddServerMessage) mMessagePool
								.obtainMessage((short) 1);
						ServerMessage.set(iniObj.getMessageString(), 0);
						mSocketServer.sendBroadcastServerMessage(ServerMessage);
						mMessagePool.recycleMessage(ServerMessage);
						ZalvaniaLog.v("MP", "senden" + iniObj.getMessageString());
					}
					else {
						iniObj.setSpielID(UIContext.context.getSpielID());
						AddClientMessage clientMessage = (AddClientMessage) mMessagePool
								.obtainMessage((short) 2);
						clientMessage.set(iniObj.getMessageString(), 0);
						mServerConnector.sendClientMessage(clientMessage);
						ZalvaniaLog.v("MP", "senden" + clientMessage.object);
					}
				} catch (IOException e) {
					// A failed send is only logged. The join request is still removed afterwards,
					// so nothing is resent.
					ZalvaniaLog.v("MP", e.getMessage());
				}
			}
			// Liste löschen
			verbindungsVersuche.clear();
		}
	}
}
