// Replacement back end (see BackendServer): MD5 as the app computes it, and the check of a request's
// signature (_sign, the MD5 of the key, the sorted fields and the key).
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

final class Md5 {
    /** The key the app signs its requests with (SignHelper's). */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private Md5() {
    }

    /**
     * Whether the request carries the app's signature (_sign) over its query and form fields, less
     * the fields named.
     */
    static boolean signed(Exchange ex, String... unsigned) throws Exception {
        return signedWith(SIGN_KEY, ex, unsigned);
    }

    /** Whether the request carries the signature with the key over its fields, less those named. */
    static boolean signedWith(String key, Exchange ex, String... unsigned) throws Exception {
        TreeMap<String, String> signed = new TreeMap<>(ex.query);
        signed.putAll(ex.form);
        String sign = signed.remove("_sign");
        for (String name : unsigned) {
            signed.remove(name);
        }
        StringBuilder text = new StringBuilder(key);
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            text.append(entry.getKey()).append(entry.getValue());
        }
        return sign != null && hex(text.append(key).toString()).equalsIgnoreCase(sign);
    }

    static String hex(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static String hex(String text) throws Exception {
        return hex(text.getBytes(StandardCharsets.UTF_8));
    }
}
