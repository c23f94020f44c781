// Stand-in for the forked Volley's APMRecord: the timings and peer of one request, copied from
// okhttp3.APMRecord by OkHttpStack.
package com.android.volley.toolbox;

import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

public class APMRecord {
    private int aheadReqSize;
    private String directHostIP;
    private String directHostPort;
    private String hostIP;
    private String hostName;
    private String hostPort;
    private List<Certificate> peerCertificates;
    private String protocol;
    private String proxyName;
    private String proxyPort;
    private Map<String,String> responseHeaders;
    private long timeEnQueue;
    private long timeRequestStart;
    private long timeRequestEnd;
    private long timeRequestCost;
    private long timeConnectStart;
    private long timeConnectEnd;
    private long timeConnectCost;
    private long timeDNSLookupStart;
    private long timeDNSLookupEnd;
    private long timeDNSLookupCost;
    private long timeTCPConnectStart;
    private long timeTCPConnectEnd;
    private long timeTCPConnectCost;
    private long timeSSLConnectStart;
    private long timeSSLConnectEnd;
    private long timeSSLConnectCost;
    private long timeRequestHeaderStart;
    private long timeRequestHeaderEnd;
    private long timeRequestHeaderCost;
    private long timeRequestBodyStart;
    private long timeRequestBodyEnd;
    private long timeRequestBodyCost;
    private long timeResponseWaitStart;
    private long timeResponseWaitEnd;
    private long timeResponseWaitCost;
    private long timeResponseHeaderStart;
    private long timeResponseHeaderEnd;
    private long timeResponseHeaderCost;
    private long timeResponseBodyStart;
    private long timeResponseBodyEnd;
    private long timeResponseBodyCost;
    private long timeRequestFailed;
    private long timeConnectFailed;

    public int getAheadReqSize() { return aheadReqSize; }
    public void setAheadReqSize(int v) { aheadReqSize = v; }
    public String getDirectHostIP() { return directHostIP; }
    public void setDirectHostIP(String v) { directHostIP = v; }
    public String getDirectHostPort() { return directHostPort; }
    public void setDirectHostPort(String v) { directHostPort = v; }
    public String getHostIP() { return hostIP; }
    public void setHostIP(String v) { hostIP = v; }
    public String getHostName() { return hostName; }
    public void setHostName(String v) { hostName = v; }
    public String getHostPort() { return hostPort; }
    public void setHostPort(String v) { hostPort = v; }
    public List<Certificate> getPeerCertificates() { return peerCertificates; }
    public void setPeerCertificates(List<Certificate> v) { peerCertificates = v; }
    public String getProtocol() { return protocol; }
    public void setProtocol(String v) { protocol = v; }
    public String getProxyName() { return proxyName; }
    public void setProxyName(String v) { proxyName = v; }
    public String getProxyPort() { return proxyPort; }
    public void setProxyPort(String v) { proxyPort = v; }
    public Map<String,String> getResponseHeaders() { return responseHeaders; }
    public void setResponseHeaders(Map<String,String> v) { responseHeaders = v; }
    public long getTimeEnQueue() { return timeEnQueue; }
    public void setTimeEnQueue(long v) { timeEnQueue = v; }
    public long getTimeRequestStart() { return timeRequestStart; }
    public void setTimeRequestStart(long v) { timeRequestStart = v; }
    public long getTimeRequestEnd() { return timeRequestEnd; }
    public void setTimeRequestEnd(long v) { timeRequestEnd = v; }
    public long getTimeRequestCost() { return timeRequestCost; }
    public void setTimeRequestCost(long v) { timeRequestCost = v; }
    public long getTimeConnectStart() { return timeConnectStart; }
    public void setTimeConnectStart(long v) { timeConnectStart = v; }
    public long getTimeConnectEnd() { return timeConnectEnd; }
    public void setTimeConnectEnd(long v) { timeConnectEnd = v; }
    public long getTimeConnectCost() { return timeConnectCost; }
    public void setTimeConnectCost(long v) { timeConnectCost = v; }
    public long getTimeDNSLookupStart() { return timeDNSLookupStart; }
    public void setTimeDNSLookupStart(long v) { timeDNSLookupStart = v; }
    public long getTimeDNSLookupEnd() { return timeDNSLookupEnd; }
    public void setTimeDNSLookupEnd(long v) { timeDNSLookupEnd = v; }
    public long getTimeDNSLookupCost() { return timeDNSLookupCost; }
    public void setTimeDNSLookupCost(long v) { timeDNSLookupCost = v; }
    public long getTimeTCPConnectStart() { return timeTCPConnectStart; }
    public void setTimeTCPConnectStart(long v) { timeTCPConnectStart = v; }
    public long getTimeTCPConnectEnd() { return timeTCPConnectEnd; }
    public void setTimeTCPConnectEnd(long v) { timeTCPConnectEnd = v; }
    public long getTimeTCPConnectCost() { return timeTCPConnectCost; }
    public void setTimeTCPConnectCost(long v) { timeTCPConnectCost = v; }
    public long getTimeSSLConnectStart() { return timeSSLConnectStart; }
    public void setTimeSSLConnectStart(long v) { timeSSLConnectStart = v; }
    public long getTimeSSLConnectEnd() { return timeSSLConnectEnd; }
    public void setTimeSSLConnectEnd(long v) { timeSSLConnectEnd = v; }
    public long getTimeSSLConnectCost() { return timeSSLConnectCost; }
    public void setTimeSSLConnectCost(long v) { timeSSLConnectCost = v; }
    public long getTimeRequestHeaderStart() { return timeRequestHeaderStart; }
    public void setTimeRequestHeaderStart(long v) { timeRequestHeaderStart = v; }
    public long getTimeRequestHeaderEnd() { return timeRequestHeaderEnd; }
    public void setTimeRequestHeaderEnd(long v) { timeRequestHeaderEnd = v; }
    public long getTimeRequestHeaderCost() { return timeRequestHeaderCost; }
    public void setTimeRequestHeaderCost(long v) { timeRequestHeaderCost = v; }
    public long getTimeRequestBodyStart() { return timeRequestBodyStart; }
    public void setTimeRequestBodyStart(long v) { timeRequestBodyStart = v; }
    public long getTimeRequestBodyEnd() { return timeRequestBodyEnd; }
    public void setTimeRequestBodyEnd(long v) { timeRequestBodyEnd = v; }
    public long getTimeRequestBodyCost() { return timeRequestBodyCost; }
    public void setTimeRequestBodyCost(long v) { timeRequestBodyCost = v; }
    public long getTimeResponseWaitStart() { return timeResponseWaitStart; }
    public void setTimeResponseWaitStart(long v) { timeResponseWaitStart = v; }
    public long getTimeResponseWaitEnd() { return timeResponseWaitEnd; }
    public void setTimeResponseWaitEnd(long v) { timeResponseWaitEnd = v; }
    public long getTimeResponseWaitCost() { return timeResponseWaitCost; }
    public void setTimeResponseWaitCost(long v) { timeResponseWaitCost = v; }
    public long getTimeResponseHeaderStart() { return timeResponseHeaderStart; }
    public void setTimeResponseHeaderStart(long v) { timeResponseHeaderStart = v; }
    public long getTimeResponseHeaderEnd() { return timeResponseHeaderEnd; }
    public void setTimeResponseHeaderEnd(long v) { timeResponseHeaderEnd = v; }
    public long getTimeResponseHeaderCost() { return timeResponseHeaderCost; }
    public void setTimeResponseHeaderCost(long v) { timeResponseHeaderCost = v; }
    public long getTimeResponseBodyStart() { return timeResponseBodyStart; }
    public void setTimeResponseBodyStart(long v) { timeResponseBodyStart = v; }
    public long getTimeResponseBodyEnd() { return timeResponseBodyEnd; }
    public void setTimeResponseBodyEnd(long v) { timeResponseBodyEnd = v; }
    public long getTimeResponseBodyCost() { return timeResponseBodyCost; }
    public void setTimeResponseBodyCost(long v) { timeResponseBodyCost = v; }
    public long getTimeRequestFailed() { return timeRequestFailed; }
    public void setTimeRequestFailed(long v) { timeRequestFailed = v; }
    public long getTimeConnectFailed() { return timeConnectFailed; }
    public void setTimeConnectFailed(long v) { timeConnectFailed = v; }

    @Override
    public String toString() {
        return "APMRecord{host=" + hostName + " ip=" + directHostIP + " ahead=" + aheadReqSize + " cost=" + timeRequestCost + "}";
    }
}
