/* Stand-in for AndEngine's multiplayer extension (GLES1 line): ServerConnector over a SocketConnection. */
package org.anddev.andengine.extension.multiplayer.protocol.client.connector;

import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public class SocketConnectionServerConnector extends ServerConnector<SocketConnection> {

	public SocketConnectionServerConnector(final SocketConnection pConnection, final ISocketConnectionServerConnectorListener pListener) {
		super(pConnection, pListener);
	}

	public interface ISocketConnectionServerConnectorListener extends IServerConnectorListener<SocketConnection> {
	}
}
