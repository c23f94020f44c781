package com.calbedor.net.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calbedor.net.dns.bean.DNSDomain;
import com.calbedor.net.dns.bean.DNSIP;
import com.calbedor.net.dns.cache.DNSCache;
import com.calbedor.net.dns.db.DNSDB;
import com.calbedor.net.dns.query.QueryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DNSManagerTest {
    private final List<String> mAnswers = new CopyOnWriteArrayList<>();
    private final List<String> mErrors = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        DNSConfigs.setQueryResultListener(new DNSConfigs.QueryResultListener() {
            @Override
            public void onReceiveQueryResult(String domain, String results) {
                mAnswers.add(domain);
            }

            @Override
            public void onReceiveError(String domain, String error) {
                mErrors.add(domain);
            }
        });
        DNSConfigs.setDNSEnable(true);
        DNSManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DNSConfigs.setQueryResultListener(null);
        DNSConfigs.setDnspodKey("YOUR_DNSPOD_KEY");
        DNSConfigs.setNarrowDomainValidTime(5 * 60 * 1000);
    }

    @Test
    public void resolvesCachesPersistsAndSkipsSuspendedIP() {
        DNSDomain domain = DNSManager.getInstance().getDNSDomain("localhost");
        assertEquals("127.0.0.1", domain.getIps().get(0).getIP());
        assertSame(domain, DNSManager.getInstance().getDNSDomain("localhost"));
        assertEquals(1, Collections.frequency(mAnswers, "localhost"));

        // a restart of the cache reads the domain back from the database
        DNSCache cache = new DNSCache();
        cache.init(new DNSDB(RuntimeEnvironment.getApplication()).getDNSDomains());
        assertEquals("127.0.0.1", cache.getDNSDomain("localhost").getIps().get(0).getIP());

        DNSIP ip = DNSManager.getInstance().getIP("localhost");
        ip.markSuspended();
        assertTrue(ip.isSuspended());
        assertNull(DNSManager.getInstance().getIP("localhost"));
    }

    @Test
    public void failedQueriesReportErrorsAndResolveNothing() {
        assertNull(DNSManager.getInstance().getDNSDomain("nohost.invalid"));
        assertEquals(1, Collections.frequency(mErrors, "nohost.invalid"));

        // a wrong account key: the service cannot read the domain
        DNSConfigs.setDnspodKey("WRONG_KEY_123");
        assertNull(QueryManager.getInstance().queryIP("localhost"));
        assertEquals(1, Collections.frequency(mErrors, "localhost"));
    }

    @Test
    public void expiredEntryIsQueriedAgainAndKeptWhenTheQueryFails() throws InterruptedException {
        DNSConfigs.setNarrowDomainValidTime(0);
        DNSDomain first = DNSManager.getInstance().getDNSDomain("localhost");
        Thread.sleep(2);
        DNSDomain second = DNSManager.getInstance().getDNSDomain("localhost");
        assertEquals(2, Collections.frequency(mAnswers, "localhost"));

        Thread.sleep(2);
        DNSConfigs.setDnspodKey("WRONG_KEY_123");
        assertSame(second, DNSManager.getInstance().getDNSDomain("localhost"));
        assertFalse(first == second);
    }

    @Test
    public void localDNSIPsAreNeverSuspended() {
        DNSIP local = new DNSIP("127.0.0.1", true, "localhost");
        local.markSuspended();
        assertFalse(local.isSuspended());
        assertNull(local.clone());
    }
}
