/*
 * A phase is an ordered list of Legevariante conditions, printed joined by "und"; the constructors
 * take one to three entries or a whole list.
 */
package de.zalvania.xtreme.phase;

import java.util.ArrayList;

/**
 * Phase beschreibt eine Phase, also ein Set an Bedingungen
 *
 */
public class Phase
{
	/**
	 * Tatsächliche Legbedingungen der Phase
	 */
	private ArrayList<Legevariante> legevarianten = new ArrayList<Legevariante>();

	public Phase()
	{
	}
	
	
	/**
	 * Instanziieren einer Phase
	 */
	public Phase(Legevariante l1)
	{
		legevarianten.add(l1);
	}

	public Phase(Legevariante l1, Legevariante l2)
	{
		legevarianten.add(l1);
		legevarianten.add(l2);
	}

	public Phase(Legevariante l1, Legevariante l2, Legevariante l3)
	{
		legevarianten.add(l1);
		legevarianten.add(l2);
		legevarianten.add(l3);
	}

	public Phase(ArrayList<Legevariante> l)
	{
		// The given list is kept as is, so later changes to it show in this phase.
		legevarianten = l;
	}

	@Override
	public String toString()
	{
		StringBuffer tempString = new StringBuffer();

		for (int i = 0; i < getLegevarianten().size(); i++)
		{
			// The separator goes only between entries: two print as "A und B", and an empty list
			// as "".
			if (i > 0)
			{
				tempString.append(" und ");
			}
			tempString.append(getLegevarianten().get(i));
		}

		return tempString.toString();
	}

	public ArrayList<Legevariante> getLegevarianten()
	{
		return legevarianten;
	}
}
