// Replacement back end: the HTTP DNS service (DNSPod-style "/d") that
// com.calbedor.net.dns.query.QueryManager asks. It decrypts the domain with the account key,
// resolves it with the JDK resolver of this machine and answers "ip1;ip2,ttl" encrypted the same
// way (type=AAAA gives the IPv6 addresses); an unknown domain gets an empty answer.
package stubs.server;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class HttpDnsHandler implements Handler {
    /** The account the service knows: the id and key the app is configured with. */
    private static final String ACCOUNT_ID = "YOUR_DNSPOD_ID";
    private static final String ACCOUNT_KEY = "YOUR_DNSPOD_KEY";
    private static final int TTL = 600;

    @Override
    public Reply handle(Exchange ex) throws Exception {
        if (!ACCOUNT_ID.equals(ex.param("id"))) {
            return Reply.status(400, "unknown id");
        }
        String domain;
        try {
            domain = new String(des(Cipher.DECRYPT_MODE, hex(ex.param("dn", ""))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return Reply.status(400, "bad dn");
        }
        boolean v6 = "AAAA".equals(ex.param("type"));
        StringBuilder ips = new StringBuilder();
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                if ((address instanceof Inet6Address) == v6) {
                    ips.append(ips.length() > 0 ? ";" : "").append(address.getHostAddress());
                }
            }
        } catch (UnknownHostException e) {
            // no record: empty answer
        }
        String body = ips.length() == 0 ? "" : hex(des(Cipher.ENCRYPT_MODE, (ips + "," + TTL).getBytes(StandardCharsets.UTF_8)));
        return new Reply(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] des(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(ACCOUNT_KEY.getBytes(StandardCharsets.UTF_8))));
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
