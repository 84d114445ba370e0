package de.zalvania.xtreme.android.ui.demo;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaLog;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UebergabeMehrspieler;
import de.zalvania.xtreme.android.ui.demo.util.VerbindungsAufbau;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.client.ClientMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessage;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.SocketConnectionServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServerDiscoveryServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.IDiscoveryData;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.anddev.andengine.extension.multiplayer.protocol.util.MessagePool;
import org.anddev.andengine.util.Debug;

public class XTreme10UIActivity extends ProgressLayoutGameActivity implements MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags {
	/* LISTENER */
	private class ExampleServerConnectorListener implements SocketConnectionServerConnector.ISocketConnectionServerConnectorListener {
		public void onStarted(final ServerConnector<SocketConnection> pConnector) {
			ZalvaniaLog.v("MP", "Client: Connected to server.");
			try {
				// Sends the first message after connecting. The pooled message is filled with
				// set() before each send, so both fields are overwritten and nothing from an
				// earlier send is carried over.
				AddClientMessage addclientMessage = (AddClientMessage) mMessagePool.obtainMessage((short) 2);
				if (!server) {
					// Name des Spielers bekommen etc

					String ID = android.provider.Settings.Secure.getString(
							getContentResolver(), 
							android.provider.Settings.Secure.ANDROID_ID);

					String name = dataBase.getNickname();

					// An den Server (der auf Empfangen lauscht) Namen senden

					if (!wifi) {
						// Fields are joined with '§', so the receiver has to split on that same
						// character. Without wifi the game ID sits between device ID and nickname,
						// e.g. device "a1", game 7, nickname "Tom" gives "binda§a1§7§Tom".
						addclientMessage.set("binda§"+ID +"§"+ spielID +"§"+name,0);
					}
					else {
						addclientMessage.set("binda§"+ID +"§"+name,0);
					}					

					mServerConnector.sendClientMessage(addclientMessage);
					ZalvaniaLog.v("MP", "senden"+addclientMessage.object );
				}
				else {
					String ID = android.provider.Settings.Secure.getString(
							getContentResolver(), 
							android.provider.Settings.Secure.ANDROID_ID);
					String name = dataBase.getNickname();
					// The server side announces itself with its own tag and no game ID:
					// "ServerBinDa§<device ID>§<nickname>".
					addclientMessage.set("ServerBinDa§"+ID+"§"+name,0);

					mServerConnector.sendClientMessage(addclientMessage);
					ZalvaniaLog.v("MP", "senden"+addclientMessage.object );
				}
			} 
			catch (final IOException e) {	
				ZalvaniaLog.v("MP", e.getMessage());		
				// No retry happens here; the failure is only recorded in errorVerbindung for later
				// checks.
				errorVerbindung = true;
			}
		}

		public void onTerminated(final ServerConnector<SocketConnection> pConnector) {
			ZalvaniaLog.v("MP", "Client: Disconnected from Server...");
			// A disconnect that was meant to switch IP keeps the activity open. The flag is reset
			// right away so that the next, unplanned disconnect closes it.
			if (!isNeueIP){
				// Falls keine neue IP beabsichtigt
				finish();				
			}
			else {
				isNeueIP = false;
			}
		}

	}

	private class ExampleSocketServerDiscoveryServerListener implements SocketServerDiscoveryServer.ISocketServerDiscoveryServerListener<IDiscoveryData.DefaultDiscoveryData> {
		public void onStarted(final SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> pSocketServerDiscoveryServer) {
			ZalvaniaLog.v("MP", "DiscoveryServer: Started.");
		}

		public void onTerminated(final SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> pSocketServerDiscoveryServer) {
			ZalvaniaLog.v("MP", "DiscoveryServer: Terminated.");	
		}

		public void onException(final SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> pSocketServerDiscoveryServer, final Throwable pThrowable) {
			Debug.e(pThrowable);
			ZalvaniaLog.v("MP", "DiscoveryServer: Exception: " + pThrowable);
		}

		public void onDiscovered(final SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> pSocketServerDiscoveryServer, final InetAddress pInetAddress, final int pPort) {
			ZalvaniaLog.v("MP", "DiscoveryServer: Discovered by: " + pInetAddress.getHostAddress() + ":" + pPort);
		}
	}

	private class ExampleServerStateListener implements SocketServer.ISocketServerListener<SocketConnectionClientConnector> {
		public void onStarted(final SocketServer<SocketConnectionClientConnector> pSocketServer) {
			ZalvaniaLog.v("MP", "Server: Started.");
		}

		public void onTerminated(final SocketServer<SocketConnectionClientConnector> pSocketServer) {
			ZalvaniaLog.v("MP", "Server: Terminated.");
		}

		public void onException(final SocketServer<SocketConnectionClientConnector> pSocketServer, final Throwable pThrowable) {
			Debug.e(pThrowable);
			ZalvaniaLog.v("MP", "Server: Exception: " + pThrowable);
		}
	}

	private class ExampleClientConnectorListener implements SocketConnectionClientConnector.ISocketConnectionClientConnectorListener {
	/* ClientListener Verbindung -> Verlust oder neuer Client erkannt
	 */
		public void onStarted(final ClientConnector<SocketConnection> pConnector) {
			ZalvaniaLog.v("MP", "Server: Client connected: " + pConnector.getConnection().getSocket().getInetAddress().getHostAddress());


		}

		/**
		 * A dropped client is matched by its IP address. It is matched first against pending
		 * connection attempts, and only if none matches against the human players of the running
		 * game.
		 */
		public void onTerminated(final ClientConnector<SocketConnection> pConnector) {
			ZalvaniaLog.v("MP", "Server: Client disconnected: " + pConnector.getConnection().getSocket().getInetAddress().getHostAddress());
			boolean gefunden = false;
			for (VerbindungsAufbau verbAuf : verbindungsVersuche) {
				if (verbAuf.getIP().equals(pConnector.getConnection().getSocket().getInetAddress().getHostAddress())) {
					// Dann disconnected der Client bevor die Verbindung zu Ende konnte...
					verbindungsVersuche.remove(verbAuf);									  
					toast("Bye bye "+verbAuf.getNickName()+"!");
					gefunden = true;
					break;
				}
			}
			if (!gefunden) {
				for (Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe()){
					if (aktSpieler.isMensch() && aktSpieler.getIP() != null && aktSpieler.getIP().equals(pConnector.getConnection().getSocket().getInetAddress().getHostAddress())) {
						toast("Bye bye "+aktSpieler.getAvatarname()+"!");
						// The seat stays in the game but is now played by the AI, shown under the
						// player's base name instead of the avatar name.
						aktSpieler.setMensch(false);
						aktSpieler.setAvatarname(aktSpieler.getName());
						// Seats 1 to 3 map to the three name labels. Seat 0 has no label here.
						switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
						case 1:
							namespieler1.setText(aktSpieler.getName());
							// Labels are centred on a fixed x by subtracting half their width. A
							// label 40 wide at x 70 starts at 50. Seat 2 uses the screen centre
							// and seat 3 uses CAMERA_WIDTH - 70.
							namespieler1.setPosition(70 - namespieler1.getBaseWidth() / 2, namespieler1.getY());
							textNameSpielerInfo.get(1).setText(aktSpieler.getName());
							break;
						case 2:
							namespieler2.setText(aktSpieler.getName());
							namespieler2.setPosition(UIConstants.CAMERA_WIDTH / 2.0f - namespieler2.getBaseWidth() / 2, namespieler2.getY());
							textNameSpielerInfo.get(2).setText(aktSpieler.getName());
							break;
						case 3:
							namespieler3.setText(aktSpieler.getName());
							namespieler3.setPosition(UIConstants.CAMERA_WIDTH-70.0f - namespieler3.getBaseWidth() / 2, namespieler3.getY());
							textNameSpielerInfo.get(3).setText(aktSpieler.getName());
							break;
						default:
							break;
						}
						//Wenn er nicht am Zug ist, dann soll er auch nichts machen!
						if (!rundeEnde) {
							// The visible ScheinBack sprite of a seat stands for that seat being
							// on turn. Only then does the AI play the pending move for it.
							switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
							case 1:
								if (spieler1ScheinBack.isVisible()) {
									machWasKI(aktSpieler);
								}
								break;
							case 2:
								if (spieler2ScheinBack.isVisible()) {
									machWasKI(aktSpieler);
								}
								break;
							case 3:
								if (spieler3ScheinBack.isVisible()) {
									machWasKI(aktSpieler);
								}
								break;
							default:
								break;
							}
						}
						// Allen mitteilen
						UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
						ueberMehr.setBefehl("DISCONNECT");
						ueberMehr.setAktSpieler(aktSpieler);
						ueberMehr.setSpielID(UIContext.context.getSpielID());
						// The device ID sent along is the client ID of the player at index 0.
						ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
						serverSenden(ueberMehr);
						// Only the first human player with this IP is handled per disconnect.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Client-to-server message carrying one string and one int.
	 */
	public static class AddClientMessage extends ClientMessage {
		public String object;
		public int messageType;

		@Override
		public short getFlag() {
			// Both message classes use flag 1.
			return 1;
		}

		public AddClientMessage() { }
		public AddClientMessage(final String object, final int messageType) {
			this.messageType = messageType;
			this.object = object;
		}
		public void set(final String object, final int messageType) {
			this.messageType = messageType;
			this.object = object;
		}

		@Override
		protected void onReadTransmissionData(final DataInputStream pDataInputStream) throws IOException {
			ZalvaniaLog.v("MP", "ClientTransDataRead: "+pDataInputStream.toString());
			// Reads must match the write order exactly: the UTF string first, then the int.
			// Otherwise the int bytes are read as part of the string.
			this.object = pDataInputStream.readUTF();
			this.messageType = pDataInputStream.readInt();
			ZalvaniaLog.v("MP", this.object);
		}

		@Override
		protected void onWriteTransmissionData(final DataOutputStream pDataOutputStream) throws IOException {
			ZalvaniaLog.v("MP", "ClientTransDataWrite:" +this.object + " " + this.messageType);
			// writeUTF takes at most 65535 encoded bytes. A longer string throws
			// UTFDataFormatException and the message is not sent.
			pDataOutputStream.writeUTF(this.object);
			pDataOutputStream.writeInt(this.messageType);
		}
	}

	/**
	 * Server-to-client counterpart of AddClientMessage with the same wire layout: UTF string, then
	 * int.
	 */
	public static class AddServerMessage extends ServerMessage {
		public String object;
		public int messageType;

		@Override
		public short getFlag() {
			return 1;
		}

		public AddServerMessage() { }
		public AddServerMessage(final String object, final int messageType) {
			this.messageType = messageType;
			this.object = object;
		}

		public void set(final String object, final int messageType) {
			this.messageType = messageType;
			this.object = object;
		}

		@Override
		protected void onReadTransmissionData(final DataInputStream pDataInputStream) throws IOException {
			ZalvaniaLog.v("MP", "ServerTransDataRead: "+pDataInputStream.toString());
			this.object = pDataInputStream.readUTF();
			this.messageType = pDataInputStream.readInt();
			ZalvaniaLog.v("MP", this.object);
		}

		@Override
		protected void onWriteTransmissionData(final DataOutputStream pDataOutputStream) throws IOException {
			ZalvaniaLog.v("MP", "ServerTransDataWrite: " + this.object + " " + this.messageType);
			pDataOutputStream.writeUTF(this.object);
			pDataOutputStream.writeInt(this.messageType);
		}
	}

	/**
	 * Static, so these sprites are shared by every instance of the activity and outlive it until
	 * replaced.
	 */
	public static Sprite spieler1ScheinBack;
	public static Sprite spieler2ScheinBack;
	public static Sprite spieler3ScheinBack;

	private ChangeableText namespieler1;
	private ChangeableText namespieler2;
	private ChangeableText namespieler3;

	private ServerConnector<SocketConnection> mServerConnector;

	/**
	 * Set before a deliberate reconnect so that onTerminated does not finish the activity.
	 */
	private boolean isNeueIP = false;
	private boolean rundeEnde = false;

	/**
	 * Clients that are connected but not yet placed in the game. Entries are removed when such a
	 * client disconnects.
	 */
	private ArrayList <VerbindungsAufbau> verbindungsVersuche = new ArrayList<VerbindungsAufbau>();


	/* MULTYPLAYER */

	private final MessagePool<IMessage> mMessagePool = new MessagePool<IMessage>();

	public DataBase dataBase=new DataBase(this);



	private ArrayList<ChangeableText> textNameSpielerInfo = new ArrayList<ChangeableText>();
}
