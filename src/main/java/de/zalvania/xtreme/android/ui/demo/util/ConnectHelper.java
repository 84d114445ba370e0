/*
 * Holds a message text and a numeric type, both fixed by the constructor and only read afterwards,
 * so that a connection request can wait until it can be handled.
 */
package de.zalvania.xtreme.android.ui.demo.util;

/**
 * Verbindungsanfrage, die bis nach dem Austeilen wartet.
 */
public class ConnectHelper {

	private final String message;

	private final int typ;

	public ConnectHelper(final String message, final int typ) {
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
