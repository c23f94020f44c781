package com.calbedor.imlib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片消息的压缩: 按采样缩小, 按尺寸缩放并摆正, 按大小压成 JPEG 文件.
 */
public class ImageUtil {
    private static final String TAG = "ImageUtil";

    /**
     * EXIF 记录的旋转角度, 读不到为0.
     */
    public static int getPictureRotate(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static String getFilesDirForImage(Context context) {
        File dir = new File(context.getFilesDir(), "im_image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 长图: 高度超过宽度的3倍.
     */
    public static boolean isLongImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > options.outWidth * 3;
    }

    /**
     * 以2的幂采样解码, 使短边不小于 size.
     */
    public static Bitmap compressBySampleSize(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sample = 1;
        while (shortSide / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 长边 (长图为短边) 缩到 size 以内并按 angle 旋转.
     */
    public static Bitmap compressByMatrix(Bitmap bitmap, int size, int angle, boolean isOverHeight) {
        if (bitmap == null) {
            return null;
        }
        int side = isOverHeight ? Math.min(bitmap.getWidth(), bitmap.getHeight()) : Math.max(bitmap.getWidth(), bitmap.getHeight());
        float scale = side > size ? (float) size / side : 1f;
        if (scale == 1f && angle == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 降低 JPEG 质量直到不超过 maxKb (最低10), 写入 dir/name.
     */
    public static boolean compressBitmapToFile(Bitmap bitmap, int maxKb, String dir, String name) {
        if (bitmap == null) {
            return false;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File folder = new File(dir);
        folder.mkdirs();
        try (FileOutputStream file = new FileOutputStream(new File(folder, name))) {
            out.writeTo(file);
            return true;
        } catch (IOException e) {
            IMLog.e(TAG, "compressBitmapToFile " + name, e);
            return false;
        }
    }
}
