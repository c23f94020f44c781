/*
 * Holds one resolved IP address with an optional host, plus a suspension flag and the time it was
 * set. An address marked as a local DNS IP is exempt from suspension: it never reports suspended,
 * ignores markSuspended, and gives null from clone. The suspension methods and clone are
 * synchronized on the instance, so the flag and its timestamp are read and written together.
 */
package com.calbedor.net.dns.bean;

import com.calbedor.net.dns.DNSManager;
import com.calbedor.net.dns.util.LogUtil;

public class DNSIP {
    private static final String TAG = "DNSIP";
    private String ip;
    private String host;
    private boolean isSuspended = false;
    private long suspendTime = 0;
    private boolean isLocalDNSIP = false; // local DNS ip

    public DNSIP(String ip) {
        this.ip = ip;
    }

    public DNSIP(String ip, String host) {
        this.ip = ip;
        this.host = host;
    }

    public DNSIP(String ip, boolean isLocalDNSIP) {
        this.ip = ip;
        this.isLocalDNSIP = isLocalDNSIP;
    }

    /**
     * Package-private constructors set the suspension state directly; clone uses the four-argument
     * form below to copy the address, flag, time and host.
     */
    DNSIP(String ip, boolean isSuspended, long suspendTime) {
        this.ip = ip;
        this.isSuspended = isSuspended;
        this.suspendTime = suspendTime;
    }

    DNSIP(String ip, boolean isSuspended, long suspendTime, String host) {
        this.ip = ip;
        this.isSuspended = isSuspended;
        this.suspendTime = suspendTime;
        this.host = host;
    }

    public DNSIP(String ip, boolean isLocalDNSIP, String host) {
        this.ip = ip;
        this.isLocalDNSIP = isLocalDNSIP;
        this.host = host;
    }

    public String getIP() {
        return ip;
    }

    public synchronized boolean isSuspended() {
        if (isLocalDNSIP) {
            LogUtil.w(TAG, "local dns ip");
            return false;
        }
        return isSuspended;
    }

    public synchronized void markSuspended() {
        if (isLocalDNSIP) {
            LogUtil.w(TAG, "local dns ip");
            return ;
        }
        isSuspended = true;
        // Records the wall-clock time of the suspension; in this class only clone reads it back.
        suspendTime = System.currentTimeMillis();
        // Notifies DNSManager's callback only when one is registered, and passes this instance
        // rather than a copy.
        if (DNSManager.getInstance().getDNSManagerCallback() != null) {
            DNSManager.getInstance().getDNSManagerCallback().onDSNIPMarkSuspended(this);
        }
    }

    @Override
    public synchronized DNSIP clone() {
        if (isLocalDNSIP) {
            LogUtil.w(TAG, "local dns ip");
            return null;
        }
        return new DNSIP(ip, isSuspended, suspendTime, host);
    }

    public boolean isLocalDNSIP() {
        return isLocalDNSIP;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
