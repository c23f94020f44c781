package com.calbedor.commontools.android.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import java.io.InputStream;

/**
 * BitmapFactory that answers a decode running out of memory with null (and a log line) instead of
 * an error.
 */
public class AHBitmapFactory {

    private static final String TAG = "AHBitmapFactory";

    public static Bitmap decodeFile(String path) {
        return decodeFile(path, null);
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "decodeFile " + path, e);
            return null;
        }
    }

    public static Bitmap decodeStream(InputStream in) {
        return decodeStream(in, null, null);
    }

    public static Bitmap decodeStream(InputStream in, Rect outPadding, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeStream(in, outPadding, options);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "decodeStream", e);
            return null;
        }
    }

    public static Bitmap decodeResource(Resources res, int id) {
        try {
            return BitmapFactory.decodeResource(res, id);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "decodeResource " + id, e);
            return null;
        }
    }
}
