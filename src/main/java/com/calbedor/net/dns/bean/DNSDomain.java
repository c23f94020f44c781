package com.calbedor.net.dns.bean;

import java.util.List;

/**
 * One resolved domain and its ip list. The entry is valid for validTime ms from its creation;
 * Long.MAX_VALUE keeps it valid until it is replaced.
 */
public class DNSDomain {
    private String domain;
    private List<DNSIP> ips;
    private long validTime;
    private long createTime;

    public DNSDomain(String domain, List<DNSIP> ips, long validTime) {
        this.domain = domain;
        this.ips = ips;
        this.validTime = validTime;
        this.createTime = System.currentTimeMillis();
    }

    public String getDomain() {
        return domain;
    }

    public List<DNSIP> getIps() {
        return ips;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - createTime > validTime;
    }

    /**
     * The first ip that is not suspended, or null when all are.
     */
    public DNSIP getAvailableIP() {
        if (ips == null) {
            return null;
        }
        for (DNSIP ip : ips) {
            if (!ip.isSuspended()) {
                return ip;
            }
        }
        return null;
    }
}
