package de.zalvania.xtreme.android.ui.demo;
import android.content.Intent;
import android.view.KeyEvent;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaLog;
import de.zalvania.xtreme.android.ui.demo.util.InitialesKartenObjekt;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UebergabeMehrspieler;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Joker;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.TextMenuItem;
import org.anddev.andengine.entity.scene.menu.item.decorator.ColorMenuItemDecorator;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.anddev.andengine.extension.multiplayer.protocol.util.MessagePool;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class XTreme10UIActivity extends ProgressLayoutGameActivity implements
		MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags {

	public static Sprite spieler1ScheinBack;
	public static Sprite spieler2ScheinBack;
	public static Sprite spieler3ScheinBack;
	/**
	 * Percentage from 0 to 100 that a beginner AI plays its intended move.
	 */
	private static double wahrscheinlichkeitKIRichtig = 75.000000;
	public static boolean beschaeftigt = false;
	public static boolean anfaengerKI = false; 
	private Camera cam;
	private Engine mEngine;
	public static HashMap<String, Sprite> availableAvatarsSchein = new HashMap<String, Sprite>();
	private Font mFontZalvania48;
	private String myAvatar;
	private Sprite scheinZiehstapel;
	private Sprite scheinAblagestapel;
	
	/** for multiplayer **/
	private final MessagePool<IMessage> mMessagePool = new MessagePool<IMessage>();
	private ServerConnector<SocketConnection> mServerConnector;
	private SocketServer<SocketConnectionClientConnector> mSocketServer;
	
	/**
	 * Does nothing outside multiplayer. With wifi set, this device broadcasts through its socket
	 * server; otherwise it sends to the server through the connector. Flag 2 tags the payload as
	 * initial card data. IOExceptions are only logged, and nothing is retried.
	 */
	private void serverSendenInitData( InitialesKartenObjekt iniO ) {
		if(multiplayer){
			try{
				if(wifi){
					// Pool id 1 yields server messages and id 2 client messages; the cast depends
					// on that mapping. The broadcast message goes back to the pool right after
					// sending.
					AddServerMessage addServerMessage = (AddServerMessage)this.mMessagePool.obtainMessage((short) 1);
					addServerMessage.set(iniO.getMessageString(), 2);				
					mSocketServer.sendBroadcastServerMessage(addServerMessage);
					this.mMessagePool.recycleMessage(addServerMessage);
					ZalvaniaLog.v("MP", "senden" + iniO.getMessageString());
				}else{
					final AddClientMessage addclientMessage = (AddClientMessage)XTreme10UIActivity.this.mMessagePool.obtainMessage((short) 2);
					addclientMessage.set(iniO.getMessageString(), 2);
					XTreme10UIActivity.this.mServerConnector.sendClientMessage(addclientMessage);
					ZalvaniaLog.v("MP", "senden" + addclientMessage.object);
				}
			} catch (IOException e) {
				ZalvaniaLog.v("MP", e.getMessage());
			}
		}
	}
	
	/**
	 * Same transport as serverSendenInitData, but flag 3 tags the payload as end data.
	 */
	private void serverSendenEnde( InitialesKartenObjekt iniO ) {
		if(multiplayer){
			try{
				if(wifi){
					AddServerMessage addServerMessage = (AddServerMessage)this.mMessagePool.obtainMessage((short) 1);
					addServerMessage.set(iniO.getMessageString(), 3);				
					mSocketServer.sendBroadcastServerMessage(addServerMessage);
					this.mMessagePool.recycleMessage(addServerMessage);
					ZalvaniaLog.v("MP", "senden" + iniO.getMessageString());
				}else{
					final AddClientMessage addclientMessage = (AddClientMessage)XTreme10UIActivity.this.mMessagePool.obtainMessage((short) 2);
					addclientMessage.set(iniO.getMessageString(), 3);
					XTreme10UIActivity.this.mServerConnector.sendClientMessage(addclientMessage);
					ZalvaniaLog.v("MP", "senden" + addclientMessage.object);
				}
			} catch (IOException e) {
				ZalvaniaLog.v("MP", e.getMessage());
			}
		}
	}
	
    /** 
	* Decides at random whether the AI plays correctly, with a chance of
	* wahrscheinlichkeitKIRichtig percent.
	**/
	private boolean isWahrscheinlich(){
		// zufall lies in [0, 1). With 75.0 the bound is 0.75, so this returns true about 75% of
		// the time.
		double zufall = Math.random();
		double grenze = wahrscheinlichkeitKIRichtig / 100.000000;
		
		return zufall<=grenze;
	}
	
	/**
	 * Only a beginner AI errs, at roughly 100 - wahrscheinlichkeitKIRichtig percent (25% with
	 * 75.0).
	 */
	private boolean machtFehler(){
		return anfaengerKI && !isWahrscheinlich();
	}
	
	private void machWasKI(Spieler aktSpieler){
		// Clears every turn highlight first, so only the current player's highlight ends up
		// visible.
		availableAvatarsSchein.get(myAvatar).setVisible(false);
		spieler1ScheinBack.setVisible(false);
		spieler2ScheinBack.setVisible(false);
		spieler3ScheinBack.setVisible(false);
		if(!aktSpieler.isAussetzen()){
			if(multiplayer && !server){
				// Turn has reached the local player on a client: reopen input by showing the
				// stacks, clearing busy and animation, and resetting the drawn flag.
				if(aktSpieler.equals(UIContext.context.getSpiel().getSpielerListe().get(0))){
					spieler1ScheinBack.setVisible(false);
					spieler2ScheinBack.setVisible(false);
					spieler3ScheinBack.setVisible(false);
					scheinAblagestapel.setVisible(true);
					scheinZiehstapel.setVisible(true);
					availableAvatarsSchein.get(myAvatar).setVisible(true);
					beschaeftigt = false;
					UIContext.context.setAnimation(false);
					UIContext.context.getSpiel().getSpielerListe().get(0).setSchonGezogen(false);
					pulseStapel(UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte(), UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte());
					doVibrate(100);
				}else{
					// Indices 1 to 3 map to spieler1 to spieler3 highlights. A list shorter than
					// the index reached throws IndexOutOfBoundsException.
					if(UIContext.context.getSpiel().getSpielerListe().get(1).equals(aktSpieler)){
						spieler1ScheinBack.setVisible(true);
					}else if(UIContext.context.getSpiel().getSpielerListe().get(2).equals(aktSpieler)){
						spieler2ScheinBack.setVisible(true);
					}else if(UIContext.context.getSpiel().getSpielerListe().get(3).equals(aktSpieler)){
						spieler3ScheinBack.setVisible(true);
					}
				}
				checkPuffer();
			}else{
				if(UIContext.context.getSpiel().getSpielerListe().get(1).equals(aktSpieler)){
					spieler1ScheinBack.setVisible(true);
				}else if(UIContext.context.getSpiel().getSpielerListe().get(2).equals(aktSpieler)){
					spieler2ScheinBack.setVisible(true);
				}else if(UIContext.context.getSpiel().getSpielerListe().get(3).equals(aktSpieler)){
					spieler3ScheinBack.setVisible(true);
				}
			}
			if(darfMachen()){
				if(!aktSpieler.isMensch()){
					// A turn runs in two passes: the first call draws, and a later call lays down,
					// adds to existing cards or discards.
					if(!UIContext.context.isSchonGezogen()){
						Karte zuZiehen = welcheKarteZiehen(aktSpieler);
						// Beginner mistake on drawing: if the intended card is the discard top,
						// draw from the draw pile instead; otherwise take the discard top. An
						// empty discard pile (null top) disables the mistake.
						if((machtFehler() && (UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte() != null))){
							if(UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte().equals(zuZiehen)){
								zuZiehen = UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte();
							}else{
								zuZiehen = UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte();
							}
	
						}
						ziehenKarteKI(aktSpieler, zuZiehen);
					}else{
						ArrayList<Karte> abzulegendeKarten = checkAblegen(aktSpieler);
						boolean gefunden;
						// Laying down is only tried with exactly 11 hand cards and a non-empty
						// suggestion. A beginner AI may still skip it by chance. machtFehler rolls
						// anew on every call, so each mistake check here is independent.
						if( ((aktSpieler.getHandKarten().size() == 11) && (abzulegendeKarten != null) && (abzulegendeKarten.size() > 0)) && (!machtFehler()) ){
							ArrayList<Karte> karten1 = new ArrayList<Karte>();
							ArrayList<Karte> karten2 = new ArrayList<Karte>();
							gefunden = false;
							// A null entry divides the suggested cards into two groups. Cards
							// before the first null go to karten1, cards after it go to karten2,
							// and any later nulls are dropped. With no null at all, karten2 stays
							// empty.
							for(Karte aktKarte:abzulegendeKarten){
								if(aktKarte == null){
									gefunden = true;
								}else{
									if(gefunden == false){
										karten1.add(aktKarte);
									}else{
										karten2.add(aktKarte);
									}
								}
							} 
							phaseAblegenKI(aktSpieler, karten1, karten2, true, null);
						}else if(! checkAnlegen(aktSpieler)){
							Karte karteWeg = welcheKarteWegwerfen(aktSpieler);
							// Exact class comparison, so subclasses of Aussetzen are not treated
							// as skip cards.
							if(karteWeg.getClass() == Aussetzen.class){
								//zunächst schauen, ob alle anderen Spieler bereits eine Aussetzkarte vor sich liegen
								boolean alleAussetzen = true;
								for(Spieler currSpieler:UIContext.context.getSpiel().getSpielerListe()){
									if( (! currSpieler.equals(aktSpieler)) && (! currSpieler.isAussetzen()) ){
										alleAussetzen = false;
										break;
									}
								}
								if(alleAussetzen){
									//Aussetzen-Karten aus der Spielerhand entfernen
									ArrayList<Aussetzen> aussetzKarten = new ArrayList<Aussetzen>();
									// Iterates a copy because cards are removed from the hand
									// inside the loop. The skip cards are added back afterwards at
									// the end of the hand, so the hand order changes.
									for(Karte aktKarte:new ArrayList<Karte>(aktSpieler.getHandKarten())){
										if(aktKarte.getClass() == Aussetzen.class){
											aussetzKarten.add((Aussetzen)aktKarte);
											aktSpieler.getHandKarten().remove(aktKarte);
										}
									} 
									//erneut bestimmen, welche Karte weggeworfen werden soll
									karteWeg = welcheKarteWegwerfen(aktSpieler);
									//Aussetzen-Karten wieder der Spielerhand hinzufügen
									for(Aussetzen aktKarte:aussetzKarten){
										aktSpieler.getHandKarten().add(aktKarte);
									}
									abwurfKarteKI(aktSpieler, karteWeg);
								}else{
									Spieler welcherSpielerAussetzen = welchenSpielerAussetzenLassen(aktSpieler);
									// Single player only: when a beginner AI makes a mistake while
									// aiming at the human at index 0, the target moves to another
									// opponent who is not skipping and is not the acting player.
									// With two candidates the pick is 50/50 from zufall. With one
									// candidate that player is used. With none the human stays the
									// target.
									if( (! multiplayer) && (welcherSpielerAussetzen.equals(UIContext.context.getSpiel().getSpielerListe().get(0))) && (machtFehler())){
										double zufall = Math.random();
										ArrayList<Spieler> aussetzSpieler = new ArrayList<Spieler>();
										for(Spieler currSpieler:UIContext.context.getSpiel().getSpielerListe()){
											if( (! currSpieler.isAussetzen()) && (! currSpieler.equals(aktSpieler)) && (! currSpieler.equals(UIContext.context.getSpiel().getSpielerListe().get(0))) ){
												aussetzSpieler.add(currSpieler);
											}
										} 
										if(aussetzSpieler.size() > 0){
											if(aussetzSpieler.size() == 2){
												if(zufall < 0.5){
													welcherSpielerAussetzen = aussetzSpieler.get(0);
												}else{
													welcherSpielerAussetzen = aussetzSpieler.get(1);
												}
											}else{
												welcherSpielerAussetzen = aussetzSpieler.get(0);
											}
										}
									}
									werfeAussetzkarte(aktSpieler, karteWeg, welcherSpielerAussetzen);
								}
							}else{
								//Fehler der KI: eine andere Karte abwerfen, die weder Aussetzen noch Joker ist
								if(machtFehler()){
									Karte tempKarte = null;
									for(Karte aktKarte: aktSpieler.getHandKarten()){
										if( (! aktKarte.equals(karteWeg)) && ((aktKarte.getClass() != Aussetzen.class) && (aktKarte.getClass() != Joker.class))){
											tempKarte = aktKarte;
											break;
										}
									}
									if(tempKarte != null){
										karteWeg = tempKarte;
									}
								}
								abwurfKarteKI(aktSpieler, karteWeg);
							}
						}
					}
				}
				checkPuffer();
			}
		}else{
			if(darfMachen()){
				UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
				ueberMehr.setBefehl("WECHSEL");
				ueberMehr.setAktSpieler(getNaechsterSpieler(aktSpieler));
				ueberMehr.setSpielID(UIContext.context.getSpielID());
				ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
				serverSenden(ueberMehr);
			}
			// Reduces to: multiplayer client, and the skipped player is the local player at index
			// 0 (reference equality). Only then is the skip handed to aussetzenMensch. Single
			// player, the server, and skipped remote players all take the dimming animation below.
			if((multiplayer) && ((!multiplayer) || (!server)) && ((!multiplayer) || (server) || (aktSpieler == UIContext.context.getSpiel().getSpielerListe().get(0)))){
				aussetzenMensch();
			}else{
				final Spieler aktSpielerFinal = aktSpieler;
				int opfer = UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler);
				Sprite aussetzenDunkel = null;
				switch(opfer){
					case 0:
						ichScheinAussetzenBack.setVisible(false);
						aussetzenDunkel = ichScheinAussetzenDunkelBack;
						break;
					case 1:
						spieler1ScheinAussetzenBack.setVisible(false);
						aussetzenDunkel = spieler1AussetzenDunkel;
						break;
					case 2:
						spieler2ScheinAussetzenBack.setVisible(false);
						aussetzenDunkel = spieler2AussetzenDunkel;
						break;
					case 3:
						spieler3ScheinAussetzenBack.setVisible(false);
						aussetzenDunkel = spieler3AussetzenDunkel;
						break;
				}
				if(aussetzenDunkel != null){
					aussetzenDunkel.setVisible(true);
				}
				// AndEngine delays are in seconds; aussetzdauer 1.0 shows the dark skip marker for
				// one second.
				DelayModifier delMod = new DelayModifier(aussetzdauer);
				final Sprite aussetzenDunkelFinal = aussetzenDunkel;
				delMod.addModifierListener(new IModifier.IModifierListener<IEntity>() {
					    @Override
	                    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pEntity) {
	                    }
	
					    @Override
	                    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pEntity) {
	                    	if(aussetzenDunkelFinal != null){
	        					aussetzenDunkelFinal.setVisible(false);
	        				}
	                    	// The skip flag is cleared after the delay, so the player takes part
	                    	// again on their next turn.
	                    	aktSpielerFinal.setAussetzen(false);
	                		if(darfMachen()){
	                			int indexVonSpieler = UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpielerFinal);
	    	        			// After the last player in the list the turn wraps to the local
	    	        			// player at index 0. If that player also has to skip, the human
	    	        			// skip sequence runs instead.
	    	        			if(indexVonSpieler < (UIContext.context.getSpiel().getSpielerListe().size()-1)){
	    	        				machWasKI(UIContext.context.getSpiel().getSpielerListe().get(indexVonSpieler+1));
	    		        		}else{
    	        					//prüfen ob ich auf den Aussetzen bin, dann auch noch aussetzen lassen        			
    	        					if(!UIContext.context.getSpiel().getSpielerListe().get(0).isAussetzen()){
    	        						sendInitialData();
    	        						scheinAblagestapel.setVisible(true);
    	        					    scheinZiehstapel.setVisible(true);
    	        						UIContext.context.setAnimation(false);
    	        						UIContext.context.getSpiel().getSpielerListe().get(0).setSchonGezogen(false);
    	        						availableAvatarsSchein.get(myAvatar).setVisible(true);    	        						
    	        						beschaeftigt = false;
	        			        		UIContext.context.setAnimation(false);
	        			        		UIContext.context.getSpiel().getSpielerListe().get(0).setSchonGezogen(false);
	        			        		pulseStapel(UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte(), UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte());
	        			        		doVibrate(100);
	        		        		}else{
	        		        			aussetzenMensch();	        		        			
	        		        		}
	    	        			}
	                		}
	                		checkPuffer();
	                    }
				});
		        UIContext.context.getmMainScene().registerEntityModifier(delMod);
			}
		}
	}
	
	/**
	 * Human skip: tell the others the turn moves on, dim the own marker for aussetzdauer, then
	 * clear the flag and let player 1 move.
	 */
	private void aussetzenMensch(){
		if(darfMachen()){
			UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("WECHSEL");
			ueberMehr.setAktSpieler(getNaechsterSpieler(UIContext.context.getSpiel().getSpielerListe().get(0)));
			ueberMehr.setSpielID(UIContext.context.getSpielID());
			ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
			serverSenden(ueberMehr);
		}
		ichScheinAussetzenBack.setVisible(false);
		ichScheinAussetzenDunkelBack.setVisible(true);
		DelayModifier delMod = new DelayModifier(aussetzdauer);
		delMod.addModifierListener(new IModifier.IModifierListener<IEntity>() {
		    @Override
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pEntity) {
            }

		    @Override
            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pEntity) {
            		ichScheinAussetzenDunkelBack.setVisible(false);
                	UIContext.context.getSpiel().getSpielerListe().get(0).setAussetzen(false);
            		if(darfMachen()){
 	        			machWasKI(UIContext.context.getSpiel().getSpielerListe().get(1));	            			
            		}
            		checkPuffer();
            }
		});
        UIContext.context.getmMainScene().registerEntityModifier(delMod);
	}

	/**
	 * Headset and play/pause keys always toggle playback. Other keys are consumed without effect
	 * until the main scene, info scene and menu scene exist.
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		boolean dieseMethodeErledigtDasKeyEvent = true;
		switch (pKeyCode) {
	        case KeyEvent.KEYCODE_HEADSETHOOK:
	        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
	        	this.startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.TOGGLE_PLAYBACK"));
	        	break;
	        default:
	        	if(spielFertigGestartet()){
		        	if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
		    			if (UIContext.context.getmMainScene().hasChildScene()) {
		    				/* Remove the menu and reset it. */
		    				touchEnabled = true;
		    				// Back on the round-end scene either closes the activity when the game
		    				// is over, or deals the next round with the start player advanced by
		    				// one. Any child scene still open is then closed.
		    				if(UIContext.context.getmMainScene().getChildScene().equals(mRundeBeendetScene) && spielBeendet){
		    					mEngine.stop();
		    					this.finish();
		    				}else if(UIContext.context.getmMainScene().getChildScene().equals(mRundeBeendetScene)){
			    				//nächste Runde
			    				int fuerRunde = UIContext.context.getStartSpieler() + 1;
		    					KartenAusteilen(fuerRunde);
			    			}
		    				if (UIContext.context.getmMainScene().hasChildScene()) {
		    					/* Remove the menu and reset it. */
		    					UIContext.context.getmMainScene().getChildScene().back();
		    				}
		    			} else {
		    				/* Attach the menu. */
		    				touchEnabled = false;
		    				// Main scene stays drawn, but its updates and touches are blocked
		    				// while the menu is open (modalDraw, modalUpdate, modalTouch).
		    				UIContext.context.getmMainScene().setChildScene(mMenuScene, false, true, true);
		    			}
		    			dieseMethodeErledigtDasKeyEvent = true;
		        	}else if (pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
		    			// Menu toggles the info scene only. If a different child scene is open,
		    			// the key is consumed and nothing changes.
		    			if (UIContext.context.getmMainScene().hasChildScene()) {
		    				/* Remove the info scene. */
		    				if(UIContext.context.getmMainScene().getChildScene().equals(mInfoScene)){
		    					touchEnabled = true;
		    					mInfoScene.back();
		    				}
		    			} else {
		    				/* Attach the info scene. */
		    				touchEnabled = false;
		    				UIContext.context.getmMainScene().setChildScene(mInfoScene, false, true, true);
		    			}
		    			dieseMethodeErledigtDasKeyEvent = true;
		        	}else{
		        		dieseMethodeErledigtDasKeyEvent = super.onKeyDown(pKeyCode, pEvent);
		        	}
	        	}
		}		
		return dieseMethodeErledigtDasKeyEvent;
	}

	private Sprite spieler1AussetzenDunkel;
	private Sprite spieler2AussetzenDunkel;
	private Sprite spieler3AussetzenDunkel;
	private Sprite ichScheinAussetzenDunkelBack;
	private Sprite spieler1ScheinAussetzenBack;
	private Sprite spieler2ScheinAussetzenBack;
	private Sprite spieler3ScheinAussetzenBack;
	private Sprite ichScheinAussetzenBack;
	float aussetzdauer = (float) 1.000000;
	private boolean touchEnabled = true;
	
	/**
	 * True only once the context, main scene, info scene and menu scene all exist.
	 */
	private boolean spielFertigGestartet(){
		boolean back = false;
		if((UIContext.context != null) && (UIContext.context.getmMainScene() != null) && (mInfoScene != null) && (mMenuScene != null)){
			back = true;
		}
		return back;
	}

	/**
	 * Item ids: 0 resumes, 2 quits. Id 1 has no item in createMenuScene but is still reported as
	 * handled.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		boolean erledigtDasMenuClick = true;
		switch (pMenuItem.getID()) {
			case 0:
				touchEnabled = true;
				mMenuScene.back();
				break;
			case 1:
				break;
			case 2:
				/* End Activity. */
				this.finish();
				break;
			default:
				erledigtDasMenuClick = false;
				break;
		}
		return erledigtDasMenuClick;
	}

	protected MenuScene createMenuScene() {
		MenuScene menuScene = new MenuScene(this.cam);

		/** Dark background of MenuScene **/
		final Sprite menuBackground = new Sprite(0, 0, UIConstants.CAMERA_WIDTH, UIConstants.CAMERA_HEIGHT, this.mBackgroundMenuTextureRegion);
		// Negative z-index keeps the dark background behind the menu items.
		menuBackground.setZIndex(-1000);
		menuScene.attachChild(menuBackground);

		/** Resume Game MenuItem **/
		final IMenuItem forwardMenuItem = new ColorMenuItemDecorator(new TextMenuItem(0, this.mFontZalvania48, getString(R.string.forwardGameTxt)), 0, 0, 0, 255, 255, 255);
		forwardMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		forwardMenuItem.setPosition(UIConstants.CAMERA_WIDTH, UIConstants.CAMERA_HEIGHT);
		menuScene.addMenuItem(forwardMenuItem);

		/** Quit Game MenuItem **/
		final IMenuItem quitMenuItem = new ColorMenuItemDecorator(new TextMenuItem(2, this.mFontZalvania48, getString(R.string.quit)), 0, 0, 0, 255, 255, 255);
		quitMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		menuScene.addMenuItem(quitMenuItem);

		/* Set the Animator of the menu to use. */
		menuScene.setMenuAnimator(new AlphaMenuAnimator());

		/* Build the animations so we dont build them new every time. */
		menuScene.buildAnimations();

		/* Set background disabled, so the components of UIActivity (entities on mMainScene) are still visible. */
        menuScene.setBackgroundEnabled(false);

		/* Set the OnMenuItemClickListener. */
		menuScene.setOnMenuItemClickListener(this);
		
		return menuScene;
	}
	
	private TextureRegion mBackgroundMenuTextureRegion;
	protected Scene mRundeBeendetScene;
	private boolean spielBeendet = false;
	protected Scene mInfoScene;
	protected MenuScene mMenuScene;
}
