package de.zalvania.xtreme.phase;

/**
 * Strasse (auch Song) ist eine L-Art
 *
 */
public class Strasse extends Legevariante
{
	/**
	 * Muss die Strasse in einer Farbe sein oder kommen alle Farben in Frage
	 */
	private boolean einfarbig;

	public Strasse()
	{
	}
	
	/**
	 * Erzeugen einer Strasse
	 * 
	 * @param anzahl
	 * @param einfarbig
	 */
	public Strasse(int anzahl, boolean einfarbig)
	{
		setAnzahl(anzahl);
		setEinfarbig(einfarbig);
	}

	@Override
	public String toString()
	{
		// For example, anzahl 4 gives "4-Folge", and "4-Folge einer Farbe" when einfarbig.
		return getAnzahl() + "-Folge" + (einfarbig ? " einer Farbe" : "");
	}

	public boolean isEinfarbig()
	{
		return einfarbig;
	}

	public void setEinfarbig(boolean einfarbig)
	{
		this.einfarbig = einfarbig;
	}
}
