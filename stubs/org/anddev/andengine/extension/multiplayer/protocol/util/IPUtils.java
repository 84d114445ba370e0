/* Stand-in for AndEngine's multiplayer extension (GLES1 line): IP address helpers. */
package org.anddev.andengine.extension.multiplayer.protocol.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IPUtils {

	/** {127,0,0,1} -> "127.0.0.1". */
	public static String ipAddressToString(final byte[] pIPAddress) throws UnknownHostException {
		return InetAddress.getByAddress(pIPAddress).getHostAddress();
	}
}
