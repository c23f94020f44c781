/*
 * Stand-in for Universal Image Loader (the app calls a fork of it: customDispenserStatus is in no
 * published version), written from the app's calls:  a memory cache holding images weakly, so the VM frees them under pressure.
 */
package com.nostra13.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakMemoryCache implements MemoryCache {
    private final Map<String, WeakReference<Bitmap>> map = new HashMap<>();

    @Override
    public synchronized boolean put(String key, Bitmap value) {
        map.put(key, new WeakReference<>(value));
        return true;
    }

    @Override
    public synchronized Bitmap get(String key) {
        WeakReference<Bitmap> ref = map.get(key);
        Bitmap bitmap = ref == null ? null : ref.get();
        if (ref != null && bitmap == null) {
            map.remove(key);
        }
        return bitmap;
    }

    @Override
    public synchronized Bitmap remove(String key) {
        WeakReference<Bitmap> ref = map.remove(key);
        return ref == null ? null : ref.get();
    }

    @Override
    public synchronized void clear() {
        map.clear();
    }
}
