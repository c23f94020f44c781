package com.calbedor.net.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HttpStack;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.net.AHRequestQueue;
import com.calbedor.net.antihijack.strategy.common.AntiHijackStrategy;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.datachecker.JsonDataChecker;
import com.calbedor.net.dns.DNSManager;
import com.calbedor.net.dns.bean.DNSIP;
import com.calbedor.net.dns.util.LogUtil;
import com.calbedor.net.error.AHError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * The base of every API request. A subclass names its method, params, file parts, headers and
 * timeouts and parses the reply; getData sends it on a request queue, checks the reply
 * (getDataChecker), parses it on the queue thread and hands the result, or an AHError, to the
 * listener and to every registered observer on the main thread.
 * With ReadCacheAndNet the last good reply of the cache key is delivered first (FromCache), then
 * the network's (FromNet).
 */
public abstract class AHBaseServant<T> {
    private static final String TAG = "AHBaseServant";

    /** Method codes for setMethod/getMethod. */
    public interface Method extends Request.Method {
    }

    public enum ReadCachePolicy {
        ReadNetOnly,
        ReadCacheAndNet
    }

    /** A parsed reply and whether its text goes to the cache. */
    public static class ParseResult<T> {
        public final T data;
        public final boolean isCache;

        public ParseResult(T data, boolean isCache) {
            this.data = data;
            this.isCache = isCache;
        }
    }

    private static final List<ResponseListener<Object>> sObservers = new CopyOnWriteArrayList<>();
    private static Handler sMainHandler;

    private String mUrl;
    private int mMethod = Method.GET;
    private String mCacheKey;
    private volatile boolean mCanceled;
    private Object mTag;
    private ResponseListener<T> mListener;

    /** Hears the outcome of every servant request of the process. */
    public static void registerObserver(ResponseListener<Object> observer) {
        sObservers.add(observer);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setMethod(int method) {
        mMethod = method;
    }

    public int getMethod() {
        return mMethod;
    }

    public void setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
    }

    /** The key of the cached reply: the one set, else the URL. */
    public String getCacheKey() {
        return mCacheKey != null ? mCacheKey : mUrl;
    }

    public ReadCachePolicy getReadPolicy() {
        return ReadCachePolicy.ReadNetOnly;
    }

    public Map<String, String> getPostParams() {
        return null;
    }

    public Map<String, FilePart> getPostParts() {
        return null;
    }

    /** A new mutable map each time; subclasses add to it. */
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    /** Seconds. */
    public int getSocketTimeOut() {
        return 15;
    }

    /** Seconds. */
    public int getConnectionTimeOut() {
        return 15;
    }

    /** A connect timeout in ms that overrides getConnectionTimeOut; 0 for none. */
    public long getConnectTimeoutMillis() {
        return 0;
    }

    public IDataChecker getDataChecker() {
        return new JsonDataChecker();
    }

    /** A reply the data checker refuses is taken as hijacked and the request is sent once more. */
    public boolean isAntiHijackEnable() {
        return AHNetConfigs.getInstance().isAntiHijackEnable();
    }

    /** The host is resolved through HTTP DNS and its IP tried first; an IP that fails is suspended
     * and the request goes to the host. */
    public boolean isHttpDNSEnable() {
        return AHNetConfigs.getInstance().isHttpDNSEnable();
    }

    public boolean isReverseProxyEnable() {
        return AHNetConfigs.getInstance().isReverseProxyEnable();
    }

    /** A request that fails to connect is tried once more. */
    public boolean isRetryPolicyEnable() {
        return true;
    }

    /** Turns the reply into the result; a servant that does not parse it gets the reply itself. */
    @SuppressWarnings("unchecked")
    public T parseData(String data) throws Exception {
        return (T) data;
    }

    public ParseResult<T> parseDataMakeCache(String data) throws Exception {
        return new ParseResult<>(parseData(data), getReadPolicy() == ReadCachePolicy.ReadCacheAndNet);
    }

    /** The object the listener receives as the request's tag (instead of its URL). */
    public void setTag(Object tag) {
        mTag = tag;
    }

    /** Nothing more is delivered for the pending request. */
    public void cancel() {
        mCanceled = true;
        if (mListener != null) {
            mListener.onCancel(mUrl);
            mListener = null;
        }
    }

    public void getData(ResponseListener<T> listener) {
        getData(mUrl, listener, null);
    }

    public void getData(String url, ResponseListener<T> listener) {
        getData(url, listener, null);
    }

    public void getData(final String url, final ResponseListener<T> listener, AHRequestQueue queue) {
        mUrl = url;
        mCanceled = false;
        mListener = listener;
        final ServantRequest request = new ServantRequest(getMethod(), url);
        (queue != null ? queue : AHReqQueueFactory.getDefaultReqQueue()).add(request, new AHRequestQueue.Job() {
            @Override
            public void run(HttpStack stack) {
                perform(stack, request, listener);
            }
        });
    }

    private void perform(HttpStack stack, ServantRequest request, ResponseListener<T> listener) {
        String url = request.getUrl();
        if (getReadPolicy() == ReadCachePolicy.ReadCacheAndNet) {
            String cached = readCache();
            if (cached != null) {
                try {
                    deliver(listener, parseData(cached), EDataFrom.FromCache, url);
                } catch (Exception e) {
                    LogUtil.w(TAG, "cached reply of " + url + " does not parse", e);
                }
            }
        }
        ServantRequest sent = request;
        DNSIP ip = null;
        if (isHttpDNSEnable()) {
            String host = Uri.parse(url).getHost();
            ip = host == null || host.matches("[0-9.]+|.*:.*") ? null : DNSManager.getInstance().getIP(host);
            if (ip != null) {
                sent = new ServantRequest(request.getMethod(), url.replaceFirst("//" + Pattern.quote(host), "//" + ip.getIP()), host);
                sent.markEnQueue(request.getAheadReqSize(), request.getEnQueueTime());
            }
        }
        int attemptsLeft = isRetryPolicyEnable() ? 2 : 1;
        AntiHijackStrategy strategy = isAntiHijackEnable() ? new AntiHijackStrategy(null) : null;
        IDataChecker checker = getDataChecker();
        String body;
        while (true) {
            sent.setAntiHijackStrategy(strategy);
            HttpResponse response;
            try {
                response = stack.performRequest(sent, null);
                body = readBody(response);
            } catch (IOException e) {
                if (sent != request) {
                    // The HTTP DNS address failed: it is skipped from now on and the host is used.
                    ip.markSuspended();
                    sent = request;
                    continue;
                }
                if (--attemptsLeft > 0) {
                    continue;
                }
                fail(listener, new AHError(AHError.NETWORK_ERROR, String.valueOf(e)), url);
                return;
            } catch (AuthFailureError | RuntimeException e) {
                // The servant could not supply its headers, params or parts.
                fail(listener, new AHError(AHError.NETWORK_ERROR, String.valueOf(e)), url);
                return;
            }
            if (response.getCode() < 200 || response.getCode() >= 300) {
                fail(listener, new AHError(response.getCode(), response.getMessage()), url);
                return;
            }
            CheckerResult checked = checker != null ? checker.checkData(body) : null;
            if (checked == null || checked.success) {
                break;
            }
            if (strategy == null || strategy.attempt() >= 2) {
                fail(listener, new AHError(checked.errorCode, checked.errorMsg), url);
                return;
            }
            strategy = new AntiHijackStrategy(strategy);
        }
        ParseResult<T> result;
        try {
            result = parseDataMakeCache(body);
        } catch (Exception e) {
            LogUtil.w(TAG, "parse " + url, e);
            fail(listener, new AHError(AHError.PARSE_ERROR, String.valueOf(e.getMessage())), url);
            return;
        }
        if (result.isCache) {
            writeCache(body);
        }
        deliver(listener, result.data, EDataFrom.FromNet, url);
    }

    private static String readBody(HttpResponse response) throws IOException {
        InputStream in = response.getContent();
        if (in == null) {
            return "";
        }
        try {
            if ("gzip".equalsIgnoreCase(response.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    private void deliver(final ResponseListener<T> listener, final T data, final EDataFrom from, final Object tag) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mCanceled) {
                    return;
                }
                if (listener != null) {
                    listener.onReceiveData(data, from, mTag != null ? mTag : tag);
                }
                for (ResponseListener<Object> observer : sObservers) {
                    observer.onReceiveData(data, from, tag);
                }
            }
        });
    }

    private void fail(final ResponseListener<T> listener, final AHError error, final Object tag) {
        LogUtil.i(TAG, "request " + tag + " failed: " + error);
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mCanceled) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(error, mTag != null ? mTag : tag);
                }
                for (ResponseListener<Object> observer : sObservers) {
                    observer.onFailure(error, tag);
                }
            }
        });
    }

    private File cacheFile() {
        Context context = AHNetConfigs.getInstance().getContext();
        String key = getCacheKey();
        if (context == null || key == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(new File(context.getCacheDir(), "ahnet"), String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return null;
        }
    }

    private String readCache() {
        File file = cacheFile();
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private void writeCache(String body) {
        File file = cacheFile();
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.w(TAG, "cache " + getCacheKey(), e);
        }
    }

    /** The servant as the Volley request the stack sends; to an HTTP DNS address it names the host. */
    private class ServantRequest extends Request<T> {
        private final String mHost;

        ServantRequest(int method, String url) {
            this(method, url, null);
        }

        ServantRequest(int method, String url, String host) {
            super(method, url);
            mHost = host;
            setTimeouts(getConnectionTimeOut(), getSocketTimeOut());
            setConnectTimeoutMillis(getConnectTimeoutMillis());
            setEnableHttp2(AHNetConfigs.getInstance().isEnableHttp2());
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = AHBaseServant.this.getHeaders();
            if (mHost != null) {
                headers.put("Host", mHost);
            }
            return headers;
        }

        @Override
        public Map<String, String> getParams() {
            return getPostParams();
        }

        @Override
        public Map<String, FilePart> getPostFileParts() {
            return getPostParts();
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            LogUtil.d(TAG, "upload " + getUrl() + " " + bytesWritten + "/" + totalSize);
        }
    }
}
