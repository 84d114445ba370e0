/* Stand-in for AndEngine's multiplayer extension (GLES1 line): WiFi address of this device and its broadcast address, from WifiManager. */
package org.anddev.andengine.extension.multiplayer.protocol.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

public class WifiUtils {

	public static byte[] getWifiIPv4AddressRaw(final Context pContext) {
		return toBytes(getWifiManager(pContext).getConnectionInfo().getIpAddress());
	}

	/** Subnet broadcast of the WiFi address (netmask from DhcpInfo). A loopback address (127.x) is returned itself. */
	public static byte[] getBroadcastIPAddressRaw(final Context pContext) {
		final WifiManager wifiManager = getWifiManager(pContext);
		final int ip = wifiManager.getConnectionInfo().getIpAddress();
		if ((ip & 0xFF) == 127) {
			return toBytes(ip);
		}
		final DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		final int netmask = (dhcpInfo == null) ? 0 : dhcpInfo.netmask;
		return toBytes((ip & netmask) | ~netmask);
	}

	private static WifiManager getWifiManager(final Context pContext) {
		return (WifiManager) pContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** Android keeps IPv4 addresses as little-endian ints. */
	private static byte[] toBytes(final int pIP) {
		return new byte[] { (byte) pIP, (byte) (pIP >> 8), (byte) (pIP >> 16), (byte) (pIP >> 24) };
	}
}
