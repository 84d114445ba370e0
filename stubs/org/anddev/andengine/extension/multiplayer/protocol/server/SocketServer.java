/* Stand-in for AndEngine's multiplayer extension (GLES1 line): TCP server, one connector per accepted client, broadcast to all. */
package org.anddev.andengine.extension.multiplayer.protocol.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.ClientConnector.IClientConnectorListener;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public abstract class SocketServer<CC extends ClientConnector<SocketConnection>> {

	private final int mPort;
	private final IClientConnectorListener<SocketConnection> mClientConnectorListener;
	private final ISocketServerListener<CC> mSocketServerListener;
	private final List<CC> mClientConnectors = new CopyOnWriteArrayList<CC>();
	private volatile ServerSocket mServerSocket;
	private volatile boolean mTerminated;

	public SocketServer(final int pPort, final IClientConnectorListener<SocketConnection> pClientConnectorListener, final ISocketServerListener<CC> pSocketServerListener) {
		this.mPort = pPort;
		this.mClientConnectorListener = pClientConnectorListener;
		this.mSocketServerListener = pSocketServerListener;
	}

	protected abstract CC newClientConnector(SocketConnection pSocketConnection) throws IOException;

	/** Binds the port at once (clients may connect as soon as this returns), then accepts on its own thread. */
	public void start() {
		try {
			// The ServerSocket is opened on the calling thread, unlike AndEngine, where
			// SocketServer is itself a Thread and opens its socket in run() after start().
			this.mServerSocket = new ServerSocket(this.mPort);
		} catch (final IOException e) {
			this.mSocketServerListener.onException(this, e);
			return;
		}
		final Thread acceptThread = new Thread(new Runnable() {
			@Override
			public void run() {
				SocketServer.this.acceptClients();
			}
		}, "SocketServer " + this.mPort);
		acceptThread.setDaemon(true);
		acceptThread.start();
		this.mSocketServerListener.onStarted(this);
	}

	private void acceptClients() {
		while (!this.mTerminated) {
			final Socket socket;
			try {
				socket = this.mServerSocket.accept();
			} catch (final IOException e) {
				if (!this.mTerminated) {
					this.mSocketServerListener.onException(this, e);
				}
				return;
			}
			try {
				final CC clientConnector = this.newClientConnector(new SocketConnection(socket));
				clientConnector.setClientConnectorListener(new IClientConnectorListener<SocketConnection>() {
					@Override
					public void onStarted(final ClientConnector<SocketConnection> pClientConnector) {
						SocketServer.this.mClientConnectorListener.onStarted(pClientConnector);
					}

					@Override
					public void onTerminated(final ClientConnector<SocketConnection> pClientConnector) {
						SocketServer.this.mClientConnectors.remove(clientConnector);
						SocketServer.this.mClientConnectorListener.onTerminated(pClientConnector);
					}
				});
				// vor dem Start eintragen: Broadcasts erreichen den Client schon in onStarted
				this.mClientConnectors.add(clientConnector);
				if (this.mTerminated) {
					clientConnector.terminate();
				} else {
					clientConnector.getConnection().start();
				}
			} catch (final IOException e) {
				try {
					socket.close();
				} catch (final IOException e2) {
					// egal
				}
				this.mSocketServerListener.onException(this, e);
			}
		}
	}

	/** Writes the message to every connected client before returning; a client that fails is left to its reader. */
	public void sendBroadcastServerMessage(final IServerMessage pServerMessage) throws IOException {
		for (final CC clientConnector : this.mClientConnectors) {
			try {
				// A failed send to one client is swallowed so the other clients still get the
				// message, unlike AndEngine, where the first IOException ends the broadcast and
				// reaches the caller.
				clientConnector.sendServerMessage(pServerMessage);
			} catch (final IOException e) {
				// Verbindung endet, der Reader meldet onTerminated
			}
		}
	}

	public void terminate() {
		if (this.mTerminated) {
			return;
		}
		this.mTerminated = true;
		try {
			if (this.mServerSocket != null) {
				this.mServerSocket.close();
			}
		} catch (final IOException e) {
			// egal
		}
		for (final CC clientConnector : this.mClientConnectors) {
			clientConnector.terminate();
		}
		this.mSocketServerListener.onTerminated(this);
	}

	public interface ISocketServerListener<CC extends ClientConnector<SocketConnection>> {
		void onStarted(SocketServer<CC> pSocketServer);

		void onTerminated(SocketServer<CC> pSocketServer);

		void onException(SocketServer<CC> pSocketServer, Throwable pThrowable);
	}
}
