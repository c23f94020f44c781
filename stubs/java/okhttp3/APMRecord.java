// Stand-in for the forked OkHttp's per-call timing record (okhttp3.APMRecord): RealCall fills it.
package okhttp3;

import java.security.cert.Certificate;
import java.util.List;

public class APMRecord {
    private String hostName = "", hostPort = "", hostIP = "", directHostIP = "", directHostPort = "";
    private String proxyName = "", proxyPort = "", protocol = "";
    private List<Certificate> peerCertificates;
    private long requestStart, requestEnd, requestFailed, requestCost;
    private long dnsStart, dnsEnd, dnsCost;
    private long connectStart, connectEnd, connectFailed, connectCost;
    private long tcpStart, tcpEnd, tcpCost, sslStart, sslEnd, sslCost;
    private long reqHeaderStart, reqHeaderEnd, reqHeaderCost, reqBodyStart, reqBodyEnd, reqBodyCost;
    private long waitStart, waitEnd, waitCost, resHeaderStart, resHeaderEnd, resHeaderCost;
    private long resBodyStart, resBodyEnd, resBodyCost;

    public String hostName() { return hostName; }
    public void hostName(String v) { hostName = v; }
    public String hostPort() { return hostPort; }
    public void hostPort(String v) { hostPort = v; }
    public String hostIP() { return hostIP; }
    public void hostIP(String v) { hostIP = v; }
    public String directHostIP() { return directHostIP; }
    public void directHostIP(String v) { directHostIP = v; }
    public String directHostPort() { return directHostPort; }
    public void directHostPort(String v) { directHostPort = v; }
    public String proxyName() { return proxyName; }
    public void proxyName(String v) { proxyName = v; }
    public String proxyPort() { return proxyPort; }
    public void proxyPort(String v) { proxyPort = v; }
    public String protocol() { return protocol; }
    public void protocol(String v) { protocol = v; }
    public List<Certificate> peerCertificates() { return peerCertificates; }
    public void peerCertificates(List<Certificate> v) { peerCertificates = v; }

    public long timeRequestStart() { return requestStart; }
    public void timeRequestStart(long v) { requestStart = v; }
    public long timeRequestEnd() { return requestEnd; }
    public void timeRequestEnd(long v) { requestEnd = v; }
    public long timeRequestFailed() { return requestFailed; }
    public void timeRequestFailed(long v) { requestFailed = v; }
    public long timeRequestCost() { return requestCost; }
    public void timeRequestCost(long v) { requestCost = v; }
    public long timeDNSLookupStart() { return dnsStart; }
    public void timeDNSLookupStart(long v) { dnsStart = v; }
    public long timeDNSLookupEnd() { return dnsEnd; }
    public void timeDNSLookupEnd(long v) { dnsEnd = v; }
    public long timeDNSLookupCost() { return dnsCost; }
    public void timeDNSLookupCost(long v) { dnsCost = v; }
    public long timeConnectStart() { return connectStart; }
    public void timeConnectStart(long v) { connectStart = v; }
    public long timeConnectEnd() { return connectEnd; }
    public void timeConnectEnd(long v) { connectEnd = v; }
    public long timeConnectFailed() { return connectFailed; }
    public void timeConnectFailed(long v) { connectFailed = v; }
    public long timeConnectCost() { return connectCost; }
    public void timeConnectCost(long v) { connectCost = v; }
    public long timeTCPConnectStart() { return tcpStart; }
    public void timeTCPConnectStart(long v) { tcpStart = v; }
    public long timeTCPConnectEnd() { return tcpEnd; }
    public void timeTCPConnectEnd(long v) { tcpEnd = v; }
    public long timeTCPConnectCost() { return tcpCost; }
    public void timeTCPConnectCost(long v) { tcpCost = v; }
    public long timeSSLConnectStart() { return sslStart; }
    public void timeSSLConnectStart(long v) { sslStart = v; }
    public long timeSSLConnectEnd() { return sslEnd; }
    public void timeSSLConnectEnd(long v) { sslEnd = v; }
    public long timeSSLConnectCost() { return sslCost; }
    public void timeSSLConnectCost(long v) { sslCost = v; }
    public long timeRequestHeaderStart() { return reqHeaderStart; }
    public void timeRequestHeaderStart(long v) { reqHeaderStart = v; }
    public long timeRequestHeaderEnd() { return reqHeaderEnd; }
    public void timeRequestHeaderEnd(long v) { reqHeaderEnd = v; }
    public long timeRequestHeaderCost() { return reqHeaderCost; }
    public void timeRequestHeaderCost(long v) { reqHeaderCost = v; }
    public long timeRequestBodyStart() { return reqBodyStart; }
    public void timeRequestBodyStart(long v) { reqBodyStart = v; }
    public long timeRequestBodyEnd() { return reqBodyEnd; }
    public void timeRequestBodyEnd(long v) { reqBodyEnd = v; }
    public long timeRequestBodyCost() { return reqBodyCost; }
    public void timeRequestBodyCost(long v) { reqBodyCost = v; }
    public long timeResponseWaitStart() { return waitStart; }
    public void timeResponseWaitStart(long v) { waitStart = v; }
    public long timeResponseWaitEnd() { return waitEnd; }
    public void timeResponseWaitEnd(long v) { waitEnd = v; }
    public long timeResponseWaitCost() { return waitCost; }
    public void timeResponseWaitCost(long v) { waitCost = v; }
    public long timeResponseHeaderStart() { return resHeaderStart; }
    public void timeResponseHeaderStart(long v) { resHeaderStart = v; }
    public long timeResponseHeaderEnd() { return resHeaderEnd; }
    public void timeResponseHeaderEnd(long v) { resHeaderEnd = v; }
    public long timeResponseHeaderCost() { return resHeaderCost; }
    public void timeResponseHeaderCost(long v) { resHeaderCost = v; }
    public long timeResponseBodyStart() { return resBodyStart; }
    public void timeResponseBodyStart(long v) { resBodyStart = v; }
    public long timeResponseBodyEnd() { return resBodyEnd; }
    public void timeResponseBodyEnd(long v) { resBodyEnd = v; }
    public long timeResponseBodyCost() { return resBodyCost; }
    public void timeResponseBodyCost(long v) { resBodyCost = v; }

    @Override
    public String toString() {
        return "APMRecord{host=" + hostName + ":" + hostPort + " ip=" + directHostIP + " protocol=" + protocol
                + " dns=" + dnsCost + " connect=" + connectCost + " total=" + requestCost + "}";
    }
}
