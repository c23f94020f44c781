package com.calbedor.net.dns;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.net.dns.bean.DNSDomain;
import com.calbedor.net.dns.bean.DNSIP;
import com.calbedor.net.dns.cache.DNSCache;
import com.calbedor.net.dns.db.DNSDB;
import com.calbedor.net.dns.query.QueryManager;
import com.calbedor.net.dns.util.LogUtil;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry of the HTTP DNS layer. Answers come from the in-memory DNSCache while they are valid; a
 * miss or an expired entry is queried through QueryManager, put in the cache and persisted in
 * DNSDB. When the service gives nothing the system resolver is used, and those local ips are kept
 * in memory only. init loads the persisted domains, so the cache survives a restart.
 */
public class DNSManager {
    private static final String TAG = "DNSManager";
    private static DNSManager sInstance = new DNSManager();

    private Context mContext;
    private DNSCache mDNSCache;
    private DNSDB mDNSDB;
    private DNSUIAnalysis mDNSUIAnalysis = new DNSUIAnalysis();
    /**
     * Preloaded domains live for the global valid time and are refreshed by the alarm; any other
     * domain lives for the narrow valid time.
     */
    private List<String> mPreloadDomains = new CopyOnWriteArrayList<>();
    private List<String> mIpv6DomainWhiteList = new CopyOnWriteArrayList<>();
    private boolean mIpv6DomainWhiteListEnable = true;
    private volatile boolean mIpv6Available = false;
    private DNSManagerCallback mDNSManagerCallback;
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            refresh(false);
            resetDNSCacheUpdateAlarm();
        }
    };

    public interface DNSManagerCallback {
        void onDSNIPMarkSuspended(DNSIP dnsIP);
    }

    public static DNSManager getInstance() {
        return sInstance;
    }

    DNSManager() {
    }

    /**
     * Loads the persisted domains into the cache, starts the foreground listener and the update
     * alarm, then checks IPv6 and preloads in the background. Called again with another
     * application, it starts over from that application's database.
     */
    public synchronized void init(Context context) {
        if (context == null || mContext == context.getApplicationContext()) {
            return;
        }
        mContext = context.getApplicationContext();
        mDNSDB = new DNSDB(mContext);
        Map<String, DNSDomain> domains = mDNSDB.getDNSDomains();
        mDNSCache = new DNSCache();
        mDNSCache.init(domains != null ? domains : new HashMap<String, DNSDomain>());
        mDNSUIAnalysis.init(mContext);
        resetDNSCacheUpdateAlarm();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                checkIpv6();
                for (String domain : mPreloadDomains) {
                    query(domain);
                }
            }
        });
    }

    public void setPreloadDomains(String... domains) {
        mPreloadDomains.clear();
        if (domains != null) {
            mPreloadDomains.addAll(Arrays.asList(domains));
        }
        if (mDNSCache == null) {
            return;
        }
        final List<String> preload = new ArrayList<>(mPreloadDomains);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (String domain : preload) {
                    query(domain);
                }
            }
        });
    }

    public void setIpv6DomainWhiteList(List<String> ipv6DomainWhiteList) {
        mIpv6DomainWhiteList.clear();
        if (ipv6DomainWhiteList != null) {
            mIpv6DomainWhiteList.addAll(ipv6DomainWhiteList);
        }
    }

    public void setIpv6DomainWhiteListEnable(boolean ipv6DomainWhiteListEnable) {
        mIpv6DomainWhiteListEnable = ipv6DomainWhiteListEnable;
    }

    public DNSManagerCallback getDNSManagerCallback() {
        return mDNSManagerCallback;
    }

    public void setDNSManagerCallback(DNSManagerCallback callback) {
        mDNSManagerCallback = callback;
    }

    /**
     * Every global valid time all cached domains are queried again. Before init there is nothing
     * to refresh, so no alarm is set.
     */
    public void resetDNSCacheUpdateAlarm() {
        if (mDNSCache == null) {
            return;
        }
        mHandler.removeCallbacks(mUpdateRunnable);
        mHandler.postDelayed(mUpdateRunnable, DNSConfigs.getGlobalDomainValidTime());
    }

    /**
     * Back from background: the domains whose entries expired meanwhile are queried again.
     */
    public void onAppSwitchToForeground() {
        refresh(true);
    }

    private void refresh(final boolean expiredOnly) {
        if (mDNSCache == null || !DNSConfigs.isDNSEnable()) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<String> domains = mDNSCache.getDomainList();
                for (String domain : domains) {
                    DNSDomain dnsDomain = mDNSCache.getDNSDomain(domain);
                    if (!expiredOnly || dnsDomain == null || dnsDomain.isExpired()) {
                        query(domain);
                    }
                }
            }
        });
    }

    /**
     * The cached entry while it is valid (and the cache is not ignored), else a fresh query; a
     * failed query leaves the old entry in use. Null when DNS is off, before init, or when nothing
     * resolves.
     */
    public DNSDomain getDNSDomain(String domain) {
        if (!DNSConfigs.isDNSEnable() || mDNSCache == null || TextUtils.isEmpty(domain)) {
            return null;
        }
        DNSDomain cached = mDNSCache.getDNSDomain(domain);
        if (cached != null && !cached.isExpired() && !DNSConfigs.isIgnoreCacheEnable()) {
            return cached;
        }
        DNSDomain fresh = query(domain);
        return fresh != null ? fresh : cached;
    }

    /**
     * The first ip of the domain that is not suspended, or null.
     */
    public DNSIP getIP(String domain) {
        DNSDomain dnsDomain = getDNSDomain(domain);
        return dnsDomain != null ? dnsDomain.getAvailableIP() : null;
    }

    /**
     * Whether the cache holds this ip for one of its domains (an address HTTP DNS handed out).
     */
    public boolean isCachedIP(String ip) {
        List<String> domains = mDNSCache == null ? null : mDNSCache.getDomainList();
        if (domains == null || TextUtils.isEmpty(ip)) {
            return false;
        }
        for (String domain : domains) {
            DNSDomain dnsDomain = mDNSCache.getDNSDomain(domain);
            if (dnsDomain == null || dnsDomain.getIps() == null) {
                continue;
            }
            for (DNSIP dnsip : dnsDomain.getIps()) {
                if (ip.equals(dnsip.getIP())) {
                    return true;
                }
            }
        }
        return false;
    }

    private DNSDomain query(String domain) {
        long validTime = mPreloadDomains.contains(domain) ? DNSConfigs.getGlobalDomainValidTime()
                : DNSConfigs.getNarrowDomainValidTime();
        DNSDomain result = QueryManager.getInstance().queryIP(domain, isIpv6Domain(domain));
        if (result != null) {
            DNSDomain dnsDomain = new DNSDomain(domain, result.getIps(), validTime);
            mDNSCache.addOrUpdateDNSDomain(dnsDomain);
            mDNSDB.addOrUpdateDNSDomain(dnsDomain);
            return dnsDomain;
        }
        if (mDNSCache.getDNSDomain(domain) != null) {
            return null;
        }
        List<DNSIP> localIPs = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                localIPs.add(new DNSIP(address.getHostAddress(), true, domain));
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "local dns " + domain, e);
            return null;
        }
        DNSDomain dnsDomain = new DNSDomain(domain, localIPs, DNSConfigs.getNarrowDomainValidTime());
        mDNSCache.addOrUpdateDNSDomain(dnsDomain);
        return dnsDomain;
    }

    private boolean isIpv6Domain(String domain) {
        if (!DNSConfigs.isIPV6DNSEnable() || !mIpv6Available) {
            return false;
        }
        return !mIpv6DomainWhiteListEnable || mIpv6DomainWhiteList.contains(domain);
    }

    /**
     * IPv6 counts as usable when the check host has an IPv6 address that accepts a connection.
     */
    private void checkIpv6() {
        if (!DNSConfigs.isIPV6DNSEnable()) {
            return;
        }
        try {
            for (InetAddress address : InetAddress.getAllByName(DNSConfigs.getCheckIpv6Host())) {
                if (address instanceof Inet6Address) {
                    Socket socket = new Socket();
                    socket.connect(new InetSocketAddress(address, 80), 2000);
                    socket.close();
                    mIpv6Available = true;
                    return;
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "ipv6 check", e);
        }
        mIpv6Available = false;
    }
}
