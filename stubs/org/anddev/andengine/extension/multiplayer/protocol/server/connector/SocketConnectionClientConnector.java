/* Stand-in for AndEngine's multiplayer extension (GLES1 line): ClientConnector over a SocketConnection. */
package org.anddev.andengine.extension.multiplayer.protocol.server.connector;

import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public class SocketConnectionClientConnector extends ClientConnector<SocketConnection> {

	public SocketConnectionClientConnector(final SocketConnection pConnection) {
		super(pConnection);
	}

	public interface ISocketConnectionClientConnectorListener extends IClientConnectorListener<SocketConnection> {
	}
}
