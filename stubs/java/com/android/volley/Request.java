// Stand-in for the forked Volley's Request: one HTTP request as the app's queue hands it to an
// HttpStack (URL, method, headers, body sources, timeouts, queue metrics, APM record). The
// subclass supplies headers, params, JSON or file parts and hears upload progress.
package com.android.volley;

import com.android.volley.toolbox.APMRecord;
import com.calbedor.net.antihijack.strategy.common.AntiHijackStrategy;
import com.calbedor.net.core.FilePart;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    /** The method codes, as HttpStack reads them. */
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    private final int mMethod;
    private final String mUrl;
    private APMRecord mAPMRecord;
    private AntiHijackStrategy mAntiHijackStrategy;
    private int mAheadReqSize;
    private long mEnQueueTime;
    private long mConnectionTimeout = 15;
    private long mSocketTimeout = 15;
    private long mConnectTimeoutMillis;
    private long mReadTimeoutMillis;
    private long mWriteTimeoutMillis;
    private boolean mEnableHttp2;
    private boolean mPostParamGzipCompress;

    public Request(int method, String url) {
        mMethod = method;
        mUrl = url;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** Form params of a POST/PUT; null for none. */
    public Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    /** A JSON body; when present it is sent instead of the params. */
    public String getPostJson() {
        return null;
    }

    /** File parts; when present the params and files go as one multipart body. */
    public Map<String, FilePart> getPostFileParts() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + DEFAULT_PARAMS_ENCODING;
    }

    /** The params URL-encoded as a form, or null when there are none. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), DEFAULT_PARAMS_ENCODING)).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), DEFAULT_PARAMS_ENCODING));
            }
            return encoded.toString().getBytes(DEFAULT_PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + DEFAULT_PARAMS_ENCODING, e);
        }
    }

    /** Upload progress of a multipart body. */
    public void onProgress(long bytesWritten, long totalSize) {
    }

    public APMRecord getAPMRecord() {
        return mAPMRecord;
    }

    public void setAPMRecord(APMRecord apmRecord) {
        mAPMRecord = apmRecord;
    }

    public AntiHijackStrategy getAntiHijackStrategy() {
        return mAntiHijackStrategy;
    }

    public void setAntiHijackStrategy(AntiHijackStrategy strategy) {
        mAntiHijackStrategy = strategy;
    }

    public int getAheadReqSize() {
        return mAheadReqSize;
    }

    public long getEnQueueTime() {
        return mEnQueueTime;
    }

    /** Called by the queue when the request joins it. */
    public void markEnQueue(int aheadReqSize, long enQueueTime) {
        mAheadReqSize = aheadReqSize;
        mEnQueueTime = enQueueTime;
    }

    /** Seconds. */
    public long getConnectionTimeout() {
        return mConnectionTimeout;
    }

    /** Seconds. */
    public long getSocketTimeout() {
        return mSocketTimeout;
    }

    public void setTimeouts(long connectionTimeoutSeconds, long socketTimeoutSeconds) {
        mConnectionTimeout = connectionTimeoutSeconds;
        mSocketTimeout = socketTimeoutSeconds;
    }

    public long getConnectTimeoutMillis() {
        return mConnectTimeoutMillis;
    }

    public void setConnectTimeoutMillis(long millis) {
        mConnectTimeoutMillis = millis;
    }

    public long getReadTimeoutMillis() {
        return mReadTimeoutMillis;
    }

    public void setReadTimeoutMillis(long millis) {
        mReadTimeoutMillis = millis;
    }

    public long getWriteTimeoutMillis() {
        return mWriteTimeoutMillis;
    }

    public void setWriteTimeoutMillis(long millis) {
        mWriteTimeoutMillis = millis;
    }

    public boolean isEnableHttp2() {
        return mEnableHttp2;
    }

    public void setEnableHttp2(boolean enable) {
        mEnableHttp2 = enable;
    }

    public boolean isPostParamGzipCompress() {
        return mPostParamGzipCompress;
    }

    public void setPostParamGzipCompress(boolean compress) {
        mPostParamGzipCompress = compress;
    }
}
