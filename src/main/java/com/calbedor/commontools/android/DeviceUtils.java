package com.calbedor.commontools.android;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Device network facts.
 */
public class DeviceUtils {

    /**
     * The device's first non-loopback IPv4 address, "" when it has none.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            LogUtils.e("DeviceUtils", "getIpAddress: " + e.getMessage());
        }
        return "";
    }
}
