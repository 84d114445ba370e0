/*
 * Carries one multiplayer move and converts it to and from a single text message. getMessageString
 * writes each field followed by a separator character in a fixed order: command, game ID, device
 * ID, source player, target player, card code, discard-target code, two flags, then two card
 * lists. The String constructor reads them back in that same order, so both must change together.
 * Players travel as server indices and are mapped back through UIContext.context. Cards and
 * discard targets travel as codes and are resolved against Util.getAlleKarten() and the context's
 * placement areas.
 */
package de.zalvania.xtreme.android.ui.demo.util;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.util.Util;

import java.util.ArrayList;

public class UebergabeMehrspieler
{
	private InitialesKartenObjekt iniO;
	
	private String befehl;
	private long spielID;
	private String deviceID;
	
	//Quelle
	private Spieler aktSpieler;
	//Ziel
	private Spieler zielSpieler;
	
	//Optionaler Parameter
	private boolean links;
	private boolean legeRichtigRum;
	
	//Optionaler Parameter
	private ArrayList<Karte> karten1;
	//Optionaler Parameter
	private ArrayList<Karte> karten2;
	
	//Optionaler Parameter
	private Karte aktKarte;
	
	//Optionaler Parameter
	private Abwurfort abwurf;

	public UebergabeMehrspieler()
	{
		
	}
	
	/**
	 * Erstelle aus dem Nachrichteninhalt wieder ein UebergabeMehrspieler-Objekt
	 * 
	 * @param messageString
	 */
	public UebergabeMehrspieler(String messageString)
	{
		// Each field runs from anfang up to the next separator, after which anfang moves one past
		// it. If a separator is missing, indexOf returns −1 and substring throws. A non-numeric
		// number field makes the parse throw NumberFormatException.
		int anfang = 0;
		int ende = messageString.indexOf("\ua76a");
		
		//Lies Befehl
		befehl = messageString.substring(anfang, ende);
		anfang = ende+1;
		ende = messageString.indexOf("\ua76a", anfang);
		
		//Lies SpielID
		spielID = Long.parseLong(messageString.substring(anfang, ende));
		anfang = ende+1;
		ende = messageString.indexOf("\ua76a", anfang);
		
		//Lies DeviceID
		deviceID = messageString.substring(anfang, ende);
		anfang = ende+1;
		ende = messageString.indexOf("\ua76a", anfang);
		
		//Lies AktSpieler
		aktSpieler = UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(Integer.parseInt(messageString.substring(anfang, ende)));
		anfang = ende+1;
		ende = messageString.indexOf("\ua76a", anfang);
		
		//Lies ZielSpieler
		zielSpieler = UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(Integer.parseInt(messageString.substring(anfang, ende)));
		anfang = ende+1;
		ende = messageString.indexOf("\ua76a", anfang);
		
		//Lies AktKarte
		if (anfang != ende)
		{
			// Linear search over all cards. An unknown code leaves aktKarte null, just like an
			// empty field.
			int kartenCode = Integer.parseInt(messageString.substring(anfang, ende));
			
			for (Karte currKarte : Util.getAlleKarten())
			{
				if(currKarte.getCode() == kartenCode)
				{
					aktKarte = currKarte;
					break;	
				}
			}
									
		}
		else
		{
			// An empty field, meaning two separators in a row, stands for no card.
			aktKarte = null;
		}
				
		anfang = ende+1;
		ende = messageString.indexOf("\ua76a", anfang);
		
		//Lies Abwurfort
		if(anfang != ende)
		{
			// Only areas whose class is exactly Abwurfort are compared. If no code matches, abwurf
			// stays null.
			int abwurfCode = Integer.parseInt(messageString.substring(anfang, ende));
			
			for (Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte())
			{
				if (aktAblage.getClass() == Abwurfort.class)
				{
					if(((Abwurfort)aktAblage).getCode() == abwurfCode)
					{
						abwurf = (Abwurfort)aktAblage;
						break;
					}
				}
			}
			
			
		}
		else
		{
			abwurf = null;
		}	
		

		anfang = ende+1;
		ende = messageString.indexOf("\ua76a", anfang);
		
		//Lies Links
		int left = Integer.parseInt(messageString.substring(anfang, ende));
		// Flags are sent as 1 for true; any other number reads as false.
		if (left == 1)
		{
			links = true;
		}
		else
		{
			links = false;
		}
		
		anfang = ende+1;
		ende = messageString.indexOf("\ua76a", anfang);
		
		//Lies RichtigRum
		int lege = Integer.parseInt(messageString.substring(anfang, ende));
		if (lege == 1)
		{
			legeRichtigRum = true;
		}
		else
		{
			legeRichtigRum = false;
		}
		
		anfang = ende+1;
		ende = messageString.indexOf("\ua76a", anfang);
		
		//Lies Karten1
		String kartenFuerKarten1 = messageString.substring(anfang, ende);
		
		//Lies alle Karten einzeln mit ihren Kartencodes aus
		int anfangKarten1 = 0;
		// The list field holds codes, each ended by "$", e.g. "12$7$" yields 12 and 7. Text after
		// the last "$" is ignored, and an empty field gives an empty list. Unknown codes are
		// skipped, so the list can be shorter than the one sent.
		int endeKarten1 = kartenFuerKarten1.indexOf("$");
		
		karten1 = new ArrayList<Karte>();
		
		while (endeKarten1 != -1)
		{
			int cardCode = Integer.parseInt(kartenFuerKarten1.substring(anfangKarten1, endeKarten1));
			
			for (Karte currKarte : Util.getAlleKarten())
			{
				if(currKarte.getCode() == cardCode)
				{
					karten1.add(currKarte);
					break;	
				}
			}
			anfangKarten1 = endeKarten1 +1;
			endeKarten1 = kartenFuerKarten1.indexOf("$", anfangKarten1);
			
		}
		
		// Reads the second list only if text follows the first list's separator; otherwise karten2
		// stays null. Messages built by getMessageString always include this field, even when it
		// is empty.
		if(ende+1 < messageString.length())
		{
			anfang = ende+1;
			ende = messageString.indexOf("\ua76a", anfang);
			
			//Lies Karten2
			String kartenFuerKarten2 = messageString.substring(anfang, ende);
			
			//Lies alle Karten einzeln mit ihren Kartencodes aus
			int anfangKarten2 = 0;
			int endeKarten2 = kartenFuerKarten2.indexOf("$");
			
			karten2 = new ArrayList<Karte>();
			
			while (endeKarten2 != -1)
			{
				int cardCode = Integer.parseInt(kartenFuerKarten2.substring(anfangKarten2, endeKarten2));
				
				for (Karte currKarte : Util.getAlleKarten())
				{
					if(currKarte.getCode() == cardCode)
					{
						karten2.add(currKarte);
						break;	
					}
				}
				anfangKarten2 = endeKarten2 +1;
				endeKarten2 = kartenFuerKarten2.indexOf("$", anfangKarten2);
				
			}
		}
		
		
	}

	/**
	 * A null card or discard target is written as an empty field, and null lists are written as
	 * empty fields, which the constructor reads back as empty lists rather than null.
	 */
	public String getMessageString()
	{
		StringBuffer senden = new StringBuffer();
		
		senden.append(befehl);
		senden.append("\ua76a");
		senden.append(spielID);
		senden.append("\ua76a");
		senden.append(deviceID);
		senden.append("\ua76a");
		// Players are sent as server indices, which the receiving constructor maps back with
		// getRichtigenSpielerAnhandVonVerschiebung.
		senden.append(UIContext.context.getServerIndexVonSpieler(aktSpieler));
		senden.append("\ua76a");
		senden.append(UIContext.context.getServerIndexVonSpieler(zielSpieler));
		senden.append("\ua76a");
		if (this.aktKarte != null)
		{
			senden.append(this.aktKarte.getCode());
		}
		senden.append("\ua76a");
		if (this.abwurf != null)
		{
			senden.append(this.abwurf.getCode());
		}
		senden.append("\ua76a");
		if (this.links)
		{
			senden.append("1");
		}
		else
		{
			senden.append("0");
		}
		senden.append("\ua76a");
		if (this.legeRichtigRum)
		{
			senden.append("1");
		}
		else
		{
			senden.append("0");
		}
		senden.append("\ua76a");
		if (this.karten1 != null)
		{
			for (Karte currKarte : karten1)
			{
				senden.append(currKarte.getCode());
				senden.append("$");
			}
		}
		senden.append("\ua76a");
		if(this.karten2 != null)
		{
			for (Karte currKarte : karten2)
			{
				senden.append(currKarte.getCode());
				senden.append("$");
			}
		}
		// This closing separator ends the second list's field; without it, the constructor's
		// indexOf could not find that field's end.
		senden.append("\ua76a");
		
		return senden.toString();
	}

	public String getBefehl()
	{
		return befehl;
	}

	public void setBefehl(String befehl)
	{
		this.befehl = befehl;
	}

	public Spieler getAktSpieler()
	{
		return aktSpieler;
	}

	public void setAktSpieler(Spieler aktSpieler)
	{
		this.aktSpieler = aktSpieler;
	}

	public Spieler getZielSpieler()
	{
		return zielSpieler;
	}

	public void setZielSpieler(Spieler zielSpieler)
	{
		this.zielSpieler = zielSpieler;
	}

	public Karte getAktKarte()
	{
		return aktKarte;
	}

	public void setAktKarte(Karte aktKarte)
	{
		this.aktKarte = aktKarte;
	}

	public ArrayList<Karte> getKarten1()
	{
		return this.karten1;
	}

	public void setKarten1(ArrayList<Karte> karten1)
	{
		this.karten1 = karten1;
	}

	public ArrayList<Karte> getKarten2()
	{
		return this.karten2;
	}

	public void setKarten2(ArrayList<Karte> karten2)
	{
		this.karten2 = karten2;
	}

	public boolean isLinks()
	{
		return links;
	}

	public void setLinks(boolean links)
	{
		this.links = links;
	}

	public Abwurfort getAbwurf()
	{
		return abwurf;
	}

	public void setAbwurf(Abwurfort abwurf)
	{
		this.abwurf = abwurf;
	}

	public boolean isLegeRichtigRum()
	{
		return legeRichtigRum;
	}

	public void setLegeRichtigRum(boolean legeRichtigRum)
	{
		this.legeRichtigRum = legeRichtigRum;
	}

	public InitialesKartenObjekt getIniO()
	{
		return iniO;
	}

	public void setIniO(InitialesKartenObjekt iniO)
	{
		this.iniO = iniO;
	}

	public long getSpielID()
	{
		return spielID;
	}

	public void setSpielID(long spielID)
	{
		this.spielID = spielID;
	}

	public String getDeviceID()
	{
		return deviceID;
	}

	public void setDeviceID(String deviceID)
	{
		this.deviceID = deviceID;
	}

}
