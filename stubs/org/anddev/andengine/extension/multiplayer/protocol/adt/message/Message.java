/* Stand-in for AndEngine's multiplayer extension (GLES1 line): common wire form of client and server messages. */
package org.anddev.andengine.extension.multiplayer.protocol.adt.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Message implements IMessage {

	protected abstract void onReadTransmissionData(DataInputStream pDataInputStream) throws IOException;

	protected abstract void onWriteTransmissionData(DataOutputStream pDataOutputStream) throws IOException;

	@Override
	public void write(final DataOutputStream pDataOutputStream) throws IOException {
		pDataOutputStream.writeShort(this.getFlag());
		this.onWriteTransmissionData(pDataOutputStream);
	}

	@Override
	public void read(final DataInputStream pDataInputStream) throws IOException {
		this.onReadTransmissionData(pDataInputStream);
	}
}
