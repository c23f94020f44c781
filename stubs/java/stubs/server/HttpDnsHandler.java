// Stands in for the HTTP DNS service (DNSPod-style "/d") that com.calbedor.net.dns.query.QueryManager
// asks: it decrypts the domain with the account key, resolves it with the JDK resolver of this
// machine and answers "ip1;ip2,ttl" encrypted the same way (type=AAAA gives the IPv6 addresses).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class HttpDnsHandler implements HttpHandler {
    /** The account the service knows: the id and key the app is configured with. */
    static final String ACCOUNT_ID = "YOUR_DNSPOD_ID";
    static final String ACCOUNT_KEY = "YOUR_DNSPOD_KEY";
    private static final int TTL = 600;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int status = 200;
        String body;
        try {
            if (!ACCOUNT_ID.equals(query.get("id"))) {
                throw new IllegalArgumentException("unknown id");
            }
            String domain = new String(des(Cipher.DECRYPT_MODE, hex(query.get("dn"))), "UTF-8");
            boolean v6 = "AAAA".equals(query.get("type"));
            StringBuilder ips = new StringBuilder();
            try {
                for (InetAddress address : InetAddress.getAllByName(domain)) {
                    if ((address instanceof Inet6Address) == v6) {
                        ips.append(ips.length() > 0 ? ";" : "").append(address.getHostAddress());
                    }
                }
            } catch (IOException e) {
                // unknown domain: empty answer
            }
            body = ips.length() == 0 ? "" : hex(des(Cipher.ENCRYPT_MODE, (ips + "," + TTL).getBytes("UTF-8")));
        } catch (Exception e) {
            status = 400;
            body = String.valueOf(e.getMessage());
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] des(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(ACCOUNT_KEY.getBytes("UTF-8"))));
        return cipher.doFinal(data);
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
