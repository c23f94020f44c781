package com.calbedor.net.dns.query;

import android.text.TextUtils;

import com.calbedor.net.dns.DNSConfigs;
import com.calbedor.net.dns.bean.DNSDomain;
import com.calbedor.net.dns.bean.DNSIP;
import com.calbedor.net.dns.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Asks the HTTP DNS service for the ips of a domain. The domain is sent DES-encrypted with the
 * account key and tagged with the account id; the answer, encrypted the same way, reads
 * "ip1;ip2;...,ttl".
 */
public class QueryManager {
    private static final String TAG = "QueryManager";
    private static final int TIMEOUT = 3000;
    private static QueryManager sInstance = new QueryManager();

    /** The HTTP DNS service; a plain-http host name, never a fixed address. */
    private static final String SERVER_URL = "http://httpdns.example/d";

    public static QueryManager getInstance() {
        return sInstance;
    }

    /**
     * IPv4 only; returns null when the service gives no ip.
     */
    public DNSDomain queryIP(String domain) {
        return queryIP(domain, false);
    }

    /**
     * With ipv6 the IPv6 answer comes first and the IPv4 one follows it.
     */
    public DNSDomain queryIP(String domain, boolean ipv6) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        List<DNSIP> ips = new ArrayList<>();
        if (ipv6) {
            query(domain, "AAAA", ips);
        }
        query(domain, "A", ips);
        if (ips.isEmpty()) {
            return null;
        }
        return new DNSDomain(domain, ips, DNSConfigs.getNarrowDomainValidTime());
    }

    private void query(String domain, String type, List<DNSIP> out) {
        DNSConfigs.QueryResultListener listener = DNSConfigs.getQueryResultListener();
        HttpURLConnection conn = null;
        try {
            String key = DNSConfigs.getDnspodKey();
            String url = SERVER_URL + "?dn=" + encrypt(domain, key) + "&id=" + DNSConfigs.getDnspodId()
                    + "&ttl=1&type=" + type;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("http " + code);
            }
            String body = decrypt(read(conn.getInputStream()), key);
            LogUtil.i(TAG, "query " + domain + " " + type + ":" + body);
            if (body.isEmpty()) {
                throw new IllegalStateException("no " + type + " record");
            }
            if (listener != null) {
                listener.onReceiveQueryResult(domain, body);
            }
            // "ip1;ip2,ttl": the ttl is left to the configured valid times.
            int comma = body.lastIndexOf(',');
            String ipPart = comma >= 0 ? body.substring(0, comma) : body;
            for (String ip : ipPart.split(";")) {
                if (!TextUtils.isEmpty(ip.trim())) {
                    out.add(new DNSIP(ip.trim(), domain));
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "query " + domain + " failed", e);
            if (listener != null) {
                listener.onReceiveError(domain, String.valueOf(e));
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8").trim();
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, secretKey);
        return cipher;
    }

    static String encrypt(String text, String key) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String decrypt(String hex, String key) throws Exception {
        if (hex.isEmpty()) {
            return "";
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), "UTF-8");
    }
}
