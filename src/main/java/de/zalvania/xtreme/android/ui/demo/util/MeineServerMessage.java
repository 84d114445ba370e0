/*
 * Holds a received message text and its numeric type, both fixed by the constructor and only read
 * afterwards, until the message has been processed.
 */
package de.zalvania.xtreme.android.ui.demo.util;

/**
 * Empfangene Nachricht, die noch abgearbeitet wird.
 */
public class MeineServerMessage {

	private final String message;

	private final int typ;

	public MeineServerMessage(final String message, final int typ) {
		this.message = message;
		this.typ = typ;
	}

	public String getMessage() {
		return this.message;
	}

	public int getTyp() {
		return this.typ;
	}
}
