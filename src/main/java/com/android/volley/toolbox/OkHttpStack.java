/*
 * Runs a Volley request synchronously through OkHttp and turns the result into an HttpResponse,
 * recording the time spent in each network phase along the way. performRequest derives a per-call
 * client from the static sOkHttpClient and applies the request's timeouts, the optional overrides
 * from AHLogSystemGetter and the HTTP/2 choice. It then builds the OkHttp request from the
 * headers, the method and a body made by createRequestBody. When timing reporting is on,
 * CustomEventListener stamps each phase into the okhttp3.APMRecord attached to the outgoing
 * request. After execute returns or throws, performRequest copies that record into the Volley-side
 * APMRecord stored on the request.
 */
package com.android.volley.toolbox;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.net.antihijack.AHLogSystemGetter;
import com.calbedor.net.antihijack.strategy.common.AntiHijackStrategy;
import com.calbedor.net.core.FilePart;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.IPostProgressHandler;
import okhttp3.LogUtil;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

/**
 * Every instance shares the one static sOkHttpClient, so the last assignment to it, from the
 * static block or any constructor, is the base that every later performRequest call builds on.
 */
public class OkHttpStack implements HttpStack {
    /**
     * Base client for every call; performRequest only calls newBuilder on it and never changes it,
     * so per-request settings stay on the derived client.
     */
    private static OkHttpClient sOkHttpClient;
    /**
     * Content type for bodies built from getPostJson; the JSON string is encoded with the charset
     * named here.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String TAG = "okhttp";

    static {
        // Copies this library's logging switch into OkHttp's LogUtil before any client exists, so
        // OkHttp-side logs follow the same flag.
        LogUtil.sLogEnable = com.calbedor.net.dns.util.LogUtil.sLogEnable;
        // Any exception in this block is swallowed, so sOkHttpClient can stay null until a
        // constructor assigns it.
        try {
            // The HTTP/2 flag is set before the client is created, so the new client is built
            // under it. The loop then logs the resulting protocol names, joined with ";" into a
            // string such as "HTTP_1_1;".
            OkHttpClient.setEnableHttp2(AHNetConfigs.getInstance().isEnableHttp2());
            sOkHttpClient = new OkHttpClient();
            String protocols = "";
            for (Protocol protocol : sOkHttpClient.protocols()) {
                protocols += protocol.name() + ";";
            }
            com.calbedor.net.dns.util.LogUtil.d(TAG, android.os.Process.myPid() + " OKHTTP PROTOCOLS:" + protocols);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the shared static client each time an instance is built. The context-taking
     * OkHttpClient constructor is used only when AHNetConfigs holds a context.
     */
    public OkHttpStack() {
        if (AHNetConfigs.getInstance().getContext() != null) {
            sOkHttpClient = new OkHttpClient(AHNetConfigs.getInstance().getContext());
        } else {
            sOkHttpClient = new OkHttpClient();
        }
    }

    /**
     * Blocks the calling thread until OkHttp returns or fails. The order is: prepare the APM
     * record, derive the client and its timeouts, build the OkHttp request, execute it, then copy
     * the headers, the body stream and the timings into the result. On an IOException the timing
     * copy still happens before the exception is rethrown, so the caller sees the phase data of
     * the failed attempt.
     */
    @Override
    public HttpResponse performRequest(final Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###performRequest#1### " + request.getUrl());
        // This APMRecord is the toolbox-package type kept on the Volley request, which is not the
        // okhttp3.APMRecord used by the listener. A missing record is created so the setters below
        // always have a target.
        APMRecord apmRecord = request.getAPMRecord();
        if (apmRecord == null) {
            apmRecord = new APMRecord();
        }
        AntiHijackStrategy antiHijackStrategy = request.getAntiHijackStrategy();
        // A previous strategy means this is a repeat attempt, so the queue size is reset to 0 and
        // the enqueue time to now. Otherwise queue wait would be measured from the first enqueue.
        AntiHijackStrategy preStrategy = antiHijackStrategy != null ? antiHijackStrategy.getPreviousStrategy() : null;
        if (preStrategy == null) {
            apmRecord.setAheadReqSize(request.getAheadReqSize());
            apmRecord.setTimeEnQueue(request.getEnQueueTime());
        } else {
            apmRecord.setAheadReqSize(0);
            apmRecord.setTimeEnQueue(System.currentTimeMillis());
        }
        request.setAPMRecord(apmRecord);
        // These two values are in seconds, as the TimeUnit.SECONDS calls below show, and the write
        // timeout reuses the socket (read) timeout.
        long timeoutMs = request.getConnectionTimeout();
        long readTimeout = request.getSocketTimeout();
        long writeTimeout = readTimeout;
        // newBuilder shares the base client's connection pool and dispatcher, so connections are
        // reused across calls while timeouts and the listener stay per call.
        OkHttpClient.Builder clientBuilder = sOkHttpClient.newBuilder();
        // Caching is off and redirects are not followed, so a 3xx reaches the caller as a plain
        // response with its Location header. retryOnConnectionFailure lets OkHttp retry on another
        // route before failing.
        clientBuilder.connectTimeout(timeoutMs, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .cache(null)
                .retryOnConnectionFailure(true)
                .followRedirects(false)
                .followSslRedirects(false);
        // The listener is attached only when timing reporting is on. Without it the
        // okhttp3.APMRecord timing fields are not stamped by this class.
        if (AHNetConfigs.getInstance().isReportTiming()) {
            clientBuilder.eventListener(new CustomEventListener(request));
        }
        // A non-zero millisecond value overrides the seconds value. Otherwise the seconds value is
        // converted so that all three variables below hold milliseconds. Example:
        // getConnectionTimeout() 10 and getConnectTimeoutMillis() 0 give connectTimeoutMillis
        // 10000.
        long connectTimeoutMillis = request.getConnectTimeoutMillis();
        if (connectTimeoutMillis != 0) {
            clientBuilder.connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS);
        } else {
            connectTimeoutMillis = timeoutMs * 1000;
        }
        // Same rule as the connect timeout: an explicit millisecond read timeout wins, and
        // otherwise the seconds value times 1000 is kept for the checks below.
        long readTimeoutMillis = request.getReadTimeoutMillis();
        if (readTimeoutMillis != 0) {
            clientBuilder.readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS);
        } else {
            readTimeoutMillis = readTimeout * 1000;
        }
        // Same rule again, starting from the seconds value copied from the socket timeout.
        long writeTimeoutMillis = request.getWriteTimeoutMillis();
        if (writeTimeoutMillis != 0) {
            clientBuilder.writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS);
        } else {
            writeTimeoutMillis = writeTimeout * 1000;
        }
        // The remote connect timeout replaces the effective value only when that value is exactly
        // 15000 ms. Example: 15 s with no millisecond override gives 15000, so a getConnTimeout()
        // of 8000 makes the call use 8000 ms. A value of 20000 stays as it is.
        long connTimeout = AHLogSystemGetter.getConnTimeout();
        if (connTimeout != 0 && connectTimeoutMillis == 15000) {
            connectTimeoutMillis = connTimeout;
            clientBuilder.connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS);
        }
        // One sock timeout value drives both the read and the write override, each under the same
        // exactly-15000-ms condition.
        long sockTimeout = AHLogSystemGetter.getSockTimeout();
        if (sockTimeout != 0 && readTimeoutMillis == 15000) {
            readTimeoutMillis = sockTimeout;
            clientBuilder.readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS);
        }
        if (sockTimeout != 0 && writeTimeoutMillis == 15000) {
            writeTimeoutMillis = sockTimeout;
            clientBuilder.writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS);
        }
        if (request.isEnableHttp2()) { //对于部分接口走http2请求
            // Only opted-in requests get this explicit list; other calls keep the protocols of the
            // base client.
            clientBuilder.protocols(Util.immutableList(Protocol.HTTP_2, Protocol.HTTP_1_1));
        }
        // Writes the effective millisecond timeouts back to the request, so later readers see what
        // was actually applied. Example: 15 s with no overrides is stored as 15000.
        request.setConnectTimeoutMillis(connectTimeoutMillis);
        request.setReadTimeoutMillis(readTimeoutMillis);
        request.setWriteTimeoutMillis(writeTimeoutMillis);
        OkHttpClient client = clientBuilder.build();
        okhttp3.Request.Builder okhttpRequestBuilder = new okhttp3.Request.Builder();
        okhttpRequestBuilder.url(request.getUrl());
        // Request headers are added before the additional ones, and addHeader appends rather than
        // replaces, so a name present in both maps is sent twice.
        Map<String, String> headers = request.getHeaders();
        if (headers != null && headers.size() > 0) {
            Set<String> headerNames = headers.keySet();
            for (String headerName : headerNames) {
                okhttpRequestBuilder.addHeader(headerName, headers.get(headerName));
            }
        }
        // Additional headers passed in by the caller, appended after the request's own.
        if (additionalHeaders != null && additionalHeaders.size() > 0) {
            Set<String> headerNames = additionalHeaders.keySet();
            for (String headerName : headerNames) {
                okhttpRequestBuilder.addHeader(headerName, additionalHeaders.get(headerName));
            }
        }
        // Each Volley method constant maps to the matching OkHttp builder call. The
        // JSON/multipart/raw choice is made in createRequestBody, which may return null when there
        // is no body.
        switch (request.getMethod()) {
            case Request.Method.GET:
                okhttpRequestBuilder.get();
                break;
            case Request.Method.POST:
                RequestBody postRequestBody = createRequestBody(request);
                // OkHttp requires a body for POST, so a missing body becomes an empty byte array
                // with no media type.
                okhttpRequestBuilder.post(postRequestBody != null ? postRequestBody : RequestBody.create(null, new byte[0]));
                // The gzip compression itself happens in createRequestBody, and only on the raw
                // byte-body path, for every method that sends a body. The JSON and multipart
                // bodies are sent as built.
                if (request.isPostParamGzipCompress() && postRequestBody != null
                        && request.getPostJson() == null && request.getPostFileParts() == null) {
                    // This condition mirrors createRequestBody: only the raw-bytes branch
                    // compresses, so the header goes with exactly that branch.
                    okhttpRequestBuilder.addHeader("Content-Encoding", "gzip");
                }
                break;
            case Request.Method.PUT:
                // PUT passes createRequestBody's result straight to the builder, with the same
                // gzip header rule as POST.
                okhttpRequestBuilder.put(createRequestBody(request));
                if (request.isPostParamGzipCompress() && request.getPostJson() == null && request.getPostFileParts() == null) {
                    okhttpRequestBuilder.addHeader("Content-Encoding", "gzip");
                }
                break;
            case Request.Method.DELETE: {
                // DELETE sends a body only when one exists, and only then can the gzip header be
                // added. Otherwise the bodiless delete() form is used.
                RequestBody requestBody = createRequestBody(request);
                if (requestBody != null) {
                    okhttpRequestBuilder.delete(requestBody);
                    if (request.isPostParamGzipCompress() && request.getPostJson() == null && request.getPostFileParts() == null) {
                        okhttpRequestBuilder.addHeader("Content-Encoding", "gzip");
                    }
                } else {
                    okhttpRequestBuilder.delete();
                }
            }
            break;
            case Request.Method.HEAD:
                okhttpRequestBuilder.head();
                break;
            case Request.Method.OPTIONS:
                // OPTIONS and TRACE are sent through the generic method call with no body.
                okhttpRequestBuilder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                okhttpRequestBuilder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                // PATCH is handled like PUT: the body goes straight to the builder, and the header
                // rule matches the raw-bytes branch.
                okhttpRequestBuilder.patch(createRequestBody(request));
                if (request.isPostParamGzipCompress() && request.getPostJson() == null && request.getPostFileParts() == null) {
                    okhttpRequestBuilder.addHeader("Content-Encoding", "gzip");
                }
                break;
            default:
                // Any other method constant aborts before a network call is made.
                throw new IllegalArgumentException("Unknown method type");
        }
        okhttp3.Request okRequest = okhttpRequestBuilder.build();
        // A fresh okhttp3.APMRecord is attached to each outgoing request. The event listener
        // stamps phase times into it, and both copy blocks below read from it.
        okRequest.setAPMRecord(new okhttp3.APMRecord());
        com.calbedor.net.dns.util.LogUtil.i(TAG, "request:" + okRequest.url()
                + " request method:" + okRequest.method()
                + " request headers:" + okRequest.headers()
                + " support http2:" + request.isEnableHttp2());
        // startTime is used only for the cost shown in the response log line.
        long startTime = System.currentTimeMillis();
        okhttp3.Response okResponse = null;
        try {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###performRequest#2### " + request.getUrl());
            // Synchronous execute: the result or the IOException arrives on this thread, which is
            // why the timing copy can follow directly.
            okResponse = client.newCall(okRequest).execute();
        } catch (IOException e) {
            com.calbedor.net.dns.util.LogUtil.e(TAG, "okhttpstack " + okRequest.url(), e);
            com.calbedor.net.dns.util.LogUtil.i(TAG, "request apm:" + okRequest.getAPMRecord() + " request:" + okRequest.url());
            // The record is re-read from the request because the listener may already have written
            // timings into it during callFailed.
            apmRecord = request.getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new APMRecord();
            }
            // Each field falls back to "", null or 0 when the OkHttp request carries no record, so
            // the Volley record never holds stale values from an earlier attempt in these fields.
            apmRecord.setHostName(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().hostName() : "");
            apmRecord.setHostPort(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().hostPort() : "");
            apmRecord.setHostIP(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().hostIP() : "");
            apmRecord.setDirectHostIP(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().directHostIP() : "");
            apmRecord.setDirectHostPort(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().directHostPort() : "");
            apmRecord.setProxyName(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().proxyName() : "");
            apmRecord.setProxyPort(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().proxyPort() : "");
            apmRecord.setProtocol(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().protocol() : "");
            apmRecord.setPeerCertificates(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().peerCertificates() : null);
            apmRecord.setTimeRequestStart(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestStart() : 0);
            apmRecord.setTimeRequestEnd(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestEnd() : 0);
            apmRecord.setTimeRequestFailed(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestFailed() : 0);
            apmRecord.setTimeRequestCost(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestCost() : 0);
            apmRecord.setTimeDNSLookupStart(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeDNSLookupStart() : 0);
            apmRecord.setTimeDNSLookupEnd(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeDNSLookupEnd() : 0);
            apmRecord.setTimeDNSLookupCost(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeDNSLookupCost() : 0);
            apmRecord.setTimeConnectStart(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeConnectStart() : 0);
            apmRecord.setTimeConnectEnd(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeConnectEnd() : 0);
            apmRecord.setTimeConnectFailed(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeConnectFailed() : 0);
            apmRecord.setTimeConnectCost(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeConnectCost() : 0);
            apmRecord.setTimeTCPConnectStart(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeTCPConnectStart() : 0);
            apmRecord.setTimeTCPConnectEnd(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeTCPConnectEnd() : 0);
            apmRecord.setTimeTCPConnectCost(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeTCPConnectCost() : 0);
            apmRecord.setTimeSSLConnectStart(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeSSLConnectStart() : 0);
            apmRecord.setTimeSSLConnectEnd(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeSSLConnectEnd() : 0);
            apmRecord.setTimeSSLConnectCost(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeSSLConnectCost() : 0);
            apmRecord.setTimeRequestHeaderStart(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestHeaderStart() : 0);
            apmRecord.setTimeRequestHeaderEnd(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestHeaderEnd() : 0);
            apmRecord.setTimeRequestHeaderCost(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestHeaderCost() : 0);
            apmRecord.setTimeRequestBodyStart(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestBodyStart() : 0);
            apmRecord.setTimeRequestBodyEnd(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestBodyEnd() : 0);
            apmRecord.setTimeRequestBodyCost(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestBodyCost() : 0);
            apmRecord.setTimeResponseWaitStart(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseWaitStart() : 0);
            apmRecord.setTimeResponseWaitEnd(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseWaitEnd() : 0);
            apmRecord.setTimeResponseWaitCost(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseWaitCost() : 0);
            apmRecord.setTimeResponseHeaderStart(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseHeaderStart() : 0);
            apmRecord.setTimeResponseHeaderEnd(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseHeaderEnd() : 0);
            apmRecord.setTimeResponseHeaderCost(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseHeaderCost() : 0);
            apmRecord.setTimeResponseBodyStart(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseBodyStart() : 0);
            apmRecord.setTimeResponseBodyEnd(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseBodyEnd() : 0);
            apmRecord.setTimeResponseBodyCost(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseBodyCost() : 0);
            // The record is stored before the original IOException is rethrown unchanged, so retry
            // or error handling upstream can read the failed attempt's timings.
            request.setAPMRecord(apmRecord);
            throw e;
        }
        com.calbedor.net.dns.util.LogUtil.i(TAG, "response code:" + okResponse.code()
                + " response message:" + okResponse.message()
                + " response headers:" + okResponse.headers()
                + " request:" + okRequest.url()
                + " request protocol:" + okResponse.protocol()
                + " request cost time:" + (System.currentTimeMillis() - startTime));
        // Any status code, including 4xx, 5xx and the unfollowed 3xx, is returned as a normal
        // response. Interpreting the code is left to the caller.
        int code = okResponse.code();
        String message = okResponse.message();
        HttpResponse response = new HttpResponse();
        response.setCode(code);
        response.setMessage(message);
        // Because this map compares keys by identity, a get with a literal such as "Content-Type"
        // finds nothing. Consumers have to iterate the entries and compare the names themselves.
        Map<String, String> originalHeaders = new IdentityHashMap<>();
        String contentEncoding = null;
        final Headers responseHeaders = okResponse.headers();
        if (responseHeaders != null) {
            int size = responseHeaders.size();
            for (int i = 0; i < size; i++) {
                String name = responseHeaders.name(i);
                String value = responseHeaders.value(i);
                // a new String instance per name keeps repeated header names as separate identity keys
                originalHeaders.put(new String(name), value);
                // The name match ignores case, and if the header repeats, the last value wins.
                if ("Content-Encoding".equalsIgnoreCase(name)) {
                    contentEncoding = value;
                }
            }
        }
        response.setHeaders(originalHeaders);
        ResponseBody responseBody = okResponse.body();
        if (responseBody != null) {
            // The body stream is handed over still open, and nothing here reads or closes it, so
            // the consumer of the HttpResponse must do both.
            response.setContent(responseBody.byteStream());
            // OkHttp reports -1 when the length is unknown, for example with chunked transfer, and
            // that value is passed through unchanged.
            response.setContentLength(responseBody.contentLength());
            if (!TextUtils.isEmpty(contentEncoding)) {
                response.setContentEncoding(contentEncoding);
            }
            MediaType mediaType = responseBody.contentType();
            if (mediaType != null) {
                // Only the top-level type is kept: "application/json; charset=utf-8" is stored as
                // "application".
                response.setContentType(mediaType.type());
            }
        }
        com.calbedor.net.dns.util.LogUtil.i(TAG, "response apm:" + okResponse.getAPMRecord() + "  request apm:" + okRequest.getAPMRecord() + " request:" + okRequest.url());
        // Re-read for the same reason as in the failure path, since callEnd may already have
        // filled in this record.
        apmRecord = request.getAPMRecord();
        if (apmRecord == null) {
            apmRecord = new APMRecord();
        }
        // Host, port, proxy and protocol come from the response's okhttp3 record, with "" when the
        // response has none.
        apmRecord.setHostName(okResponse.getAPMRecord() != null ? okResponse.getAPMRecord().hostName() : "");
        apmRecord.setHostPort(okResponse.getAPMRecord() != null ? okResponse.getAPMRecord().hostPort() : "");
        apmRecord.setHostIP(okResponse.getAPMRecord() != null ? okResponse.getAPMRecord().hostIP() : "");
        apmRecord.setDirectHostIP(okResponse.getAPMRecord() != null ? okResponse.getAPMRecord().directHostIP() : "");
        apmRecord.setDirectHostPort(okResponse.getAPMRecord() != null ? okResponse.getAPMRecord().directHostPort() : "");
        apmRecord.setProxyName(okResponse.getAPMRecord() != null ? okResponse.getAPMRecord().proxyName() : "");
        apmRecord.setProxyPort(okResponse.getAPMRecord() != null ? okResponse.getAPMRecord().proxyPort() : "");
        apmRecord.setProtocol(okResponse.getAPMRecord() != null ? okResponse.getAPMRecord().protocol() : "");
        // Certificates and the timing fields below are read from the request's okhttp3 record,
        // which the event listener stamps. Each timing copy is gated on the response carrying a
        // record and is 0 otherwise.
        apmRecord.setPeerCertificates(okRequest.getAPMRecord() != null ? okRequest.getAPMRecord().peerCertificates() : null);
        // The identity-keyed header map is shared with the response rather than copied.
        apmRecord.setResponseHeaders(originalHeaders);
        apmRecord.setTimeRequestStart(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestStart() : 0);
        apmRecord.setTimeRequestEnd(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestEnd() : 0);
        apmRecord.setTimeRequestFailed(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestFailed() : 0);
        apmRecord.setTimeRequestCost(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestCost() : 0);
        apmRecord.setTimeDNSLookupStart(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeDNSLookupStart() : 0);
        apmRecord.setTimeDNSLookupEnd(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeDNSLookupEnd() : 0);
        apmRecord.setTimeDNSLookupCost(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeDNSLookupCost() : 0);
        apmRecord.setTimeConnectStart(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeConnectStart() : 0);
        apmRecord.setTimeConnectEnd(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeConnectEnd() : 0);
        apmRecord.setTimeConnectFailed(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeConnectFailed() : 0);
        apmRecord.setTimeConnectCost(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeConnectCost() : 0);
        apmRecord.setTimeTCPConnectStart(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeTCPConnectStart() : 0);
        apmRecord.setTimeTCPConnectEnd(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeTCPConnectEnd() : 0);
        apmRecord.setTimeTCPConnectCost(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeTCPConnectCost() : 0);
        apmRecord.setTimeSSLConnectStart(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeSSLConnectStart() : 0);
        apmRecord.setTimeSSLConnectEnd(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeSSLConnectEnd() : 0);
        apmRecord.setTimeSSLConnectCost(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeSSLConnectCost() : 0);
        apmRecord.setTimeRequestHeaderStart(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestHeaderStart() : 0);
        apmRecord.setTimeRequestHeaderEnd(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestHeaderEnd() : 0);
        apmRecord.setTimeRequestHeaderCost(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestHeaderCost() : 0);
        apmRecord.setTimeRequestBodyStart(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestBodyStart() : 0);
        apmRecord.setTimeRequestBodyEnd(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestBodyEnd() : 0);
        apmRecord.setTimeRequestBodyCost(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeRequestBodyCost() : 0);
        apmRecord.setTimeResponseWaitStart(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseWaitStart() : 0);
        apmRecord.setTimeResponseWaitEnd(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseWaitEnd() : 0);
        apmRecord.setTimeResponseWaitCost(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseWaitCost() : 0);
        apmRecord.setTimeResponseHeaderStart(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseHeaderStart() : 0);
        apmRecord.setTimeResponseHeaderEnd(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseHeaderEnd() : 0);
        apmRecord.setTimeResponseHeaderCost(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseHeaderCost() : 0);
        apmRecord.setTimeResponseBodyStart(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseBodyStart() : 0);
        apmRecord.setTimeResponseBodyEnd(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseBodyEnd() : 0);
        apmRecord.setTimeResponseBodyCost(okResponse.getAPMRecord() != null ? okRequest.getAPMRecord().timeResponseBodyCost() : 0);
        // The same record object is set on both the response and the request, so a later change
        // made through one is visible through the other.
        response.setAPMRecord(apmRecord);
        request.setAPMRecord(apmRecord);
        return response;
    }

    /**
     * Chooses the body by a fixed precedence: a non-null JSON string first, then file parts as
     * multipart form data, then raw bytes from getBody. Only the raw-bytes branch can compress.
     * Example: a request with both postJson "{}" and file parts sends only the JSON, and the gzip
     * flag is ignored for it.
     */
    private RequestBody createRequestBody(final Request<?> currentRequest) throws AuthFailureError {
        String postJson = currentRequest.getPostJson();
        Map<String, FilePart> fileParts = currentRequest.getPostFileParts();
        // The JSON body uses the utf-8 media type constant, whatever getBodyContentType returns.
        if (postJson != null) {
            return RequestBody.create(MEDIA_TYPE_JSON, postJson);
        } else if (fileParts != null) {
            // The progress handler logs each write and forwards bytesWritten and totalSize to the
            // request's onProgress, so upload progress reaches the request while the body is being
            // written.
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(new IPostProgressHandler() {
                @Override
                public void sendProgressMessage(long bytesWritten, long totalSize) {
                    com.calbedor.net.dns.util.LogUtil.d(TAG, "post body write:" + bytesWritten + " total:" + totalSize + " request:" + currentRequest.getUrl());
                    currentRequest.onProgress(bytesWritten, totalSize);
                }
            });
            multipartBuilder.setType(MultipartBody.FORM);
            // Plain form params are added before any file, so they precede the files in the
            // multipart body.
            Map<String, String> params = currentRequest.getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            // Each file part is named by its map key and built from the file path. MediaType.parse
            // returns null for a mimetype it cannot parse, and the part is then sent without a
            // content type.
            for (Map.Entry<String, FilePart> entry : fileParts.entrySet()) {
                FilePart filePart = entry.getValue();
                multipartBuilder.addFormDataPart(entry.getKey(), filePart.getFileName(), RequestBody.create4WriteProcessCallback(MediaType.parse(filePart.getMimetype()), new File(filePart.getFilePath())));
            }
            return multipartBuilder.build();
        } else {
            // With no JSON and no files, a null getBody means no body at all, and callers decide
            // what that means per method.
            byte[] postBody = currentRequest.getBody();
            if (postBody == null) {
                com.calbedor.net.dns.util.LogUtil.w(TAG, "post request has no body");
                return null;
            } else {
                // toByteArray has to come after close, because close writes the gzip trailer. If
                // compression throws, the exception is logged and postBody keeps the uncompressed
                // bytes.
                if (currentRequest.isPostParamGzipCompress()) {
                    try {
                        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                        GZIPOutputStream gzip = new GZIPOutputStream(arrayOutputStream);
                        gzip.write(postBody);
                        gzip.flush();
                        gzip.close();
                        postBody = arrayOutputStream.toByteArray();
                    } catch (Exception e) {
                        com.calbedor.net.dns.util.LogUtil.w(TAG, null, e);
                    }
                }
                // The raw bytes, compressed or not, are labelled with the request's own body
                // content type.
                return RequestBody.create(MediaType.parse(currentRequest.getBodyContentType()), postBody);
            }
        }
    }

    /**
     * Converts OkHttp call events into wall-clock stamps on the okhttp3.APMRecord of
     * call.request(), the record attached in performRequest. Each phase cost is end minus start.
     * If the request has no record, the fresh one created in each handler is never attached, so
     * its stamps are lost. At callEnd or callFailed the stamps are copied into the Volley record
     * of mRequest.
     */
    private class CustomEventListener extends EventListener {
        private Request mRequest;

        public CustomEventListener(Request request) {
            mRequest = request;
        }

        /**
         * Stamps the overall start that callEnd and callFailed subtract from.
         */
        @Override
        public void callStart(Call call) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###callStart### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            apmRecord.timeRequestStart(System.currentTimeMillis());
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###dnsStart### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            apmRecord.timeDNSLookupStart(System.currentTimeMillis());
        }

        /**
         * DNS cost is end minus start, for example 2000 to 2045 gives 45 ms. A repeated lookup
         * overwrites the earlier values.
         */
        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###dnsEnd### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            apmRecord.timeDNSLookupEnd(System.currentTimeMillis());
            apmRecord.timeDNSLookupCost(apmRecord.timeDNSLookupEnd() - apmRecord.timeDNSLookupStart());
        }

        /**
         * Connect and TCP start at the same instant. The TLS phase, if any, is split off later in
         * secureConnectStart.
         */
        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###connectStart### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            long currentTime = System.currentTimeMillis();
            apmRecord.timeConnectStart(currentTime);
            apmRecord.timeTCPConnectStart(currentTime);
        }

        /**
         * The TCP phase ends where TLS begins. Example: connectStart 1000 and secureConnectStart
         * 1040 give a TCP cost of 40 ms.
         */
        @Override
        public void secureConnectStart(Call call) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###secureConnectStart### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            long currentTime = System.currentTimeMillis();
            apmRecord.timeTCPConnectEnd(currentTime);
            apmRecord.timeTCPConnectCost(apmRecord.timeTCPConnectEnd() - apmRecord.timeTCPConnectStart());
            apmRecord.timeSSLConnectStart(currentTime);
        }

        /**
         * Continuing the example, secureConnectEnd at 1120 gives a TLS cost of 80 ms.
         */
        @Override
        public void secureConnectEnd(Call call, Handshake handshake) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###secureConnectEnd### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            apmRecord.timeSSLConnectEnd(System.currentTimeMillis());
            apmRecord.timeSSLConnectCost(apmRecord.timeSSLConnectEnd() - apmRecord.timeSSLConnectStart());
        }

        /**
         * A TLS start of 0 means no TLS phase ran, so the TCP phase ends here. For TLS, a
         * connectEnd at 1125 gives a connect cost of 125 ms, with TCP (40) and TLS (80) already
         * set. For plain HTTP, 1000 to 1030 gives both TCP and connect costs of 30 ms.
         */
        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###connectEnd### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            long currentTime = System.currentTimeMillis();
            if (apmRecord.timeSSLConnectStart() == 0) {
                //http
                apmRecord.timeTCPConnectEnd(currentTime);
                apmRecord.timeTCPConnectCost(apmRecord.timeTCPConnectEnd() - apmRecord.timeTCPConnectStart());
            }
            apmRecord.timeConnectEnd(currentTime);
            apmRecord.timeConnectCost(apmRecord.timeConnectEnd() - apmRecord.timeConnectStart());
        }

        /**
         * Closes the connect phase at the failure time as connectEnd does. It also ends a TCP or
         * TLS phase that has started but has no end yet, so no cost is left computed against a
         * zero end.
         */
        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###connectFailed### " + call.request().url() + " " + ioe.getMessage());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            long currentTime = System.currentTimeMillis();
            if (apmRecord.timeSSLConnectStart() == 0) {
                //http
                apmRecord.timeTCPConnectEnd(currentTime);
                apmRecord.timeTCPConnectCost(apmRecord.timeTCPConnectEnd() - apmRecord.timeTCPConnectStart());
            }
            apmRecord.timeConnectEnd(currentTime);
            apmRecord.timeConnectCost(apmRecord.timeConnectEnd() - apmRecord.timeConnectStart());
            if (apmRecord.timeTCPConnectStart() != 0 && apmRecord.timeTCPConnectEnd() == 0) {
                apmRecord.timeTCPConnectEnd(currentTime);
                apmRecord.timeTCPConnectCost(apmRecord.timeTCPConnectEnd() - apmRecord.timeTCPConnectStart());
            }
            if (apmRecord.timeSSLConnectStart() != 0 && apmRecord.timeSSLConnectEnd() == 0) {
                apmRecord.timeSSLConnectEnd(currentTime);
                apmRecord.timeSSLConnectCost(apmRecord.timeSSLConnectEnd() - apmRecord.timeSSLConnectStart());
            }
        }

        /**
         * Connection acquire and release are only logged and stamp no times.
         */
        @Override
        public void connectionAcquired(Call call, Connection connection) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###connectionAcquired### " + call.request().url());
        }

        @Override
        public void connectionReleased(Call call, Connection connection) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###connectionReleased### " + call.request().url());
        }

        /**
         * Start of writing the request headers, the base for their cost in requestHeadersEnd.
         */
        @Override
        public void requestHeadersStart(Call call) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###requestHeadersStart### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            apmRecord.timeRequestHeaderStart(System.currentTimeMillis());
        }

        @Override
        public void requestHeadersEnd(Call call, okhttp3.Request request) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###requestHeadersEnd### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            apmRecord.timeRequestHeaderEnd(System.currentTimeMillis());
            apmRecord.timeRequestHeaderCost(apmRecord.timeRequestHeaderEnd() - apmRecord.timeRequestHeaderStart());
        }

        /**
         * Start of writing the request body, the base for requestBodyEnd.
         */
        @Override
        public void requestBodyStart(Call call) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###requestBodyStart### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            apmRecord.timeRequestBodyStart(System.currentTimeMillis());
        }

        /**
         * Body write cost. bytesWritten is not recorded here.
         */
        @Override
        public void requestBodyEnd(Call call, long bytesWritten) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###requestBodyEnd### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            apmRecord.timeRequestBodyEnd(System.currentTimeMillis());
            apmRecord.timeRequestBodyCost(apmRecord.timeRequestBodyEnd() - apmRecord.timeRequestBodyStart());
        }

        /**
         * The wait and the header phase start at the same instant and end together in
         * responseHeadersEnd, so their two costs always come out equal.
         */
        @Override
        public void responseHeadersStart(Call call) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###responseHeadersStart### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            long currentTime = System.currentTimeMillis();
            apmRecord.timeResponseHeaderStart(currentTime);
            apmRecord.timeResponseWaitStart(currentTime);
        }

        /**
         * Both phases end with one currentTime value. Example: start 1300 and end 1380 give 80 ms
         * for each.
         */
        @Override
        public void responseHeadersEnd(Call call, Response response) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###responseHeadersEnd### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            long currentTime = System.currentTimeMillis();
            apmRecord.timeResponseHeaderEnd(currentTime);
            apmRecord.timeResponseHeaderCost(apmRecord.timeResponseHeaderEnd() - apmRecord.timeResponseHeaderStart());
            apmRecord.timeResponseWaitEnd(currentTime);
            apmRecord.timeResponseWaitCost(apmRecord.timeResponseWaitEnd() - apmRecord.timeResponseWaitStart());
        }

        /**
         * Start of reading the response body, the base for responseBodyEnd.
         */
        @Override
        public void responseBodyStart(Call call) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###responseBodyStart### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            apmRecord.timeResponseBodyStart(System.currentTimeMillis());
        }

        /**
         * Body read cost. bytesRead is not recorded here.
         */
        @Override
        public void responseBodyEnd(Call call, long bytesRead) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###responseBodyEnd### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            apmRecord.timeResponseBodyEnd(System.currentTimeMillis());
            apmRecord.timeResponseBodyCost(apmRecord.timeResponseBodyEnd() - apmRecord.timeResponseBodyStart());
        }

        /**
         * Computes the total request cost, then copies every timing field into mRequest's Volley
         * record. If that record is null the copy is skipped, and the stamps stay only on the
         * OkHttp record that performRequest reads afterwards.
         */
        @Override
        public void callEnd(Call call) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###callEnd### " + call.request().url());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            apmRecord.timeRequestEnd(System.currentTimeMillis());
            apmRecord.timeRequestCost(apmRecord.timeRequestEnd() - apmRecord.timeRequestStart());
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###request apm### " + call.request().url() + " " + call.request().getAPMRecord());
            APMRecord requestAPMRecord = mRequest.getAPMRecord();
            if (requestAPMRecord == null) {
                return;
            }
            requestAPMRecord.setTimeRequestStart(apmRecord.timeRequestStart());
            requestAPMRecord.setTimeRequestEnd(apmRecord.timeRequestEnd());
            requestAPMRecord.setTimeRequestFailed(apmRecord.timeRequestFailed());
            requestAPMRecord.setTimeRequestCost(apmRecord.timeRequestCost());
            requestAPMRecord.setTimeDNSLookupStart(apmRecord.timeDNSLookupStart());
            requestAPMRecord.setTimeDNSLookupEnd(apmRecord.timeDNSLookupEnd());
            requestAPMRecord.setTimeDNSLookupCost(apmRecord.timeDNSLookupCost());
            requestAPMRecord.setTimeConnectStart(apmRecord.timeConnectStart());
            requestAPMRecord.setTimeConnectEnd(apmRecord.timeConnectEnd());
            requestAPMRecord.setTimeConnectFailed(apmRecord.timeConnectFailed());
            requestAPMRecord.setTimeConnectCost(apmRecord.timeConnectCost());
            requestAPMRecord.setTimeTCPConnectStart(apmRecord.timeTCPConnectStart());
            requestAPMRecord.setTimeTCPConnectEnd(apmRecord.timeTCPConnectEnd());
            requestAPMRecord.setTimeTCPConnectCost(apmRecord.timeTCPConnectCost());
            requestAPMRecord.setTimeSSLConnectStart(apmRecord.timeSSLConnectStart());
            requestAPMRecord.setTimeSSLConnectEnd(apmRecord.timeSSLConnectEnd());
            requestAPMRecord.setTimeSSLConnectCost(apmRecord.timeSSLConnectCost());
            requestAPMRecord.setTimeRequestHeaderStart(apmRecord.timeRequestHeaderStart());
            requestAPMRecord.setTimeRequestHeaderEnd(apmRecord.timeRequestHeaderEnd());
            requestAPMRecord.setTimeRequestHeaderCost(apmRecord.timeRequestHeaderCost());
            requestAPMRecord.setTimeRequestBodyStart(apmRecord.timeRequestBodyStart());
            requestAPMRecord.setTimeRequestBodyEnd(apmRecord.timeRequestBodyEnd());
            requestAPMRecord.setTimeRequestBodyCost(apmRecord.timeRequestBodyCost());
            requestAPMRecord.setTimeResponseWaitStart(apmRecord.timeResponseWaitStart());
            requestAPMRecord.setTimeResponseWaitEnd(apmRecord.timeResponseWaitEnd());
            requestAPMRecord.setTimeResponseWaitCost(apmRecord.timeResponseWaitCost());
            requestAPMRecord.setTimeResponseHeaderStart(apmRecord.timeResponseHeaderStart());
            requestAPMRecord.setTimeResponseHeaderEnd(apmRecord.timeResponseHeaderEnd());
            requestAPMRecord.setTimeResponseHeaderCost(apmRecord.timeResponseHeaderCost());
            requestAPMRecord.setTimeResponseBodyStart(apmRecord.timeResponseBodyStart());
            requestAPMRecord.setTimeResponseBodyEnd(apmRecord.timeResponseBodyEnd());
            requestAPMRecord.setTimeResponseBodyCost(apmRecord.timeResponseBodyCost());
        }

        /**
         * Ends the call at the failure time and closes every phase that has a start but no end
         * with that same time. Example: DNS started at 2000 with no end, and a failure at 2300
         * gives a DNS end of 2300 and a cost of 300 ms. Phases that never started stay at 0.
         */
        @Override
        public void callFailed(Call call, IOException ioe) {
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###callFailed### " + call.request().url() + " " + ioe.getMessage());
            okhttp3.APMRecord apmRecord = call.request().getAPMRecord();
            if (apmRecord == null) {
                apmRecord = new okhttp3.APMRecord();
            }
            long currentTime = System.currentTimeMillis();
            apmRecord.timeRequestEnd(currentTime);
            apmRecord.timeRequestCost(apmRecord.timeRequestEnd() - apmRecord.timeRequestStart());
            if (apmRecord.timeDNSLookupStart() != 0 && apmRecord.timeDNSLookupEnd() == 0) {
                apmRecord.timeDNSLookupEnd(currentTime);
                apmRecord.timeDNSLookupCost(apmRecord.timeDNSLookupEnd() - apmRecord.timeDNSLookupStart());
            }
            if (apmRecord.timeTCPConnectStart() != 0 && apmRecord.timeTCPConnectEnd() == 0) {
                apmRecord.timeTCPConnectEnd(currentTime);
                apmRecord.timeTCPConnectCost(apmRecord.timeTCPConnectEnd() - apmRecord.timeTCPConnectStart());
            }
            if (apmRecord.timeSSLConnectStart() != 0 && apmRecord.timeSSLConnectEnd() == 0) {
                apmRecord.timeSSLConnectEnd(currentTime);
                apmRecord.timeSSLConnectCost(apmRecord.timeSSLConnectEnd() - apmRecord.timeSSLConnectStart());
            }
            if (apmRecord.timeConnectStart() != 0 && apmRecord.timeConnectEnd() == 0) {
                apmRecord.timeConnectEnd(currentTime);
                apmRecord.timeConnectCost(apmRecord.timeConnectEnd() - apmRecord.timeConnectStart());
            }
            if (apmRecord.timeRequestHeaderStart() != 0 && apmRecord.timeRequestHeaderEnd() == 0) {
                apmRecord.timeRequestHeaderEnd(currentTime);
                apmRecord.timeRequestHeaderCost(apmRecord.timeRequestHeaderEnd() - apmRecord.timeRequestHeaderStart());
            }
            if (apmRecord.timeRequestBodyStart() != 0 && apmRecord.timeRequestBodyEnd() == 0) {
                apmRecord.timeRequestBodyEnd(currentTime);
                apmRecord.timeRequestBodyCost(apmRecord.timeRequestBodyEnd() - apmRecord.timeRequestBodyStart());
            }
            if (apmRecord.timeResponseWaitStart() != 0 && apmRecord.timeResponseWaitEnd() == 0) {
                apmRecord.timeResponseWaitEnd(currentTime);
                apmRecord.timeResponseWaitCost(apmRecord.timeResponseWaitEnd() - apmRecord.timeResponseWaitStart());
            }
            if (apmRecord.timeResponseBodyStart() != 0 && apmRecord.timeResponseBodyEnd() == 0) {
                apmRecord.timeResponseBodyEnd(currentTime);
                apmRecord.timeResponseBodyCost(apmRecord.timeResponseBodyEnd() - apmRecord.timeResponseBodyStart());
            }
            com.calbedor.net.dns.util.LogUtil.d("okhttpd", "###request apm### " + call.request().url() + " " + call.request().getAPMRecord());
            // Copies the same fields as callEnd, and is skipped when the Volley request has no
            // record. performRequest's catch block reads the OkHttp record again in any case.
            APMRecord requestAPMRecord = mRequest.getAPMRecord();
            if (requestAPMRecord == null) {
                return;
            }
            requestAPMRecord.setTimeRequestStart(apmRecord.timeRequestStart());
            requestAPMRecord.setTimeRequestEnd(apmRecord.timeRequestEnd());
            requestAPMRecord.setTimeRequestFailed(apmRecord.timeRequestFailed());
            requestAPMRecord.setTimeRequestCost(apmRecord.timeRequestCost());
            requestAPMRecord.setTimeDNSLookupStart(apmRecord.timeDNSLookupStart());
            requestAPMRecord.setTimeDNSLookupEnd(apmRecord.timeDNSLookupEnd());
            requestAPMRecord.setTimeDNSLookupCost(apmRecord.timeDNSLookupCost());
            requestAPMRecord.setTimeConnectStart(apmRecord.timeConnectStart());
            requestAPMRecord.setTimeConnectEnd(apmRecord.timeConnectEnd());
            requestAPMRecord.setTimeConnectFailed(apmRecord.timeConnectFailed());
            requestAPMRecord.setTimeConnectCost(apmRecord.timeConnectCost());
            requestAPMRecord.setTimeTCPConnectStart(apmRecord.timeTCPConnectStart());
            requestAPMRecord.setTimeTCPConnectEnd(apmRecord.timeTCPConnectEnd());
            requestAPMRecord.setTimeTCPConnectCost(apmRecord.timeTCPConnectCost());
            requestAPMRecord.setTimeSSLConnectStart(apmRecord.timeSSLConnectStart());
            requestAPMRecord.setTimeSSLConnectEnd(apmRecord.timeSSLConnectEnd());
            requestAPMRecord.setTimeSSLConnectCost(apmRecord.timeSSLConnectCost());
            requestAPMRecord.setTimeRequestHeaderStart(apmRecord.timeRequestHeaderStart());
            requestAPMRecord.setTimeRequestHeaderEnd(apmRecord.timeRequestHeaderEnd());
            requestAPMRecord.setTimeRequestHeaderCost(apmRecord.timeRequestHeaderCost());
            requestAPMRecord.setTimeRequestBodyStart(apmRecord.timeRequestBodyStart());
            requestAPMRecord.setTimeRequestBodyEnd(apmRecord.timeRequestBodyEnd());
            requestAPMRecord.setTimeRequestBodyCost(apmRecord.timeRequestBodyCost());
            requestAPMRecord.setTimeResponseWaitStart(apmRecord.timeResponseWaitStart());
            requestAPMRecord.setTimeResponseWaitEnd(apmRecord.timeResponseWaitEnd());
            requestAPMRecord.setTimeResponseWaitCost(apmRecord.timeResponseWaitCost());
            requestAPMRecord.setTimeResponseHeaderStart(apmRecord.timeResponseHeaderStart());
            requestAPMRecord.setTimeResponseHeaderEnd(apmRecord.timeResponseHeaderEnd());
            requestAPMRecord.setTimeResponseHeaderCost(apmRecord.timeResponseHeaderCost());
            requestAPMRecord.setTimeResponseBodyStart(apmRecord.timeResponseBodyStart());
            requestAPMRecord.setTimeResponseBodyEnd(apmRecord.timeResponseBodyEnd());
            requestAPMRecord.setTimeResponseBodyCost(apmRecord.timeResponseBodyCost());
        }
    }
}
