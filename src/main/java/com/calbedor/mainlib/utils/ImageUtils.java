package com.calbedor.mainlib.utils;

import android.graphics.Bitmap;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Image helpers: photo file names, down-scaling, and the image info a view carries.
 */
public class ImageUtils {

    /**
     * A file name for a new photo, from the current time: IMG_yyyyMMdd_HHmmss.jpg.
     */
    public static String getPhotoFileName() {
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss'.jpg'", Locale.US).format(new Date());
    }

    /**
     * The bitmap scaled down, keeping its proportions, so that its longer side is at most maxSize;
     * the bitmap itself when it is small enough already.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longSide = Math.max(width, height);
        if (longSide <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longSide;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * Attaches the image info to the view, for the image loader to read back.
     */
    public static void setTag(View view, Object imageInfo) {
        view.setTag(imageInfo);
    }
}
