package com.calbedor.commonlib.tools;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES (DESede, ECB, PKCS5 padding) encryption of what the app sends to its web pages, with
 * the app's own key.
 */
public class DES3Utils {

    /** The app's key: a placeholder text, padded to 24 bytes. */
    static final String KEY = "YOUR_DES3_KEY";

    /**
     * The data encrypted with the app's key, null when encryption fails.
     */
    public static byte[] encryptMode(byte[] data) {
        return encrypt(KEY, data);
    }

    /** The data encrypted with the key (padded to 24 bytes), null when encryption fails. */
    public static byte[] encrypt(String key, byte[] data) {
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            Log.e("DES3Utils", "encrypt", e);
            return null;
        }
    }
}
