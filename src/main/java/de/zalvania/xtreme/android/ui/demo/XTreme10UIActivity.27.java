package de.zalvania.xtreme.android.ui.demo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaLog;
import de.zalvania.xtreme.android.ui.demo.util.InitialesKartenObjekt;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.ScreenAdvertisement;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UebergabeMehrspieler;
import de.zalvania.xtreme.android.ui.demo.util.VerbindungsAufbau;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.IClientMessageHandler;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServerDiscoveryServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.IDiscoveryData;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.anddev.andengine.extension.multiplayer.protocol.util.MessagePool;
import org.anddev.andengine.extension.multiplayer.protocol.util.WifiUtils;
import org.anddev.andengine.util.Debug;

public class XTreme10UIActivity extends ProgressLayoutGameActivity implements MenuScene.IOnMenuItemClickListener,
		Scene.IOnSceneTouchListener, ClientMessageFlags,
		ServerMessageFlags {

	public static boolean beschaeftigt = false;
	private static String SERVER_IP = "203.0.113.1";
	public static boolean gemeinsameStufen = false;
	public static boolean schwereKI = false;
	public static boolean mitJoker = true;
	public static boolean mitAussetzen = true;
	public static HashMap<String, Sprite> availableAvatarsSchein = new HashMap<>();
	private ScreenAdvertisement mAdvertisement;
	private ServerConnector<SocketConnection> mServerConnector;
	private SocketServer<SocketConnectionClientConnector> mSocketServer;
	private SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> mSocketServerDiscoveryServer;
	private String myAvatar;
	private ChangeableText namespieler1;
	private ChangeableText namespieler2;
	private ChangeableText namespieler3;
	private ArrayList<UebergabeMehrspieler> wlanPuffer = new ArrayList<>();
	private boolean rundeEnde = false;
	private ArrayList<VerbindungsAufbau> verbindungsVersuche = new ArrayList<>();
	private final MessagePool<IMessage> mMessagePool = new MessagePool<>();
	private boolean normaleGeschwindigkeit = false;
	private boolean isMusicPlaying = false;
	private ArrayList<ChangeableText> textNameSpielerInfo = new ArrayList<>();

	private class ExampleServerStateListener implements
			SocketServer.ISocketServerListener<SocketConnectionClientConnector> {

		@Override
		public void onStarted(
				final SocketServer<SocketConnectionClientConnector> pSocketServer) {
			ZalvaniaLog.v("MP", "Server: Started.");
		}

		@Override
		public void onTerminated(
				final SocketServer<SocketConnectionClientConnector> pSocketServer) {
			ZalvaniaLog.v("MP", "Server: Terminated.");
		}

		@Override
		public void onException(
				final SocketServer<SocketConnectionClientConnector> pSocketServer,
				final Throwable pThrowable) {
			Debug.e(pThrowable);
			ZalvaniaLog.v("MP", "Server: Exception: " + pThrowable);
		}
	}

	private void sendInitialData(VerbindungsAufbau verbAuf) {
		UIContext.context.setAnimation(true);

		Spieler RechterSpieler = null;

		for (Spieler AktSpieler : UIContext.context.getSpiel().getSpielerListe()) {
			if (!AktSpieler.isMensch() && AktSpieler.getClientID() != null && AktSpieler.getClientID().equals(verbAuf.getClientID()))
			{
				RechterSpieler = AktSpieler;
				break;
			}
		}
		if (RechterSpieler == null)
		{
			for (Spieler AktSpieler : UIContext.context.getSpiel()
					.getSpielerListe()) {
				if (!AktSpieler.isMensch()) {
					RechterSpieler = AktSpieler;
					break;
				}
			}
		}

		RechterSpieler.setMensch(true);
		RechterSpieler.setClientID(verbAuf.getClientID());
		RechterSpieler.setConnectionID(verbAuf.getConnectionID());
		RechterSpieler.setIP(verbAuf.getIP());
		RechterSpieler.setAvatarname(verbAuf.getNickName());

		switch (UIContext.context.getSpiel().getSpielerListe()
				.indexOf(RechterSpieler)) {
		case 1:
			namespieler1.setText(verbAuf.getNickName());
			namespieler1.setPosition(70.0f - namespieler1.getBaseWidth() / 2f,
					namespieler1.getY());
			textNameSpielerInfo.get(1).setText(verbAuf.getNickName());
			break;
		case 2:
			namespieler2.setText(verbAuf.getNickName());
			namespieler2.setPosition(
					UIConstants.CAMERA_WIDTH / 2f - namespieler2.getBaseWidth()
							/ 2f, namespieler2.getY());
			textNameSpielerInfo.get(2).setText(verbAuf.getNickName());
			break;
		case 3:
			namespieler3.setText(verbAuf.getNickName());
			namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70.0f
					- namespieler3.getBaseWidth() / 2f, namespieler3.getY());
			textNameSpielerInfo.get(3).setText(verbAuf.getNickName());
			break;
		}

		InitialesKartenObjekt IniObj = new InitialesKartenObjekt();
		IniObj.setClientID(verbAuf.getClientID());
		IniObj.setIchIndex(UIContext.context.getSpiel().getSpielerListe()
				.indexOf(RechterSpieler) + 1);

		for (Spieler AktSpieler : UIContext.context.getSpiel().getSpielerListe()) {
			int index = UIContext.context.getSpiel().getSpielerListe()
					.indexOf(AktSpieler);
			switch (index) {
			case 0:
				IniObj.setMensch1(AktSpieler.isMensch());
				break;
			case 1:
				IniObj.setMensch2(AktSpieler.isMensch());
				break;
			case 2:
				IniObj.setMensch3(AktSpieler.isMensch());
				break;
			case 3:
				IniObj.setMensch4(AktSpieler.isMensch());
				break;
			}
		}

		IniObj.setSpielerDran(1);

		IniObj.setAblageStapel(UIContext.context.getSpiel().getAblageStapel()
				.getKarten());
		IniObj.setZiehStapel(UIContext.context.getSpiel().getZiehStapel()
				.getKarten());

		ArrayList<Abwurfort> AbwurfOrte;

		AbwurfOrte = UIContext.context.getSpielerAbwurf().get(
				UIContext.context.getSpiel().getSpielerListe().get(0));
		if (AbwurfOrte.size() > 1) {
			IniObj.setAbwurf1SP1(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP1(AbwurfOrte.get(1).getKarten());
		} else {
			IniObj.setAbwurf1SP1(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP1(new ArrayList<>());
		}
		AbwurfOrte = UIContext.context.getSpielerAbwurf().get(
				UIContext.context.getSpiel().getSpielerListe().get(1));
		if (AbwurfOrte.size() > 1) {
			IniObj.setAbwurf1SP2(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP2(AbwurfOrte.get(1).getKarten());
		} else {
			IniObj.setAbwurf1SP2(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP2(new ArrayList<>());
		}
		AbwurfOrte = UIContext.context.getSpielerAbwurf().get(
				UIContext.context.getSpiel().getSpielerListe().get(2));
		if (AbwurfOrte.size() > 1) {
			IniObj.setAbwurf1SP3(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP3(AbwurfOrte.get(1).getKarten());
		} else {
			IniObj.setAbwurf1SP3(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP3(new ArrayList<>());
		}
		AbwurfOrte = UIContext.context.getSpielerAbwurf().get(
				UIContext.context.getSpiel().getSpielerListe().get(3));
		if (AbwurfOrte.size() > 1) {
			IniObj.setAbwurf1SP4(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP4(AbwurfOrte.get(1).getKarten());
		} else {
			IniObj.setAbwurf1SP4(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP4(new ArrayList<>());
		}

		IniObj.setAvatar1(UIContext.context.getSpiel().getSpielerListe().get(0)
				.getName());
		IniObj.setAvatar2(UIContext.context.getSpiel().getSpielerListe().get(1)
				.getAvatarname());
		IniObj.setAvatar3(UIContext.context.getSpiel().getSpielerListe().get(2)
				.getAvatarname());
		IniObj.setAvatar4(UIContext.context.getSpiel().getSpielerListe().get(3)
				.getAvatarname());

		IniObj.setKartenSP1(UIContext.context.getSpiel().getSpielerListe()
				.get(0).getHandKarten());
		IniObj.setKartenSP2(UIContext.context.getSpiel().getSpielerListe()
				.get(1).getHandKarten());
		IniObj.setKartenSP3(UIContext.context.getSpiel().getSpielerListe()
				.get(2).getHandKarten());
		IniObj.setKartenSP4(UIContext.context.getSpiel().getSpielerListe()
				.get(3).getHandKarten());

		IniObj.setNickSP1(myAvatar);
		IniObj.setNickSP2(UIContext.context.getSpiel().getSpielerListe().get(1)
				.getName());
		IniObj.setNickSP3(UIContext.context.getSpiel().getSpielerListe().get(2)
				.getName());
		IniObj.setNickSP4(UIContext.context.getSpiel().getSpielerListe().get(3)
				.getName());

		IniObj.setPunkteSP1(UIContext.context.getSpiel().getSpielerListe()
				.get(0).getPunkte());
		IniObj.setPunkteSP2(UIContext.context.getSpiel().getSpielerListe()
				.get(1).getPunkte());
		IniObj.setPunkteSP3(UIContext.context.getSpiel().getSpielerListe()
				.get(2).getPunkte());
		IniObj.setPunkteSP4(UIContext.context.getSpiel().getSpielerListe()
				.get(3).getPunkte());

		IniObj.setSchwereKI(schwereKI);
		IniObj.setNormaleGeschwindigkeit(normaleGeschwindigkeit);
		IniObj.setMitAussetzen(mitAussetzen);
		IniObj.setMitJoker(mitJoker);
		IniObj.setGemeinsameStufen(gemeinsameStufen);

		IniObj.setStufe1(UIContext.context.getSpiel().getPhasen().indexOf(
				UIContext.context.getSpiel().getSpielerListe().get(0).getPhase()));
		IniObj.setStufe2(UIContext.context.getSpiel().getPhasen().indexOf(
				UIContext.context.getSpiel().getSpielerListe().get(1).getPhase()));
		IniObj.setStufe3(UIContext.context.getSpiel().getPhasen().indexOf(
				UIContext.context.getSpiel().getSpielerListe().get(2).getPhase()));
		IniObj.setStufe4(UIContext.context.getSpiel().getPhasen().indexOf(
				UIContext.context.getSpiel().getSpielerListe().get(3).getPhase()));

		IniObj.setStufe1G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe1G());
		IniObj.setStufe2G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe2G());
		IniObj.setStufe3G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe3G());
		IniObj.setStufe4G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe4G());
		IniObj.setStufe5G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe5G());
		IniObj.setStufe6G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe6G());
		IniObj.setStufe7G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe7G());
		IniObj.setStufe8G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe8G());
		IniObj.setStufe9G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe9G());
		IniObj.setStufe10G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe10G());

		IniObj.setSpielID(UIContext.context.getSpielID());

		try {
			if (wifi) {
				final XTreme10UIActivity.AddServerMessage msgServ = (AddServerMessage) this.mMessagePool
						.obtainMessage((short) 1);
				msgServ.set(IniObj.getMessageString(), 0);
				this.mSocketServer.sendBroadcastServerMessage(msgServ);
				this.mMessagePool.recycleMessage(msgServ);
				ZalvaniaLog.v("MP", "senden" + IniObj.getMessageString());
			} else {
				final AddClientMessage msg = (AddClientMessage) this.mMessagePool
						.obtainMessage((short) 2);
				msg.set(IniObj.getMessageString(), 0);
				this.mServerConnector.sendClientMessage(msg);
				ZalvaniaLog.v("Handkarten", msg.object);
				ZalvaniaLog.v("MP", "senden" + msg.object);
			}
		} catch (IOException e) {
			ZalvaniaLog.v("MP", e.getMessage());
		}
	}

	private void initServer() {
		final XTreme10UIActivity activity = this;

		this.mSocketServer = new SocketServer<SocketConnectionClientConnector>(
				11010, new ExampleClientConnectorListener(),
				new ExampleServerStateListener()) {
			@Override
			protected SocketConnectionClientConnector newClientConnector(
					final SocketConnection pSocketConnection) throws IOException {
				final SocketConnectionClientConnector clientConnector = new SocketConnectionClientConnector(
						pSocketConnection);

				clientConnector.registerClientMessage((short) 1, AddClientMessage.class,
						new IClientMessageHandler<SocketConnection>() {
							@Override
							public void onHandleMessage(
									final ClientConnector<SocketConnection> pClientConnector,
									final IClientMessage pClientMessage)
									throws IOException {
								final AddClientMessage addClientMessage = (AddClientMessage) pClientMessage;
								if (addClientMessage.object.startsWith("binda")) {
									int endeID = addClientMessage.object.indexOf("§", 6);
									if (endeID < 0) {
										return;
									}
									String eingang = addClientMessage.object;
									String clientID = eingang.substring(6, endeID);
									long threadID = pClientConnector.getConnection().getId();
									String Name = eingang.substring(endeID + 1);
									int anzahlKI = 0;
									for (Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe())
									{
										if (!aktSpieler.isMensch())
											anzahlKI++;
									}
									if (XTreme10UIActivity.this.verbindungsVersuche.size() < anzahlKI)
									{
										String clientIP = pClientConnector.getConnection().getSocket().getInetAddress().getHostAddress();
										ZalvaniaLog.v("Handkarten", "IP: "+clientIP);
										XTreme10UIActivity.this.verbindungsVersuche.add(new VerbindungsAufbau(clientID, threadID, Name, clientIP));
									
										if (availableAvatarsSchein.get(myAvatar).isVisible()
												&& !rundeEnde)
										{
											while (XTreme10UIActivity.this.verbindungsVersuche.size() > 0)
												sendInitialData(XTreme10UIActivity.this.verbindungsVersuche.remove(0));
	
											UIContext.context.setAnimation(false);
										}
										toast("Hi "+Name+"!");
									} else
									{
										// zu viele Verbindungen
										pClientConnector.terminate();
									}
								} else {
									final UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler(
											addClientMessage.object);
									XTreme10UIActivity.this.wlanPuffer
											.add(ueberMehr);

									activity.runOnUpdateThread(new Runnable() {

										@Override
										public void run() {
											if (XTreme10UIActivity.this.wlanPuffer
													.size() >= 1
													&& !beschaeftigt) {
												beschaeftigt = true;
												datenEmpfangen(XTreme10UIActivity.this.wlanPuffer
														.get(0));
											}
										}
									});
								}
								ZalvaniaLog.v("MP",
										"empfangen" + addClientMessage.object);

							}
						});

				return clientConnector;
			}
		};
		this.mSocketServer.start();

		if (wifi) {
			try {
				final byte[] wifiIPv4Address = WifiUtils
						.getWifiIPv4AddressRaw(this);
				this.mSocketServerDiscoveryServer = new SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData>(
						11011,
						new ExampleSocketServerDiscoveryServerListener()) {
					@Override
					protected IDiscoveryData.DefaultDiscoveryData onCreateDiscoveryResponse() {
						return new IDiscoveryData.DefaultDiscoveryData(
								wifiIPv4Address, 11010);
					}
				};
				this.mSocketServerDiscoveryServer.start();
			} catch (final Throwable t) {
				Debug.e(t);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(final int pID) {
		final Dialog dialog;
		switch (pID) {
		case 2:
			final EditText ipEditText = new EditText(this);
			ipEditText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
			dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(getString(R.string.EnterIP)).setCancelable(false)
					.setView(ipEditText)
					.setPositiveButton(getString(R.string.ConnectBtn), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface pDialog,
								final int pWhich) {
							try {
								spielID = Long.parseLong(ipEditText.getText().toString());
							} catch (Exception e) {
								toast(getString(R.string.IPError));
								errorVerbindung = true;
							}
							initClient(SERVER_IP, 11010);
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface pDialog,
								final int pWhich) {
							finish();
						}
					}).create();
			break;
		default:
			dialog = super.onCreateDialog(pID);
			break;
		}
		return dialog;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.game_rendersurfaceview;
	}

	@Override
	protected void toast(final String pMessage) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(XTreme10UIActivity.this, pMessage,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected String getIP() {
		return String.valueOf(UIContext.context.getSpielID());
	}

	protected void showAd()
	{
		mAdvertisement.showAdvertisement();
	}
	
	protected void hideAd()
	{
		mAdvertisement.hideAdvertisement();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showAd();

		if (this.isMusicPlaying == true) {
			startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.PLAY"));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideAd();

		if (this.isMusicPlaying == true) {
			startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.PAUSE"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		finish();
	}
}
