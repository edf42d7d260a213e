/*
 * Returns the MAC address of the current Wi-Fi connection, read through the application context's
 * WifiManager, or an empty string when no connection info exists.
 */
package org.prirotix.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the Wi-Fi MAC address.
 */
public class MacAddressUtils
{
    public static String getMac(Context context)
    {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }
}
