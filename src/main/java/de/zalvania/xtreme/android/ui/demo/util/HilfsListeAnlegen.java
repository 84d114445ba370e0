package de.zalvania.xtreme.android.ui.demo.util;

import de.zalvania.xtreme.util.Farbe;

import java.util.ArrayList;

/**
 * The fields are package-private, so code in this package can skip the setters.
 */
public class HilfsListeAnlegen {

	ArrayList<InfoAnlage> moeglicheWerte = new ArrayList<InfoAnlage>();

	Farbe moeglicheFarbe;

	Abwurfort ort;

	/**
	 * @return the MoeglicheFarbe
	 */
	public Farbe getMoeglicheFarbe() {
		return this.moeglicheFarbe;
	}

	/**
	 * @param MoeglicheFarbe the MoeglicheFarbe to set
	 */
	public void setMoeglicheFarbe(final Farbe MoeglicheFarbe) {
		this.moeglicheFarbe = MoeglicheFarbe;
	}

	/**
	 * @return the Ort
	 */
	public Abwurfort getOrt() {
		return this.ort;
	}

	/**
	 * @param Ort the Ort to set
	 */
	public void setOrt(final Abwurfort Ort) {
		this.ort = Ort;
	}

	/**
	 * @return the MoeglicheWerte
	 */
	public ArrayList<InfoAnlage> getMoeglicheWerte() {
		// Returns the live list, not a copy. It starts empty.
		return this.moeglicheWerte;
	}

	/**
	 * @param MoeglicheWerte the MoeglicheWerte to set
	 */
	public void setMoeglicheWerte(final ArrayList<InfoAnlage> MoeglicheWerte) {
		this.moeglicheWerte = MoeglicheWerte;
	}




}
