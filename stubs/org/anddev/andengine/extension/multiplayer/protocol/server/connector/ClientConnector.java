/* Stand-in for AndEngine's multiplayer extension (GLES1 line): server side of one client's connection: reads client messages, sends server messages. */
package org.anddev.andengine.extension.multiplayer.protocol.server.connector;

import java.io.IOException;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.anddev.andengine.extension.multiplayer.protocol.server.IClientMessageHandler;
import org.anddev.andengine.extension.multiplayer.protocol.shared.Connector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public class ClientConnector<C extends SocketConnection> extends Connector<C> {

	private volatile IClientConnectorListener<C> mListener;

	public ClientConnector(final C pConnection) {
		super(pConnection);
	}

	/** Set by the SocketServer before the connection starts. */
	public void setClientConnectorListener(final IClientConnectorListener<C> pListener) {
		this.mListener = pListener;
	}

	public void registerClientMessage(final short pFlag, final Class<? extends IClientMessage> pMessageClass, final IClientMessageHandler<C> pHandler) {
		this.registerMessage(pFlag, pMessageClass, pHandler);
	}

	public void sendServerMessage(final IServerMessage pServerMessage) throws IOException {
		this.sendMessage(pServerMessage);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleMessage(final Object pHandler, final IMessage pMessage) throws IOException {
		((IClientMessageHandler<C>) pHandler).onHandleMessage(this, (IClientMessage) pMessage);
	}

	@Override
	protected void onStarted() {
		if (this.mListener != null) {
			this.mListener.onStarted(this);
		}
	}

	@Override
	protected void onTerminated() {
		if (this.mListener != null) {
			this.mListener.onTerminated(this);
		}
	}

	public interface IClientConnectorListener<C extends SocketConnection> {
		void onStarted(ClientConnector<C> pClientConnector);

		void onTerminated(ClientConnector<C> pClientConnector);
	}
}
