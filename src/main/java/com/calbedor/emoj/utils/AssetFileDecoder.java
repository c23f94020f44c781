/*
 * Decodes the image file at a URI's filesystem path into a Bitmap, using the caller's
 * BitmapFactory.Options for two passes over the same file, and returns null when the URI or path
 * is missing or decoding throws.
 */
package com.calbedor.emoj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.business.rnupdate.util.LogUtil;

public class AssetFileDecoder {

    public static Bitmap decode(Context context, Uri uri, BitmapFactory.Options option) {
        if (uri == null) {
            return null;
        }
        Bitmap bitmap = null;
        // The first pass only fills the options' outWidth and outHeight without allocating pixels.
        // The flag is cleared before the second pass, which does the real decode with the same
        // options object.
        option.inJustDecodeBounds = true;
        final String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        LogUtil.d("imageDecode:", "AssetFileDecoder:file:" + path);
        try {
            BitmapFactory.decodeFile(path, option);
            option.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, option);
        } catch (Exception e) {
        }
        return bitmap;
    }

}
