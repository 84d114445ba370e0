/* Stand-in for AndEngine's multiplayer extension (GLES1 line): answers UDP discovery requests with onCreateDiscoveryResponse(). */
package org.anddev.andengine.extension.multiplayer.protocol.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;

import org.anddev.andengine.extension.multiplayer.protocol.shared.IDiscoveryData;

public abstract class SocketServerDiscoveryServer<T extends IDiscoveryData> {

	/** What a discovery client sends. */
	public static final byte[] DISCOVERY_REQUEST = { 'D', 'I', 'S', 'C', 'O', 'V', 'E', 'R' };

	private final int mDiscoveryPort;
	private final ISocketServerDiscoveryServerListener<T> mListener;
	private volatile DatagramSocket mDatagramSocket;
	private volatile boolean mTerminated;

	public SocketServerDiscoveryServer(final int pDiscoveryPort, final ISocketServerDiscoveryServerListener<T> pListener) {
		this.mDiscoveryPort = pDiscoveryPort;
		this.mListener = pListener;
	}

	protected abstract T onCreateDiscoveryResponse();

	/** Binds the UDP port (all interfaces) at once, then answers on its own thread. */
	public void start() {
		// The DatagramSocket is opened on the calling thread, unlike AndEngine, where this class
		// is itself a Thread and opens its socket in run().
		try {
			this.mDatagramSocket = new DatagramSocket(this.mDiscoveryPort);
		} catch (final SocketException e) {
			this.mListener.onException(this, e);
			return;
		}
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				SocketServerDiscoveryServer.this.answerRequests();
			}
		}, "SocketServerDiscoveryServer " + this.mDiscoveryPort);
		thread.setDaemon(true);
		thread.start();
		this.mListener.onStarted(this);
	}

	private void answerRequests() {
		final byte[] buffer = new byte[64];
		try {
			while (!this.mTerminated) {
				final DatagramPacket request = new DatagramPacket(buffer, buffer.length);
				this.mDatagramSocket.receive(request);
				if (!Arrays.equals(Arrays.copyOf(buffer, request.getLength()), DISCOVERY_REQUEST)) {
					continue;
				}
				final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				this.onCreateDiscoveryResponse().write(new DataOutputStream(bytes));
				final byte[] response = bytes.toByteArray();
				this.mDatagramSocket.send(new DatagramPacket(response, response.length, request.getSocketAddress()));
				this.mListener.onDiscovered(this, request.getAddress(), request.getPort());
			}
		} catch (final IOException e) {
			if (!this.mTerminated) {
				this.mListener.onException(this, e);
			}
		}
	}

	public void terminate() {
		if (this.mTerminated) {
			return;
		}
		this.mTerminated = true;
		if (this.mDatagramSocket != null) {
			this.mDatagramSocket.close();
		}
		this.mListener.onTerminated(this);
	}

	public interface ISocketServerDiscoveryServerListener<T extends IDiscoveryData> {
		void onStarted(SocketServerDiscoveryServer<T> pSocketServerDiscoveryServer);

		void onTerminated(SocketServerDiscoveryServer<T> pSocketServerDiscoveryServer);

		void onException(SocketServerDiscoveryServer<T> pSocketServerDiscoveryServer, Throwable pThrowable);

		void onDiscovered(SocketServerDiscoveryServer<T> pSocketServerDiscoveryServer, InetAddress pInetAddress, int pPort);
	}
}
