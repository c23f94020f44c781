/*
 * Stand-in for Universal Image Loader (the app calls a fork of it: customDispenserStatus is in no
 * published version), written from the app's calls:  the downloaded-file cache.
 */
package com.nostra13.universalimageloader.cache.disc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface DiskCache {
    File get(String imageUri);

    boolean save(String imageUri, InputStream stream) throws IOException;

    boolean remove(String imageUri);

    void clear();
}
