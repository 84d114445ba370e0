/* Stand-in for AndEngine's multiplayer extension (GLES1 line): handles a message a client received from the server. */
package org.anddev.andengine.extension.multiplayer.protocol.client;

import java.io.IOException;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public interface IServerMessageHandler<C extends SocketConnection> {
	void onHandleMessage(ServerConnector<C> pServerConnector, IServerMessage pServerMessage) throws IOException;
}
