/* Stand-in for AndEngine's multiplayer extension (GLES1 line): one UDP discovery request per discoverAsync(), first answer wins. */
package org.anddev.andengine.extension.multiplayer.protocol.client;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServerDiscoveryServer;
import org.anddev.andengine.extension.multiplayer.protocol.shared.IDiscoveryData;

public class SocketServerDiscoveryClient<T extends IDiscoveryData> {

	/** How long to wait for an answer, in ms. */
	public static final int TIMEOUT = 5000;

	private final InetAddress mBroadcastAddress;
	private final int mDiscoveryPort;
	private final int mLocalPort;
	private final Class<? extends T> mDiscoveryDataClass;
	private final ISocketServerDiscoveryClientListener<T> mListener;
	private volatile DatagramSocket mDatagramSocket;
	private volatile boolean mTerminated;

	public SocketServerDiscoveryClient(final byte[] pBroadcastIPAddress, final int pDiscoveryPort, final int pLocalPort, final Class<? extends T> pDiscoveryDataClass, final ISocketServerDiscoveryClientListener<T> pListener) throws UnknownHostException {
		this.mBroadcastAddress = InetAddress.getByAddress(pBroadcastIPAddress);
		this.mDiscoveryPort = pDiscoveryPort;
		this.mLocalPort = pLocalPort;
		this.mDiscoveryDataClass = pDiscoveryDataClass;
		this.mListener = pListener;
	}

	/** Returns at once; the listener is called once on a background thread. */
	public void discoverAsync() {
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				SocketServerDiscoveryClient.this.discover();
			}
		}, "SocketServerDiscoveryClient");
		thread.setDaemon(true);
		thread.start();
	}

	private void discover() {
		T data = null;
		Throwable error = null;
		try {
			this.mDatagramSocket = new DatagramSocket(this.mLocalPort);
			this.mDatagramSocket.setBroadcast(true);
			this.mDatagramSocket.setSoTimeout(TIMEOUT);
			final byte[] request = SocketServerDiscoveryServer.DISCOVERY_REQUEST;
			this.mDatagramSocket.send(new DatagramPacket(request, request.length, this.mBroadcastAddress, this.mDiscoveryPort));
			final byte[] buffer = new byte[256];
			final DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			this.mDatagramSocket.receive(response);
			data = this.mDiscoveryDataClass.getDeclaredConstructor().newInstance();
			data.read(new DataInputStream(new ByteArrayInputStream(buffer, 0, response.getLength())));
		} catch (final Throwable t) {
			error = t;
		} finally {
			if (this.mDatagramSocket != null) {
				this.mDatagramSocket.close();
			}
		}
		if (this.mTerminated) {
			return;
		}
		if (error == null) {
			this.mListener.onDiscovery(this, data);
		} else if (error instanceof SocketTimeoutException) {
			this.mListener.onTimeout(this, (SocketTimeoutException) error);
		} else {
			this.mListener.onException(this, error);
		}
	}

	public void terminate() {
		this.mTerminated = true;
		if (this.mDatagramSocket != null) {
			this.mDatagramSocket.close();
		}
	}

	public interface ISocketServerDiscoveryClientListener<T extends IDiscoveryData> {
		void onDiscovery(SocketServerDiscoveryClient<T> pSocketServerDiscoveryClient, T pDiscoveryData);

		void onTimeout(SocketServerDiscoveryClient<T> pSocketServerDiscoveryClient, SocketTimeoutException pSocketTimeoutException);

		void onException(SocketServerDiscoveryClient<T> pSocketServerDiscoveryClient, Throwable pThrowable);
	}
}
