package com.calbedor.commonlib.tools;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES (DESede, ECB, PKCS5 padding) encryption of what the app sends to its web pages. The
 * key is the app's own; this build carries a placeholder.
 */
public class DES3Utils {

    /** Placeholder: the real 24-byte key is not part of this build. */
    static final String KEY = "YOUR_DES3_KEY";

    /**
     * The data encrypted with the app's key, null when encryption fails.
     */
    public static byte[] encryptMode(byte[] data) {
        return encrypt(KEY, data);
    }

    static byte[] encrypt(String key, byte[] data) {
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
