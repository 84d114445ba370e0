package de.zalvania.xtreme.android.ui.demo.util;

/**
 * One highscore row with a nickname, a date string and points. Only the id can be changed after
 * construction.
 */
public class Highscore {

	private String nickname;

	private String datum;

	private int punkte;

	private int id;

	public Highscore(final int pNID, final String pNickname, final String pDatum, final int pScore){
		this.setId(pNID);
		this.setNickname(pNickname);
		this.setDatum(pDatum);
		this.setPunkte(pScore);
	}

	/**
	 * The id stays 0 here. setId is the only way to give it a value later.
	 */
	public Highscore(final String pNickname, final String pDatum, final int pScore){
		this.setNickname(pNickname);
		this.setDatum(pDatum);
		this.setPunkte(pScore);
	}

	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return this.nickname;
	}

	/**
	 * @param pNickname the nickname to set
	 */
	private void setNickname(final String pNickname) {
		this.nickname = pNickname;
	}

	/**
	 * @return the datum
	 */
	public String getDatum() {
		return this.datum;
	}

	/**
	 * @param pAvatar the datum to set
	 */
	private void setDatum(final String pAvatar) {
		this.datum = pAvatar;
	}

	/**
	 * @return the punkte
	 */
	public int getPunkte() {
		return this.punkte;
	}

	/**
	 * @param punkte the punkte to set
	 */
	private void setPunkte(final int punkte) {
		this.punkte = punkte;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * @param pID the id to set
	 */
	public void setId(final int pID) {
		// Public, unlike the other setters, so an id can be attached after the row is built
		// without one.
		this.id = pID;
	}

}
