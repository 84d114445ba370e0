/* Stand-in for AndEngine's multiplayer extension (GLES1 line): one end of a connection: registered message classes/handlers, reader loop, send, terminate. */
package org.anddev.andengine.extension.multiplayer.protocol.shared;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;

import android.util.Log;

public abstract class Connector<C extends SocketConnection> {

	private final C mConnection;
	private final Map<Short, Class<? extends IMessage>> mMessageClasses = new HashMap<Short, Class<? extends IMessage>>();
	private final Map<Short, Object> mHandlers = new HashMap<Short, Object>();
	private final AtomicBoolean mTerminated = new AtomicBoolean();

	protected Connector(final C pConnection) {
		this.mConnection = pConnection;
		pConnection.mConnector = this;
	}

	public C getConnection() {
		return this.mConnection;
	}

	protected synchronized void registerMessage(final short pFlag, final Class<? extends IMessage> pMessageClass, final Object pHandler) {
		this.mMessageClasses.put(pFlag, pMessageClass);
		this.mHandlers.put(pFlag, pHandler);
	}

	protected abstract void handleMessage(Object pHandler, IMessage pMessage) throws IOException;

	protected abstract void onStarted();

	protected abstract void onTerminated();

	/** Runs on the connection's thread: onStarted, then flag -> new message -> handler, until the connection ends. */
	void read() {
		try {
			this.onStarted();
			final DataInputStream in = this.mConnection.getDataInputStream();
			while (!this.mTerminated.get()) {
				final short flag = in.readShort();
				final Class<? extends IMessage> messageClass;
				final Object handler;
				synchronized (this) {
					messageClass = this.mMessageClasses.get(flag);
					handler = this.mHandlers.get(flag);
				}
				if (messageClass == null) {
					throw new IOException("Unknown message flag: " + flag);
				}
				// Each incoming message gets a new object made by reflection, and that object is
				// never reused, unlike AndEngine, which takes it from a per-flag pool and recycles
				// it once the handler returns.
				final IMessage message = messageClass.getDeclaredConstructor().newInstance();
				message.read(in);
				this.handleMessage(handler, message);
			}
		} catch (final IOException e) {
			// Gegenseite weg oder terminate()
		} catch (final Throwable t) {
			Log.e("Connector", "Reader stopped", t);
		}
		this.terminate();
	}

	/** Flag + payload, flushed before returning. */
	protected void sendMessage(final IMessage pMessage) throws IOException {
		final DataOutputStream out = this.mConnection.getDataOutputStream();
		synchronized (out) {
			pMessage.write(out);
			out.flush();
		}
	}

	/** Closes the socket and calls onTerminated, once. */
	public void terminate() {
		if (this.mTerminated.getAndSet(true)) {
			return;
		}
		this.mConnection.close();
		this.onTerminated();
	}
}
