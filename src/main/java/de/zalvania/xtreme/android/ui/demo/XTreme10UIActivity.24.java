package de.zalvania.xtreme.android.ui.demo;

import android.content.Intent;
import android.provider.Settings.Secure;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaLog;
import de.zalvania.xtreme.android.ui.demo.util.ConnectHelper;
import de.zalvania.xtreme.android.ui.demo.util.InitialesKartenObjekt;
import de.zalvania.xtreme.android.ui.demo.util.MeineServerMessage;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UebergabeMehrspieler;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ConnectionCloseServerMessage;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.anddev.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.anddev.andengine.extension.multiplayer.protocol.client.SocketServerDiscoveryClient;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.SocketConnectionServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServerDiscoveryServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.IDiscoveryData.DefaultDiscoveryData;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.anddev.andengine.extension.multiplayer.protocol.util.IPUtils;
import org.anddev.andengine.extension.multiplayer.protocol.util.WifiUtils;
import org.anddev.andengine.util.Debug;

	/**
	 * Game screen that can act as WLAN host or client; incoming server data is queued in
	 * wlanPuffer and handled one entry at a time on the update thread.
	 */
	public class XTreme10UIActivity extends ProgressLayoutGameActivity implements IOnMenuItemClickListener, IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags 
	{
		/* Wlan: */	
		private SocketServerDiscoveryServer<DefaultDiscoveryData> mSocketServerDiscoveryServer;
		private SocketServerDiscoveryClient<DefaultDiscoveryData> mSocketServerDiscoveryClient;

		private SocketServer<SocketConnectionClientConnector> mSocketServer;
		private ServerConnector<SocketConnection> mServerConnector;
		/**
		 * Static, so the busy flag is shared by all instances and outlives this activity.
		 */
		public static boolean beschaeftigt = false;
		
		/* Elemente der GUI: */
		private org.anddev.andengine.entity.text.ChangeableText namespieler1;
		private org.anddev.andengine.entity.text.ChangeableText namespieler2;
		private org.anddev.andengine.entity.text.ChangeableText namespieler3;
		
		private InitialesKartenObjekt iniObj = null;
		private ArrayList<UebergabeMehrspieler> wlanPuffer = new ArrayList<UebergabeMehrspieler>();
		private String iniObjString = null;
		private boolean verbunden = false;
		private ArrayList<MeineServerMessage> befehlListe = new ArrayList<MeineServerMessage>();
		private ArrayList<ConnectHelper> connectHelperListe = new ArrayList<ConnectHelper>();
		private boolean spielBereit = false;
		
		//DialogObjekte
		private ArrayList<org.anddev.andengine.entity.text.ChangeableText> textNameSpielerInfo = new ArrayList<org.anddev.andengine.entity.text.ChangeableText>();
		
		@Override
		protected void onDestroy() 
		{
			if(this.mSocketServer != null) 
			{
				try 
				{
					// The close message is broadcast before the server is terminated, so connected
					// clients still receive it; an IOException is only logged, so terminate always
					// runs.
					this.mSocketServer.sendBroadcastServerMessage(new ConnectionCloseServerMessage());
				} 
				catch (IOException e) 
				{
					Debug.e(e);
				}
				this.mSocketServer.terminate();
			}
			
			if(this.mSocketServerDiscoveryServer != null) 
				this.mSocketServerDiscoveryServer.terminate();
			if(this.mServerConnector != null) 
				this.mServerConnector.terminate();
			if(this.mSocketServerDiscoveryClient != null) 
				this.mSocketServerDiscoveryClient.terminate();
			
			super.onDestroy();
			hideAd();
			startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.STOP"));
		}
	    
	    
	    /*************************************************/
		/*WIFI-Funktionen: */
				private void initServerDiscovery() 
				{
					ZalvaniaLog.v("Handkarten", "Discovery started");
					try 
					{
						// Discovery broadcasts on the local network's broadcast address; the first
						// server that answers is connected to directly from onDiscovery.
						this.mSocketServerDiscoveryClient = new SocketServerDiscoveryClient<DefaultDiscoveryData>(WifiUtils.getBroadcastIPAddressRaw(this), 11011, 11012, DefaultDiscoveryData.class, new SocketServerDiscoveryClient.ISocketServerDiscoveryClientListener<DefaultDiscoveryData>() 
						{
							@Override
							public void onDiscovery(SocketServerDiscoveryClient<DefaultDiscoveryData> pSocketServerDiscoveryClient, final DefaultDiscoveryData pDiscoveryData) 
							{
								try 
								{
									final String ipAddressAsString = IPUtils.ipAddressToString(pDiscoveryData.getServerIP());
									initObjectAvailable = true;
									initClient(ipAddressAsString, pDiscoveryData.getServerPort());
								} 
								catch (final UnknownHostException e) 
								{
									// An address that cannot be resolved only sets the error flag;
									// no connection is attempted.
									errorVerbindung = true;
								}

							}

							@Override
							public void onTimeout(SocketServerDiscoveryClient<DefaultDiscoveryData> pSocketServerDiscoveryClient, final SocketTimeoutException pSocketTimeoutException) 
							{
								Debug.e(pSocketTimeoutException);
								toast(getString(R.string.Timeout));
								// After a timeout no server is known, so the initial object is
								// marked unavailable as well as the error set.
								initObjectAvailable = false;
								errorVerbindung = true;
							}

							@Override
							public void onException(SocketServerDiscoveryClient<DefaultDiscoveryData> pSocketServerDiscoveryClient, final Throwable pThrowable) 
							{
								Debug.e(pThrowable);
								errorVerbindung = true;
							}
						});
						this.mSocketServerDiscoveryClient.discoverAsync();
					} 
					catch (final Throwable t) 
					{
						Debug.e(t);
						errorVerbindung = true;
					}
				}

		private void initClient(final String pIPAddress, final int pPort) 
		{
			try 
			{
				// The Socket constructor connects at once; if the host is unreachable, the catch
				// below shows the error and finishes the activity.
				this.mServerConnector = new SocketConnectionServerConnector(new SocketConnection(new Socket(pIPAddress, pPort)), new ExampleServerConnectorListener()) 
				{
					
				};
	 
				
				// Short.MIN_VALUE is the id used for the close message; receiving it simply
				// finishes this activity.
				this.mServerConnector.registerServerMessage((short) -32768, ConnectionCloseServerMessage.class, new IServerMessageHandler<SocketConnection>() 
				{
					@Override
					public void onHandleMessage(final ServerConnector<SocketConnection> pServerConnector, final IServerMessage pServerMessage) throws IOException 
					{
						XTreme10UIActivity.this.finish();
					}
				});

				this.mServerConnector.registerServerMessage((short) 1, AddServerMessage.class, new IServerMessageHandler<SocketConnection>() 
				{
					@Override
					public void onHandleMessage(final ServerConnector<SocketConnection> pServerConnector, final IServerMessage pServerMessage) throws IOException 
					{
						XTreme10UIActivity.this.clientDatenVerarbeiten(((AddServerMessage)pServerMessage).object,((AddServerMessage)pServerMessage).messageType, pServerConnector);
					}
				});
				
				
			
				/* Thread starten. */
				this.mServerConnector.getConnection().start();
				
			} 
			catch (final Throwable t) 
			{
				Debug.e(t);
				toast(getString(R.string.serverDown));
				errorVerbindung = true;
				finish();
			}
		}
		


		/**
		 * Methode welche die vom Server eingehenden Daten verarbeitet.
		 * 
		 * @param message Der String welcher auf dem Client eingeht
		 * @param typ Der Typ des Strings (0 Initialobjekt, 1 Spielzug, 2 Rundenende, 3 Spielende)
		 */
		private void clientDatenVerarbeiten(String message, int typ) 
		{
			ZalvaniaLog.v("Handkarten", "" + message + " " + typ);
			if(typ == 0) 
			{
				// A type 0 message is parsed either as this device's own initial object or as
				// another client joining; both need the game to be ready before names can be
				// shown.
				if(iniObj == null) 
				{
					InitialesKartenObjekt tempObj = new InitialesKartenObjekt(message);
					// The initial object counts as this device's own only when its client ID
					// equals this device's ANDROID_ID; any other is another player joining.
					if(tempObj.getClientID().equals(Secure.getString(getContentResolver(), Secure.ANDROID_ID))) 
					{
						//dies ist der InitialesObjekt welches MEIN Objekt ist
						beschaeftigt = true;
						//INIObjekt welches MIR gehört bekommen
						UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
						ueberMehr.setBefehl("DUMMY");
						wlanPuffer.add(ueberMehr);
						
						iniObjString = message;
						iniObj = tempObj;
					} 
					else 
					{
						if(spielBereit) 
						{
							String neuerName = "";
							// Only slots 2 to 4 carry a name; any other index leaves the name
							// empty.
							switch(tempObj.getIchIndex()) 
							{
								case 2:
									neuerName = tempObj.getAvatar2();
									break;
								case 3:
									neuerName = tempObj.getAvatar3();
									break;
								case 4:
									neuerName = tempObj.getAvatar4();
									break;
							}
							Spieler neuerClient = UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(tempObj.getIchIndex());
							int indexBeiMir = UIContext.context.getSpiel().getSpielerListe().indexOf(neuerClient);
							// Index 0 (the local player) or -1 (not in the list) matches no case,
							// so no label changes, but the player is still marked human below.
							switch(indexBeiMir) 
							{
								case 1:
									namespieler1.setText(neuerName);
									// Centres the label on x = 70: a label 40 wide is placed at
									// 50.
									namespieler1.setPosition(70 - namespieler1.getBaseWidth()/2, namespieler1.getY());
									textNameSpielerInfo.get(1).setText(neuerName);
									break;
								case 2:
									namespieler2.setText(neuerName);
									// Centres the label horizontally on the camera.
									namespieler2.setPosition(UIConstants.CAMERA_WIDTH/2.0f - namespieler2.getBaseWidth()/2, namespieler2.getY());
									textNameSpielerInfo.get(2).setText(neuerName);
									break;
								case 3:
									namespieler3.setText(neuerName);
									// Mirrors the left label: centred 70 from the right edge.
									namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70 - namespieler3.getBaseWidth()/2, namespieler3.getY());
									textNameSpielerInfo.get(3).setText(neuerName);
									break;
							}
							neuerClient.setMensch(true);
							neuerClient.setAvatarname(neuerName);
							toast("Hi " + neuerName + "!");
						}
						else 
						{
							//spielbereit ist noch nicht vorhanden also warten
							connectHelperListe.add(new ConnectHelper(message,typ));
						}
						
					}
				}
				else 
				{
						//INI Objekt ist vorhanden also auf Spiel-bereit warten
						if(spielBereit) 
						{
							InitialesKartenObjekt tempObj = new InitialesKartenObjekt(message);
							if(!tempObj.getClientID().equals(Secure.getString(getContentResolver(), Secure.ANDROID_ID))) 
							{
								String neuerName = "";
								switch(tempObj.getIchIndex()) 
								{
									case 2:
										neuerName = tempObj.getAvatar2();
										break;
									case 3:
										neuerName = tempObj.getAvatar3();
										break;
									case 4:
										neuerName = tempObj.getAvatar4();
										break;
								}
								Spieler neuerClient = UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(tempObj.getIchIndex());
								int indexBeiMir = UIContext.context.getSpiel().getSpielerListe().indexOf(neuerClient);
								switch(indexBeiMir) 
								{
									case 1:
										namespieler1.setText(neuerName);
										namespieler1.setPosition(70 - namespieler1.getBaseWidth()/2, namespieler1.getY());
										textNameSpielerInfo.get(1).setText(neuerName);
										break;
									case 2:
										namespieler2.setText(neuerName);
										namespieler2.setPosition(UIConstants.CAMERA_WIDTH/2.0f - namespieler2.getBaseWidth()/2, namespieler2.getY());
										textNameSpielerInfo.get(2).setText(neuerName);
										break;
									case 3:
										namespieler3.setText(neuerName);
										namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70 - namespieler3.getBaseWidth()/2, namespieler3.getY());
										textNameSpielerInfo.get(3).setText(neuerName);
										break;
								}
								neuerClient.setMensch(true);
								neuerClient.setAvatarname(neuerName);
								toast("Hi " + neuerName + "!");
							}
						}
						else 
						{
							//spielbereit ist noch nicht vorhanden also warten
							connectHelperListe.add(new ConnectHelper(message,typ));
						}
				}
				

			} 
			else if(iniObj != null) 
			{
				if(verbunden) 
				{
					if(typ == 1) 
					{
						UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler(message);
						if(ueberMehr.getBefehl().equals("DISCONNECT")) 
						{
							// DISCONNECT is handled at once, bypassing both the buffer and the
							// busy flag, so it is never held up behind queued moves.
							datenEmpfangen(ueberMehr);
						} 
						else 
						{
							if(ueberMehr.getBefehl().equals("WECHSEL")) 
							{
								wlanPuffer.add(ueberMehr);
							} 
							else 
							{
								// Compared by reference, not equals(): moves whose active player
								// is the local player (index 0 of the game's player list) are not
								// buffered, but every other move and every WECHSEL is.
								if(ueberMehr.getAktSpieler() != UIContext.context.getSpiel().getSpielerListe().get(0)) 
								{
									wlanPuffer.add(ueberMehr);
								}
							}
							ZalvaniaLog.v("Handkarten", "Beschaeftigt: " + beschaeftigt);
							runOnUpdateThread(new Runnable() 
							{
								@Override
								public void run() 
								{
									// Only one buffered entry is dispatched at a time: the busy
									// flag blocks further dispatch, and the head entry is read
									// here but not removed.
									if((wlanPuffer.size() >= 1) && !beschaeftigt) 
									{
										beschaeftigt = true;
										datenEmpfangen(wlanPuffer.get(0));
									}
								}
							});
						}
						
					} 
					else if(typ==2) 
					{
						// Round end and game end replace the stored initial string, so it always
						// holds the latest state sent by the server.
						this.iniObjString = message;
						InitialesKartenObjekt iniO = new InitialesKartenObjekt(message);
						UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
						ueberMehr.setBefehl("RUNDEBEENDET");
						ueberMehr.setIniO(iniO);
						wlanPuffer.add(ueberMehr);
						runOnUpdateThread(new Runnable() 
					    {
					        @Override
					        public void run() 
					        {
					        	if(wlanPuffer.size() >= 1 && !beschaeftigt) 
								{
					        		beschaeftigt = true;
									datenEmpfangen(wlanPuffer.get(0));
								}
					        }
					    });
					} 
					else if(typ == 3) 
					{
						iniObjString = message;
						InitialesKartenObjekt iniO = new InitialesKartenObjekt(message);
						UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
						ueberMehr.setBefehl("SPIELENDE");
						ueberMehr.setIniO(iniO);
						wlanPuffer.add(ueberMehr);
						runOnUpdateThread(new Runnable() 
					    {
					        @Override
					        public void run() 
					        {
					        	if(wlanPuffer.size() >= 1 && !beschaeftigt) 
								{
					        		beschaeftigt = true;
									datenEmpfangen(wlanPuffer.get(0));
								}
					        }
					    });
					}
				} 
				else 
				{
					ZalvaniaLog.v("Handkarten", "Noch nicht verbunden: " + message);
					// Until connected, messages are kept in arrival order with their type rather
					// than processed.
					befehlListe.add(new MeineServerMessage(message,typ));
				}
			}
			ZalvaniaLog.v("MP","empfangen"+ message);
		}
}
