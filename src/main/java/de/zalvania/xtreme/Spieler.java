/*
 * Holds one player's state: name, score, current phase, skip flag, hand, per-turn flags, lists of
 * discarded and drawn cards, avatar, human flag, ten stufe flags and network identity.
 * resetSpieler clears what belongs to a round but keeps score, phase, name, stufe flags and
 * connection data. The card methods ignore a null card, such as a draw from an empty pile, and
 * discarding by an invalid index returns null instead of failing. setMensch also updates the
 * display through XTreme10UIActivity.
 */
package de.zalvania.xtreme;

import de.zalvania.xtreme.android.ui.demo.XTreme10UIActivity;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Phase;

import java.util.ArrayList;

public class Spieler {
	
	private String name;
	/**
	 * Starts at 0 and is kept by resetSpieler.
	 */
	private int punkte = 0;
	private Phase phase;
	private boolean aussetzen = false;
	private ArrayList<Karte> handKarten = new ArrayList<Karte>();
	/**
	 * Per-turn flags, both set back to false by resetSpieler.
	 */
	private boolean schonGezogen = false;
	private boolean schonRunterGelegt = false;
	private ArrayList<Karte> weggeworfeneKarten = new ArrayList<Karte>();
	private ArrayList<Karte> gezogeneKarten = new ArrayList<Karte>();
	private String avatarname;
	private boolean mensch;
	
	/**
	 * Ten independent flags with plain getters and setters; resetSpieler leaves them unchanged.
	 */
	private boolean stufe1G=false;
	private boolean stufe2G=false;
	private boolean stufe3G=false;
	private boolean stufe4G=false;
	private boolean stufe5G=false;
	private boolean stufe6G=false;
	private boolean stufe7G=false;
	private boolean stufe8G=false;
	private boolean stufe9G=false;
	private boolean stufe10G=false;
	
	/**
	 * The first player's clientID is used as the device ID when Kartenstapel broadcasts a
	 * reshuffle in multiplayer.
	 */
	private String clientID;
	private long connectionID;
	private String IP;
	
	public Spieler(){}
	
	public Spieler(String name, Phase phase, String avatarname) {
		setAvatarname(avatarname);
		setName(name);
		setPhase(phase);
	}
	
	/**
	 * Clears the lists in place rather than replacing them, so references handed out by the
	 * getters stay attached to this player.
	 */
	public void resetSpieler(){
		aussetzen = false;
		handKarten.clear();
		schonGezogen = false;
		schonRunterGelegt = false;
		weggeworfeneKarten.clear();
		gezogeneKarten.clear();
	}
	
	public ArrayList<Karte> getHandKarten(){
		return handKarten;
	}
	
	public int getHandKartenAnzahl(){
		return handKarten.size();
	}
	
	/**
	 * A null card leaves the hand unchanged.
	 */
	public void aufnehmenKarte(final Karte karte){
		if(karte!=null){
		handKarten.add(karte);
		}
	}
	
	/**
	 * Inserts at index and shifts later cards right; an index outside 0 to size makes ArrayList
	 * throw IndexOutOfBoundsException.
	 */
	public void aufnehmenKarte(final Karte karte, final int index){
		if(karte!=null){
		handKarten.add(index, karte);
		}
	}
	
	/**
	 * Example: with 3 cards, index 2 removes and returns the last card, while 3 or −1 returns null
	 * and leaves the hand as it is.
	 */
	public Karte abwerfenKarte(final int kartenIndex){
		// Karte an übergebener Stelle zurückgeben
		return kartenIndex>=0 && kartenIndex < handKarten.size() ? handKarten.remove(kartenIndex) : null;
	}
	
	@Override
	public String toString() {
		// Output is the name, points and phase on one line, then each hand card followed by a
		// newline and a tab.
		StringBuffer buffer = new StringBuffer();
		buffer.append(getName() + " - Punkte: " + getPunkte() + " Phase: " + phase + "\n\t");
		for (int i = 0; i < handKarten.size(); i++) {
			buffer.append(handKarten.get(i));
			buffer.append("\n\t");
		}
		return buffer.toString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPunkte() {
		return punkte;
	}

	public void setPunkte(int punkte) {
		this.punkte = punkte;
	}

	public Phase getPhase() {
		return phase;
	}

	public void setPhase(Phase phase) {
		this.phase = phase;
	}

	public boolean isAussetzen() {
		return aussetzen;
	}

	public void setAussetzen(boolean aussetzen) {
		this.aussetzen = aussetzen;
	}

	/**
	 * Replaces the list reference, so later changes to the caller's list show up in the hand.
	 */
	public void setHandKarten(ArrayList<Karte> neueHandKarten) {
		handKarten = neueHandKarten;
	}

	public boolean isSchonGezogen() {
		return schonGezogen;
	}

	public void setSchonGezogen(boolean schonGezogen) {
		this.schonGezogen = schonGezogen;
	}

	public boolean isSchonRunterGelegt() {
		return schonRunterGelegt;
	}

	public void setSchonRunterGelegt(boolean schonRunterGelegt) {
		this.schonRunterGelegt = schonRunterGelegt;
	}

	public ArrayList<Karte> getWeggeworfeneKarten() {
		return weggeworfeneKarten;
	}

	public void setWeggeworfeneKarten(ArrayList<Karte> weggeworfeneKarten) {
		this.weggeworfeneKarten = weggeworfeneKarten;
	}

	public ArrayList<Karte> getGezogeneKarten() {
		return gezogeneKarten;
	}

	public void setGezogeneKarten(ArrayList<Karte> gezogeneKarten) {
		this.gezogeneKarten = gezogeneKarten;
	}

	public String getAvatarname() {
		return avatarname;
	}

	public void setAvatarname(String avatarname) {
		this.avatarname = avatarname;
	}

	public boolean isMensch() {
		return mensch;
	}

	/**
	 * Besides storing the flag, passes this player and the flag to
	 * XTreme10UIActivity.setMenschSichtbar, so the UI follows every change.
	 */
	public void setMensch(boolean mensch) {
		this.mensch = mensch;
		XTreme10UIActivity.setMenschSichtbar(this,mensch);
	}

	public boolean isStufe1G() {
		return stufe1G;
	}

	public void setStufe1G(boolean stufe1g) {
		stufe1G = stufe1g;
	}

	public boolean isStufe2G() {
		return stufe2G;
	}

	public void setStufe2G(boolean stufe2g) {
		stufe2G = stufe2g;
	}

	public boolean isStufe3G() {
		return stufe3G;
	}

	public void setStufe3G(boolean stufe3g) {
		stufe3G = stufe3g;
	}

	public boolean isStufe4G() {
		return stufe4G;
	}

	public void setStufe4G(boolean stufe4g) {
		stufe4G = stufe4g;
	}

	public boolean isStufe5G() {
		return stufe5G;
	}

	public void setStufe5G(boolean stufe5g) {
		stufe5G = stufe5g;
	}

	public boolean isStufe6G() {
		return stufe6G;
	}

	public void setStufe6G(boolean stufe6g) {
		stufe6G = stufe6g;
	}

	public boolean isStufe7G() {
		return stufe7G;
	}

	public void setStufe7G(boolean stufe7g) {
		stufe7G = stufe7g;
	}

	public boolean isStufe8G() {
		return stufe8G;
	}

	public void setStufe8G(boolean stufe8g) {
		stufe8G = stufe8g;
	}

	public boolean isStufe9G() {
		return stufe9G;
	}

	public void setStufe9G(boolean stufe9g) {
		stufe9G = stufe9g;
	}

	public boolean isStufe10G() {
		return stufe10G;
	}

	public void setStufe10G(boolean stufe10g) {
		stufe10G = stufe10g;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public long getConnectionID() {
		return connectionID;
	}

	public void setConnectionID(long connectionID) {
		this.connectionID = connectionID;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

}
