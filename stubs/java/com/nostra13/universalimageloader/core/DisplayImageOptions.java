/*
 * Stand-in for Universal Image Loader (the app calls a fork of it: customDispenserStatus is in no
 * published version), written from the app's calls:  how one image is cached and decoded.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class DisplayImageOptions {
    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;
    private final ImageScaleType imageScaleType;
    private final Bitmap.Config bitmapConfig;

    private DisplayImageOptions(Builder builder) {
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        imageScaleType = builder.imageScaleType;
        bitmapConfig = builder.bitmapConfig;
    }

    public boolean isCacheInMemory() { return cacheInMemory; }
    public boolean isCacheOnDisk() { return cacheOnDisk; }
    public ImageScaleType getImageScaleType() { return imageScaleType; }
    public Bitmap.Config getBitmapConfig() { return bitmapConfig; }

    public static DisplayImageOptions createSimple() {
        return new Builder().build();
    }

    public static class Builder {
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public Builder cacheInMemory(boolean cacheInMemory) { this.cacheInMemory = cacheInMemory; return this; }
        public Builder cacheOnDisk(boolean cacheOnDisk) { this.cacheOnDisk = cacheOnDisk; return this; }
        public Builder imageScaleType(ImageScaleType type) { this.imageScaleType = type; return this; }
        public Builder bitmapConfig(Bitmap.Config config) {
            if (config == null) throw new IllegalArgumentException("bitmapConfig can't be null");
            this.bitmapConfig = config;
            return this;
        }
        public DisplayImageOptions build() { return new DisplayImageOptions(this); }
    }
}
