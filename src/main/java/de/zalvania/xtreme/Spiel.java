/*
 * Sets up one game: the ten phase goals, the draw and discard piles, four players and the first
 * deal. The piles are built in field initializers from UIHelper positions, the draw pile hidden
 * and the discard pile visible, before any constructor body runs. Only the three-argument
 * constructor calls initSpiel; the empty one leaves both lists empty and no current player.
 */
package de.zalvania.xtreme;

import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.phase.Phase;
import de.zalvania.xtreme.phase.Stapel;
import de.zalvania.xtreme.phase.Strasse;
import de.zalvania.xtreme.util.Util;

import java.util.ArrayList;

public class Spiel {
	
	private Kartenstapel ziehStapel = new Kartenstapel(UIHelper.getZiehstapelX(), UIHelper.getZiehstapelY(), false);
	private Kartenstapel ablageStapel = new Kartenstapel(UIHelper.getAblagestapelX(), UIHelper.getAblagestapelY(), true);
	private ArrayList<Spieler> spielerListe = new ArrayList<Spieler>();
	private Spieler aktuellerSpieler = null;
	private ArrayList<Phase> phasen = new ArrayList<Phase>();
	private ArrayList<String> avatars = new ArrayList<String>();
	private String avatarname;
	private String nickname;
	
	public Spiel(){}
	
	/**
	 * avatars must hold at least three names, which initSpiel reads by index.
	 */
	public Spiel(String nickname, String avatarname, ArrayList<String> avatars){
		// avatars enthält die Namen der Mitspieler
		this.avatars = avatars;
		this.avatarname = avatarname;
		this.nickname = nickname;
		initSpiel(); 
	}
	
	/**
	 * Order matters here. The phases come first because every player starts with phasen.get(0), so
	 * all four share that one Phase object, and the current player is set before
	 * Util.kartenAusteilen runs. Phase n of the table sits at list index n − 1.
	 */
	private void initSpiel(){
		// ------ Phasen initialisieren -------
		phasen.add(new Phase(new Stapel(3, false), new Strasse(4, false)));		// Phase 1
		phasen.add(new Phase(new Stapel(3, false), new Stapel(4, false)));		// Phase 2
		phasen.add(new Phase(new Stapel(4, false), new Strasse(4, false)));		// Phase 3
		phasen.add(new Phase(new Stapel(4, true), new Strasse(5, false)));		// Phase 4
		phasen.add(new Phase(new Strasse(8, false)));							// Phase 5
		phasen.add(new Phase(new Stapel(4, false), new Stapel(4, false)));		// Phase 6
		phasen.add(new Phase(new Strasse(9, false)));							// Phase 7
		phasen.add(new Phase(new Stapel(7, true)));								// Phase 8
		phasen.add(new Phase(new Stapel(3, false), new Strasse(5, false)));		// Phase 9
		phasen.add(new Phase(new Stapel(5, false), new Stapel(3, false)));		// Phase 10
		
		//------- Kartenstapel initialisieren -------- 
		Util.initKartenstapel(this);

		//------- Spieler anlegen -------- 
		// Hauptspieler
		spielerListe.add(new Spieler(nickname, phasen.get(0), avatarname));

		//Mitspieler
		spielerListe.add(new Spieler(avatars.get(0), phasen.get(0), null));
		// The main player is index 0; avatars 0 to 2 become players 1 to 3, without an avatar
		// name.
		spielerListe.add(new Spieler(avatars.get(1), phasen.get(0), null));
		spielerListe.add(new Spieler(avatars.get(2), phasen.get(0), null));


		// ---------------- Start-Spieler bestimmen --------
		// aktuellen Spieler (zu Beginn erste Spieler in der Liste)
		setAktuellerSpieler(spielerListe.get(0));
		
		// ---------------- Karten austeilen ----------------
		Util.kartenAusteilen(this);
	}

	public Kartenstapel getZiehStapel() {
		return ziehStapel;
	}
	public Kartenstapel getAblageStapel() {
		return ablageStapel;
	}

	public ArrayList<Spieler> getSpielerListe() {
		return spielerListe;
	}

	public Spieler getAktuellerSpieler() {
		return aktuellerSpieler;
	}

	public void setAktuellerSpieler(Spieler aktuellerSpieler) {
		this.aktuellerSpieler = aktuellerSpieler;
	}

	public ArrayList<Phase> getPhasen() {
		return phasen;
	}

	public String getAvatarname() {
		return avatarname;
	}

	public void setAvatarname(String avatarname) {
		this.avatarname = avatarname;
	}

	public ArrayList<String> getAvatars() {
		return avatars;
	}

	public void setAvatars(ArrayList<String> avatars) {
		this.avatars = avatars;
	}
	
}
