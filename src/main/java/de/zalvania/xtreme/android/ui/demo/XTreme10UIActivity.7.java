package de.zalvania.xtreme.android.ui.demo;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.ConnectHelper;
import de.zalvania.xtreme.android.ui.demo.util.FaecherModifier;
import de.zalvania.xtreme.android.ui.demo.util.MeineServerMessage;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.android.ui.demo.util.UebergabeMehrspieler;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import de.zalvania.xtreme.phase.Legevariante;
import java.util.ArrayList;
import java.util.HashMap;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

public class XTreme10UIActivity extends ProgressLayoutGameActivity implements
		MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags,
		ServerMessageFlags {

	    public static Sprite spieler1ScheinBack;
	    public static Sprite spieler2ScheinBack;
	    public static Sprite spieler3ScheinBack;
	    /**
	     * Static, so it is shared by every instance. True while a buffered network message is
	     * being processed.
	     */
	    public static boolean beschaeftigt = false;
	    public static boolean austeilenAktiv = false;
	    public static HashMap<String, Sprite> availableAvatarsSchein = new HashMap<String, Sprite>();

	    
private String myAvatar;
		
private Sprite scheinAblagestapel;
private Sprite scheinZiehstapel;

		
private Spieler werGeklickt;

/**
 * Incoming moves wait here in order; the head is the one being played.
 */
private ArrayList<UebergabeMehrspieler> wlanPuffer = new ArrayList<UebergabeMehrspieler>();
private boolean rundeEnde = false;
private boolean verbunden = false;
/**
 * Held until the first call of doRundeBeendetNachAusteilen and then replayed.
 */
private ArrayList<MeineServerMessage> befehlListe = new ArrayList<MeineServerMessage>();


	private ArrayList<ConnectHelper> connectHelperListe = new ArrayList<ConnectHelper>();
	private boolean spielBereit = false;
	private boolean IDDQD = false;
/**
 * Animation durations in seconds.
 */
float kurz = .3f;
float mittel = .5f;
float lang = .8f;	
	private void doRundeBeendetNachAusteilen(int naechsterSpielerIndex){
		
		
		// Seats are 0 to 3; an index past 3 wraps back to the local player at seat 0.
		if(naechsterSpielerIndex > 3) naechsterSpielerIndex = 0;
if(naechsterSpielerIndex == 0){
	sendInitialData();	
		
		

	scheinAblagestapel.setVisible(true);
	scheinZiehstapel.setVisible(true);
	availableAvatarsSchein.get(myAvatar).setVisible(true);
	
	UIContext.context.setAnimation(false);
	pulseStapel(UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte(), UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte());
}
		
		
		
		UIContext.context.setStartSpieler(naechsterSpielerIndex);
		Spieler naechsterSpieler = UIContext.context.getSpiel().getSpielerListe().get(naechsterSpielerIndex);
if(naechsterSpielerIndex != 0){
UIContext.context.setAnimation(true);

		if(darfMachen()){
		if(!naechsterSpieler.isMensch()){
	
							machWasKI(naechsterSpieler);
					}
		}
availableAvatarsSchein.get(myAvatar).setVisible(false);

spieler1ScheinBack.setVisible(false);
spieler2ScheinBack.setVisible(false);
spieler3ScheinBack.setVisible(false);	
		// Only the back of the seat that moves next is shown; seat 0 uses the own avatar instead.
		if(UIContext.context.getSpiel().getSpielerListe().get(1).equals(naechsterSpieler)){
		spieler1ScheinBack.setVisible(true);					
		}
		else if(UIContext.context.getSpiel().getSpielerListe().get(2).equals(naechsterSpieler)){
		spieler2ScheinBack.setVisible(true);					
		}
		else if(UIContext.context.getSpiel().getSpielerListe().get(3).equals(naechsterSpieler)){
		spieler3ScheinBack.setVisible(true);					
		}
	
}	
austeilenAktiv = false;
spielBereit=true;

// Messages collected while dealing are handled in arrival order and then cleared, so each runs
// only once.
if(connectHelperListe.size()>0){
    for(ConnectHelper aktConnectHlp : connectHelperListe){
    	clientDatenVerarbeiten(aktConnectHlp.getMessage(), aktConnectHlp.getTyp());
    }
    connectHelperListe.clear();
}		
rundeEnde = false;

				if(multiplayer && server){
					if(wlanPuffer.size()>0){
						beschaeftigt = true;
						// On the server the head of the buffer is kept and processed here; other
						// devices first drop the head, the message that was just handled, and then
						// process the next one.
						datenEmpfangen(wlanPuffer.get(0));
					}else{
						beschaeftigt = false;
					}
				}else{
					beschaeftigt = false;
					if(wlanPuffer.size()>0){
						wlanPuffer.remove(0);
					}
					if(wlanPuffer.size()>0){
						beschaeftigt = true;
						datenEmpfangen(wlanPuffer.get(0));
					}
				}
		
		// Messages buffered before the first deal finished are replayed only once; verbunden stays
		// true afterwards.
		if(!verbunden){
			verbunden = true;
			for(MeineServerMessage currMsg: befehlListe){
				clientDatenVerarbeiten(currMsg.getMessage(), currMsg.getTyp());
			}
			befehlListe.clear();
		}
	}
	


	private void ziehenKarteKI(final Spieler aktSpieler, final Karte aktKarte){		
		// Only when darfMachen() holds is the move also sent to the server, tagged with the device
		// ID of seat 0.
		if(darfMachen()){
			final UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("ZIEHEN");
			ueberMehr.setAktSpieler(aktSpieler);
			ueberMehr.setAktKarte(aktKarte);
			ueberMehr.setSpielID(UIContext.context.getSpielID());
			ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
			serverSenden(ueberMehr);
		}
	
		
		// Pivot and z-index are set before animating so the card spins about that point and draws
		// above the other cards.
		aktKarte.setRotationsZentrum(42.5f, 128f);
		aktKarte.setZIndex(1000);
		UIContext.context.getSpGroup().sortChildren();
		UIContext.context.setAnimation(true);
				// The first hand card gives the target pose, so the hand must not be empty.
				// Timing: grow 0.75 to 1 over 0.3s, wait 0.5s, then move, rotate from 360 and
				// shrink to 0.25 over 0.8s, then 0.1s; 1.7s in all.
				SequenceEntityModifier seqAnim = new SequenceEntityModifier(new ScaleModifier(kurz, 0.75f, 1f), new DelayModifier(mittel), new ParallelEntityModifier(new MoveModifier(lang, aktKarte.getX(), aktSpieler.getHandKarten().get(0).getX(), aktKarte.getY(), aktSpieler.getHandKarten().get(0).getY()), new RotationModifier(lang,360f, aktSpieler.getHandKarten().get(0).getRotation()), new ScaleModifier(lang, 1f, 0.25f)), new DelayModifier(0.1f));
				seqAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// The card taken is decided when the animation ends, not when it starts.
						// If the animated card is still on top of the discard pile it is taken
						// from there. Otherwise the visible discard top, if any, is recorded as
						// passed over, and the player draws from the draw pile.
						if(aktKarte == UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte()){
							aktSpieler.getGezogeneKarten().add(UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte());
							aktSpieler.aufnehmenKarte(UIContext.context.getSpiel().getAblageStapel().zieheKarte());
						}else{
							if(UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte() != null){
								aktSpieler.getWeggeworfeneKarten().add(UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte());
							}
							aktSpieler.aufnehmenKarte(UIContext.context.getSpiel().getZiehStapel().zieheKarte());
						}
						int indexSpieler = UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler);				
						UIHelper.setSpielerPositionen(indexSpieler, null, IDDQD);
						UIHelper.setZIndexSpieler(indexSpieler);
						UIContext.context.getSpGroup().sortChildren();

										UIContext.context.setSchonGezogen(true);

										if(darfMachen()){
											if(!aktSpieler.isMensch()){
												machWasKI(UIContext.context.getSpiel().getSpielerListe().get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)));
											}
										}
										checkPuffer();
										}
				});
				aktKarte.getSprite().registerEntityModifier(seqAnim);
	}


	private void checkPuffer(){
		// The head of wlanPuffer is the message whose animation just finished. It is removed, the
		// next one is started, and beschaeftigt is true only while one is in progress.
		if(multiplayer){
			if(wlanPuffer.size()>0){
				wlanPuffer.remove(0);
			beschaeftigt = false;
			}

			if(wlanPuffer.size()>0){
				beschaeftigt = true;
				datenEmpfangen(wlanPuffer.get(0));
			}
			if(wlanPuffer.size() == 0){
				beschaeftigt = false;
			}
			
			// At the end of a round the server stays busy even when the buffer is empty.
			if(rundeEnde && server){
			beschaeftigt = true;
			}
		}
	}
	
	private void anlegenKarteKI(final Spieler aktSpieler, final Karte aktKarte, final Abwurfort abwurf, final boolean links){
		if(darfMachen()){
			final UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("ANLEGEN");
			ueberMehr.setAktSpieler(aktSpieler);
			ueberMehr.setAktKarte(aktKarte);
			ueberMehr.setAbwurf(abwurf);
			ueberMehr.setLinks(links);
			ueberMehr.setSpielID(UIContext.context.getSpielID());
			ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
			serverSenden(ueberMehr);
		}
		
		

				// With links the card goes in at the front of the pile, otherwise at the end.
				if(!links){
					abwurf.getKarten().add(aktSpieler.abwerfenKarte(aktSpieler.getHandKarten().indexOf(aktKarte)));
				}
				else{
					abwurf.getKarten().add(0, aktSpieler.abwerfenKarte(aktSpieler.getHandKarten().indexOf(aktKarte)));
				}
				
				

				// Seat 1 tilts by +45 degrees and seat 3 by -45; seats 0 and 2, or a pile with no
				// owner found, stay at 0.
				float drehen = 0f;
				
				// Drehung richtet sich nach dem Spieler, dem der Abwurfort gehoert
				outer:
			    for(Spieler currSpieler : UIContext.context.getSpiel().getSpielerListe()){
			    	ArrayList<Abwurfort> aktAbwurforte = UIContext.context.getSpielerAbwurf().get(currSpieler);
			    	if(aktAbwurforte != null){
			    		for(Abwurfort aktAbwurf : aktAbwurforte) {
			    			if(aktAbwurf.equals(abwurf)){
			    				switch(UIContext.context.getSpiel().getSpielerListe().indexOf(currSpieler)){
			    				case 0:						
			    				break;
			    				
			    				case 1:
			    				drehen += 45;
			    				break;
			    				
			    				case 2:
			    				
			    				break;
			    				
		    					case 3:
		    					drehen -= 45;
			    				break;
			    				
			    				}
			    				break outer;
			    			}
			    		}
			    	}
			    }
				
				// The old pose must be read before setKartenPositionenAnim below, because that
				// call moves the card to its target; the move then runs from these saved values to
				// the new getX/getY.
				final float altX = aktKarte.getX();
				final float altY = aktKarte.getY();
				final float altRotation = aktKarte.getRotation();
				final float altGroesse = aktKarte.getGroesse();
				abwurf.setKartenPositionenAnim(abwurf.getKarten(), true, 1, false, drehen, aktKarte);
				// A card added on the left goes under the pile (999); one added on the right goes
				// above it (2000).
				if(links)
					aktKarte.setZIndex(999);
				else
					aktKarte.setZIndex(2000);
				UIContext.context.getSpGroup().sortChildren();
				UIContext.context.setAnimation(true);
				
				FaecherModifier faechAnim = new FaecherModifier(kurz, 1f, 0.65f, 15f, 10f, 40f, 0f, drehen, 0f, abwurf.yOben - 100f, abwurf.yOben - 22.400002f, abwurf.yOben - 100f - 40f, abwurf.yOben - 22.400002f);
				faechAnim.abwurf = abwurf;
				faechAnim.aktiveKarte = aktKarte;
				
				SequenceEntityModifier seqAnim;
						seqAnim = new SequenceEntityModifier(new ParallelEntityModifier(new MoveModifier(lang, altX, aktKarte.getX(), altY, aktKarte.getY()), new RotationModifier(lang, altRotation, aktKarte.getRotation()), new ScaleModifier(lang, altGroesse, aktKarte.getGroesse())), new DelayModifier(mittel), faechAnim);

				seqAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// Put the card back at its saved pose when the sequence starts, so the
						// move animates from the hand rather than jumping to the pile first.
						aktKarte.setPosition(altX, altY);
						aktKarte.setGroesse(altGroesse);
						aktKarte.setRotation(altRotation);
						aktKarte.getSprite().setVisible(true);
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						werGeklickt = null;

						UIHelper.setSpielerPositionen(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler), null, IDDQD);
						UIHelper.setZIndexStapel(abwurf);
						UIContext.context.getSpGroup().sortChildren();
						
						
						if(darfMachen()){
							if(!aktSpieler.isMensch()){
								machWasKI(UIContext.context.getSpiel().getSpielerListe().get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)));
							}
						}
						checkPuffer();
					}
				});
				aktKarte.getSprite().registerEntityModifier(seqAnim);
					
	}

	private void phaseAblegenKI(final Spieler aktSpieler, final ArrayList<Karte> karten1, final ArrayList<Karte> karten2, final boolean richtigRum, final Karte aktiveKarte){
		if(darfMachen()){
			final UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("ABLEGEN");
			ueberMehr.setAktSpieler(aktSpieler);
			ueberMehr.setLegeRichtigRum(richtigRum);
			ueberMehr.setKarten1(karten1);
			ueberMehr.setKarten2(karten2);
			ueberMehr.setSpielID(UIContext.context.getSpielID());
			ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
			serverSenden(ueberMehr);
		}
		
		ArrayList<Abwurfort> abwurfOrteSpieler = UIContext.context.getSpielerAbwurf().get(aktSpieler);
		// Every player needs at least one pile. Cards in karten2 are moved only if the player has
		// a second pile; otherwise they stay in the hand.
		Abwurfort aktAbwurf1 = abwurfOrteSpieler.get(0);
		Abwurfort aktAbwurf2 = null;
		
		if(abwurfOrteSpieler.size() > 1){
			aktAbwurf2 = abwurfOrteSpieler.get(1);
		}
		
		for(Karte aktKarte : karten1){
			aktAbwurf1.getKarten().add(aktKarte);
			aktSpieler.getHandKarten().remove(aktKarte);
		}
		
		if(aktAbwurf2 != null){
			for(Karte aktKarte : karten2){
				aktAbwurf2.getKarten().add(aktKarte);
				aktSpieler.getHandKarten().remove(aktKarte);
			}
		}
		
		
				

				float drehen = 0f;
				
					switch(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)){
					case 0:						
					break;
					
					case 1:
					drehen += 45;
					break;
					
					case 2:
					
					break;
					
					case 3:
					drehen -= 45;
					break;
					
					}				

				UIContext.context.setAnimation(true);
				aktAbwurf1.setKartenPositionenEinfachKlick(aktAbwurf1.getKarten(), 0f, 0f, aktAbwurf1.getY(),0f, 0f, 1, drehen, aktiveKarte);
				if(aktAbwurf2 != null)
					aktAbwurf2.setKartenPositionenEinfachKlick(aktAbwurf2.getKarten(), 0f, 0f, aktAbwurf2.getY(), 0f, 0f, 1, drehen, aktiveKarte);
				
				UIHelper.setZIndexStapelBeiAblegen(aktAbwurf1, karten1);
				if(aktAbwurf2 != null)
					UIHelper.setZIndexStapelBeiAblegen(aktAbwurf2, karten2);
				
				// Laying in reverse order swaps the Legevariante of the two piles.
				if(!richtigRum){
					Legevariante tempLege = aktAbwurf1.legevariante;
					aktAbwurf1.legevariante = aktAbwurf2.legevariante;
					aktAbwurf2.legevariante = tempLege;
				}	
				UIContext.context.getSpGroup().sortChildren();
				final FaecherModifier faech1Anim;
				FaecherModifier faech2Anim = null;
				FaecherModifier faech1Anim2;
				FaecherModifier faech2Anim2 = null;
				SequenceEntityModifier seqAnim;

				faech1Anim = new FaecherModifier(kurz, 0f, 1f, 0f, 15f, 0f, 0f, drehen, drehen, aktAbwurf1.getY(), aktAbwurf1.getY(), 0f, 0f);
				faech1Anim.abwurf = aktAbwurf1;
				faech1Anim.aktiveKarte = null;
				if(aktAbwurf2 != null){
				faech2Anim = new FaecherModifier(kurz, 0f, 1f, 0f, 15f, 0f, 0f, drehen, drehen, aktAbwurf2.getY(), aktAbwurf2.getY(), 0f, 0f);
				faech2Anim.abwurf = aktAbwurf2;
				faech2Anim.aktiveKarte = null;
				}

				faech1Anim2 = new FaecherModifier(lang, 1f, 0.65f, 15f, 10f, 0f, 0f, drehen, 0f, aktAbwurf1.getY(), aktAbwurf1.getY(), 0f, 0f);
				faech1Anim2.abwurf = aktAbwurf1;
				faech1Anim2.aktiveKarte = null;
				if(aktAbwurf2 != null){
				faech2Anim2 = new FaecherModifier(lang, 1f, 0.65f, 15f, 10f, 0f, 0f, drehen, 0f, aktAbwurf2.getY(), aktAbwurf2.getY(), 0f, 0f);
				faech2Anim2.abwurf = aktAbwurf2;
				faech2Anim2.aktiveKarte = null;
				}

				// Both piles fan out 0 to 1 over 0.3s, pause 0.5s, then close to 0.65 over 0.8s in
				// parallel; with one pile the same runs on it alone.
				if(aktAbwurf2 != null)
					seqAnim = new SequenceEntityModifier(new ParallelEntityModifier(faech1Anim, faech2Anim), new DelayModifier(mittel), new ParallelEntityModifier(faech1Anim2, faech2Anim2));
				else
					seqAnim = new SequenceEntityModifier(faech1Anim, new DelayModifier(mittel), faech1Anim2);
				
				// Final copy so the listener can reach the optional second pile.
				final Abwurfort abwurfort = aktAbwurf2;
				
				seqAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

						int indexSpieler = UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler);
						UIHelper.setSpielerPositionen(indexSpieler, null, IDDQD);
						UIHelper.setZIndexSpieler(indexSpieler);
						UIHelper.setZIndexStapel(aktAbwurf1);
						if(abwurfort != null)
							UIHelper.setZIndexStapel(abwurfort);
						UIContext.context.getSpGroup().sortChildren();
						

						// Marks the phase just completed; a phase index outside 0 to 9 sets no
						// flag.
						switch(UIContext.context.getSpiel().getPhasen().indexOf(aktSpieler.getPhase())){
						case 0:
						aktSpieler.setStufe1G(true);
						break;
						case 1:
						aktSpieler.setStufe2G(true);
						break;
						case 2:
						aktSpieler.setStufe3G(true);
						break;
						case 3:
						aktSpieler.setStufe4G(true);
						break;
						case 4:
						aktSpieler.setStufe5G(true);
						break;
						case 5:
						aktSpieler.setStufe6G(true);
						break;
						case 6:
						aktSpieler.setStufe7G(true);
						break;
						case 7:
						aktSpieler.setStufe8G(true);
						break;
						case 8:
						aktSpieler.setStufe9G(true);
						break;
						case 9:
						aktSpieler.setStufe10G(true);										
						break;
						}
						if(darfMachen()){
							if(!aktSpieler.isMensch()){
							machWasKI(UIContext.context.getSpiel().getSpielerListe().get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)));
							}
						}
						checkPuffer();
					}
				});
				
				// Registered on the main scene because the fan moves the cards of up to two piles.
				UIContext.context.getmMainScene().registerEntityModifier(seqAnim);								

	}	
}
