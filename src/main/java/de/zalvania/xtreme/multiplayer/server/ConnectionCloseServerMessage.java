package de.zalvania.xtreme.multiplayer.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessage;

/**
 * A server message with an empty body: both transmission hooks read and write nothing, so it
 * carries no data beyond what the base class handles.
 */
public class ConnectionCloseServerMessage extends ServerMessage implements
		ServerMessageFlags
{
	@Override
	public short getFlag()
	{
		// -32768 is Short.MIN_VALUE, the lowest value a short flag can hold.
		return -32768;
	}

	@Override
	protected void onReadTransmissionData(DataInputStream pDataInputStream)
			throws IOException
	{
	}

	@Override
	protected void onWriteTransmissionData(DataOutputStream pDataOutputStream)
			throws IOException
	{
	}
}
