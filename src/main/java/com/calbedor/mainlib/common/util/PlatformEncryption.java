package com.calbedor.mainlib.common.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values the platform's servers take only encrypted (user ids, task reports): DESede
 * with the platform key, in hex. This build carries a placeholder key.
 */
public class PlatformEncryption {

    /** Placeholder: the platform key is not part of this build. */
    static final String KEY = "YOUR_PLATFORM_KEY";

    /**
     * The text encrypted, "" when it is null or encryption fails.
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            LogUtil.e("PlatformEncryption", "encode", e);
            return "";
        }
    }
}
