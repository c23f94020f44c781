package com.calbedor.webview.cache;

import com.calbedor.webview.config.WebViewConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The web views' resource cache: resources whose URL holds one of the configured fragments are
 * saved under the cache folder (one folder per fragment, files named by the URL or its MD5) and
 * served from there until they expire. It also remembers whether the "link intercepted" toast may
 * still be shown.
 */
public class WebViewCacheManager {
    private static final WebViewCacheManager INSTANCE = new WebViewCacheManager();

    private WebViewConfig mConfig = new WebViewConfig();
    private volatile boolean mCanShowToast = true;
    private final ExecutorService mSaver = Executors.newSingleThreadExecutor();
    private final OkHttpClient mClient = new OkHttpClient();

    public static WebViewCacheManager getInstence() {
        return INSTANCE;
    }

    public synchronized void init(WebViewConfig config) {
        mConfig = config == null ? new WebViewConfig() : config;
        if (mConfig.getmCachePath() != null) {
            new File(mConfig.getmCachePath()).mkdirs();
        }
    }

    public synchronized WebViewConfig getWebViewConfig() {
        return mConfig;
    }

    public boolean isCanShowToast() {
        return mCanShowToast;
    }

    public void setCanShowToast(boolean canShow) {
        mCanShowToast = canShow;
    }

    /**
     * Where the resource is (or would be) cached; null without a cache folder.
     */
    public String getCachePath(String url, String cacheFilter, boolean hashName) {
        String root = getWebViewConfig().getmCachePath();
        if (root == null || url == null) {
            return null;
        }
        String folder = cacheFilter == null ? "all" : cacheFilter.replaceAll("[^A-Za-z0-9]", "_");
        String name = hashName ? md5(url) : url.replaceAll("[^A-Za-z0-9._-]", "_");
        return new File(new File(root, folder), name).getAbsolutePath();
    }

    public boolean hasCache(String url, String cacheFilter, boolean hashName) {
        String path = getCachePath(url, cacheFilter, hashName);
        return path != null && new File(path).isFile();
    }

    /**
     * Whether the cached copy is older than the validity, or missing.
     */
    public boolean isExpired(String url, long validityMs, String cacheFilter, boolean hashName) {
        String path = getCachePath(url, cacheFilter, hashName);
        if (path == null) {
            return true;
        }
        File file = new File(path);
        return !file.isFile() || System.currentTimeMillis() - file.lastModified() > validityMs;
    }

    /**
     * Fetches the resource in the background (with the given request headers) and keeps it.
     */
    public void saveCache(final String url, final String cacheFilter, final Map<String, String> headers,
                          final boolean hashName) {
        final String path = getCachePath(url, cacheFilter, hashName);
        if (path == null) {
            return;
        }
        mSaver.execute(new Runnable() {
            @Override
            public void run() {
                Request.Builder builder = new Request.Builder().url(url).get();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        builder.addHeader(header.getKey(), header.getValue());
                    }
                }
                File file = new File(path);
                File tmp = new File(path + ".tmp");
                try {
                    Response response = mClient.newCall(builder.build()).execute();
                    try {
                        if (!response.isSuccessful() || response.body() == null) {
                            return;
                        }
                        file.getParentFile().mkdirs();
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                        tmp.renameTo(file);
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    tmp.delete();
                }
            }
        });
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
