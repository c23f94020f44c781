package com.calbedor.commontools.android;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a file on a background thread. The data goes to {@code path.temp} first and
 * is renamed when complete, so a file at the path is always whole. The listener is called on the
 * download thread.
 */
public class HttpDownloader {

    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 2;
    public static final int ERROR_STOPPED = 3;

    public interface HttpDownloaderListener {
        void onProgress(String url, int totalLength, float progress, float speed);

        void onSucceed(String filePath);

        void onFailed(String url, int errorCode);
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static OkHttpClient sClient;

    private volatile boolean mStopped;

    public void asyncDownload(String url, String path, HttpDownloaderListener listener) {
        asyncDownload(url, path, null, listener);
    }

    public void asyncDownload(final String url, final String path, final Map<String, String> headers,
                              final HttpDownloaderListener listener) {
        mStopped = false;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download(url, path, headers, false, listener);
            }
        });
    }

    /**
     * Like asyncDownload, but a file already at the path counts as done, and a partial
     * {@code .temp} file is continued where it stopped.
     */
    public void asyncSmartDownload(Context context, final String url, final String path,
                                   final HttpDownloaderListener listener) {
        mStopped = false;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (new File(path).isFile()) {
                    if (listener != null) {
                        listener.onSucceed(path);
                    }
                    return;
                }
                download(url, path, null, true, listener);
            }
        });
    }

    /**
     * Stops this downloader's running downloads; their listeners hear ERROR_STOPPED.
     */
    public void stop() {
        mStopped = true;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    private void download(String url, String path, Map<String, String> headers, boolean resume,
                          HttpDownloaderListener listener) {
        File target = new File(path);
        File temp = new File(path + ".temp");
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        long offset = resume && temp.isFile() ? temp.length() : 0;
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            fail(listener, url, ERROR_HTTP);
            return;
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        if (offset > 0) {
            builder.addHeader("Range", "bytes=" + offset + "-");
        }
        try (Response response = client().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                fail(listener, url, ERROR_HTTP);
                return;
            }
            boolean append = offset > 0 && response.code() == 206;
            if (!append) {
                offset = 0;
            }
            ResponseBody body = response.body();
            long total = body.contentLength() < 0 ? -1 : body.contentLength() + offset;
            long done = offset;
            long start = SystemClock.elapsedRealtime();
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (mStopped) {
                        // The part loaded so far stays in the .temp file for a later resume.
                        fail(listener, url, ERROR_STOPPED);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null) {
                        long ms = Math.max(1, SystemClock.elapsedRealtime() - start);
                        listener.onProgress(url, (int) total, total > 0 ? (float) done / total : 0f,
                                (done - offset) / 1024f * 1000f / ms);
                    }
                }
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                fail(listener, url, ERROR_IO);
                return;
            }
            if (listener != null) {
                listener.onSucceed(path);
            }
        } catch (IOException e) {
            fail(listener, url, ERROR_IO);
        }
    }

    private static void fail(HttpDownloaderListener listener, String url, int code) {
        if (listener != null) {
            listener.onFailed(url, code);
        }
    }
}
