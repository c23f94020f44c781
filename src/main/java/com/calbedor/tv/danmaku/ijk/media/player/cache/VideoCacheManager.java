package com.calbedor.tv.danmaku.ijk.media.player.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.framework.core.Globals;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The index of cached video starts: url to file, the video's full length and the cached length.
 * It is kept in the preferences "video_cache_index". An entry whose file has gone no longer
 * counts; going to the background trims the cache to its size limit, oldest first.
 */
public class VideoCacheManager {
    private static final String PREFS = "video_cache_index";
    private static final VideoCacheManager INSTANCE = new VideoCacheManager();

    private VideoCacheConfig mConfig;
    private ExecutorService mWorker;

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfig(VideoCacheConfig config) {
        mConfig = config;
        mWorker = config.getWorkerThread();
    }

    private SharedPreferences prefs() {
        Context context = mConfig != null ? mConfig.getContext() : Globals.getApplication();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized boolean isCacheFileExist(String url) {
        SharedPreferences prefs = prefs();
        if (prefs == null || url == null) {
            return false;
        }
        String entry = prefs.getString(url, null);
        if (entry == null) {
            return false;
        }
        try {
            if (new File(new JSONObject(entry).getString("path")).isFile()) {
                return true;
            }
        } catch (JSONException ignored) {
        }
        prefs.edit().remove(url).apply();
        return false;
    }

    public synchronized void savePreLoadCache(String url, String filePath, long totalLength, long fileLength) {
        SharedPreferences prefs = prefs();
        if (prefs == null || url == null || filePath == null) {
            return;
        }
        JSONObject entry = new JSONObject();
        try {
            entry.put("path", filePath).put("total", totalLength).put("length", fileLength)
                    .put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(url, entry.toString()).apply();
    }

    /**
     * Deletes every cached file and the index.
     */
    public synchronized void clearCache() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        for (Object value : prefs.getAll().values()) {
            try {
                new File(new JSONObject(String.valueOf(value)).getString("path")).delete();
            } catch (JSONException ignored) {
            }
        }
        prefs.edit().clear().apply();
    }

    public void deleteCacheWhenSwitchBackground() {
        ExecutorService worker;
        synchronized (this) {
            if (mWorker == null) {
                mWorker = Executors.newSingleThreadExecutor();
            }
            worker = mWorker;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                trim();
            }
        });
    }

    synchronized void trim() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        long limit = mConfig != null ? mConfig.getMaxCacheSize() : Long.MAX_VALUE;
        List<Object[]> entries = new ArrayList<>();
        long total = 0;
        SharedPreferences.Editor editor = prefs.edit();
        for (java.util.Map.Entry<String, ?> item : prefs.getAll().entrySet()) {
            try {
                JSONObject entry = new JSONObject(String.valueOf(item.getValue()));
                File file = new File(entry.getString("path"));
                if (!file.isFile()) {
                    editor.remove(item.getKey());
                    continue;
                }
                total += file.length();
                entries.add(new Object[]{item.getKey(), file, entry.optLong("time")});
            } catch (JSONException e) {
                editor.remove(item.getKey());
            }
        }
        Collections.sort(entries, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) a[2], (Long) b[2]);
            }
        });
        for (Iterator<Object[]> it = entries.iterator(); it.hasNext() && total > limit; ) {
            Object[] entry = it.next();
            File file = (File) entry[1];
            total -= file.length();
            file.delete();
            editor.remove((String) entry[0]);
        }
        editor.apply();
    }
}
