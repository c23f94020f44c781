// Replacement back end (see BackendServer): MD5 as the app computes it.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class Md5 {
    private Md5() {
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
