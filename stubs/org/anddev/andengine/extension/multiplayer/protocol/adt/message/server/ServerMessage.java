/* Stand-in for AndEngine's multiplayer extension (GLES1 line): base of the messages a server sends. */
package org.anddev.andengine.extension.multiplayer.protocol.adt.message.server;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.Message;

public abstract class ServerMessage extends Message implements IServerMessage {
}
