package com.calbedor.ahwebdegrade;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers, per original host, the host a page load fell back to after its connection failed,
 * so later loads go there at once. A network change makes the old choices worthless: the cache is
 * dropped then.
 */
public class RetryConnectionMonitor {
    private static final Map<String, String> sCachedHosts = new ConcurrentHashMap<>();

    public static void cacheHost(String originalHost, String retryHost) {
        sCachedHosts.put(originalHost, retryHost);
    }

    public static String getCachedHost(String originalHost) {
        return sCachedHosts.get(originalHost);
    }

    public static void cleanCachedHost() {
        sCachedHosts.clear();
    }
}
