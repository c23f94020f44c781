/*
 * Stand-in for Universal Image Loader (the app calls a fork of it: customDispenserStatus is in no
 * published version), written from the app's calls:  the decoded-image memory cache.
 */
package com.nostra13.universalimageloader.cache.memory;

import android.graphics.Bitmap;

public interface MemoryCache {
    boolean put(String key, Bitmap value);

    Bitmap get(String key);

    Bitmap remove(String key);

    void clear();
}
