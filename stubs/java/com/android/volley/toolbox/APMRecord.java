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
    public void setDirectHostIP(String v) { directHostIP = v; }
    public void setDirectHostPort(String v) { directHostPort = v; }
    public void setHostIP(String v) { hostIP = v; }
    public void setHostName(String v) { hostName = v; }
    public void setHostPort(String v) { hostPort = v; }
    public void setPeerCertificates(List<Certificate> v) { peerCertificates = v; }
    public String getProtocol() { return protocol; }
    public void setProtocol(String v) { protocol = v; }
    public void setProxyName(String v) { proxyName = v; }
    public void setProxyPort(String v) { proxyPort = v; }
    public Map<String,String> getResponseHeaders() { return responseHeaders; }
    public void setResponseHeaders(Map<String,String> v) { responseHeaders = v; }
    public void setTimeEnQueue(long v) { timeEnQueue = v; }
    public void setTimeRequestStart(long v) { timeRequestStart = v; }
    public void setTimeRequestEnd(long v) { timeRequestEnd = v; }
    public void setTimeRequestCost(long v) { timeRequestCost = v; }
    public void setTimeConnectStart(long v) { timeConnectStart = v; }
    public void setTimeConnectEnd(long v) { timeConnectEnd = v; }
    public void setTimeConnectCost(long v) { timeConnectCost = v; }
    public void setTimeDNSLookupStart(long v) { timeDNSLookupStart = v; }
    public void setTimeDNSLookupEnd(long v) { timeDNSLookupEnd = v; }
    public void setTimeDNSLookupCost(long v) { timeDNSLookupCost = v; }
    public void setTimeTCPConnectStart(long v) { timeTCPConnectStart = v; }
    public void setTimeTCPConnectEnd(long v) { timeTCPConnectEnd = v; }
    public void setTimeTCPConnectCost(long v) { timeTCPConnectCost = v; }
    public void setTimeSSLConnectStart(long v) { timeSSLConnectStart = v; }
    public void setTimeSSLConnectEnd(long v) { timeSSLConnectEnd = v; }
    public void setTimeSSLConnectCost(long v) { timeSSLConnectCost = v; }
    public void setTimeRequestHeaderStart(long v) { timeRequestHeaderStart = v; }
    public void setTimeRequestHeaderEnd(long v) { timeRequestHeaderEnd = v; }
    public void setTimeRequestHeaderCost(long v) { timeRequestHeaderCost = v; }
    public void setTimeRequestBodyStart(long v) { timeRequestBodyStart = v; }
    public void setTimeRequestBodyEnd(long v) { timeRequestBodyEnd = v; }
    public void setTimeRequestBodyCost(long v) { timeRequestBodyCost = v; }
    public void setTimeResponseWaitStart(long v) { timeResponseWaitStart = v; }
    public void setTimeResponseWaitEnd(long v) { timeResponseWaitEnd = v; }
    public void setTimeResponseWaitCost(long v) { timeResponseWaitCost = v; }
    public void setTimeResponseHeaderStart(long v) { timeResponseHeaderStart = v; }
    public void setTimeResponseHeaderEnd(long v) { timeResponseHeaderEnd = v; }
    public void setTimeResponseHeaderCost(long v) { timeResponseHeaderCost = v; }
    public void setTimeResponseBodyStart(long v) { timeResponseBodyStart = v; }
    public void setTimeResponseBodyEnd(long v) { timeResponseBodyEnd = v; }
    public void setTimeResponseBodyCost(long v) { timeResponseBodyCost = v; }
    public void setTimeRequestFailed(long v) { timeRequestFailed = v; }
    public void setTimeConnectFailed(long v) { timeConnectFailed = v; }

    @Override
    public String toString() {
        return "APMRecord{host=" + hostName + " ip=" + directHostIP + " ahead=" + aheadReqSize + " cost=" + timeRequestCost + "}";
    }
}
