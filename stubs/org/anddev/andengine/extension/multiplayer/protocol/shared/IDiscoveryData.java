/* Stand-in for AndEngine's multiplayer extension (GLES1 line): payload of a discovery answer. */
package org.anddev.andengine.extension.multiplayer.protocol.shared;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface IDiscoveryData {

	void write(DataOutputStream pDataOutputStream) throws IOException;

	void read(DataInputStream pDataInputStream) throws IOException;

	/** Server address and port. Wire: byte length, address bytes, int port. */
	class DefaultDiscoveryData implements IDiscoveryData {
		private byte[] mServerIP;
		private int mServerPort;

		public DefaultDiscoveryData() {
		}

		public DefaultDiscoveryData(final byte[] pServerIP, final int pServerPort) {
			this.mServerIP = pServerIP;
			this.mServerPort = pServerPort;
		}

		public byte[] getServerIP() {
			return this.mServerIP;
		}

		public int getServerPort() {
			return this.mServerPort;
		}

		@Override
		public void write(final DataOutputStream pDataOutputStream) throws IOException {
			pDataOutputStream.writeByte(this.mServerIP.length);
			pDataOutputStream.write(this.mServerIP);
			pDataOutputStream.writeInt(this.mServerPort);
		}

		@Override
		public void read(final DataInputStream pDataInputStream) throws IOException {
			this.mServerIP = new byte[pDataInputStream.readUnsignedByte()];
			pDataInputStream.readFully(this.mServerIP);
			this.mServerPort = pDataInputStream.readInt();
		}
	}
}
