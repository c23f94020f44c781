/*
 * Wraps a map of DNSDomain entries keyed by domain name and guards every access with a read-write
 * lock, so lookups can run together while an add or remove runs alone. The map passed to init is
 * kept by reference, not copied. Until init is called, each method only logs a warning and returns
 * nothing or null.
 */
package com.calbedor.net.dns.cache;

import com.calbedor.net.dns.bean.DNSDomain;
import com.calbedor.net.dns.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DNSCache {
    private static final String TAG = "DNSCache";
    private Map<String, DNSDomain> mDNSDomains;
    private ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();

    public void init(Map<String, DNSDomain> dnsDomainMap) {
        mDNSDomains = dnsDomainMap;
    }

    public void addOrUpdateDNSDomain(DNSDomain dnsDomain) {
        if (mDNSDomains == null) {
            LogUtil.w(TAG, "not init");
            return ;
        }
        mReadWriteLock.writeLock().lock();
        // The key is the domain's own name, so a second entry for the same domain replaces the
        // first.
        mDNSDomains.put(dnsDomain.getDomain(), dnsDomain);
        mReadWriteLock.writeLock().unlock();
    }

    public void removeDNSDomain(String domain) {
        if (mDNSDomains == null) {
            LogUtil.w(TAG, "not init");
            return ;
        }
        mReadWriteLock.writeLock().lock();
        mDNSDomains.remove(domain);
        mReadWriteLock.writeLock().unlock();
    }

    public DNSDomain getDNSDomain(String domain) {
        if (mDNSDomains == null) {
            LogUtil.w(TAG, "not init");
            return null;
        }
        mReadWriteLock.readLock().lock();
        DNSDomain dnsDomain = mDNSDomains.get(domain);
        mReadWriteLock.readLock().unlock();
        return dnsDomain;
    }

    public List<String> getDomainList() {
        if (mDNSDomains == null) {
            LogUtil.w(TAG, "not init");
            return null;
        }
        mReadWriteLock.readLock().lock();
        // Copies the keys while the read lock is held, so the returned list is a snapshot that
        // later map changes do not affect.
        List<String> domains = new ArrayList<String>(mDNSDomains.keySet());
        mReadWriteLock.readLock().unlock();
        return domains;
    }
}
