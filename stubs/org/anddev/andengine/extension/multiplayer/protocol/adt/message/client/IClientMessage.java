/* Stand-in for AndEngine's multiplayer extension (GLES1 line): message sent by a client. */
package org.anddev.andengine.extension.multiplayer.protocol.adt.message.client;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;

public interface IClientMessage extends IMessage {
}
