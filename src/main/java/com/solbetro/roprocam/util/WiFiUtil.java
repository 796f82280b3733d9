/*
 * Asks WifiManager for the current connection and returns its SSID string as given, or "" when
 * there is no connection info; Android may report "<unknown ssid>" when the name is unavailable.
 */
package com.solbetro.roprocam.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WiFiUtil {
	/**
	 * The SSID of the current Wi-Fi network as Android gives it, in double quotes.
	 */
	public static String getConnectedSSID(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		return info == null ? "" : info.getSSID();
	}
}
