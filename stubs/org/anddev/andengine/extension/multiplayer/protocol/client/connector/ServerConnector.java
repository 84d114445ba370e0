/* Stand-in for AndEngine's multiplayer extension (GLES1 line): client side of a connection: reads server messages, sends client messages. */
package org.anddev.andengine.extension.multiplayer.protocol.client.connector;

import java.io.IOException;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.anddev.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.anddev.andengine.extension.multiplayer.protocol.shared.Connector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public class ServerConnector<C extends SocketConnection> extends Connector<C> {

	private final IServerConnectorListener<C> mListener;

	public ServerConnector(final C pConnection, final IServerConnectorListener<C> pListener) {
		super(pConnection);
		this.mListener = pListener;
	}

	public void registerServerMessage(final short pFlag, final Class<? extends IServerMessage> pMessageClass, final IServerMessageHandler<C> pHandler) {
		this.registerMessage(pFlag, pMessageClass, pHandler);
	}

	public void sendClientMessage(final IClientMessage pClientMessage) throws IOException {
		this.sendMessage(pClientMessage);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleMessage(final Object pHandler, final IMessage pMessage) throws IOException {
		((IServerMessageHandler<C>) pHandler).onHandleMessage(this, (IServerMessage) pMessage);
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

	public interface IServerConnectorListener<C extends SocketConnection> {
		void onStarted(ServerConnector<C> pServerConnector);

		void onTerminated(ServerConnector<C> pServerConnector);
	}
}
