package de.zalvania.xtreme.android.ui.demo.util;

import de.zalvania.xtreme.android.ui.demo.XTreme10UIActivity;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.util.Util;

import java.util.ArrayList;

/**
 * Field order is the wire format: the constructor and getMessageString must list the same fields
 * in the same sequence, or every later field is read into the wrong slot.
 */
public class InitialesKartenObjekt
{
	/**
	 * -1 is the default and means "unknown". getMessageString then takes the current player (1 to
	 * 4) from which highlight view is visible instead of from this field. The string constructor
	 * always overwrites it with the parsed number.
	 */
	private int spielerDran = -1;
	/**
	 * The first field of the message, parsed from the start of the string up to the first
	 * separator.
	 */
	private int ichIndex;
	private String clientID;
	/**
	 * Parsed with Long.parseLong, so it must be a plain decimal number within long range, or the
	 * constructor throws NumberFormatException.
	 */
	private long spielID;
	/**
	 * Encoded on the wire as "1" for true and "0" for false. When parsing, only the integer 1
	 * gives true.
	 */
	private boolean mensch1;
	private boolean mensch2;
	private boolean mensch3;
	private boolean mensch4;
	private boolean gemeinsameStufen;
	private boolean schwereKI;
	private boolean mitJoker;
	private boolean mitAussetzen;
	private boolean normaleGeschwindigkeit;
	/**
	 * Nicknames travel unescaped, so a separator inside one would shift every following field by
	 * one position.
	 */
	private String nickSP1;
	private String nickSP2;
	private String nickSP3;
	private String nickSP4;
	/**
	 * Written and read verbatim. avatar1 is also the key looked up in
	 * XTreme10UIActivity.availableAvatarsSchein when the current player has to be derived.
	 */
	private String avatar1;
	private String avatar2;
	private String avatar3;
	private String avatar4;
	/**
	 * Parsed with Integer.parseInt; negative values pass through unchanged.
	 */
	private int punkteSP1;
	private int punkteSP2;
	private int punkteSP3;
	private int punkteSP4;
	/**
	 * getMessageString uses each level directly as an index into the game's phase list, so it must
	 * be a valid index there when the object is sent.
	 */
	private int stufe1;
	private int stufe2;
	private int stufe3;
	private int stufe4;
	/**
	 * Filled only by the string constructor and the setters. getMessageString writes the live
	 * isAussetzen state of players 0 to 3 instead of these fields.
	 */
	private boolean aussetzen1;
	private boolean aussetzen2;
	private boolean aussetzen3;
	private boolean aussetzen4;
	/**
	 * Like the skip flags, these are parsed on receipt but recomputed from the live game state
	 * when a message is built.
	 */
	private boolean abwurfRichtig1;
	private boolean abwurfRichtig2;
	private boolean abwurfRichtig3;
	private boolean abwurfRichtig4;
	/**
	 * Ten independent level flags, sent and received as 1 or 0 in order from level 1 to level 10.
	 */
	private boolean stufe1G;
	private boolean stufe2G;
	private boolean stufe3G;
	private boolean stufe4G;
	private boolean stufe5G;
	private boolean stufe6G;
	private boolean stufe7G;
	private boolean stufe8G;
	private boolean stufe9G;
	private boolean stufe10G;

	/**
	 * Each hand is a list of Karte objects resolved by numeric code through Util.getAlleKarten().
	 * On the wire a hand is the codes, each followed by "$".
	 */
	private ArrayList<Karte> kartenSP1;
	private ArrayList<Karte> kartenSP2;
	private ArrayList<Karte> kartenSP3;
	private ArrayList<Karte> kartenSP4;
	/**
	 * Two discard lists per seat (abwurf1 and abwurf2). Together with the hands and the two piles
	 * they make up the fourteen card fields at the end of the message.
	 */
	private ArrayList<Karte> abwurf1SP1;
	private ArrayList<Karte> abwurf2SP1;
	private ArrayList<Karte> abwurf1SP2;
	private ArrayList<Karte> abwurf2SP2;
	private ArrayList<Karte> abwurf1SP3;
	private ArrayList<Karte> abwurf2SP3;
	private ArrayList<Karte> abwurf1SP4;
	private ArrayList<Karte> abwurf2SP4;
	/**
	 * Last two card fields, written after all the discard lists: the discard pile here, then the
	 * draw pile.
	 */
	private ArrayList<Karte> ablageStapel;
	private ArrayList<Karte> ziehStapel;

	/**
	 * Leaves every list null and spielerDran at -1. All fourteen lists must be set before
	 * getMessageString is called, because its for-each loops throw NullPointerException on a null
	 * list.
	 */
	public InitialesKartenObjekt()
	{
	}

	public InitialesKartenObjekt(String messageString)
	{
		// The scan starts at index 0, so the message must begin directly with the ichIndex digits
		// and have no leading separator.
		int anfang = 0;
		int ende = messageString.indexOf("\ua76a");
		ichIndex = Integer.parseInt(messageString.substring(anfang, ende));

		// Moves one character past the previous separator. This skip only works because the
		// separator is a single char.
		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		clientID = messageString.substring(anfang, ende);

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		spielID = Long.parseLong(messageString.substring(anfang, ende));

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		spielerDran = Integer.parseInt(messageString.substring(anfang, ende));

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		// Flag fields are parsed as integers and compared with 1: "1" gives true, "0" or "7" gives
		// false, and "" or "x" throws.
		int mensch1Wert = Integer.parseInt(messageString.substring(anfang, ende));
		if (mensch1Wert == 1)
			mensch1 = true;
		else
			mensch1 = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int mensch2Wert = Integer.parseInt(messageString.substring(anfang, ende));
		if (mensch2Wert == 1)
			mensch2 = true;
		else
			mensch2 = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int mensch3Wert = Integer.parseInt(messageString.substring(anfang, ende));
		if (mensch3Wert == 1)
			mensch3 = true;
		else
			mensch3 = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int mensch4Wert = Integer.parseInt(messageString.substring(anfang, ende));
		if (mensch4Wert == 1)
			mensch4 = true;
		else
			mensch4 = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int gemStuf = Integer.parseInt(messageString.substring(anfang, ende));
		if (gemStuf == 1)
			gemeinsameStufen = true;
		else
			gemeinsameStufen = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int schKI = Integer.parseInt(messageString.substring(anfang, ende));
		if (schKI == 1)
			schwereKI = true;
		else
			schwereKI = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int mJok = Integer.parseInt(messageString.substring(anfang, ende));
		if (mJok == 1)
			mitJoker = true;
		else
			mitJoker = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int mAus = Integer.parseInt(messageString.substring(anfang, ende));
		if (mAus == 1)
			mitAussetzen = true;
		else
			mitAussetzen = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int nSpeed = Integer.parseInt(messageString.substring(anfang, ende));
		if (nSpeed == 1)
			normaleGeschwindigkeit = true;
		else
			normaleGeschwindigkeit = false;

		// Nicknames are kept as the exact substring, including empty text when two separators are
		// adjacent.
		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		nickSP1 = messageString.substring(anfang, ende);

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		nickSP2 = messageString.substring(anfang, ende);

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		nickSP3 = messageString.substring(anfang, ende);

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		nickSP4 = messageString.substring(anfang, ende);

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		avatar1 = messageString.substring(anfang, ende);

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		avatar2 = messageString.substring(anfang, ende);

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		avatar3 = messageString.substring(anfang, ende);

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		avatar4 = messageString.substring(anfang, ende);

		// Scores for seats 1 to 4 follow directly after the four avatar names.
		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		punkteSP1 = Integer.parseInt(messageString.substring(anfang, ende));

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		punkteSP2 = Integer.parseInt(messageString.substring(anfang, ende));

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		punkteSP3 = Integer.parseInt(messageString.substring(anfang, ende));

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		punkteSP4 = Integer.parseInt(messageString.substring(anfang, ende));

		// The four level numbers are parsed here, before the skip flags; getMessageString later
		// uses them as indexes into the phase list.
		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		stufe1 = Integer.parseInt(messageString.substring(anfang, ende));

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		stufe2 = Integer.parseInt(messageString.substring(anfang, ende));

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		stufe3 = Integer.parseInt(messageString.substring(anfang, ende));

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		stufe4 = Integer.parseInt(messageString.substring(anfang, ende));

		// The next eight fields are four skip flags and then four discard-correct flags, one per
		// seat, using the same 1/0 rule as the game options.
		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int aussetzen1Wert = Integer.parseInt(messageString.substring(anfang, ende));
		if (aussetzen1Wert == 1)
			aussetzen1 = true;
		else
			aussetzen1 = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int aussetzen2Wert = Integer.parseInt(messageString.substring(anfang, ende));
		if (aussetzen2Wert == 1)
			aussetzen2 = true;
		else
			aussetzen2 = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int aussetzen3Wert = Integer.parseInt(messageString.substring(anfang, ende));
		if (aussetzen3Wert == 1)
			aussetzen3 = true;
		else
			aussetzen3 = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int aussetzen4Wert = Integer.parseInt(messageString.substring(anfang, ende));
		if (aussetzen4Wert == 1)
			aussetzen4 = true;
		else
			aussetzen4 = false;

		// Stored as received. No check links these to the levels or to the discard lists parsed
		// further down.
		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int abwurfRichtig1Wert = Integer.parseInt(messageString.substring(anfang, ende));
		if (abwurfRichtig1Wert == 1)
			abwurfRichtig1 = true;
		else
			abwurfRichtig1 = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int abwurfRichtig2Wert = Integer.parseInt(messageString.substring(anfang, ende));
		if (abwurfRichtig2Wert == 1)
			abwurfRichtig2 = true;
		else
			abwurfRichtig2 = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int abwurfRichtig3Wert = Integer.parseInt(messageString.substring(anfang, ende));
		if (abwurfRichtig3Wert == 1)
			abwurfRichtig3 = true;
		else
			abwurfRichtig3 = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int abwurfRichtig4Wert = Integer.parseInt(messageString.substring(anfang, ende));
		if (abwurfRichtig4Wert == 1)
			abwurfRichtig4 = true;
		else
			abwurfRichtig4 = false;

		// Ten level flags follow, for level 1 to level 10.
		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int stufe1GWert = Integer.parseInt(messageString.substring(anfang, ende));
		if (stufe1GWert == 1)
			stufe1G = true;
		else
			stufe1G = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int stufe2GWert = Integer.parseInt(messageString.substring(anfang, ende));
		if (stufe2GWert == 1)
			stufe2G = true;
		else
			stufe2G = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int stufe3GWert = Integer.parseInt(messageString.substring(anfang, ende));
		if (stufe3GWert == 1)
			stufe3G = true;
		else
			stufe3G = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int stufe4GWert = Integer.parseInt(messageString.substring(anfang, ende));
		if (stufe4GWert == 1)
			stufe4G = true;
		else
			stufe4G = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int stufe5GWert = Integer.parseInt(messageString.substring(anfang, ende));
		if (stufe5GWert == 1)
			stufe5G = true;
		else
			stufe5G = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int stufe6GWert = Integer.parseInt(messageString.substring(anfang, ende));
		if (stufe6GWert == 1)
			stufe6G = true;
		else
			stufe6G = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int stufe7GWert = Integer.parseInt(messageString.substring(anfang, ende));
		if (stufe7GWert == 1)
			stufe7G = true;
		else
			stufe7G = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int stufe8GWert = Integer.parseInt(messageString.substring(anfang, ende));
		if (stufe8GWert == 1)
			stufe8G = true;
		else
			stufe8G = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int stufe9GWert = Integer.parseInt(messageString.substring(anfang, ende));
		if (stufe9GWert == 1)
			stufe9G = true;
		else
			stufe9G = false;

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		int stufe10GWert = Integer.parseInt(messageString.substring(anfang, ende));
		if (stufe10GWert == 1)
			stufe10G = true;
		else
			stufe10G = false;

		// Start of the card fields. Each one is cut out like any other field, then split again at
		// "$" into individual card codes.
		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		String karten = messageString.substring(anfang, ende);
		// The inner scan works like the outer one but on the card text, with "$" as terminator.
		// Example: "12$7$" gives codes 12 and 7, and the loop stops once indexOf returns -1.
		int anfangKarten = 0;
		int endeKarten = karten.indexOf("$");
		kartenSP1 = new ArrayList<Karte>();
		// Only codes followed by "$" are read, so text after the last "$" is ignored and an empty
		// field gives an empty list.
		while (endeKarten != -1)
		{
			int cardCode = Integer.parseInt(karten.substring(anfangKarten, endeKarten));
			// Linear search over all known cards for a matching code. The first match is added,
			// and a code that matches nothing is skipped without error, so the list can end up
			// shorter than the number of codes sent.
			for (Karte currKarte : Util.getAlleKarten())
			{
				if (currKarte.getCode() == cardCode)
				{
					kartenSP1.add(currKarte);
					break;
				}
			}
			// Step past the "$" so the next code starts at the following character.
			anfangKarten = endeKarten + 1;
			endeKarten = karten.indexOf("$", anfangKarten);
		}

		// The same parse-and-resolve loop repeats for seat 2's hand and then for seats 3 and 4.
		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		karten = messageString.substring(anfang, ende);
		anfangKarten = 0;
		endeKarten = karten.indexOf("$");
		kartenSP2 = new ArrayList<Karte>();
		while (endeKarten != -1)
		{
			int cardCode = Integer.parseInt(karten.substring(anfangKarten, endeKarten));
			for (Karte currKarte : Util.getAlleKarten())
			{
				if (currKarte.getCode() == cardCode)
				{
					kartenSP2.add(currKarte);
					break;
				}
			}
			anfangKarten = endeKarten + 1;
			endeKarten = karten.indexOf("$", anfangKarten);
		}

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		karten = messageString.substring(anfang, ende);
		anfangKarten = 0;
		endeKarten = karten.indexOf("$");
		kartenSP3 = new ArrayList<Karte>();
		while (endeKarten != -1)
		{
			int cardCode = Integer.parseInt(karten.substring(anfangKarten, endeKarten));
			for (Karte currKarte : Util.getAlleKarten())
			{
				if (currKarte.getCode() == cardCode)
				{
					kartenSP3.add(currKarte);
					break;
				}
			}
			anfangKarten = endeKarten + 1;
			endeKarten = karten.indexOf("$", anfangKarten);
		}

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		karten = messageString.substring(anfang, ende);
		anfangKarten = 0;
		endeKarten = karten.indexOf("$");
		kartenSP4 = new ArrayList<Karte>();
		while (endeKarten != -1)
		{
			int cardCode = Integer.parseInt(karten.substring(anfangKarten, endeKarten));
			for (Karte currKarte : Util.getAlleKarten())
			{
				if (currKarte.getCode() == cardCode)
				{
					kartenSP4.add(currKarte);
					break;
				}
			}
			anfangKarten = endeKarten + 1;
			endeKarten = karten.indexOf("$", anfangKarten);
		}

		// Next come the eight discard lists in order: abwurf1 and abwurf2 for seat 1, then for
		// seats 2, 3 and 4.
		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		karten = messageString.substring(anfang, ende);
		anfangKarten = 0;
		endeKarten = karten.indexOf("$");
		abwurf1SP1 = new ArrayList<Karte>();
		while (endeKarten != -1)
		{
			int cardCode = Integer.parseInt(karten.substring(anfangKarten, endeKarten));
			for (Karte currKarte : Util.getAlleKarten())
			{
				if (currKarte.getCode() == cardCode)
				{
					abwurf1SP1.add(currKarte);
					break;
				}
			}
			anfangKarten = endeKarten + 1;
			endeKarten = karten.indexOf("$", anfangKarten);
		}

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		karten = messageString.substring(anfang, ende);
		anfangKarten = 0;
		endeKarten = karten.indexOf("$");
		abwurf2SP1 = new ArrayList<Karte>();
		while (endeKarten != -1)
		{
			int cardCode = Integer.parseInt(karten.substring(anfangKarten, endeKarten));
			for (Karte currKarte : Util.getAlleKarten())
			{
				if (currKarte.getCode() == cardCode)
				{
					abwurf2SP1.add(currKarte);
					break;
				}
			}
			anfangKarten = endeKarten + 1;
			endeKarten = karten.indexOf("$", anfangKarten);
		}

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		karten = messageString.substring(anfang, ende);
		anfangKarten = 0;
		endeKarten = karten.indexOf("$");
		abwurf1SP2 = new ArrayList<Karte>();
		while (endeKarten != -1)
		{
			int cardCode = Integer.parseInt(karten.substring(anfangKarten, endeKarten));
			for (Karte currKarte : Util.getAlleKarten())
			{
				if (currKarte.getCode() == cardCode)
				{
					abwurf1SP2.add(currKarte);
					break;
				}
			}
			anfangKarten = endeKarten + 1;
			endeKarten = karten.indexOf("$", anfangKarten);
		}

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		karten = messageString.substring(anfang, ende);
		anfangKarten = 0;
		endeKarten = karten.indexOf("$");
		abwurf2SP2 = new ArrayList<Karte>();
		while (endeKarten != -1)
		{
			int cardCode = Integer.parseInt(karten.substring(anfangKarten, endeKarten));
			for (Karte currKarte : Util.getAlleKarten())
			{
				if (currKarte.getCode() == cardCode)
				{
					abwurf2SP2.add(currKarte);
					break;
				}
			}
			anfangKarten = endeKarten + 1;
			endeKarten = karten.indexOf("$", anfangKarten);
		}

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		karten = messageString.substring(anfang, ende);
		anfangKarten = 0;
		endeKarten = karten.indexOf("$");
		abwurf1SP3 = new ArrayList<Karte>();
		while (endeKarten != -1)
		{
			int cardCode = Integer.parseInt(karten.substring(anfangKarten, endeKarten));
			for (Karte currKarte : Util.getAlleKarten())
			{
				if (currKarte.getCode() == cardCode)
				{
					abwurf1SP3.add(currKarte);
					break;
				}
			}
			anfangKarten = endeKarten + 1;
			endeKarten = karten.indexOf("$", anfangKarten);
		}

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		karten = messageString.substring(anfang, ende);
		anfangKarten = 0;
		endeKarten = karten.indexOf("$");
		abwurf2SP3 = new ArrayList<Karte>();
		while (endeKarten != -1)
		{
			int cardCode = Integer.parseInt(karten.substring(anfangKarten, endeKarten));
			for (Karte currKarte : Util.getAlleKarten())
			{
				if (currKarte.getCode() == cardCode)
				{
					abwurf2SP3.add(currKarte);
					break;
				}
			}
			anfangKarten = endeKarten + 1;
			endeKarten = karten.indexOf("$", anfangKarten);
		}

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		karten = messageString.substring(anfang, ende);
		anfangKarten = 0;
		endeKarten = karten.indexOf("$");
		abwurf1SP4 = new ArrayList<Karte>();
		while (endeKarten != -1)
		{
			int cardCode = Integer.parseInt(karten.substring(anfangKarten, endeKarten));
			for (Karte currKarte : Util.getAlleKarten())
			{
				if (currKarte.getCode() == cardCode)
				{
					abwurf1SP4.add(currKarte);
					break;
				}
			}
			anfangKarten = endeKarten + 1;
			endeKarten = karten.indexOf("$", anfangKarten);
		}

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		karten = messageString.substring(anfang, ende);
		anfangKarten = 0;
		endeKarten = karten.indexOf("$");
		abwurf2SP4 = new ArrayList<Karte>();
		while (endeKarten != -1)
		{
			int cardCode = Integer.parseInt(karten.substring(anfangKarten, endeKarten));
			for (Karte currKarte : Util.getAlleKarten())
			{
				if (currKarte.getCode() == cardCode)
				{
					abwurf2SP4.add(currKarte);
					break;
				}
			}
			anfangKarten = endeKarten + 1;
			endeKarten = karten.indexOf("$", anfangKarten);
		}

		// Discard pile, resolved with the same code lookup as the hands.
		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		karten = messageString.substring(anfang, ende);
		anfangKarten = 0;
		endeKarten = karten.indexOf("$");
		ablageStapel = new ArrayList<Karte>();
		while (endeKarten != -1)
		{
			int cardCode = Integer.parseInt(karten.substring(anfangKarten, endeKarten));
			for (Karte currKarte : Util.getAlleKarten())
			{
				if (currKarte.getCode() == cardCode)
				{
					ablageStapel.add(currKarte);
					break;
				}
			}
			anfangKarten = endeKarten + 1;
			endeKarten = karten.indexOf("$", anfangKarten);
		}

		anfang = ende + 1;
		ende = messageString.indexOf("\ua76a", anfang);
		karten = messageString.substring(anfang, ende);
		anfangKarten = 0;
		endeKarten = karten.indexOf("$");
		ziehStapel = new ArrayList<Karte>();
		while (endeKarten != -1)
		{
			int cardCode = Integer.parseInt(karten.substring(anfangKarten, endeKarten));
			for (Karte currKarte : Util.getAlleKarten())
			{
				if (currKarte.getCode() == cardCode)
				{
					ziehStapel.add(currKarte);
					break;
				}
			}
			anfangKarten = endeKarten + 1;
			endeKarten = karten.indexOf("$", anfangKarten);
		}
	}

	public String getMessageString()
	{
		// StringBuffer is appended to field by field. Numbers are turned into text by string
		// concatenation or append.
		StringBuffer senden = new StringBuffer();
		senden.append(ichIndex + "\ua76a");
		senden.append(clientID + "\ua76a");
		senden.append(spielID + "\ua76a");
		// ist spielerDran -1, wird der Spieler am Zug anhand der sichtbaren Markierung bestimmt
		if (spielerDran == -1)
		{
			// Checked in a fixed order, and the first visible view wins: the avatar1 highlight
			// gives "1", then spieler1ScheinBack gives "2", spieler2ScheinBack gives "3" and
			// spieler3ScheinBack gives "4". If both the first and third views are visible, "1" is
			// sent.
			if (XTreme10UIActivity.availableAvatarsSchein.get(this.getAvatar1()).isVisible())
				senden.append("1");
			else
			{
				if (XTreme10UIActivity.spieler1ScheinBack.isVisible())
					senden.append("2");
				else
				{
					if (XTreme10UIActivity.spieler2ScheinBack.isVisible())
						senden.append("3");
					else
					{
						// If none of the four views is visible, nothing is appended and the field
						// stays empty between two separators.
						if (XTreme10UIActivity.spieler3ScheinBack.isVisible())
							senden.append("4");
					}
				}
			}
		}
		else
		{
			// A set value is sent as is; the UI is not consulted in this branch.
			senden.append(spielerDran);
		}
		senden.append("\ua76a");

		// Each boolean option is written as a single "1" or "0" character, with the separator
		// appended before it.
		if (mensch1)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (mensch2)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (mensch3)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (mensch4)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (gemeinsameStufen)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (schwereKI)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (mitJoker)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (mitAussetzen)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (normaleGeschwindigkeit)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		// Strings are concatenated with the separator, so a null nickname or avatar is sent as the
		// text "null".
		senden.append(nickSP1 + "\ua76a");
		senden.append(nickSP2 + "\ua76a");
		senden.append(nickSP3 + "\ua76a");
		senden.append(nickSP4 + "\ua76a");
		senden.append(avatar1 + "\ua76a");
		senden.append(avatar2 + "\ua76a");
		senden.append(avatar3 + "\ua76a");
		senden.append(avatar4 + "\ua76a");
		// Scores and levels are written as plain decimal ints in seat order.
		senden.append(punkteSP1 + "\ua76a");
		senden.append(punkteSP2 + "\ua76a");
		senden.append(punkteSP3 + "\ua76a");
		senden.append(punkteSP4 + "\ua76a");
		senden.append(stufe1 + "\ua76a");
		senden.append(stufe2 + "\ua76a");
		senden.append(stufe3 + "\ua76a");
		senden.append(stufe4 + "\ua76a");
		// The skip flag comes from the live player at list index 0, not from aussetzen1; indexes 1
		// to 3 cover seats 2 to 4 below.
		if (UIContext.context.getSpiel().getSpielerListe().get(0).isAussetzen())
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (UIContext.context.getSpiel().getSpielerListe().get(1).isAussetzen())
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (UIContext.context.getSpiel().getSpielerListe().get(2).isAussetzen())
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (UIContext.context.getSpiel().getSpielerListe().get(3).isAussetzen())
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		// Decides the discard-correct flag for seat 1. It is "1" if the phase at index stufe1 has
		// exactly one Legevariante. Otherwise it is "1" if the player's discard list has at most
		// one entry, or if that list's first entry's legevariante equals the phase's first
		// Legevariante; in all other cases it is "0". Example: stufe1 = 3, phase 3 has two
		// variants, the discard list holds two entries, and the first uses variant 0, so "1" is
		// sent.
		if (UIContext.context.getSpiel().getPhasen().get(stufe1).getLegevarianten().size() == 1)
			senden.append("1");
		else
		{
			// getSpielerAbwurf is looked up with the player object itself as key, and only lists
			// with more than one entry reach the variant comparison.
			if (UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(0)).size() > 1)
			{
				if (UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(0))
						.get(0).legevariante.equals(UIContext.context.getSpiel().getPhasen().get(stufe1)
								.getLegevarianten().get(0)))
				{
					senden.append("1");
				}
				else
					senden.append("0");
			}
			else
				senden.append("1");
		}

		senden.append("\ua76a");
		// Same rule for seat 2, using stufe2 and the player at list index 1.
		if (UIContext.context.getSpiel().getPhasen().get(stufe2).getLegevarianten().size() == 1)
			senden.append("1");
		else
		{
			if (UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(1)).size() > 1)
			{
				if (UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(1))
						.get(0).legevariante.equals(UIContext.context.getSpiel().getPhasen().get(stufe2)
								.getLegevarianten().get(0)))
				{
					senden.append("1");
				}
				else
					senden.append("0");
			}
			else
				senden.append("1");
		}

		senden.append("\ua76a");
		// Same rule for seat 3, using stufe3 and the player at list index 2.
		if (UIContext.context.getSpiel().getPhasen().get(stufe3).getLegevarianten().size() == 1)
			senden.append("1");
		else
		{
			if (UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(2)).size() > 1)
			{
				if (UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(2))
						.get(0).legevariante.equals(UIContext.context.getSpiel().getPhasen().get(stufe3)
								.getLegevarianten().get(0)))
				{
					senden.append("1");
				}
				else
					senden.append("0");
			}
			else
				senden.append("1");
		}

		senden.append("\ua76a");
		// Same rule for seat 4, using stufe4 and the player at list index 3.
		if (UIContext.context.getSpiel().getPhasen().get(stufe4).getLegevarianten().size() == 1)
			senden.append("1");
		else
		{
			if (UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(3)).size() > 1)
			{
				if (UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(3))
						.get(0).legevariante.equals(UIContext.context.getSpiel().getPhasen().get(stufe4)
								.getLegevarianten().get(0)))
				{
					senden.append("1");
				}
				else
					senden.append("0");
			}
			else
				senden.append("1");
		}

		senden.append("\ua76a");
		// Unlike the skip and discard flags, the ten level flags are taken from this object's
		// fields.
		if (stufe1G)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (stufe2G)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (stufe3G)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (stufe4G)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (stufe5G)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (stufe6G)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (stufe7G)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (stufe8G)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (stufe9G)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		if (stufe10G)
			senden.append("1");
		else
			senden.append("0");

		senden.append("\ua76a");
		// Each card is written as its code followed by "$", so an empty hand gives an empty field
		// and the constructor rebuilds an empty list from it.
		for (Karte currKarte : kartenSP1)
		{
			senden.append(currKarte.getCode());
			senden.append("$");
		}

		senden.append("\ua76a");
		for (Karte currKarte : kartenSP2)
		{
			senden.append(currKarte.getCode());
			senden.append("$");
		}

		senden.append("\ua76a");
		for (Karte currKarte : kartenSP3)
		{
			senden.append(currKarte.getCode());
			senden.append("$");
		}

		senden.append("\ua76a");
		for (Karte currKarte : kartenSP4)
		{
			senden.append(currKarte.getCode());
			senden.append("$");
		}

		// The eight discard lists follow in the same order the constructor parses them.
		senden.append("\ua76a");
		for (Karte currKarte : abwurf1SP1)
		{
			senden.append(currKarte.getCode());
			senden.append("$");
		}

		senden.append("\ua76a");
		for (Karte currKarte : abwurf2SP1)
		{
			senden.append(currKarte.getCode());
			senden.append("$");
		}

		senden.append("\ua76a");
		for (Karte currKarte : abwurf1SP2)
		{
			senden.append(currKarte.getCode());
			senden.append("$");
		}

		senden.append("\ua76a");
		for (Karte currKarte : abwurf2SP2)
		{
			senden.append(currKarte.getCode());
			senden.append("$");
		}

		senden.append("\ua76a");
		for (Karte currKarte : abwurf1SP3)
		{
			senden.append(currKarte.getCode());
			senden.append("$");
		}

		senden.append("\ua76a");
		for (Karte currKarte : abwurf2SP3)
		{
			senden.append(currKarte.getCode());
			senden.append("$");
		}

		senden.append("\ua76a");
		for (Karte currKarte : abwurf1SP4)
		{
			senden.append(currKarte.getCode());
			senden.append("$");
		}

		senden.append("\ua76a");
		for (Karte currKarte : abwurf2SP4)
		{
			senden.append(currKarte.getCode());
			senden.append("$");
		}

		// Discard pile, then draw pile, end the card section.
		senden.append("\ua76a");
		for (Karte currKarte : ablageStapel)
		{
			senden.append(currKarte.getCode());
			senden.append("$");
		}

		senden.append("\ua76a");
		for (Karte currKarte : ziehStapel)
		{
			senden.append(currKarte.getCode());
			senden.append("$");
		}

		senden.append("\ua76a");

		return senden.toString();
	}

	/**
	 * @return the kartenSP1
	 */
	public ArrayList<Karte> getKartenSP1()
	{
		// Returns the stored list itself, so changes by the caller also change what
		// getMessageString sends.
		return kartenSP1;
	}

	/**
	 * @param kartenSP1
	 *            the kartenSP1 to set
	 */
	public void setKartenSP1(ArrayList<Karte> kartenSP1)
	{
		// Stores the reference passed in; a null here makes getMessageString throw when it
		// iterates the hands.
		this.kartenSP1 = kartenSP1;
	}

	/**
	 * @return the kartenSP2
	 */
	public ArrayList<Karte> getKartenSP2()
	{
		return kartenSP2;
	}

	/**
	 * @param kartenSP2
	 *            the kartenSP2 to set
	 */
	public void setKartenSP2(ArrayList<Karte> kartenSP2)
	{
		this.kartenSP2 = kartenSP2;
	}

	/**
	 * @return the kartenSP3
	 */
	public ArrayList<Karte> getKartenSP3()
	{
		return kartenSP3;
	}

	/**
	 * @param kartenSP3
	 *            the kartenSP3 to set
	 */
	public void setKartenSP3(ArrayList<Karte> kartenSP3)
	{
		this.kartenSP3 = kartenSP3;
	}

	/**
	 * @return the kartenSP4
	 */
	public ArrayList<Karte> getKartenSP4()
	{
		return kartenSP4;
	}

	/**
	 * @param kartenSP4
	 *            the kartenSP4 to set
	 */
	public void setKartenSP4(ArrayList<Karte> kartenSP4)
	{
		this.kartenSP4 = kartenSP4;
	}

	/**
	 * @return the abwurf1SP1
	 */
	public ArrayList<Karte> getAbwurf1SP1()
	{
		// Returns the live list of seat 1's first discard list, not a copy.
		return abwurf1SP1;
	}

	/**
	 * @param abwurf1sp1
	 *            the abwurf1SP1 to set
	 */
	public void setAbwurf1SP1(ArrayList<Karte> abwurf1sp1)
	{
		// Keeps the given reference; a later change to that list by the caller is visible here.
		abwurf1SP1 = abwurf1sp1;
	}

	/**
	 * @return the abwurf2SP1
	 */
	public ArrayList<Karte> getAbwurf2SP1()
	{
		return abwurf2SP1;
	}

	/**
	 * @param abwurf2sp1
	 *            the abwurf2SP1 to set
	 */
	public void setAbwurf2SP1(ArrayList<Karte> abwurf2sp1)
	{
		abwurf2SP1 = abwurf2sp1;
	}

	/**
	 * @return the abwurf1SP2
	 */
	public ArrayList<Karte> getAbwurf1SP2()
	{
		return abwurf1SP2;
	}

	/**
	 * @param abwurf1sp2
	 *            the abwurf1SP2 to set
	 */
	public void setAbwurf1SP2(ArrayList<Karte> abwurf1sp2)
	{
		abwurf1SP2 = abwurf1sp2;
	}

	/**
	 * @return the abwurf2SP2
	 */
	public ArrayList<Karte> getAbwurf2SP2()
	{
		return abwurf2SP2;
	}

	/**
	 * @param abwurf2sp2
	 *            the abwurf2SP2 to set
	 */
	public void setAbwurf2SP2(ArrayList<Karte> abwurf2sp2)
	{
		abwurf2SP2 = abwurf2sp2;
	}

	/**
	 * @return the abwurf1SP3
	 */
	public ArrayList<Karte> getAbwurf1SP3()
	{
		return abwurf1SP3;
	}

	/**
	 * @param abwurf1sp3
	 *            the abwurf1SP3 to set
	 */
	public void setAbwurf1SP3(ArrayList<Karte> abwurf1sp3)
	{
		abwurf1SP3 = abwurf1sp3;
	}

	/**
	 * @return the abwurf2SP3
	 */
	public ArrayList<Karte> getAbwurf2SP3()
	{
		return abwurf2SP3;
	}

	/**
	 * @param abwurf2sp3
	 *            the abwurf2SP3 to set
	 */
	public void setAbwurf2SP3(ArrayList<Karte> abwurf2sp3)
	{
		abwurf2SP3 = abwurf2sp3;
	}

	/**
	 * @return the abwurf1SP4
	 */
	public ArrayList<Karte> getAbwurf1SP4()
	{
		return abwurf1SP4;
	}

	/**
	 * @param abwurf1sp4
	 *            the abwurf1SP4 to set
	 */
	public void setAbwurf1SP4(ArrayList<Karte> abwurf1sp4)
	{
		abwurf1SP4 = abwurf1sp4;
	}

	/**
	 * @return the abwurf2SP4
	 */
	public ArrayList<Karte> getAbwurf2SP4()
	{
		return abwurf2SP4;
	}

	/**
	 * @param abwurf2sp4
	 *            the abwurf2SP4 to set
	 */
	public void setAbwurf2SP4(ArrayList<Karte> abwurf2sp4)
	{
		abwurf2SP4 = abwurf2sp4;
	}

	/**
	 * @return the ziehStapel
	 */
	public ArrayList<Karte> getZiehStapel()
	{
		// The draw pile is the last card field on the wire.
		return ziehStapel;
	}

	/**
	 * @param ziehStapel
	 *            the ziehStapel to set
	 */
	public void setZiehStapel(ArrayList<Karte> ziehStapel)
	{
		// Must be non-null before getMessageString is called, like every other list field.
		this.ziehStapel = ziehStapel;
	}

	/**
	 * @return the ablageStapel
	 */
	public ArrayList<Karte> getAblageStapel()
	{
		// The discard pile list as stored, including any changes made by callers.
		return ablageStapel;
	}

	/**
	 * @param ablageStapel
	 *            the ablageStapel to set
	 */
	public void setAblageStapel(ArrayList<Karte> ablageStapel)
	{
		this.ablageStapel = ablageStapel;
	}

	/**
	 * @return the ichIndex
	 */
	public int getIchIndex()
	{
		// Parsed from the start of the message and written first by getMessageString.
		return ichIndex;
	}

	/**
	 * @param ichIndex
	 *            the ichIndex to set
	 */
	public void setIchIndex(int ichIndex)
	{
		this.ichIndex = ichIndex;
	}

	/**
	 * @return the gemeinsameStufen
	 */
	public boolean isGemeinsameStufen()
	{
		// Sent as "1" or "0" in the fifth of the nine flag fields that follow spielerDran.
		return gemeinsameStufen;
	}

	/**
	 * @param gemeinsameStufen
	 *            the gemeinsameStufen to set
	 */
	public void setGemeinsameStufen(boolean gemeinsameStufen)
	{
		this.gemeinsameStufen = gemeinsameStufen;
	}

	/**
	 * @return the schwereKI
	 */
	public boolean isSchwereKI()
	{
		return schwereKI;
	}

	/**
	 * @param schwereKI
	 *            the schwereKI to set
	 */
	public void setSchwereKI(boolean schwereKI)
	{
		this.schwereKI = schwereKI;
	}

	/**
	 * @return the mitJoker
	 */
	public boolean isMitJoker()
	{
		return mitJoker;
	}

	/**
	 * @param mitJoker
	 *            the mitJoker to set
	 */
	public void setMitJoker(boolean mitJoker)
	{
		this.mitJoker = mitJoker;
	}

	/**
	 * @return the mitAussetzen
	 */
	public boolean isMitAussetzen()
	{
		return mitAussetzen;
	}

	/**
	 * @param mitAussetzen
	 *            the mitAussetzen to set
	 */
	public void setMitAussetzen(boolean mitAussetzen)
	{
		this.mitAussetzen = mitAussetzen;
	}

	/**
	 * @return the nickSP1
	 */
	public String getNickSP1()
	{
		// Sent unchanged; the separator character must not appear in the name.
		return nickSP1;
	}

	/**
	 * @param nickSP1
	 *            the nickSP1 to set
	 */
	public void setNickSP1(String nickSP1)
	{
		this.nickSP1 = nickSP1;
	}

	/**
	 * @return the nickSP2
	 */
	public String getNickSP2()
	{
		return nickSP2;
	}

	/**
	 * @param nickSP2
	 *            the nickSP2 to set
	 */
	public void setNickSP2(String nickSP2)
	{
		this.nickSP2 = nickSP2;
	}

	/**
	 * @return the nickSP3
	 */
	public String getNickSP3()
	{
		return nickSP3;
	}

	/**
	 * @param nickSP3
	 *            the nickSP3 to set
	 */
	public void setNickSP3(String nickSP3)
	{
		this.nickSP3 = nickSP3;
	}

	/**
	 * @return the nickSP4
	 */
	public String getNickSP4()
	{
		return nickSP4;
	}

	/**
	 * @param nickSP4
	 *            the nickSP4 to set
	 */
	public void setNickSP4(String nickSP4)
	{
		this.nickSP4 = nickSP4;
	}

	/**
	 * @return the avatar1
	 */
	public String getAvatar1()
	{
		// Also serves as the key for the visibility check that derives the current player when
		// spielerDran is -1.
		return avatar1;
	}

	/**
	 * @param avatar1
	 *            the avatar1 to set
	 */
	public void setAvatar1(String avatar1)
	{
		this.avatar1 = avatar1;
	}

	/**
	 * @return the avatar2
	 */
	public String getAvatar2()
	{
		return avatar2;
	}

	/**
	 * @param avatar2
	 *            the avatar2 to set
	 */
	public void setAvatar2(String avatar2)
	{
		this.avatar2 = avatar2;
	}

	/**
	 * @return the avatar3
	 */
	public String getAvatar3()
	{
		return avatar3;
	}

	/**
	 * @param avatar3
	 *            the avatar3 to set
	 */
	public void setAvatar3(String avatar3)
	{
		this.avatar3 = avatar3;
	}

	/**
	 * @return the avatar4
	 */
	public String getAvatar4()
	{
		return avatar4;
	}

	/**
	 * @param avatar4
	 *            the avatar4 to set
	 */
	public void setAvatar4(String avatar4)
	{
		this.avatar4 = avatar4;
	}

	/**
	 * @return the punkteSP1
	 */
	public int getPunkteSP1()
	{
		// Sent as a decimal int in the first score field.
		return punkteSP1;
	}

	/**
	 * @param punkteSP1
	 *            the punkteSP1 to set
	 */
	public void setPunkteSP1(int punkteSP1)
	{
		this.punkteSP1 = punkteSP1;
	}

	/**
	 * @return the punkteSP2
	 */
	public int getPunkteSP2()
	{
		return punkteSP2;
	}

	/**
	 * @param punkteSP2
	 *            the punkteSP2 to set
	 */
	public void setPunkteSP2(int punkteSP2)
	{
		this.punkteSP2 = punkteSP2;
	}

	/**
	 * @return the punkteSP3
	 */
	public int getPunkteSP3()
	{
		return punkteSP3;
	}

	/**
	 * @param punkteSP3
	 *            the punkteSP3 to set
	 */
	public void setPunkteSP3(int punkteSP3)
	{
		this.punkteSP3 = punkteSP3;
	}

	/**
	 * @return the punkteSP4
	 */
	public int getPunkteSP4()
	{
		return punkteSP4;
	}

	/**
	 * @param punkteSP4
	 *            the punkteSP4 to set
	 */
	public void setPunkteSP4(int punkteSP4)
	{
		this.punkteSP4 = punkteSP4;
	}

	/**
	 * @return the stufe1
	 */
	public int getStufe1()
	{
		return stufe1;
	}

	/**
	 * @param stufe1
	 *            the stufe1 to set
	 */
	public void setStufe1(int stufe1)
	{
		// Used as a phase-list index when the message is built, so the value must address an
		// existing phase at that moment.
		this.stufe1 = stufe1;
	}

	/**
	 * @return the stufe2
	 */
	public int getStufe2()
	{
		return stufe2;
	}

	/**
	 * @param stufe2
	 *            the stufe2 to set
	 */
	public void setStufe2(int stufe2)
	{
		// Indexes the phase list for seat 2's discard-correct flag.
		this.stufe2 = stufe2;
	}

	/**
	 * @return the stufe3
	 */
	public int getStufe3()
	{
		return stufe3;
	}

	/**
	 * @param stufe3
	 *            the stufe3 to set
	 */
	public void setStufe3(int stufe3)
	{
		this.stufe3 = stufe3;
	}

	/**
	 * @return the stufe4
	 */
	public int getStufe4()
	{
		return stufe4;
	}

	/**
	 * @param stufe4
	 *            the stufe4 to set
	 */
	public void setStufe4(int stufe4)
	{
		this.stufe4 = stufe4;
	}

	/**
	 * @return the stufe1G
	 */
	public boolean isStufe1G()
	{
		// Level flags are returned exactly as received or set; getMessageString sends them
		// unchanged.
		return stufe1G;
	}

	/**
	 * @param stufe1g
	 *            the stufe1G to set
	 */
	public void setStufe1G(boolean stufe1g)
	{
		stufe1G = stufe1g;
	}

	/**
	 * @return the stufe2G
	 */
	public boolean isStufe2G()
	{
		return stufe2G;
	}

	/**
	 * @param stufe2g
	 *            the stufe2G to set
	 */
	public void setStufe2G(boolean stufe2g)
	{
		stufe2G = stufe2g;
	}

	/**
	 * @return the stufe3G
	 */
	public boolean isStufe3G()
	{
		return stufe3G;
	}

	/**
	 * @param stufe3g
	 *            the stufe3G to set
	 */
	public void setStufe3G(boolean stufe3g)
	{
		stufe3G = stufe3g;
	}

	/**
	 * @return the stufe4G
	 */
	public boolean isStufe4G()
	{
		return stufe4G;
	}

	/**
	 * @param stufe4g
	 *            the stufe4G to set
	 */
	public void setStufe4G(boolean stufe4g)
	{
		stufe4G = stufe4g;
	}

	/**
	 * @return the stufe5G
	 */
	public boolean isStufe5G()
	{
		return stufe5G;
	}

	/**
	 * @param stufe5g
	 *            the stufe5G to set
	 */
	public void setStufe5G(boolean stufe5g)
	{
		stufe5G = stufe5g;
	}

	/**
	 * @return the stufe6G
	 */
	public boolean isStufe6G()
	{
		return stufe6G;
	}

	/**
	 * @param stufe6g
	 *            the stufe6G to set
	 */
	public void setStufe6G(boolean stufe6g)
	{
		stufe6G = stufe6g;
	}

	/**
	 * @return the stufe7G
	 */
	public boolean isStufe7G()
	{
		return stufe7G;
	}

	/**
	 * @param stufe7g
	 *            the stufe7G to set
	 */
	public void setStufe7G(boolean stufe7g)
	{
		stufe7G = stufe7g;
	}

	/**
	 * @return the stufe8G
	 */
	public boolean isStufe8G()
	{
		return stufe8G;
	}

	/**
	 * @param stufe8g
	 *            the stufe8G to set
	 */
	public void setStufe8G(boolean stufe8g)
	{
		stufe8G = stufe8g;
	}

	/**
	 * @return the stufe9G
	 */
	public boolean isStufe9G()
	{
		return stufe9G;
	}

	/**
	 * @param stufe9g
	 *            the stufe9G to set
	 */
	public void setStufe9G(boolean stufe9g)
	{
		stufe9G = stufe9g;
	}

	/**
	 * @return the stufe10G
	 */
	public boolean isStufe10G()
	{
		return stufe10G;
	}

	/**
	 * @param stufe10g
	 *            the stufe10G to set
	 */
	public void setStufe10G(boolean stufe10g)
	{
		// The tenth and last level flag before the card fields.
		stufe10G = stufe10g;
	}

	/**
	 * @return the normaleGeschwindigkeit
	 */
	public boolean isNormaleGeschwindigkeit()
	{
		// Sent in the ninth flag field, right before the nicknames.
		return normaleGeschwindigkeit;
	}

	/**
	 * @param normaleGeschwindigkeit
	 *            the normaleGeschwindigkeit to set
	 */
	public void setNormaleGeschwindigkeit(boolean normaleGeschwindigkeit)
	{
		this.normaleGeschwindigkeit = normaleGeschwindigkeit;
	}

	/**
	 * @return the mensch1
	 */
	public boolean isMensch1()
	{
		// True only when the received field was exactly the integer 1.
		return mensch1;
	}

	/**
	 * @param mensch1
	 *            the mensch1 to set
	 */
	public void setMensch1(boolean mensch1)
	{
		this.mensch1 = mensch1;
	}

	/**
	 * @return the mensch2
	 */
	public boolean isMensch2()
	{
		return mensch2;
	}

	/**
	 * @param mensch2
	 *            the mensch2 to set
	 */
	public void setMensch2(boolean mensch2)
	{
		this.mensch2 = mensch2;
	}

	/**
	 * @return the mensch3
	 */
	public boolean isMensch3()
	{
		return mensch3;
	}

	/**
	 * @param mensch3
	 *            the mensch3 to set
	 */
	public void setMensch3(boolean mensch3)
	{
		this.mensch3 = mensch3;
	}

	/**
	 * @return the mensch4
	 */
	public boolean isMensch4()
	{
		return mensch4;
	}

	/**
	 * @param mensch4
	 *            the mensch4 to set
	 */
	public void setMensch4(boolean mensch4)
	{
		this.mensch4 = mensch4;
	}

	/**
	 * @return the aussetzen1
	 */
	public boolean isAussetzen1()
	{
		// Reflects the received message or the last setter call; the live game state, not this
		// value, is what gets sent.
		return aussetzen1;
	}

	/**
	 * @param aussetzen1
	 *            the aussetzen1 to set
	 */
	public void setAussetzen1(boolean aussetzen1)
	{
		this.aussetzen1 = aussetzen1;
	}

	/**
	 * @return the aussetzen2
	 */
	public boolean isAussetzen2()
	{
		return aussetzen2;
	}

	/**
	 * @param aussetzen2
	 *            the aussetzen2 to set
	 */
	public void setAussetzen2(boolean aussetzen2)
	{
		this.aussetzen2 = aussetzen2;
	}

	/**
	 * @return the aussetzen3
	 */
	public boolean isAussetzen3()
	{
		return aussetzen3;
	}

	/**
	 * @param aussetzen3
	 *            the aussetzen3 to set
	 */
	public void setAussetzen3(boolean aussetzen3)
	{
		this.aussetzen3 = aussetzen3;
	}

	/**
	 * @return the aussetzen4
	 */
	public boolean isAussetzen4()
	{
		return aussetzen4;
	}

	/**
	 * @param aussetzen4
	 *            the aussetzen4 to set
	 */
	public void setAussetzen4(boolean aussetzen4)
	{
		this.aussetzen4 = aussetzen4;
	}

	/**
	 * @return the abwurfRichtig1
	 */
	public boolean isAbwurfRichtig1()
	{
		// Holds the received value. When sending, the flag is recomputed from the phase and the
		// player's discard list.
		return abwurfRichtig1;
	}

	/**
	 * @param abwurfRichtig1
	 *            the abwurfRichtig1 to set
	 */
	public void setAbwurfRichtig1(boolean abwurfRichtig1)
	{
		this.abwurfRichtig1 = abwurfRichtig1;
	}

	/**
	 * @return the abwurfRichtig2
	 */
	public boolean isAbwurfRichtig2()
	{
		return abwurfRichtig2;
	}

	/**
	 * @param abwurfRichtig2
	 *            the abwurfRichtig2 to set
	 */
	public void setAbwurfRichtig2(boolean abwurfRichtig2)
	{
		this.abwurfRichtig2 = abwurfRichtig2;
	}

	/**
	 * @return the abwurfRichtig3
	 */
	public boolean isAbwurfRichtig3()
	{
		return abwurfRichtig3;
	}

	/**
	 * @param abwurfRichtig3
	 *            the abwurfRichtig3 to set
	 */
	public void setAbwurfRichtig3(boolean abwurfRichtig3)
	{
		this.abwurfRichtig3 = abwurfRichtig3;
	}

	/**
	 * @return the abwurfRichtig4
	 */
	public boolean isAbwurfRichtig4()
	{
		return abwurfRichtig4;
	}

	/**
	 * @param abwurfRichtig4
	 *            the abwurfRichtig4 to set
	 */
	public void setAbwurfRichtig4(boolean abwurfRichtig4)
	{
		this.abwurfRichtig4 = abwurfRichtig4;
	}

	/**
	 * @return the spielerDran
	 */
	public int getSpielerDran()
	{
		// -1 means no value has been received or set, and getMessageString then derives the
		// current player from the UI.
		return spielerDran;
	}

	/**
	 * @param spielerDran
	 *            the spielerDran to set
	 */
	public void setSpielerDran(int spielerDran)
	{
		// Setting -1 again makes getMessageString fall back to the UI visibility check; any other
		// value is sent as given.
		this.spielerDran = spielerDran;
	}

	/**
	 * @return the clientID
	 */
	public String getClientID()
	{
		// Returned as read from the message or last set.
		return clientID;
	}

	/**
	 * @param clientID
	 *            the clientID to set
	 */
	public void setClientID(String clientID)
	{
		this.clientID = clientID;
	}

	/**
	 * @return the spielID
	 */
	public long getSpielID()
	{
		// Written as a decimal long in the third field of the message.
		return spielID;
	}

	/**
	 * @param spielID
	 *            the spielID to set
	 */
	public void setSpielID(long spielID)
	{
		this.spielID = spielID;
	}

}
