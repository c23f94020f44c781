package com.calbedor.mainlib.common.util;

import com.calbedor.commonlib.tools.DES3Utils;

import java.nio.charset.StandardCharsets;

/**
 * Encrypts values the platform's servers take only encrypted (user ids, task reports): DESede
 * with the platform key, in hex.
 */
public class PlatformEncryption {

    /** The platform key: a placeholder text, padded to 24 bytes. */
    static final String KEY = "YOUR_PLATFORM_KEY";

    /**
     * The text encrypted, "" when it is null or encryption fails.
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        byte[] encrypted = DES3Utils.encrypt(KEY, text.getBytes(StandardCharsets.UTF_8));
        if (encrypted == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : encrypted) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
