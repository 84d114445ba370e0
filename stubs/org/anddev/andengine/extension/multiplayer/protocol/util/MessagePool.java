/* Stand-in for AndEngine's multiplayer extension (GLES1 line): hands out message objects by key, reuses recycled ones of the same class. */
package org.anddev.andengine.extension.multiplayer.protocol.util;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;

public class MessagePool<M extends IMessage> {

	private final Map<Short, Class<? extends M>> mClasses = new HashMap<Short, Class<? extends M>>();
	private final Map<Class<?>, ArrayDeque<M>> mFree = new HashMap<Class<?>, ArrayDeque<M>>();

	public synchronized void registerMessage(final short pKey, final Class<? extends M> pClass) {
		this.mClasses.put(pKey, pClass);
	}

	public synchronized M obtainMessage(final short pKey) {
		final Class<? extends M> messageClass = this.mClasses.get(pKey);
		if (messageClass == null) {
			throw new IllegalArgumentException("No message registered for key " + pKey);
		}
		final ArrayDeque<M> free = this.mFree.get(messageClass);
		if (free != null && !free.isEmpty()) {
			return free.poll();
		}
		try {
			return messageClass.getDeclaredConstructor().newInstance();
		} catch (final ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Kept per class, so an object only comes back for a key registered with its own class. */
	public synchronized void recycleMessage(final M pMessage) {
		ArrayDeque<M> free = this.mFree.get(pMessage.getClass());
		if (free == null) {
			free = new ArrayDeque<M>();
			this.mFree.put(pMessage.getClass(), free);
		}
		free.add(pMessage);
	}
}
