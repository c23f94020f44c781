/*
 * Holds process-wide DNS settings in static fields that other classes read through the getters,
 * with defaults set when the class loads. Some setters do more than store a value. The
 * preload-domain and IPv6 whitelist setters pass their values straight to the DNSManager singleton
 * and keep no copy here. Changing the global valid time also makes DNSManager reset its cache
 * update alarm, so the new period takes effect. The nested listener interface receives each
 * domain's query result or error as a string.
 */
package com.calbedor.net.dns;

import java.util.List;

public class DNSConfigs {
    private static boolean sIsDNSEnable = true;
    private static boolean sIsIPV6DNSEnable = false;
    /**
     * 1 * 30 * 60 * 1000 = 1,800,000, which is 30 minutes when read as milliseconds.
     */
    private static long sGlobalDomainValidTime = 1 * 30 * 60 * 1000;
    /**
     * 5 * 60 * 1000 = 300,000, or 5 minutes in the same unit.
     */
    private static long sNarrowDomainValidTime = 5 * 60 * 1000;
    private static String DNSPOD_KEY = "YOUR_DNSPOD_KEY";
    private static String DNSPOD_ID = "YOUR_DNSPOD_ID";
    private static String sCheckIpv6Host = "ipv6-check.example";
    /**
     * Stays null until setQueryResultListener is called, so the getter can return null.
     */
    private static QueryResultListener sQueryResultListener;
    private static boolean sIgnoreCacheEnable = false;

    public static boolean isDNSEnable() {
        return sIsDNSEnable;
    }

    public static void setDNSEnable(boolean enable) {
        sIsDNSEnable = enable;
    }

    public static boolean isIPV6DNSEnable() {
        return sIsIPV6DNSEnable;
    }

    public static void setIPV6DNSEnable(boolean enable) {
        sIsIPV6DNSEnable = enable;
    }

    public static void setCheckIpv6Host(String checkIpv6Host) {
        sCheckIpv6Host = checkIpv6Host;
    }

    public static String getCheckIpv6Host() {
        return sCheckIpv6Host;
    }

    public static void setPreloadDomains(String... domains) {
        DNSManager.getInstance().setPreloadDomains(domains);
    }

    public static long getGlobalDomainValidTime() {
        return sGlobalDomainValidTime;
    }

    public static void setGlobalDomainValidTime(long time) {
        sGlobalDomainValidTime = time;
        DNSManager.getInstance().resetDNSCacheUpdateAlarm();
    }

    public static long getNarrowDomainValidTime() {
        return sNarrowDomainValidTime;
    }

    /**
     * Only stores the value; unlike setGlobalDomainValidTime it does not make DNSManager reset any
     * alarm.
     */
    public static void setNarrowDomainValidTime(long time) {
        sNarrowDomainValidTime = time;
    }

    public static String getDnspodKey() {
        return DNSPOD_KEY;
    }

    public static String getDnspodId() {
        return DNSPOD_ID;
    }

    public static void setDnspodKey(String key) {
        DNSPOD_KEY = key;
    }

    /**
     * Returns the id just stored, because the assignment expression yields the new value.
     */
    public static String setDnspodId(String id) {
        return DNSPOD_ID = id;
    }

    public static QueryResultListener getQueryResultListener() {
        return sQueryResultListener;
    }

    public static void setQueryResultListener(QueryResultListener sQueryResultListener) {
        DNSConfigs.sQueryResultListener = sQueryResultListener;
    }

    public static void setIgnoreCacheEnable(boolean enable) {
        sIgnoreCacheEnable = enable;
    }

    public static boolean isIgnoreCacheEnable() {
        return sIgnoreCacheEnable;
    }


    /**
     * 设置 ipv6 域名白名单
     */
    public static void setIpv6DomainWhiteList(List<String> ipv6DomainWhiteList) {
        DNSManager.getInstance().setIpv6DomainWhiteList(ipv6DomainWhiteList);
    }

    /**
     * 动态设置 ipv6 域名白名单是否启用
     */
    public static void setIpv6DomainWhiteListEnable(boolean ipv6DomainWhiteListEnable) {
        DNSManager.getInstance().setIpv6DomainWhiteListEnable(ipv6DomainWhiteListEnable);
    }

    public interface QueryResultListener {
        void onReceiveQueryResult(String domain, String results);

        void onReceiveError(String domain, String error);
    }
}
