/*
 * Stand-in for the ShuMei anti-fraud SDK's com.ishumei.smantifraud.SmAntiFraud (device
 * fingerprint service, not served here): the device id is a random id made once per process.
 */
package com.ishumei.smantifraud;

import java.util.UUID;

public class SmAntiFraud {
    private static String sDeviceId;

    public static synchronized String getDeviceId() {
        if (sDeviceId == null) {
            sDeviceId = "sm-" + UUID.randomUUID().toString().replace("-", "");
        }
        return sDeviceId;
    }
}
