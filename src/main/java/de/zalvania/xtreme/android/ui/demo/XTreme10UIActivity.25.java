package de.zalvania.xtreme.android.ui.demo;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaLog;
import de.zalvania.xtreme.android.ui.demo.util.ConnectHelper;
import de.zalvania.xtreme.android.ui.demo.util.InitialesKartenObjekt;
import de.zalvania.xtreme.android.ui.demo.util.MeineServerMessage;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UebergabeMehrspieler;
import de.zalvania.xtreme.android.ui.demo.util.VerbindungsAufbau;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import java.util.ArrayList;
import java.util.HashMap;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public class XTreme10UIActivity extends ProgressLayoutGameActivity implements 
MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags{
	
	
	public static boolean beschaeftigt = false;
		
	
	/** IPAdresse Zentralserver **/
	private static String SERVER_IP = "203.0.113.10";
	
	
	public static HashMap<String, Sprite> availableAvatarsSchein = new HashMap<String, Sprite>();	
	
	
	private String myAvatar;
	
	
	private ChangeableText namespieler1;
	private ChangeableText namespieler2;
	private ChangeableText namespieler3;
	
	
	
	private boolean isNeueIP = false;
	
	/** Erste Handkarten **/
	private InitialesKartenObjekt iniObj = null;
	
	
	/** Empfangene Befehle, die noch abgearbeitet werden **/
	private ArrayList<UebergabeMehrspieler> wlanPuffer = new ArrayList<UebergabeMehrspieler>();
	
	
	private String iniObjString = null;
	
	
	private boolean rundeEnde = false;
	
	
	private ArrayList<VerbindungsAufbau> verbindungsVersuche = new ArrayList<VerbindungsAufbau>();
	
	private boolean verbunden = false;
	
	private ArrayList<MeineServerMessage> befehlListe = new ArrayList<MeineServerMessage>();
	
	private ArrayList<ConnectHelper> connectHelperListe = new ArrayList<ConnectHelper>();
	
	private boolean spielBereit = false;
	
	
	
	/** Speicherung der Mehrspielerdaten **/
	public DataBase dataBase = new DataBase(this);
	
	
	/** Namen der Spieler zum Anzeigen **/
	private ArrayList<ChangeableText> textNameSpielerInfo = new ArrayList<ChangeableText>();
	
	
	
	
	private void clientDatenVerarbeiten(String message, int typ, ServerConnector<SocketConnection> pServerConnector){
		
    	InitialesKartenObjekt tempObj;
    	Spieler neuerClient;
    	String neuerName;
    	UebergabeMehrspieler ueberMehr;
    	
    
    	ZalvaniaLog.v("Handkarten", ""+message+" "+typ);
    	
    	
    	/** Ist Client **/
    	if(!server){
    		
    		/** Anfängliche Kartenverteilung **/
    		if(typ == 0){
    			
    			if(iniObj == null){
    				
    				tempObj = new InitialesKartenObjekt(message);
    			
    				
    				/** Handkarten für mich? **/
    				if(tempObj.getClientID().equals(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID))){	
    					
    					beschaeftigt = true;
    					
    					ueberMehr = new UebergabeMehrspieler();
	    				 ueberMehr.setBefehl("DUMMY");
	    				 wlanPuffer.add(ueberMehr);
    					
    					
    					iniObjString = message;
    					iniObj = tempObj;
    				}
    				
    				/** für andere? speichern für heranziehen **/
    				else{
    					
    					
    					if(spielBereit){    					
	    					/** Der Avatarname zählt **/
		    				neuerName = "";
		    				switch (tempObj.getIchIndex()) {
		    				case 2:
		    					neuerName = tempObj.getAvatar2();
		    					break;
		    				case 3:
		    					neuerName = tempObj.getAvatar3();
		    					break;
		    				case 4:
		    					neuerName = tempObj.getAvatar4();
		    					break;
		
		    				default:
		    					break;
		    				}
	    					
	    					neuerClient = UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(tempObj.getIchIndex());
	    					
	    					/** Richtiges Namensobjekt auf der Anzeige aktualisieren **/
	    					switch (UIContext.context.getSpiel().getSpielerListe().indexOf(neuerClient)) {
							case 1:
								namespieler1.setText(neuerName);
								namespieler1.setPosition(70.0F - namespieler1.getBaseWidth()/2.0F, namespieler1.getY());
								textNameSpielerInfo.get(1).setText(neuerName);
								break;
							
							case 2:
								namespieler2.setText(neuerName);
								namespieler2.setPosition(UIConstants.CAMERA_WIDTH/2.0F - namespieler2.getBaseWidth()/2.0F, namespieler2.getY());
								textNameSpielerInfo.get(2).setText(neuerName);
								break;
							
							case 3:
								namespieler3.setText(neuerName);
								namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70.0F - namespieler3.getBaseWidth()/2.0F, namespieler3.getY());
								textNameSpielerInfo.get(3).setText(neuerName);
								break;
		
							default:
								break;
							}
	    					
	    					
	    					neuerClient.setMensch(true);
		    				neuerClient.setAvatarname(neuerName);
		    				
		    				
		    				toast("Hi "+neuerName+"!");
    					}
    					else{
    						connectHelperListe.add(new ConnectHelper(message, typ));
    					}
    					    					
    				}
    				
    			}
    			
    			/** Daten von den anderen **/
    			else{

    				if(spielBereit){
	    				tempObj = new InitialesKartenObjekt(message);
	    				
	    				
	    				/** Nicht von mir? **/
	    				if(!tempObj.getClientID().equals(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID))){
	    					
	    					/** Der Avatarname zählt **/
		    				neuerName = "";
		    				switch (tempObj.getIchIndex()) {
		    				case 2:
		    					neuerName = tempObj.getAvatar2();
		    					break;
		    				case 3:
		    					neuerName = tempObj.getAvatar3();
		    					break;
		    				case 4:
		    					neuerName = tempObj.getAvatar4();
		    					break;
		
		    				default:
		    					break;
		    				}
	    					
	    					neuerClient = UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(tempObj.getIchIndex());
	    					
	    					/** Richtiges Namensobjekt auf der Anzeige aktualisieren **/
	    					switch (UIContext.context.getSpiel().getSpielerListe().indexOf(neuerClient)) {
							case 1:
								namespieler1.setText(neuerName);
								namespieler1.setPosition(70.0F - namespieler1.getBaseWidth()/2.0F, namespieler1.getY());
								textNameSpielerInfo.get(1).setText(neuerName);
								break;
							
							case 2:
								namespieler2.setText(neuerName);
								namespieler2.setPosition(UIConstants.CAMERA_WIDTH/2.0F - namespieler2.getBaseWidth()/2.0F, namespieler2.getY());
								textNameSpielerInfo.get(2).setText(neuerName);
								break;
							
							case 3:
								namespieler3.setText(neuerName);
								namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70.0F - namespieler3.getBaseWidth()/2.0F, namespieler3.getY());
								textNameSpielerInfo.get(3).setText(neuerName);
								break;
		
							default:
								break;
							}
	    					
	    					
	    					neuerClient.setMensch(true);
		    				neuerClient.setAvatarname(neuerName);
		    				
		    				
		    				toast("Hi "+neuerName+"!");
			    					    				
	    				}
	    				
    				} //Ende spielbereit
    				else{
						connectHelperListe.add(new ConnectHelper(message, typ));
    				}
									
    			}
    			
    		}
    		
    		/** Normale Spielbefehle **/
    		else if(iniObj != null){
    			
    			if(verbunden){
	    			
	    			/** Aktion der anderen **/
	    			if(typ == 1){

	        			ZalvaniaLog.v("Handkarten", "Ziehen empfangen: "+message);
		            	
		            	/** Daten umkopieren in neue UebergabeMehrspielerObjekt **/            	
		            	ueberMehr = new UebergabeMehrspieler(message);
		            	
		            	
		            	if(ueberMehr.getBefehl().equals("DISCONNECT")){
		            		
		            		datenEmpfangen(ueberMehr);
		            	}
		            	else{
		            		
			            	if(ueberMehr.getBefehl().equals("WECHSEL")){
			            		
			            		wlanPuffer.add(ueberMehr);
			            	}
			            	else{
				            	/** Beenden von andere? **/
				            	if(ueberMehr.getAktSpieler() == UIContext.context.getSpiel().getSpielerListe().get(0)){
				            		// Eigene Aktionen werden nicht gepuffert
				            	}
				            	else{
				            		wlanPuffer.add(ueberMehr);
				            	}
			            	}
				            
				            
				            ZalvaniaLog.v("Handkarten", "Beschaeftigt: "+beschaeftigt);
				            
				            runOnUpdateThread(new Runnable() {
				    			
				    			
				    			@Override
				    			public void run() {
				    				if(wlanPuffer.size() >= 1 && !beschaeftigt){
				    	            	
				    	            	beschaeftigt = true;
			    	            		datenEmpfangen(wlanPuffer.get(0));
				    	            }
				    			}
				    		});
			            	
		            	}
	            		
		        	}
				
					/** Rundenende **/
					else if(typ == 2){
						
						iniObjString = message;
		            	InitialesKartenObjekt iniO = new InitialesKartenObjekt(message);
		            	
		            
		            	ueberMehr = new UebergabeMehrspieler();
		            	
		            	ueberMehr.setBefehl("RUNDEBEENDET");
		            	ueberMehr.setIniO(iniO);
		            	wlanPuffer.add(ueberMehr);
	        			
	        			runOnUpdateThread(new Runnable() {
	            			
	            			
	            			@Override
	            			public void run() {
	            				if(wlanPuffer.size() >= 1 && !beschaeftigt){
	            	            	
	            	            	beschaeftigt = true;
	        	            		datenEmpfangen(wlanPuffer.get(0));
	            	            }
	            			}
	            		});
					}
					
					/** Spielende **/
		            else if(typ == 3){	            	
		            	
		            	iniObjString = message;
		            	InitialesKartenObjekt iniO = new InitialesKartenObjekt(message);
		            	
		            	ueberMehr = new UebergabeMehrspieler();
		            	
		            	ueberMehr.setBefehl("SPIELENDE");
		            	ueberMehr.setIniO(iniO);
		            	wlanPuffer.add(ueberMehr);
	        			
	        			runOnUpdateThread(new Runnable() {
	            			
	            			
	            			@Override
	            			public void run() {
	            				if(wlanPuffer.size() >= 1 && !beschaeftigt){
	            	            	
	            	            	beschaeftigt = true;
	        	            		datenEmpfangen(wlanPuffer.get(0));
	            	            }
	            			}
	            		});
		            }
		            
		            /** Lebe noch **/
		            else if(typ == 8){
		            	
		            	sendenBinDa();
		            }
    			
    			} // Ende Verbunden
    			
    			else{
            	
	            	if(typ == 7){
	            		
	            		aendereIP(message, pServerConnector);
	            	}
	            	
	            	else if(typ == 8){
	            		
	            		sendenBinDa();
	            	}
	            	else{
	            		ZalvaniaLog.v("Handkarten", "Noch nicht verbunden: "+message);
	            		befehlListe.add(new MeineServerMessage(message, typ));
	            	}
            		
            	}
				
    		}
    		
    		/** Fehlerbehandlung **/
    		else{
    			
	            
	            if(typ == 6){
	            	
	            	if(message.equals("1")){
	            		
	            		toast(getString(R.string.NoGameFound));
	            		errorVerbindung = true;
	            	}
	            	else if(message.equals("2")){
	            		
	            		toast(getString(R.string.ServerFull));
	            		errorVerbindung = true;
	            	}
	            	
	            }
	            
	            else if(typ == 7){
	            	
	            	aendereIP(message, pServerConnector);
	            }
    			
    		}
    		
    	}
    	
    	/** Ist Server **/
    	else{
    		
    		if(message.startsWith("binda")){
        		
        		int endeID = message.indexOf("§", 6);
        		
        		String eingang = message;
        		
        		String clientID = eingang.substring(6, endeID);
        		long threadID = pServerConnector.getConnection().getId();
        		
        		String name = eingang.substring(eingang.indexOf("§", endeID+1)+1);
        		
        		ZalvaniaLog.v("Handkarten", "Eingang: "+eingang+" cliendID: "+clientID+" name: "+name);
        		
        		int anzahlKI = 0;
                for(Spieler spieler:UIContext.context.getSpiel().getSpielerListe()){
                	
                	if(!spieler.isMensch()){
                		anzahlKI++;
                	}
                }
        		
        		
        		if(verbindungsVersuche.size() < anzahlKI){        			
        			
        			String IP = pServerConnector.getConnection().getSocket().getInetAddress().getHostAddress();
        			
        			ZalvaniaLog.v("Handkarten", "IP: "+IP);
        			
        			VerbindungsAufbau verbAuf = new VerbindungsAufbau(clientID, threadID, name, IP);
        			
        			verbindungsVersuche.add(verbAuf);
        			
        			/** Versuche einsammeln **/
        			if(availableAvatarsSchein.get(myAvatar).isVisible() && !rundeEnde){
        				
        				while(verbindungsVersuche.size() > 0){
        					
        					verbAuf = verbindungsVersuche.remove(0);
        					
        					sendInitialData(verbAuf);
        				}
        				
        				
        				UIContext.context.setAnimation(false);
        			}
        			

        			toast("Hi "+name+"!");
        		}
        		else{
        			
        			pServerConnector.terminate();
        		}
        		
        	}

    		else if(typ == 4){
    			
    			ZalvaniaLog.v("MP", "SpielID: "+message);
    			
    			spielID = Long.parseLong(message);
    			
    			ZalvaniaLog.v("MP", "gesetzt: "+spielID);
    		}
    		
	        else if(typ == 5){
	        	
        		boolean gefunden = false;
        		
        		for(VerbindungsAufbau verbAuf:verbindungsVersuche){
        			
        			if(verbAuf.getClientID().equals(message)){
        				
        				verbindungsVersuche.remove(verbAuf);
        				
        				toast("Bye bye "+verbAuf.getNickName()+"!");
        				
        				gefunden = true;
        				break;
        			}
        		}
        		
        		/** Verbundener Spieler weg: KI übernimmt **/
        		if(!gefunden){
        			
        			for(Spieler aktSpieler:UIContext.context.getSpiel().getSpielerListe()){
		            		
	            		if(aktSpieler.isMensch()){
	            			
	            			if(aktSpieler.getIP() != null){
	            			
	            				if(aktSpieler.getClientID().equals(message)){
	            				
	            					ueberMehr  = new UebergabeMehrspieler();
				            		 ueberMehr.setBefehl("MACHWASKI");
			            				 ueberMehr.setAktSpieler(aktSpieler);
			            				 
			            				 wlanPuffer.add(ueberMehr);
				            		 
				            		 
				            		 runOnUpdateThread(new Runnable() {
					 	    			
					 	    			
					 	    			@Override
					 	    			public void run() {
					 	    				if(wlanPuffer.size() >= 1 && !beschaeftigt){
					 	    	            	
					 	    	            	beschaeftigt = true;
					     	            		datenEmpfangen(wlanPuffer.get(0));
					 	    	            }
					 	    			}
					 	    		});
				            		 
				            		 break;
	            				}

		            		}
            			}
            			
            		}
        		}
	        }
	        
	        else if(typ == 7){
	        	
	        	aendereIP(message, pServerConnector);
	        }
	                    
	        else if(typ == 8){
	                    	
	            sendenBinDa();
	                    	
	            }
	        else{
            	
            	ueberMehr = new UebergabeMehrspieler(message);
            	
        		wlanPuffer.add(ueberMehr);
        		
        		runOnUpdateThread(new Runnable() {
        			
        			
        			@Override
        			public void run() {
        				if(wlanPuffer.size() >= 1 && !beschaeftigt){
        	            	
        	            	beschaeftigt = true;
    	            		datenEmpfangen(wlanPuffer.get(0));
        	            }
        			}
        		});
        		
        	}
    		
    	}
		
		
		ZalvaniaLog.v("MP", "empfangen"+message+" typ: "+typ);
		
	}
	
	
	private void aendereIP(String neueIP, ServerConnector<SocketConnection> pServerConnector){
		
		isNeueIP = true;
		dataBase.setMultiplayerIP(neueIP);
		
		
		pServerConnector.terminate();
    	SERVER_IP = neueIP;
    	initClient(SERVER_IP, 11010);
	}

}
