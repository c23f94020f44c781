package com.calbedor.commontools.android;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.calbedor.commontools.android.graphics.AHBitmapFactory;

public class BitmapUtils {

    /**
     * The drawable resource decoded, null when memory runs out.
     */
    public static Bitmap getBitmap(Resources res, int id) {
        return AHBitmapFactory.decodeResource(res, id);
    }
}
