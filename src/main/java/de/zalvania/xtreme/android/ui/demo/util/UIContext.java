/*
 * Holds the UI-side state of one running game and exposes it through a static instance, so scene
 * and input code can reach the Spiel, the current player, the selected card, drop locations and
 * animation flags from anywhere. The three-argument constructor creates the Spiel, makes its first
 * player the current one and registers itself as that static instance. The no-argument constructor
 * does neither, which leaves spiel to setSpiel and the instance to setContext. Two methods
 * translate between positions in the local player list and 1-based server seat numbers, using
 * eigenerIndex as the offset.
 */
package de.zalvania.xtreme.android.ui.demo.util;

import de.zalvania.xtreme.Spiel;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.XTreme10UIActivity;
import de.zalvania.xtreme.karten.Karte;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.batch.SpriteGroup;

public class UIContext {

	/**
	 * Global instance, replaced by each call to the three-argument constructor.
	 */
	public static UIContext context;
	
	private Spiel spiel;
	private Spieler aktSpieler;
	private Karte aktiveKarte = null;
	/**
	 * Reachable both directly and through its accessors. It is created only by the three-argument
	 * constructor and stays null after the no-argument one.
	 */
	public ArrayList<Ablagemoeglichkeit> ablageorte;
	private Abwurfort grosserAbwurf;
	private boolean animation = false;
	private boolean geklickt = false;
	/**
	 * Coordinates of the active hand card, both 0 until set.
	 */
	private float aktiveHandKarteX = 0;
	private float aktiveHandKarteY = 0;
	private boolean zIndexNeuSetzen = true;
	private boolean schonGezogen = false;
	private boolean zIndexNeuSetzenFaecher = false;
	private Ablageort quelleOrt;
	private int quelleIndex;
	private int startSpieler;
	private int kartenZaehlerFuerAnim = 0;
	
	private ArrayList<Ablageort> ablageOrteDesSpielers = new ArrayList<Ablageort>();
	
	/**
	 * Maps each Spieler to its list of Abwurfort. Because the keys are Spieler objects, lookups
	 * depend on Spieler's equals and hashCode.
	 */
	private HashMap<Spieler,ArrayList<Abwurfort>> spielerAbwurf = new HashMap<Spieler,ArrayList<Abwurfort>>();
	
	private ArrayList<HilfsKlasseAusteilen> hilfsListeAusteilen = new ArrayList<HilfsKlasseAusteilen>();
	private boolean pulse = false;
	
	private XTreme10UIActivity gameObject;
	
	private SpriteGroup spGroup;
	
	private boolean multiplayer = false;
	private boolean server = false;
	
	/**
	 * The local player's 1-based server seat. The two index mappings below subtract 1 from it, so
	 * they expect a value from 1 to 4.
	 */
	private int eigenerIndex;
	
	//Spieler fertig, wenn ausgezählt wurde
	private boolean SP1Fertig;
	private boolean SP2Fertig;
	private boolean SP3Fertig;
	private boolean SP4Fertig;
	
	private Scene mMainScene;
	
	/**
	 * The getters for these buffers return the stored lists themselves, so callers change this
	 * state directly.
	 */
	private ArrayList<Sprite> rueckSeitenPuffer = new ArrayList<Sprite>();
	private ArrayList<Sprite> rueckSeitenPufferKopie = new ArrayList<Sprite>();
	
	private long spielID;
	
	public static UIContext getContext() {
		return context;
	}

	public static void setContext(UIContext context) {
		UIContext.context = context;
	}

	public void setSpiel(Spiel spiel) {
		this.spiel = spiel;
	}
	
	public UIContext() {
		
	}
	

	public UIContext(String nickname, String avatarname, ArrayList<String> avatars) {
		// Builds the game from the player's nickname and avatars, then calls get(0) on the new
		// game's player list to pick the current player.
		spiel = new Spiel(nickname,avatarname,avatars);
		
		this.aktSpieler=spiel.getSpielerListe().get(0);
		aktiveKarte=null;
		animation=false;
		this.aktiveHandKarteX=0;
		this.aktiveHandKarteY=0;
		this.geklickt=false;
		ablageorte=new ArrayList<Ablagemoeglichkeit>();
		// Registered last, once the fields above are set.
		context=this;
	}
	/**
	 * Ermittelt den Spieler, wenn die Reihenfolge unterschiedlich ist.
	 * @param verschiebung Verschiebung vom echten Spieler.
	 * @return der passende Spieler, oder null bei einer Verschiebung kleiner oder gleich 0
	 */
	public Spieler getRichtigenSpielerAnhandVonVerschiebung(int verschiebung) {
		Spieler richtigerSpieler = null;
		if(verschiebung>0){
			int index;
			// Shifts by the local seat so that the local seat maps to position 1, and wraps
			// results of 0 or below by adding 4. With eigenerIndex 3: verschiebung 1 gives 1-2 =
			// -1, wrapped to 3, list index 2. Verschiebung 3 gives 1, list index 0. Verschiebung 2
			// gives 0, wrapped to 4, list index 3.
			index=verschiebung-(eigenerIndex-1);
			if(index<=0){
				index=4-(index*-1);
			}
			// Converts the 1-based position to a list index. Only the low side wraps, so with
			// eigenerIndex 1, verschiebung 5 asks for list index 4.
			richtigerSpieler=getSpiel().getSpielerListe().get(index-1);
		}
		
		return richtigerSpieler;
	}
	
	public int getServerIndexVonSpieler(Spieler spieler){
		// A player not in the list gives indexOf -1, so the result is then eigenerIndex-1.
		int spielerIndex = getSpiel().getSpielerListe().indexOf(spieler);
		int newIndex = spielerIndex + 1;
		// Inverse of the method above: the 1-based list position plus eigenerIndex-1, wrapped back
		// into 1 to 4 by subtracting 4. With eigenerIndex 3, list index 0 gives 3, and list index
		// 3 gives 4+2 = 6, wrapped to 2, which matches verschiebung 2 above.
		newIndex=newIndex+(eigenerIndex-1);
		if(newIndex>4){
			newIndex=newIndex-4;
		}
		return newIndex;
	}

	public Scene getmMainScene() {
		return mMainScene;
	}

	public void setmMainScene(Scene mMainScene) {
		this.mMainScene = mMainScene;
	}

	public Spiel getSpiel() {
		return spiel;
	}
	public Spieler getAktSpieler() {
		return aktSpieler;
	}
	public void setAktSpieler(Spieler aktSpieler) {
		this.aktSpieler = aktSpieler;
	}
	public Karte getAktiveKarte() {
		return aktiveKarte;
	}
	public void setAktiveKarte(Karte aktiveKarte) {
		this.aktiveKarte = aktiveKarte;
	}
	public boolean isAnimation() {
		return animation;
	}
	public void setAnimation(boolean animation) {
		this.animation = animation;
	}
	public float getAktiveHandKarteX() {
		return aktiveHandKarteX;
	}
	public void setAktiveHandKarteX(float aktiveHandKarteX) {
		this.aktiveHandKarteX = aktiveHandKarteX;
	}
	public float getAktiveHandKarteY() {
		return aktiveHandKarteY;
	}
	public void setAktiveHandKarteY(float aktiveHandKarteY) {
		this.aktiveHandKarteY = aktiveHandKarteY;
	}
	public boolean isGeklickt() {
		return geklickt;
	}
	public void setGeklickt(boolean geklickt) {
		this.geklickt = geklickt;
	}
	public ArrayList<Ablagemoeglichkeit> getAblageorte() {
		return ablageorte;
	}

	public void setAblageorte(ArrayList<Ablagemoeglichkeit> ablageorte) {
		this.ablageorte = ablageorte;
	}

	public Abwurfort getGrosserAbwurf() {
		return grosserAbwurf;
	}

	public void setGrosserAbwurf(Abwurfort grosserAbwurf) {
		this.grosserAbwurf = grosserAbwurf;
	}

	public boolean iszIndexNeuSetzen() {
		return zIndexNeuSetzen;
	}

	public void setzIndexNeuSetzen(boolean zIndexNeuSetzen) {
		this.zIndexNeuSetzen = zIndexNeuSetzen;
	}

	public boolean iszIndexNeuSetzenFaecher() {
		return zIndexNeuSetzenFaecher;
	}

	public void setzIndexNeuSetzenFaecher(boolean zIndexNeuSetzenFaecher) {
		this.zIndexNeuSetzenFaecher = zIndexNeuSetzenFaecher;
	}

	public boolean isSchonGezogen() {
		return schonGezogen;
	}

	public void setSchonGezogen(boolean schonGezogen) {
		this.schonGezogen = schonGezogen;
	}

	public Ablageort getQuelleOrt() {
		return quelleOrt;
	}

	public void setQuelleOrt(Ablageort quelleOrt) {
		this.quelleOrt = quelleOrt;
	}

	public int getQuelleIndex() {
		return quelleIndex;
	}

	public void setQuelleIndex(int quelleIndex) {
		this.quelleIndex = quelleIndex;
	}

	public int getStartSpieler() {
		return startSpieler;
	}

	public void setStartSpieler(int startSpieler) {
		this.startSpieler = startSpieler;
	}

	public int getKartenZaehlerFuerAnim() {
		return kartenZaehlerFuerAnim;
	}

	public void setKartenZaehlerFuerAnim(int kartenZaehlerFuerAnim) {
		this.kartenZaehlerFuerAnim = kartenZaehlerFuerAnim;
	}

	public ArrayList<Ablageort> getAblageOrteDesSpielers() {
		return ablageOrteDesSpielers;
	}

	public void setAblageOrteDesSpielers(ArrayList<Ablageort> ablageOrteDesSpielers) {
		this.ablageOrteDesSpielers = ablageOrteDesSpielers;
	}

	public HashMap<Spieler, ArrayList<Abwurfort>> getSpielerAbwurf() {
		return spielerAbwurf;
	}

	public void setSpielerAbwurf(
			HashMap<Spieler, ArrayList<Abwurfort>> spielerAbwurf) {
		this.spielerAbwurf = spielerAbwurf;
	}

	public ArrayList<HilfsKlasseAusteilen> getHilfsListeAusteilen() {
		return hilfsListeAusteilen;
	}

	public void setHilfsListeAusteilen(
			ArrayList<HilfsKlasseAusteilen> hilfsListeAusteilen) {
		this.hilfsListeAusteilen = hilfsListeAusteilen;
	}

	public boolean isPulse() {
		return pulse;
	}

	public void setPulse(boolean pulse) {
		this.pulse = pulse;
	}

	public SpriteGroup getSpGroup() {
		return spGroup;
	}

	public void setSpGroup(SpriteGroup spGroup) {
		this.spGroup = spGroup;
	}

	public ArrayList<Sprite> getRueckSeitenPuffer() {
		return rueckSeitenPuffer;
	}

	public void setRueckSeitenPuffer(ArrayList<Sprite> rueckSeitenPuffer) {
		this.rueckSeitenPuffer = rueckSeitenPuffer;
	}

	public ArrayList<Sprite> getRueckSeitenPufferKopie() {
		return rueckSeitenPufferKopie;
	}

	public void setRueckSeitenPufferKopie(ArrayList<Sprite> rueckSeitenPufferKopie) {
		this.rueckSeitenPufferKopie = rueckSeitenPufferKopie;
	}

	public int getEigenerIndex() {
		return eigenerIndex;
	}

	/**
	 * Changing this value changes every later seat translation made by the two mapping methods.
	 */
	public void setEigenerIndex(int eigenerIndex) {
		this.eigenerIndex = eigenerIndex;
	}

	public boolean isSP1Fertig() {
		return SP1Fertig;
	}

	public void setSP1Fertig(boolean sP1Fertig) {
		SP1Fertig = sP1Fertig;
	}

	public boolean isSP2Fertig() {
		return SP2Fertig;
	}

	public void setSP2Fertig(boolean sP2Fertig) {
		SP2Fertig = sP2Fertig;
	}

	public boolean isSP3Fertig() {
		return SP3Fertig;
	}

	public void setSP3Fertig(boolean sP3Fertig) {
		SP3Fertig = sP3Fertig;
	}

	public boolean isSP4Fertig() {
		return SP4Fertig;
	}

	public void setSP4Fertig(boolean sP4Fertig) {
		SP4Fertig = sP4Fertig;
	}

	public boolean isMultiplayer() {
		return multiplayer;
	}

	/**
	 * Both flags start false. Nothing here ties them together, so server can be true while
	 * multiplayer is false.
	 */
	public void setMultiplayer(boolean multiplayer) {
		this.multiplayer = multiplayer;
	}

	public boolean isServer() {
		return server;
	}

	public void setServer(boolean server) {
		this.server = server;
	}

	public XTreme10UIActivity getGameObject() {
		return gameObject;
	}

	public void setGameObject(XTreme10UIActivity gameObject) {
		this.gameObject = gameObject;
	}

	public long getSpielID() {
		return spielID;
	}

	public void setSpielID(long spielID) {
		this.spielID = spielID;
	}


	
}
