package com.calbedor.commontools.android.graphics;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Bitmap operations that answer running out of memory with null instead of an error.
 */
public class AHBitmap {

    public static Bitmap createScaledBitmap(Bitmap src, int width, int height, boolean filter) {
        try {
            return Bitmap.createScaledBitmap(src, width, height, filter);
        } catch (OutOfMemoryError e) {
            Log.e("AHBitmap", "createScaledBitmap", e);
            return null;
        }
    }
}
