/* Stand-in for AndEngine's multiplayer extension (GLES1 line): a message is a short flag plus its own payload. */
package org.anddev.andengine.extension.multiplayer.protocol.adt.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface IMessage {
	short getFlag();

	/** Writes the flag, then the payload. */
	void write(DataOutputStream pDataOutputStream) throws IOException;

	/** Reads the payload (the flag has already been read). */
	void read(DataInputStream pDataInputStream) throws IOException;
}
