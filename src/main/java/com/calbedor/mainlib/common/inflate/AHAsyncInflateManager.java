package com.calbedor.mainlib.common.inflate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calbedor.mainlib.common.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Inflates layouts on a worker thread ahead of their screens and keeps the views by key.
 */
public class AHAsyncInflateManager {
    private static final String TAG = "AHAsyncInflateManager";
    private static final AHAsyncInflateManager INSTANCE = new AHAsyncInflateManager();

    private final ConcurrentHashMap<String, AsyncInflateItem> mInflateMap = new ConcurrentHashMap<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static AHAsyncInflateManager getInstance() {
        return INSTANCE;
    }

    public void asyncInflateViews(final Context context, AsyncInflateItem... items) {
        if (context == null || items == null) {
            return;
        }
        for (final AsyncInflateItem item : items) {
            if (item == null || mInflateMap.containsKey(item.inflateKey)) {
                continue;
            }
            mInflateMap.put(item.inflateKey, item);
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        View view = LayoutInflater.from(context).inflate(item.layoutResId, null, false);
                        item.inflatedView = view;
                    } catch (Exception e) {
                        LogUtil.e(TAG, "inflate " + item.inflateKey + " failed: " + e);
                        mInflateMap.remove(item.inflateKey);
                    }
                }
            });
        }
    }
}
