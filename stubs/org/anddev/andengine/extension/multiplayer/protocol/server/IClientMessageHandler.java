/* Stand-in for AndEngine's multiplayer extension (GLES1 line): handles a message the server received from a client. */
package org.anddev.andengine.extension.multiplayer.protocol.server;

import java.io.IOException;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public interface IClientMessageHandler<C extends SocketConnection> {
	void onHandleMessage(ClientConnector<C> pClientConnector, IClientMessage pClientMessage) throws IOException;
}
