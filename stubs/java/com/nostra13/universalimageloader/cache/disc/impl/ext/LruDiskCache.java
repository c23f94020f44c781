/*
 * Stand-in for Universal Image Loader (the app calls a fork of it: customDispenserStatus is in no
 * published version), written from the app's calls:  a disk cache bounded in bytes; the least recently used files go first.
 */
package com.nostra13.universalimageloader.cache.disc.impl.ext;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class LruDiskCache implements DiskCache {
    private final File dir;
    private final FileNameGenerator names;
    private final long maxSize;

    public LruDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, long cacheMaxSize) throws IOException {
        if (cacheDir == null || cacheMaxSize <= 0) {
            throw new IllegalArgumentException("cache dir and a positive size are required");
        }
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        this.dir = cacheDir;
        this.names = fileNameGenerator;
        this.maxSize = cacheMaxSize;
    }

    @Override
    public synchronized File get(String imageUri) {
        File file = new File(dir, names.generate(imageUri));
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    @Override
    public synchronized boolean save(String imageUri, InputStream stream) throws IOException {
        File file = new File(dir, names.generate(imageUri));
        File tmp = new File(dir, file.getName() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        boolean saved = tmp.renameTo(file);
        trim();
        return saved;
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    @Override
    public synchronized boolean remove(String imageUri) {
        return new File(dir, names.generate(imageUri)).delete();
    }

    @Override
    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
