package de.zalvania.xtreme.android.ui.demo;

import android.content.Intent;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.Ablageort;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaLog;
import de.zalvania.xtreme.android.ui.demo.util.InitialesKartenObjekt;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import de.zalvania.xtreme.phase.Phase;
import de.zalvania.xtreme.util.Util;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class XTreme10UIActivity extends ProgressLayoutGameActivity implements MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags{

	/**
	 * Static, so the value is shared across instances. It is set to true at round end in
	 * multiplayer.
	 */
	public static boolean beschaeftigt = false;
	/**
	 * When true, every player advances one step per round, whether or not they laid down.
	 */
	public static boolean gemeinsameStufen = false;

	private String myAvatar;
	private String myName;

	private boolean spielerBeendetPhase;
	private boolean spieler0beendetPhase;
	private boolean spieler1beendetPhase;
	private boolean spieler2beendetPhase;
	private boolean spieler3beendetPhase;
	private boolean rundeBeendet;

	private boolean IDDQD = false;
	private int lastId = 0;

	public DataBase dataBase = new DataBase(this);

	/**
	 * Avatar sprites keyed by player name, except the local player's, which is keyed by myAvatar.
	 */
	private HashMap<String, AnimatedSprite> availableRBAvatars = new HashMap<String, AnimatedSprite>();
	private HashMap<String, AnimatedSprite> availableSB2Avatars = new HashMap<String, AnimatedSprite>();
	private HashMap<String, Sprite> placeSign = new HashMap<String, Sprite>();
	private HashMap<String, Text> stepText = new HashMap<String, Text>();
	private HashMap<String, Text> stepDescText = new HashMap<String, Text>();
	private ArrayList<ChangeableText> textPunkteSpielerInfo = new ArrayList<ChangeableText>();
	private ArrayList<ChangeableText> textStufeSpielerInfo = new ArrayList<ChangeableText>(); //0-3 Spieler0-3

	/**
	 * Added to a status line's end point each time a player passes a step.
	 */
	private float lineSteps =0;
	private ArrayList<Line> lineStatusArray = new ArrayList<Line>();

	private boolean spielBeendet = false;
	/**
	 * Ranking order: lowest rank first, best last. The index selects the sign or podium position.
	 */
	private ArrayList<Spieler> sieger = new ArrayList<Spieler>();
	
	private boolean rundeEnde = false;

	/** Keine Haupt - Szene. */
	protected Scene mRundeBeendetScene;

	/** Alle Sprites/TextureRegions */
	private Sprite abwurfbutton;
	private Sprite scheinAblagestapel;
	private Sprite scheinZiehstapel;
	private Sprite spieler1Aussetzen;
	private Sprite spieler2Aussetzen;
	private Sprite spieler3Aussetzen;
	private Sprite spieler1AussetzenDunkel;
	private Sprite spieler2AussetzenDunkel;
	private Sprite spieler3AussetzenDunkel;
	private TextureRegion treppeTextureRegion;
	private Sprite drilling;
	private Sprite vierling;
	private Sprite vierling2;
	private Sprite fuenfling;
	private Sprite viererfolge;
	private Sprite fuenferfolge;
	private Sprite viergleichefarbe;
	private Sprite achterfolge;
	private Sprite neunerfolge;
	private Sprite siebengleichefarbe;
	private Sprite spieler1ScheinAussetzenBack;
	private Sprite spieler2ScheinAussetzenBack;
	private Sprite spieler3ScheinAussetzenBack;
	private Sprite ichScheinAussetzenBack;
	private Sprite ichScheinAussetzenDunkelBack;
	
	/**
	 * Round data received from the server. On a client it must be set before doRundeBeendet runs.
	 */
	private InitialesKartenObjekt iniObj = null;
	
	/**
	 * Ends a round: adds hand-card values to each player's points, moves players who finished
	 * their step up one step, and ranks all players. It then either deals and lays out a new
	 * round, or shows the end-of-game scene. The boolean fields reset below are recalculated from
	 * scratch on each call, so state from the previous round does not leak into this one.
	 */
	private void doRundeBeendet(){
		UIContext.context.setAnimation(true);
		
		UIContext.context.setAktiveKarte(null);
		// In multiplayer, beschaeftigt and rundeEnde mark the round-end processing as running.
		if(multiplayer){
			beschaeftigt = true;
			rundeEnde = true;
		}
		doVibrate(1000);
		ZalvaniaLog.v("Handkarten", "Runde beendet!");
		
		spielBeendet = false;
		
		rundeBeendet = false;
		spielerBeendetPhase = false;
		spieler0beendetPhase = false;
		spieler1beendetPhase = false;
		spieler2beendetPhase = false;
		spieler3beendetPhase = false;
		
		UIContext.context.setSP1Fertig(false);
		UIContext.context.setSP2Fertig(false);
		UIContext.context.setSP3Fertig(false);
		UIContext.context.setSP4Fertig(false);
		
		//Punkte und Stufen / Schritte ermitteln + Bewerten + Neuverteilung der Karten
		for(Spieler aktSpieler :UIContext.context.getSpiel().getSpielerListe()){
			aktSpieler.setAussetzen(false);
			
			Phase altePhase =  aktSpieler.getPhase();
			
			for (Karte aktKarte : aktSpieler.getHandKarten()) {
				// Each card still in hand adds its value to the player's points. Example: two
				// cards of value 5 and 10 add 15.
				aktSpieler.setPunkte(aktSpieler.getPunkte()+aktKarte.getWertigkeit());
			}
			
			// The points text is chosen by the player's index in the player list, so
			// textPunkteSpielerInfo must hold one entry per seat.
			textPunkteSpielerInfo.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).setText(getString(R.string.punkteTxt)+" "+UIContext.context.getSpiel().getSpielerListe().get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).getPunkte());
			
			//Ich habe alle Karten losgeworden
			if(aktSpieler.getHandKarten().size()<10 || gemeinsameStufen){
				//Linie in Stufen-Status verlängern
				lineStatusArray.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).setPosition(lineStatusArray.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).getX1(), lineStatusArray.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).getY1(), lineStatusArray.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).getX2()+lineSteps, lineStatusArray.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).getY2());
				//Phase / Stufe des Spielers erhöhen, wenn dies möglich ist
				if(UIContext.context.getSpiel().getPhasen().indexOf(aktSpieler.getPhase())==UIContext.context.getSpiel().getPhasen().size()-1){
					// spielerBeendetPhase is only set for list index 0, the local player. It later
					// decides whether a highscore is written.
					if(UIContext.context.getSpiel().getSpielerListe().get(0).equals(aktSpieler)){
					   	if(aktSpieler.getHandKarten().size()<10 || gemeinsameStufen){
					   		//SP1 hat gewonnen
							spielerBeendetPhase = true;
					   	}
					}
					spielBeendet = true;
				} else{
					rundeBeendet = true;
					// Phase indices start at 0, while displayed step numbers and stepText keys
					// start at 1. Example: from phase index 2 the new index is 3, the label shows
					// "Stufe 4", and the key "step4" is highlighted.
					int indexNeuePhase = (UIContext.context.getSpiel().getPhasen().indexOf(aktSpieler.getPhase())+1);
					aktSpieler.setPhase(UIContext.context.getSpiel().getPhasen().get(indexNeuePhase));
					
					// The step label shows the 1-based number of the new phase.
					textStufeSpielerInfo.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).setText(getString(R.string.StufeTxt)+" "+(indexNeuePhase+1));
					
					//Step korrekt einfärben, je nach Auswahl
					if(UIContext.context.getSpiel().getSpielerListe().get(0).equals(aktSpieler)){
						stepText.get("step"+(indexNeuePhase+1)).setColor(0, 191, 255);
						stepDescText.get("step"+(indexNeuePhase+1)).setColor(0, 191, 255);
						// Under gemeinsameStufen a local player who did not lay down still
						// advances. The previous step's label (key "step"+indexNeuePhase) is reset
						// to white, so only the new step stays blue.
						if(aktSpieler.getHandKarten().size()>=10 && gemeinsameStufen){
							stepText.get("step"+(indexNeuePhase)).setColor(255, 255, 255);
							stepDescText.get("step"+(indexNeuePhase)).setColor(255, 255, 255);
						}
					}
				}
			   	// These per-seat flags are only set for a real lay-down (fewer than 10 cards),
			   	// never just because of gemeinsameStufen.
			   	if(aktSpieler.getHandKarten().size()<10){
					switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
					case 0:
						spieler0beendetPhase = true;
						break;
					case 1:
						spieler1beendetPhase = true;
						break;
					case 2:
						spieler2beendetPhase = true;
						break;
					case 3:
						spieler3beendetPhase = true;
						break;
					}
			   	}
		    }
			
			//War der Spieler schon vor dieser Runde in der letzten Stufe?
			if(UIContext.context.getSpiel().getPhasen().indexOf(altePhase)==UIContext.context.getSpiel().getPhasen().size()-1){
				switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
				case 0:
					if(spieler0beendetPhase || gemeinsameStufen){
						UIContext.context.setSP1Fertig(true);	
					}
					break;
				case 1:
					if(spieler1beendetPhase || gemeinsameStufen){
						UIContext.context.setSP2Fertig(true);	
					}
					break;
				case 2:
					if(spieler2beendetPhase || gemeinsameStufen){
						UIContext.context.setSP3Fertig(true);	
					}
					break;
				case 3:
					if(spieler3beendetPhase || gemeinsameStufen){
						UIContext.context.setSP4Fertig(true);	
					}
					break;
				}
			}
			ZalvaniaLog.v("Handkarten",aktSpieler.toString());
		}
		ZalvaniaLog.v("Handkarten","SP1: "+UIContext.context.isSP1Fertig());
		ZalvaniaLog.v("Handkarten","SP2: "+UIContext.context.isSP2Fertig());
		ZalvaniaLog.v("Handkarten","SP3: "+UIContext.context.isSP3Fertig());
		ZalvaniaLog.v("Handkarten","SP4: "+UIContext.context.isSP4Fertig());
		
		if(rundeBeendet || spielBeendet){
			setAudioVidible(false);

			//Siegerliste erstellen
			sieger.clear();
			// The ranking is built in ascending step order, so players on lower steps go into
			// sieger first. Later the positions map like this: index 0 goes to "without", 1 to
			// "bronce", 2 to "silver" and 3 to "gold". The last entry therefore ranks best.
			for (int i =0 ; i<UIContext.context.getSpiel().getPhasen().size();i++) { //Durchlaufe alle möglichen Phasen
				ArrayList<Spieler> spielerDerPhase = new ArrayList<Spieler>(); //Spieler der aktuellen Phase
				ArrayList<Spieler> siegSpieler = new ArrayList<Spieler>(); //Spieler, die die letzte Stufe abgeschlossen haben
				// Players are scanned from the highest list index down. Players tied on points
				// therefore go into sieger in reverse list order.
				for (int spielerIndx = UIContext.context.getSpiel().getSpielerListe().size()-1; spielerIndx >= 0 ; spielerIndx--) {//Spieler in der aktuellen Phase?
					Spieler aktSpieler = UIContext.context.getSpiel().getSpielerListe().get(spielerIndx);
					if(UIContext.context.getSpiel().getPhasen().indexOf(aktSpieler.getPhase())==i){
						// With gemeinsameStufen every player is placed in spielerDerPhase, so
						// siegSpieler stays empty and only points decide the order within the last
						// step.
						if(i < UIContext.context.getSpiel().getPhasen().size()-1 || gemeinsameStufen){
							ZalvaniaLog.v("Handkarten",aktSpieler.getAvatarname()+" nicht in Stufe 10");
							spielerDerPhase.add(aktSpieler);//Nein; Spieler ist noch nicht in 10 Stufe, also potenziell Gewinner
						}else{
							ZalvaniaLog.v("Handkarten",aktSpieler.getAvatarname()+" in Stufe 10");
							//Spieler ist in 10 Stufe, hat aber vielleicht noch gar nicht gewonnen; Kann dennoch Gewinner sein, da er nun auf der letzten Stufe war
							//Es sei denn, es gibt nur 1 Sieger = einen Spieler, der als erstes alle Karten abgelegt hat
							switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
							case 0:
								if(!UIContext.context.isSP1Fertig()){
									spielerDerPhase.add(aktSpieler);
								}else{
									siegSpieler.add(aktSpieler);
								}
								break;
							case 1:
								if(!UIContext.context.isSP2Fertig()){
									spielerDerPhase.add(aktSpieler);
								}else{
									siegSpieler.add(aktSpieler);
								}
								break;
							case 2:
								if(!UIContext.context.isSP3Fertig()){
									spielerDerPhase.add(aktSpieler);
								}else{
									siegSpieler.add(aktSpieler);
								}
								break;
							case 3:
								if(!UIContext.context.isSP4Fertig()){
									spielerDerPhase.add(aktSpieler);
								}else{
									siegSpieler.add(aktSpieler);
								}
								break;
							}
						}
					}
				}
				ZalvaniaLog.v("Handkarten","spielerDerPhase Länge: "+spielerDerPhase.size()+" siegSpielerLänge: "+siegSpieler.size());
				
				//Reihenfolge anhand der Punkte bestimmen
				while (spielerDerPhase.size() > 0) {
					//Spieler mit den meisten Punkten ermitteln
					int meistePunkte = -1;
					// The most points come first within a step, so the player with the fewest
					// points is appended last and ranks best in that step.
					for (int j = 0; j < spielerDerPhase.size(); j++) {
						if(spielerDerPhase.get(j).getPunkte()> meistePunkte){
							meistePunkte = spielerDerPhase.get(j).getPunkte();
						}
					}
					
					//In Ergebnisliste aufnehmen
					ArrayList<Spieler> zuEntfernendeSpieler = new ArrayList<Spieler>();
					for (Spieler aktSpieler : spielerDerPhase) {
						if(aktSpieler.getPunkte()== meistePunkte){
							sieger.add(aktSpieler);
							zuEntfernendeSpieler.add(aktSpieler);
						}
					}
					
					//Aus Spielerliste für die aktuelle Phase entfernen
					for (Spieler aktSpieler : zuEntfernendeSpieler) {
						spielerDerPhase.remove(aktSpieler);
					}
				}
				
				//Spieler, die die letzte Stufe abgeschlossen haben, anhängen
				while (siegSpieler.size() > 0) {
					//Spieler mit den meisten Punkten ermitteln
					int meistePunkte = -1;
					for (int j = 0; j < siegSpieler.size(); j++) {
						if(siegSpieler.get(j).getPunkte()> meistePunkte){
							meistePunkte = siegSpieler.get(j).getPunkte();
						}
					}
					
					//In Ergebnisliste aufnehmen
					ArrayList<Spieler> zuEntfernendeSpieler = new ArrayList<Spieler>();
					for (Spieler aktSpieler : siegSpieler) {
						if(aktSpieler.getPunkte()== meistePunkte){
							sieger.add(aktSpieler);
							zuEntfernendeSpieler.add(aktSpieler);
						}
					}
					
					//Aus Spielerliste für die aktuelle Phase entfernen
					for (Spieler aktSpieler : zuEntfernendeSpieler) {
						siegSpieler.remove(aktSpieler);
					}
				}
			}
		}
		
		// A new round is only prepared while the game continues. After the final round the hands
		// stay as they are.
		if(!spielBeendet){
			//Karten zurück in den Kartenstapel + mischen + verteilen + zurückmelden an die UI
			for(Spieler spieler :UIContext.context.getSpiel().getSpielerListe()){
				spieler.resetSpieler();
			}
			
			// Only single player or the multiplayer server shuffles and deals. A client takes the
			// stacks and hands from iniObj instead, so iniObj must be filled before this runs on a
			// client.
			if(!multiplayer || (multiplayer && server)){
				Util.initKartenstapel(UIContext.context.getSpiel()); //In Multiplayer nur machen, wenn wir Server sind!!
				Util.kartenAusteilen(UIContext.context.getSpiel());
			}
			// Abwurf und Ablage init
			if(multiplayer && !server){
				UIContext.context.getSpiel().getAblageStapel().setKarten(iniObj.getAblageStapel());
				UIContext.context.getSpiel().getZiehStapel().setKarten(iniObj.getZiehStapel());
				// The local player always sits at list index 0, so the server's seat numbers are
				// rotated by ichIndex. Example: with ichIndex 3, SP3's cards go to index 0, SP4's
				// to 1, SP1's to 2 and SP2's to 3. ichIndex values other than 2 to 4 assign no
				// hands here.
				switch (iniObj.getIchIndex()) {
				case 2:
					UIContext.context.getSpiel().getSpielerListe().get(0).setHandKarten(iniObj.getKartenSP2()); 
					UIContext.context.getSpiel().getSpielerListe().get(1).setHandKarten(iniObj.getKartenSP3());
					UIContext.context.getSpiel().getSpielerListe().get(2).setHandKarten(iniObj.getKartenSP4());
					UIContext.context.getSpiel().getSpielerListe().get(3).setHandKarten(iniObj.getKartenSP1());
					
					break;
				case 3:
					UIContext.context.getSpiel().getSpielerListe().get(0).setHandKarten(iniObj.getKartenSP3());
					UIContext.context.getSpiel().getSpielerListe().get(1).setHandKarten(iniObj.getKartenSP4());
					UIContext.context.getSpiel().getSpielerListe().get(2).setHandKarten(iniObj.getKartenSP1());
					UIContext.context.getSpiel().getSpielerListe().get(3).setHandKarten(iniObj.getKartenSP2());
					
					break;
				case 4:
					UIContext.context.getSpiel().getSpielerListe().get(0).setHandKarten(iniObj.getKartenSP4());
					UIContext.context.getSpiel().getSpielerListe().get(1).setHandKarten(iniObj.getKartenSP1());
					UIContext.context.getSpiel().getSpielerListe().get(2).setHandKarten(iniObj.getKartenSP2());
					UIContext.context.getSpiel().getSpielerListe().get(3).setHandKarten(iniObj.getKartenSP3());
					
					break;
				}
				
		
				// The three sorted lists are taken before clear() empties the hand. The hand is
				// then refilled from them, with special cards always last.
				ArrayList<Karte> sortKarten = Util.sortWertKarten(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten());
		        ArrayList<Karte> sortFarben = Util.sortFarbenKarten(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten());
		        ArrayList<Karte> spezKarten = Util.sortSpezialKarten(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten());
		        UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten().clear();
		        // Phase index 7 (step 8) is sorted by colour. All other steps are sorted by value.
		        if(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase())==7){
			        for (Karte aktKarte : sortFarben) { //neu drauf machen
			        	UIContext.context.getSpiel().getSpielerListe().get(0).aufnehmenKarte(aktKarte);
					}
		        }else{
		        	for (Karte aktKarte : sortKarten) { //neu drauf machen
			        	UIContext.context.getSpiel().getSpielerListe().get(0).aufnehmenKarte(aktKarte);
					}
		        }
				for (Karte aktKarte : spezKarten) { //neu drauf machen
		        	UIContext.context.getSpiel().getSpielerListe().get(0).aufnehmenKarte(aktKarte);
				}
			}
			
			// Every card's visibility flags are reset and its sprites are detached, so the new
			// deal starts without sprites left over from the previous round.
			for(Karte aktKarte : Util.getAlleKarten()){
				aktKarte.sichtbar=false;
				aktKarte.inScene = false;
				aktKarte.setVisible(true);
				UIContext.context.getSpGroup().detachChild(aktKarte.getSprite());
				if(aktKarte.getVerdecktSprite()!=null){
					UIContext.context.getSpGroup().detachChild(aktKarte.getVerdecktSprite());
					aktKarte.getVerdecktSprite().setVisible(true);
					aktKarte.setVerdecktSprite(null);
				}
			}
			// The buffer is cleared first so that refilling it from the copy does not duplicate
			// sprites.
			UIContext.context.getRueckSeitenPuffer().clear();
			// The back-side buffer is refilled from its copy. The sprites are parked at (-100,
			// -100), off screen, until they are placed again.
			for(Sprite aktSprite: UIContext.context.getRueckSeitenPufferKopie()){
				aktSprite.setVisible(true);
				aktSprite.setPosition(-100, -100);
				UIContext.context.getRueckSeitenPuffer().add(aktSprite);
				UIContext.context.getSpGroup().detachChild(aktSprite);
			}
			// All remaining children are detached after the individual detaches, leaving the group
			// empty for the new layout.
			UIContext.context.getSpGroup().detachChildren();
			
			//Anlegen von altem Verdeckt und Sichtbar der Karten
			//Handkarten
			for(Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe()){
				for(Karte aktKarte : aktSpieler.getHandKarten()){
					if(aktSpieler.equals(UIContext.context.getSpiel().getSpielerListe().get(0))){
						aktKarte.setSichtbarInit(true);
					}else{
						aktKarte.setSichtbarInit(false);
					}
					aktKarte.setVisible(true);
				}
			}
			//Ablage und Nachziehstapel
			UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte().setSichtbarInit(true);
			UIContext.context.getSpiel().getZiehStapel().getKarten().get(UIContext.context.getSpiel().getZiehStapel().getKarten().size()-1).setSichtbarInit(false);
			UIContext.context.getSpiel().getZiehStapel().getKarten().get(UIContext.context.getSpiel().getZiehStapel().getKarten().size()-2).setSichtbarInit(false);
		}
	
		// Single player saves the game at each round end. Multiplayer does not save here.
		if(rundeBeendet){
			if(!multiplayer){
				speichern();
			}
			mRundeBeendetScene = createRundeBeendetScene();
			//Alle Spieler mit Avataren auf die Scene setzen
			for (Spieler spieler : sieger) {
				// The rank in sieger picks the sign the avatar stands beside. It is placed 5% of
				// the camera width to the right of the sign and vertically centred on it. Example:
				// with a camera width of 800 the gap is 40.
				switch (sieger.indexOf(spieler)) {
				case 0:
					// availableRBAvatars is keyed by player name for opponents, but by myAvatar
					// for the local player at list index 0.
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						availableRBAvatars.get(spieler.getName()).setPosition(placeSign.get("without").getX()+placeSign.get("without").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("without").getY()+(placeSign.get("without").getBaseHeight()/2)-(availableRBAvatars.get(spieler.getName()).getBaseHeight()/2));
					}else{
						availableRBAvatars.get(myAvatar).setPosition(placeSign.get("without").getX()+placeSign.get("without").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("without").getY()+(placeSign.get("without").getBaseHeight()/2)-(availableRBAvatars.get(myAvatar).getBaseHeight()/2));
					}
					break;
				case 1:
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						availableRBAvatars.get(spieler.getName()).setPosition(placeSign.get("bronce").getX()+placeSign.get("bronce").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("bronce").getY()+(placeSign.get("bronce").getBaseHeight()/2)-(availableRBAvatars.get(spieler.getName()).getBaseHeight()/2));
					}else{
						availableRBAvatars.get(myAvatar).setPosition(placeSign.get("bronce").getX()+placeSign.get("bronce").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("bronce").getY()+(placeSign.get("bronce").getBaseHeight()/2)-(availableRBAvatars.get(myAvatar).getBaseHeight()/2));
					}
					break;
				case 2:
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						availableRBAvatars.get(spieler.getName()).setPosition(placeSign.get("silver").getX()+placeSign.get("silver").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("silver").getY()+(placeSign.get("silver").getBaseHeight()/2)-(availableRBAvatars.get(spieler.getName()).getBaseHeight()/2));
					}else{
						availableRBAvatars.get(myAvatar).setPosition(placeSign.get("silver").getX()+placeSign.get("silver").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("silver").getY()+(placeSign.get("silver").getBaseHeight()/2)-(availableRBAvatars.get(myAvatar).getBaseHeight()/2));
					}
					break;
				case 3:
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						availableRBAvatars.get(spieler.getName()).setPosition(placeSign.get("gold").getX()+placeSign.get("gold").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("gold").getY()+(placeSign.get("gold").getBaseHeight()/2)-(availableRBAvatars.get(spieler.getName()).getBaseHeight()/2));
					}else{
						availableRBAvatars.get(myAvatar).setPosition(placeSign.get("gold").getX()+placeSign.get("gold").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("gold").getY()+(placeSign.get("gold").getBaseHeight()/2)-(availableRBAvatars.get(myAvatar).getBaseHeight()/2));
					}
					break;
				}
			}
			
			rundeBeendet = false;
			// rundeBeendet is reset before the round-end scene is shown.
			UIContext.context.getmMainScene().setChildScene(mRundeBeendetScene);
		}

		if(spielBeendet){

			// On game end the server sends the final state with serverSendenEnde before showing
			// the end scene. The discard places read here are still those of the finished round,
			// because they are only cleared in the else branch.
			if(multiplayer && server){
				//Initiale Karteninfos zusammenstellen
				InitialesKartenObjekt iniO = new InitialesKartenObjekt();
				for(Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe()){
					switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
					case 0:
						iniO.setMensch1(aktSpieler.isMensch());
						break;
					case 1:
						iniO.setMensch2(aktSpieler.isMensch());
						break;
					case 2:
						iniO.setMensch3(aktSpieler.isMensch());
						break;
					case 3:
						iniO.setMensch4(aktSpieler.isMensch());
						break;
					}
				}

				iniO.setAblageStapel(UIContext.context.getSpiel().getAblageStapel().getKarten());
				iniO.setZiehStapel(UIContext.context.getSpiel().getZiehStapel().getKarten());
				
				ArrayList<Abwurfort> abwurfOrte = UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(0));
				// A player with only one discard place gets an empty list as the second one. Every
				// player must have at least one place in getSpielerAbwurf.
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP1(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP1(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP1(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP1(new ArrayList<Karte>());
				}
				abwurfOrte= UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(1));
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP2(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP2(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP2(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP2(new ArrayList<Karte>());
				}
				abwurfOrte = UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(2));
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP3(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP3(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP3(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP3(new ArrayList<Karte>());
				}
				abwurfOrte = UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(3));
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP4(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP4(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP4(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP4(new ArrayList<Karte>());
				}

				iniO.setKartenSP1(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten());
				iniO.setKartenSP2(UIContext.context.getSpiel().getSpielerListe().get(1).getHandKarten());
				iniO.setKartenSP3(UIContext.context.getSpiel().getSpielerListe().get(2).getHandKarten());
				iniO.setKartenSP4(UIContext.context.getSpiel().getSpielerListe().get(3).getHandKarten());
				
				iniO.setPunkteSP1(UIContext.context.getSpiel().getSpielerListe().get(0).getPunkte());
				iniO.setPunkteSP2(UIContext.context.getSpiel().getSpielerListe().get(1).getPunkte());
				iniO.setPunkteSP3(UIContext.context.getSpiel().getSpielerListe().get(2).getPunkte());
				iniO.setPunkteSP4(UIContext.context.getSpiel().getSpielerListe().get(3).getPunkte());
				
				iniO.setStufe1(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase()));
				iniO.setStufe2(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(1).getPhase()));
				iniO.setStufe3(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(2).getPhase()));
				iniO.setStufe4(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(3).getPhase()));
				
				iniO.setNickSP1(UIContext.context.getSpiel().getSpielerListe().get(0).getName());
				iniO.setNickSP2(UIContext.context.getSpiel().getSpielerListe().get(1).getName());
				iniO.setNickSP3(UIContext.context.getSpiel().getSpielerListe().get(2).getName());
				iniO.setNickSP4(UIContext.context.getSpiel().getSpielerListe().get(3).getName());
				
				iniO.setAvatar1(UIContext.context.getSpiel().getSpielerListe().get(0).getAvatarname());
				iniO.setAvatar2(UIContext.context.getSpiel().getSpielerListe().get(1).getAvatarname());
				iniO.setAvatar3(UIContext.context.getSpiel().getSpielerListe().get(2).getAvatarname());
				iniO.setAvatar4(UIContext.context.getSpiel().getSpielerListe().get(3).getAvatarname());
				

				// getStartSpieler is stored plus 1 in the sent data.
				iniO.setSpielerDran(UIContext.context.getStartSpieler()+1);
				// Logs the 1-based start player that is sent to clients.
				ZalvaniaLog.v("Handkarten","Server setze startSpieler: "+iniO.getSpielerDran());
				iniO.setSpielID(UIContext.context.getSpielID());
				
				iniO.setClientID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
				
				//Karten senden
				serverSendenEnde(iniO);
			}
			
			ZalvaniaLog.v("Handkarten","_____________________");
			ZalvaniaLog.v("Handkarten","Spiel beendet!");
			mRundeBeendetScene = createSpielBeendetScene();

			//Alle Spieler mit Avataren auf die Scene setzen
			for (Spieler spieler : sieger) {
				switch (sieger.indexOf(spieler)) {
				case 0:
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						// Each avatar fades in over 1 s while moving for 2 s. It travels from the
						// horizontal centre to 2.5 of its widths left of it, and from y 900 up to
						// the centre plus 240, 160, 80 or 0 by rank. Better ranks end higher.
						availableSB2Avatars.get(spieler.getName()).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(spieler.getName()).getWidth()*2.5f), (900), (UIConstants.CAMERA_HEIGHT/2)+240))
					    		));
					}else{
						availableSB2Avatars.get(myAvatar).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(myAvatar).getWidth()*2.5f), (900), (UIConstants.CAMERA_HEIGHT/2)+240))
					    		));
					}
					break;
				case 1:
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						availableSB2Avatars.get(spieler.getName()).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(spieler.getName()).getWidth()*2.5f), (900), (UIConstants.CAMERA_HEIGHT/2)+160))
					    		));
					}else{
						availableSB2Avatars.get(myAvatar).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(myAvatar).getWidth()*2.5f), (900), (UIConstants.CAMERA_HEIGHT/2)+160))
					    		));
					}
					break;
				case 2:
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						availableSB2Avatars.get(spieler.getName()).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(spieler.getName()).getWidth()*2.5f), (900), (UIConstants.CAMERA_HEIGHT/2)+80))
					    		));
					}else{
						availableSB2Avatars.get(myAvatar).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(myAvatar).getWidth()*2.5f), (900), (UIConstants.CAMERA_HEIGHT/2)+80))
					    		));
					}
					break;
				case 3:
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						availableSB2Avatars.get(spieler.getName()).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(spieler.getName()).getWidth()*2.5f), (900), UIConstants.CAMERA_HEIGHT/2))
					    		));
					}else{
						availableSB2Avatars.get(myAvatar).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(myAvatar).getWidth()*2.5f), (900), (UIConstants.CAMERA_HEIGHT/2)))
					    		));
					}
					break;
				}
			}
			
			//Hintergrundgeräusch stoppen
			this.startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.STOP"));
			
			UIContext.context.getmMainScene().setChildScene(mRundeBeendetScene);
			
			// After a 3 s delay, ranks 1 to 3 spin once and move onto the podium. Rank 3 goes to
			// the centre, 55 higher than the others; rank 1 goes 100 to the right and rank 2 goes
			// 100 to the left. Rank 0 stays where it is.
			SequenceEntityModifier seq = new SequenceEntityModifier(new DelayModifier(3));  
			
			seq.addModifierListener(new IModifier.IModifierListener<IEntity>() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					for (Spieler spieler : sieger) {
						switch (sieger.indexOf(spieler)) {
						case 0:
							break;
						case 1:
							if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
								availableSB2Avatars.get(spieler.getName()).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
								    		new RotationModifier(2, 0, 360),//Drehung
				    					    new MoveModifier(
				    					    	2,
				    					    	availableSB2Avatars.get(spieler.getName()).getX(),
				    					    	((UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(spieler.getName()).getWidth()/2))+100f,
				    					    	availableSB2Avatars.get(spieler.getName()).getY(),
				    					    	(UIConstants.CAMERA_HEIGHT/2)-treppeTextureRegion.getHeight()
				    					    	))));
							}else{
								availableSB2Avatars.get(myAvatar).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
								    		new RotationModifier(2, 0, 360),//Drehung
				    					    new MoveModifier(
				    					    	2,
				    					    	availableSB2Avatars.get(myAvatar).getX(),
				    					    	((UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(myAvatar).getWidth()/2))+100f,
				    					    	availableSB2Avatars.get(myAvatar).getY(),
				    					    	(UIConstants.CAMERA_HEIGHT/2)-treppeTextureRegion.getHeight()
				    					    	))));
							}
							break;
						case 2:
							if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
								availableSB2Avatars.get(spieler.getName()).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
								    		new RotationModifier(2, 0, 360),//Drehung
				    					    new MoveModifier(
				    					    	2,
				    					    	availableSB2Avatars.get(spieler.getName()).getX(),
				    					    	((UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(spieler.getName()).getWidth()/2))-100f,
				    					    	availableSB2Avatars.get(spieler.getName()).getY(),
				    					    	(UIConstants.CAMERA_HEIGHT/2)-treppeTextureRegion.getHeight()
				    					    	))));
							}else{
								availableSB2Avatars.get(myAvatar).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
								    		new RotationModifier(2, 0, 360),//Drehung
				    					    new MoveModifier(
				    					    	2,
				    					    	availableSB2Avatars.get(myAvatar).getX(),
				    					    	((UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(myAvatar).getWidth()/2))-100f,
				    					    	availableSB2Avatars.get(myAvatar).getY(),
				    					    	(UIConstants.CAMERA_HEIGHT/2)-treppeTextureRegion.getHeight()
				    					    	))));
							}
							break;
						case 3:
							if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
								availableSB2Avatars.get(spieler.getName()).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
								    		new RotationModifier(2, 0, 360),//Drehung
				    					    new MoveModifier(
				    					    	2,
				    					    	availableSB2Avatars.get(spieler.getName()).getX(),
				    					    	(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(spieler.getName()).getWidth()/2),
				    					    	availableSB2Avatars.get(spieler.getName()).getY(),
				    					    	(UIConstants.CAMERA_HEIGHT/2)-treppeTextureRegion.getHeight()-55
				    					    	))));
							}else{
								availableSB2Avatars.get(myAvatar).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
								    		new RotationModifier(2, 0, 360),//Drehung
				    					    new MoveModifier(
				    					    	2,
				    					    	availableSB2Avatars.get(myAvatar).getX(),
				    					    	(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(myAvatar).getWidth()/2),
				    					    	availableSB2Avatars.get(myAvatar).getY(),
				    					    	(UIConstants.CAMERA_HEIGHT/2)-treppeTextureRegion.getHeight()-55
				    					    	))));
							}
							break;
						}
					}
				}
			});
			
			// The delay is registered on the child scene, so this must come after setChildScene
			// above. Otherwise getChildScene would not return the end scene.
			UIContext.context.getmMainScene().getChildScene().registerEntityModifier(seq);
			
			//Alten Spielstand löschen
			dataBase.deleteSaveGame();
			// A highscore is written only in single player, and only when the local player is on
			// the last step and finished it this round.
			if(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase())==UIContext.context.getSpiel().getPhasen().size()-1 && spielerBeendetPhase){
				if(!multiplayer){
					// The highscore date is stored as year-month-day.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					Date date = new Date(System.currentTimeMillis());
					String dateString = dateFormat.format(date);
					
					dataBase.setHighscore(myName, dateString, UIContext.context.getSpiel().getSpielerListe().get(0).getPunkte());
					// lastId keeps the row id of the highscore just inserted.
					lastId = dataBase.getLastInsertedHighscoreId();
				}
			}
		}else{
			//Alle Sprites, die nur für eine Runde gedacht sind auf unsichtbar setzen
			spieler1ScheinAussetzenBack.setVisible(false);
			spieler2ScheinAussetzenBack.setVisible(false);
			spieler3ScheinAussetzenBack.setVisible(false);
			ichScheinAussetzenBack.setVisible(false);
			ichScheinAussetzenDunkelBack.setVisible(false);
			spieler1Aussetzen.setVisible(false);
			spieler2Aussetzen.setVisible(false);
			spieler3Aussetzen.setVisible(false);
			spieler1AussetzenDunkel.setVisible(false);
			spieler2AussetzenDunkel.setVisible(false);
			spieler3AussetzenDunkel.setVisible(false);
			drilling.setVisible(false);
			vierling.setVisible(false);
			vierling2.setVisible(false);
			fuenfling.setVisible(false);
			viererfolge.setVisible(false);
			fuenferfolge.setVisible(false);
			viergleichefarbe.setVisible(false);
			achterfolge.setVisible(false);
			neunerfolge.setVisible(false);
			siebengleichefarbe.setVisible(false);

			//Punkte im jeweils richtigen Spieler gut machen
			if(multiplayer && !server) {
				switch (iniObj.getIchIndex()) {
				case 2:
	
					UIContext.context.getSpiel().getSpielerListe().get(0).setPunkte(iniObj.getPunkteSP2());
					UIContext.context.getSpiel().getSpielerListe().get(1).setPunkte(iniObj.getPunkteSP3());
					UIContext.context.getSpiel().getSpielerListe().get(2).setPunkte(iniObj.getPunkteSP4());
					UIContext.context.getSpiel().getSpielerListe().get(3).setPunkte(iniObj.getPunkteSP1());
					
					UIContext.context.getSpiel().getSpielerListe().get(0).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe2()));
					UIContext.context.getSpiel().getSpielerListe().get(1).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe3()));
					UIContext.context.getSpiel().getSpielerListe().get(2).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe4()));
					UIContext.context.getSpiel().getSpielerListe().get(3).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe1()));
					
					UIContext.context.getSpiel().getSpielerListe().get(0).setMensch(iniObj.isMensch2());
					UIContext.context.getSpiel().getSpielerListe().get(1).setMensch(iniObj.isMensch3());
					UIContext.context.getSpiel().getSpielerListe().get(2).setMensch(iniObj.isMensch4());
					UIContext.context.getSpiel().getSpielerListe().get(3).setMensch(iniObj.isMensch1());

					break;
				case 3:
					UIContext.context.getSpiel().getSpielerListe().get(0).setPunkte(iniObj.getPunkteSP3());
					UIContext.context.getSpiel().getSpielerListe().get(1).setPunkte(iniObj.getPunkteSP4());
					UIContext.context.getSpiel().getSpielerListe().get(2).setPunkte(iniObj.getPunkteSP1());
					UIContext.context.getSpiel().getSpielerListe().get(3).setPunkte(iniObj.getPunkteSP2());
					
					UIContext.context.getSpiel().getSpielerListe().get(0).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe3()));
					UIContext.context.getSpiel().getSpielerListe().get(1).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe4()));
					UIContext.context.getSpiel().getSpielerListe().get(2).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe1()));
					UIContext.context.getSpiel().getSpielerListe().get(3).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe2()));
					
					UIContext.context.getSpiel().getSpielerListe().get(0).setMensch(iniObj.isMensch3());
					UIContext.context.getSpiel().getSpielerListe().get(1).setMensch(iniObj.isMensch4());
					UIContext.context.getSpiel().getSpielerListe().get(2).setMensch(iniObj.isMensch1());
					UIContext.context.getSpiel().getSpielerListe().get(3).setMensch(iniObj.isMensch2());

					break;
				case 4:
					UIContext.context.getSpiel().getSpielerListe().get(0).setPunkte(iniObj.getPunkteSP4());
					UIContext.context.getSpiel().getSpielerListe().get(1).setPunkte(iniObj.getPunkteSP1());
					UIContext.context.getSpiel().getSpielerListe().get(2).setPunkte(iniObj.getPunkteSP2());
					UIContext.context.getSpiel().getSpielerListe().get(3).setPunkte(iniObj.getPunkteSP3());
					
					UIContext.context.getSpiel().getSpielerListe().get(0).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe4()));
					UIContext.context.getSpiel().getSpielerListe().get(1).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe1()));
					UIContext.context.getSpiel().getSpielerListe().get(2).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe2()));
					UIContext.context.getSpiel().getSpielerListe().get(3).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe3()));
					
					UIContext.context.getSpiel().getSpielerListe().get(0).setMensch(iniObj.isMensch4());
					UIContext.context.getSpiel().getSpielerListe().get(1).setMensch(iniObj.isMensch1());
					UIContext.context.getSpiel().getSpielerListe().get(2).setMensch(iniObj.isMensch2());
					UIContext.context.getSpiel().getSpielerListe().get(3).setMensch(iniObj.isMensch3());

					break;
				}
			}
			
			//Wieder den ersten Spieler setzen
			UIContext.context.setAktSpieler(UIContext.context.getSpiel().getSpielerListe().get(0));
			
			// All places are cleared before being rebuilt for the new steps. The server data at
			// the end of this branch reads these rebuilt lists.
			UIContext.context.getAblageorte().clear();
			UIContext.context.getSpielerAbwurf().clear();
			UIContext.context.getAblageOrteDesSpielers().clear();

			//Positionen der Sprites finden + Anlegen
			int index = UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase())+1;

			Ablageort hand = new Ablageort(null, UIContext.context.getAktSpieler().getHandKarten(), UIHelper.getHandXl(), UIHelper.getHandXr()-UIHelper.getHandXl(), UIHelper.getHandY(), 1f, null);
			UIContext.context.getAblageorte().add(hand);
			UIContext.context.getAblageOrteDesSpielers().add(hand);

			Sprite linksSprite = null;
			Sprite rechtsSprite = null;
			//Kasten-Sprites je nach Stufe
			switch (index) {
			// Steps 5, 7 and 8 have only one box, so rechtsSprite stays null there and is checked
			// before use.
			case 1:
				linksSprite = drilling;
				rechtsSprite = viererfolge;
				break;
			case 2:
				linksSprite = drilling;
				rechtsSprite = vierling;
				break;
			case 3:
				linksSprite = vierling;
				rechtsSprite = viererfolge;
				break;
			case 4:
				linksSprite = viergleichefarbe;
				rechtsSprite = fuenferfolge;
				break;
			case 5:
				linksSprite = achterfolge;
				rechtsSprite = null;
				break;
			case 6:
				linksSprite = vierling;
				rechtsSprite = vierling2;
				break;
			case 7:
				linksSprite = neunerfolge;
				rechtsSprite = null;
				break;
			case 8:
				linksSprite = siebengleichefarbe;
				rechtsSprite = null;
				break;
			case 9:
				linksSprite = drilling;
				rechtsSprite = fuenferfolge;
				break;
			case 10:
				linksSprite = fuenfling;
				rechtsSprite = drilling;
				break;
			}
			
			//nur die Sprites wieder sichtbar machen, die noch NICHT benutzt wurden
			if(multiplayer && !server){
				switch (iniObj.getIchIndex()) {
				case 2:
					if(iniObj.getAbwurf1SP2().size()==0){
						linksSprite.setVisible(true);
						if(rechtsSprite!=null) rechtsSprite.setVisible(true);
					}
					break;
				case 3:
					if(iniObj.getAbwurf1SP3().size()==0){
						linksSprite.setVisible(true);
						if(rechtsSprite!=null) rechtsSprite.setVisible(true);
					}
					break;
				case 4:
					if(iniObj.getAbwurf1SP4().size()==0){
						linksSprite.setVisible(true);
						if(rechtsSprite!=null) rechtsSprite.setVisible(true);
					}
					break;
				}
			}else{
				linksSprite.setVisible(true);
				if(rechtsSprite!=null) rechtsSprite.setVisible(true);
			}
			
			//Ablageorte anlegen
			Ablageort kastenLinks = new Ablageort(linksSprite, UIHelper.getLineXL1(), UIHelper.getLineXL2()-UIHelper.getLineXL1(), UIHelper.getLineY1(), 0.75f, UIContext.context.getAktSpieler().getPhase().getLegevarianten().get(0));
			UIContext.context.getAblageorte().add(kastenLinks);
			UIContext.context.getAblageOrteDesSpielers().add(kastenLinks);
			
			Ablageort kastenRechts = null;
			// A right box is created only when the step has more than one lay-down variant.
			if(UIContext.context.getSpiel().getAktuellerSpieler().getPhase().getLegevarianten().size()>1){
				kastenRechts = new Ablageort(rechtsSprite, UIHelper.getLineXR1(), UIHelper.getLineXR2()-UIHelper.getLineXR1(), UIHelper.getLineY1(), 0.75f, UIContext.context.getAktSpieler().getPhase().getLegevarianten().get(1));
				UIContext.context.getAblageorte().add(kastenRechts);
				UIContext.context.getAblageOrteDesSpielers().add(kastenRechts);
			}
			
			//Abwurforte anhand der Spielerphase ermitteln und anlegen
			ArrayList<Abwurfort> sp2 = new ArrayList<Abwurfort>();
			ArrayList<Abwurfort> sp3 = new ArrayList<Abwurfort>();
			ArrayList<Abwurfort> sp4 = new ArrayList<Abwurfort>();
			
			// Opponents' first places sit at y 100 for list indices 1 to 3: near the left edge,
			// centre and right edge.
			Abwurfort sp2Ort1 = new Abwurfort(40f, 100f, 150f, 0.65f, UIContext.context.getSpiel().getSpielerListe().get(1).getPhase().getLegevarianten().get(0));
			Abwurfort sp3Ort1 = new Abwurfort(UIConstants.CAMERA_WIDTH/2f-50f, 100f, 200f, 0.65f, UIContext.context.getSpiel().getSpielerListe().get(2).getPhase().getLegevarianten().get(0));
			Abwurfort sp4Ort1 = new Abwurfort(UIConstants.CAMERA_WIDTH-40-100, 100f, 150f, 0.65f, UIContext.context.getSpiel().getSpielerListe().get(3).getPhase().getLegevarianten().get(0));
			
			UIContext.context.getAblageorte().add(sp2Ort1);
			UIContext.context.getAblageorte().add(sp3Ort1);
			UIContext.context.getAblageorte().add(sp4Ort1);
			UIContext.context.getSpielerAbwurf().put(UIContext.context.getSpiel().getSpielerListe().get(1), sp2);
			UIContext.context.getSpielerAbwurf().put(UIContext.context.getSpiel().getSpielerListe().get(2), sp3);
			UIContext.context.getSpielerAbwurf().put(UIContext.context.getSpiel().getSpielerListe().get(3), sp4);
			sp2.add(sp2Ort1); 
			sp3.add(sp3Ort1);
			sp4.add(sp4Ort1);
			
			// A second place at a lower y is added only when the opponent's step has exactly two
			// variants.
			if(UIContext.context.getSpiel().getSpielerListe().get(1).getPhase().getLegevarianten().size()==2){
				Abwurfort tempOrt = new Abwurfort(40f, 100f, 300f, 0.65f, UIContext.context.getSpiel().getSpielerListe().get(1).getPhase().getLegevarianten().get(1));
				UIContext.context.getAblageorte().add(tempOrt);
				sp2.add(tempOrt);
			}
			if(UIContext.context.getSpiel().getSpielerListe().get(2).getPhase().getLegevarianten().size()==2){
				Abwurfort tempOrt = new Abwurfort(UIConstants.CAMERA_WIDTH/2f-50f, 100f, 350f, 0.65f, UIContext.context.getSpiel().getSpielerListe().get(2).getPhase().getLegevarianten().get(1));
				UIContext.context.getAblageorte().add(tempOrt);
				sp3.add(tempOrt);
			}
			if(UIContext.context.getSpiel().getSpielerListe().get(3).getPhase().getLegevarianten().size()==2){
				Abwurfort tempOrt = new Abwurfort(UIConstants.CAMERA_WIDTH-40-100, 100f, 300f, 0.65f, UIContext.context.getSpiel().getSpielerListe().get(3).getPhase().getLegevarianten().get(1));
				UIContext.context.getAblageorte().add(tempOrt);
				sp4.add(tempOrt);
			}
			
			//Orte für meinen Benutzer
			float x = ((UIHelper.getLineXR2()-UIHelper.getLineXL1())/2)+UIHelper.getLineXL1()-50f;
			float y1 = UIContext.context.getAblageOrteDesSpielers().get(1).yUnten-64-32;
			y1 += 20;
			float y2 = y1-95;
			Abwurfort neu1 = new Abwurfort(x, 100f, y1, 0.65f, kastenLinks.legevariante);
			Abwurfort neu2 = null; 
			
			if(kastenRechts != null){
				neu2 = new Abwurfort(x, 100f, y2, 0.65f, kastenRechts.legevariante);
			}
			
			ArrayList<Abwurfort> meineAbwurfOrte = new ArrayList<Abwurfort>();
			// neu2 is added before neu1, so with two places, list index 0 is the right-box place
			// and index 1 is the left one.
			if(neu2!=null){
				UIContext.context.getAblageorte().add(neu2);
				meineAbwurfOrte.add(neu2);
			}
			UIContext.context.getAblageorte().add(neu1);
			meineAbwurfOrte.add(neu1);
			UIContext.context.getSpielerAbwurf().put(UIContext.context.getSpiel().getSpielerListe().get(0), meineAbwurfOrte);
			
			//Orte nummerieren nach Spielerreihenfolge
			if(multiplayer){
				// Codes are numbered consecutively in turn order. Numbering starts at the player
				// from getRichtigenSpielerAnhandVonVerschiebung(1) and follows getNaechsterSpieler
				// until it returns to that player. Example: if the first player has two places
				// they get codes 1 and 2, and the next player starts at 3.
				int zaehler = 1;
				Spieler anfangSP = UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(1);
				Spieler tempSP = anfangSP;
				do {
					ArrayList<Abwurfort> abwurfOrte = UIContext.context.getSpielerAbwurf().get(tempSP);

					if(tempSP.equals(UIContext.context.getSpiel().getSpielerListe().get(0))){
						// For the local player, index 1 (neu1, the left box) gets the lower code,
						// matching the left-then-right order used for the other players.
						if(abwurfOrte.size()>1){
							abwurfOrte.get(1).setCode(zaehler);
							zaehler++;
							abwurfOrte.get(0).setCode(zaehler);
							zaehler++;
						}else{
							abwurfOrte.get(0).setCode(zaehler);
							zaehler++;
						}
					}else{
						for (Abwurfort aktAbwurf : abwurfOrte) {
							aktAbwurf.setCode(zaehler);
							zaehler++;
						}
					}
					tempSP = getNaechsterSpieler(tempSP);
				} while (!tempSP.equals(anfangSP));
			}
			
			//Jetzt neu zeichnen
			UIHelper.zeichneAlles(false, null, IDDQD);
			UIHelper.setZIndexAlle();
			
			UIContext.context.setAktiveKarte(null);

			//Erlègter Button hidden machen, da gerade ein Spielzug vorbei ist
			abwurfbutton.setVisible(false);
			scheinAblagestapel.setVisible(false);
			scheinZiehstapel.setVisible(false);
			
			// The server sends the freshly dealt round with serverSendenInitData. This runs after
			// the places are rebuilt, so the discard lists sent are those of the new round.
			if(multiplayer && server){
				//Initiale Karteninfos zusammenstellen
				InitialesKartenObjekt iniO = new InitialesKartenObjekt();
				for(Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe()){
					switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
					case 0:
						iniO.setMensch1(aktSpieler.isMensch());
						break;
					case 1:
						iniO.setMensch2(aktSpieler.isMensch());
						break;
					case 2:
						iniO.setMensch3(aktSpieler.isMensch());
						break;
					case 3:
						iniO.setMensch4(aktSpieler.isMensch());
						break;
					}
				}

				iniO.setAblageStapel(UIContext.context.getSpiel().getAblageStapel().getKarten());
				iniO.setZiehStapel(UIContext.context.getSpiel().getZiehStapel().getKarten());
				
				ArrayList<Abwurfort> abwurfOrte = UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(0));
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP1(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP1(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP1(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP1(new ArrayList<Karte>());
				}
				abwurfOrte= UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(1));
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP2(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP2(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP2(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP2(new ArrayList<Karte>());
				}
				abwurfOrte = UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(2));
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP3(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP3(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP3(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP3(new ArrayList<Karte>());
				}
				abwurfOrte = UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(3));
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP4(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP4(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP4(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP4(new ArrayList<Karte>());
				}

				iniO.setKartenSP1(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten());
				iniO.setKartenSP2(UIContext.context.getSpiel().getSpielerListe().get(1).getHandKarten());
				iniO.setKartenSP3(UIContext.context.getSpiel().getSpielerListe().get(2).getHandKarten());
				iniO.setKartenSP4(UIContext.context.getSpiel().getSpielerListe().get(3).getHandKarten());
				
				iniO.setPunkteSP1(UIContext.context.getSpiel().getSpielerListe().get(0).getPunkte());
				iniO.setPunkteSP2(UIContext.context.getSpiel().getSpielerListe().get(1).getPunkte());
				iniO.setPunkteSP3(UIContext.context.getSpiel().getSpielerListe().get(2).getPunkte());
				iniO.setPunkteSP4(UIContext.context.getSpiel().getSpielerListe().get(3).getPunkte());
				
				iniO.setStufe1(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase()));
				iniO.setStufe2(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(1).getPhase()));
				iniO.setStufe3(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(2).getPhase()));
				iniO.setStufe4(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(3).getPhase()));
				
				iniO.setNickSP1(UIContext.context.getSpiel().getSpielerListe().get(0).getName());
				iniO.setNickSP2(UIContext.context.getSpiel().getSpielerListe().get(1).getName());
				iniO.setNickSP3(UIContext.context.getSpiel().getSpielerListe().get(2).getName());
				iniO.setNickSP4(UIContext.context.getSpiel().getSpielerListe().get(3).getName());
				
				iniO.setAvatar1(UIContext.context.getSpiel().getSpielerListe().get(0).getAvatarname());
				iniO.setAvatar2(UIContext.context.getSpiel().getSpielerListe().get(1).getAvatarname());
				iniO.setAvatar3(UIContext.context.getSpiel().getSpielerListe().get(2).getAvatarname());
				iniO.setAvatar4(UIContext.context.getSpiel().getSpielerListe().get(3).getAvatarname());
				

				iniO.setSpielerDran(UIContext.context.getStartSpieler()+1);
				ZalvaniaLog.v("Handkarten","Server setze startSpieler: "+iniO.getSpielerDran());
				iniO.setSpielID(UIContext.context.getSpielID());
				
				iniO.setClientID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
				
				//Karten senden
				serverSendenInitData(iniO);
			}
		}
	}
}
