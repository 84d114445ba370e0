/* Stand-in for AndEngine's multiplayer extension (GLES1 line): a connected TCP socket with data streams; start() runs its connector's reader on this thread. */
package org.anddev.andengine.extension.multiplayer.protocol.shared;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Here the connection is the thread, running its connector's read(); in AndEngine the Connector
 * itself is the reading Thread.
 */
public class SocketConnection extends Thread {

	private final Socket mSocket;
	private final DataInputStream mDataInputStream;
	private final DataOutputStream mDataOutputStream;
	Connector<?> mConnector;

	public SocketConnection(final Socket pSocket) throws IOException {
		super("SocketConnection " + pSocket.getRemoteSocketAddress());
		this.setDaemon(true);
		this.mSocket = pSocket;
		this.mDataInputStream = new DataInputStream(new BufferedInputStream(pSocket.getInputStream()));
		this.mDataOutputStream = new DataOutputStream(new BufferedOutputStream(pSocket.getOutputStream()));
	}

	public Socket getSocket() {
		return this.mSocket;
	}

	public DataInputStream getDataInputStream() {
		return this.mDataInputStream;
	}

	public DataOutputStream getDataOutputStream() {
		return this.mDataOutputStream;
	}

	@Override
	public void run() {
		if (this.mConnector != null) {
			this.mConnector.read();
		}
	}

	public void close() {
		try {
			this.mSocket.close();
		} catch (final IOException e) {
			// schon zu
		}
	}
}
