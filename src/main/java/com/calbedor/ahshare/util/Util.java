/*
 * Static helpers for sharing: ordering platform lists by numeric value, checking whether the app
 * behind a share type is installed, turning bitmaps into size-limited bytes or files, choosing a
 * cache directory, and looking up badge text for a platform. The size-limited bitmap helpers
 * encode once, then step JPEG quality down by 5 until the output fits a kilobyte limit. Several
 * helpers recycle a bitmap they were given or made, so callers must not use it afterwards.
 */
package com.calbedor.ahshare.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;

import com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform;
import com.calbedor.ahshare.SHARE_MEDIA;
import com.calbedor.ahshare.bean.ExSharePlatform;
import com.calbedor.ahshare.impl.IShareManager;
import com.calbedor.ahshare.qq.QQShareManager;
import com.calbedor.ahshare.wechart.WechatShareManager;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.graphics.AHBitmap;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.ImageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Util {

    /**
     * Edge length in pixels of the square thumbnail made by getWechatThumb.
     */
    private static final int THUMB_SIZE = 116;

    /**
     * Sorts in place by value() ascending; a null or single-element list is left as is. The
     * comparator subtracts the values, so for 3 and 7 it returns -4 and the value-3 platform comes
     * first.
     */
    public static void sort(List<SharePlatform> platforms) {
        if (platforms == null || platforms.size() <= 1) {
            return;
        }
        Collections.sort(platforms, new Comparator<SharePlatform>() {
            @Override
            public int compare(SharePlatform lhs, SharePlatform rhs) {
                return lhs.value() - rhs.value();
            }
        });
    }

    public static void sortEx(List<ExSharePlatform> platforms) {
        if (platforms == null || platforms.size() <= 1) {
            return;
        }
        Collections.sort(platforms, new Comparator<ExSharePlatform>() {
            @Override
            public int compare(ExSharePlatform lhs, ExSharePlatform rhs) {
                return lhs.getValue() - rhs.getValue();
            }
        });
    }

    /**
     * The three WEIXIN types share one manager, and QQ and QZONE share another, which is then
     * asked. A null type or any other type yields false.
     */
    public static boolean isInstalled(Context mContext, SHARE_MEDIA type) {
        boolean isInstalled = true;
        IShareManager instance = null;
        if (type != null) {
            switch (type) {
                case WEIXIN:
                case WEIXIN_CIRCLE:
                case WEIXIN_FAVORITE:
                    instance = new WechatShareManager(mContext);
                    break;
                case QQ:
                case QZONE:
                    instance = new QQShareManager(mContext);
                    break;
            }
        }
        // Unsupported platforms count as not installed
        if (instance == null || !instance.isInstalled()) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * Encodes as PNG, whose quality argument is ignored. When asked, it recycles the bitmap after
     * encoding, because the bytes are already captured.
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Prefers a folder on external storage when storage is mounted, the write permission is
     * granted and the folder exists or can be made; otherwise getOwnCacheDirectory falls back to
     * the app's internal cache directory. The path built here is used only if that also returns
     * null.
     */
    public static File getCacheDir(Context context) {
        File storageDir = getOwnCacheDirectory(context, "/autohomemain/img");
        if (storageDir == null) {
            storageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/autohomemain/img");
        }
        return storageDir;
    }

    private static File getOwnCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                && hasExternalStoragePermission(context)) {
            appCacheDir = new File(Environment.getExternalStorageDirectory(),
                    cacheDir);
        }
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context
                .checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * size is a limit in kilobytes, checked after integer division, so 33791 bytes counts as 32 KB
     * and meets a limit of 32. It starts with PNG; if that is too large, it re-encodes as JPEG at
     * quality 100, 95 and so on. It stops once under the limit or after quality 5, which can still
     * leave the result above the limit. A null bitmap or size 0 returns null.
     */
    public static byte[] bitmap2Bytes(Bitmap bm, int size) {
        if (bm == null || size == 0) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;

        while (baos.toByteArray().length / 1024 > size && options >= 5) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Decremented after each encode, so the logged options value is 5 below the quality
            // last used.
            options -= 5;
        }

        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("Wechat3rd", "bitmap2Bytes size:" + (baos.toByteArray().length / 1024) + " options:" + options);
        }
        return baos.toByteArray();
    }

    /**
     * Same shrinking loop as bitmap2Bytes, then decodes the bytes into a new bitmap. On success
     * the input is recycled and the new bitmap returned; if decoding yields null, the input is
     * returned as is.
     */
    public static Bitmap compressBitmap(Bitmap bmp, int size) {
        if (bmp == null || size == 0) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;

        while (baos.toByteArray().length / 1024 > size && options >= 5) {
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 5;
        }
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("Wechat3rd", "compressBitmap size:" + (baos.toByteArray().length / 1024) + " options:" + options);
        }
        Bitmap decodeBmp = AHBitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        if (decodeBmp != null) {
            recycleBitmap(bmp);
            return decodeBmp;
        } else {
            return bmp;
        }
    }

    public static byte[] getWechatThumb(Bitmap bmp) {
        // Scales to exactly 116 by 116 whatever the source aspect ratio; the scaled bitmap is
        // recycled once encoded.
        Bitmap thumb = AHBitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        return bmpToByteArray(thumb, true);
    }

    public static String saveCacheForRaw(Bitmap bm) {
        String photoName = ImageUtils.getPhotoFileName();
        return saveCache(bm, DiskUtil.SaveDir.getSDCARDPublishRawPhoto() + File.separator + photoName);
    }

    /**
     * Resizes to 700 when the width is under 1920, and to 1920 otherwise. It then looks for a JPEG
     * quality under 600 KB, starting at 95 because the decrement comes before the first encode.
     * That quality is reused to write the file; a write failure is only printed, and filePath is
     * returned either way.
     */
    public static String saveCache(Bitmap bm, String filePath) {
        int bmM = bm.getWidth() < 1920 ? 700 : 1920;
        Bitmap newBitmap = ImageUtils.resizeImage(bm, bmM);
        int maxK = 600;
        int options = 100;
        ByteArrayOutputStream baos = null;
        do {
            baos = new ByteArrayOutputStream();
            options = options - 5;
            newBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            maxK = baos.toByteArray().length / 1024;
        } while (maxK >= 600);
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, options, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Skips null or already recycled bitmaps, so calling it twice on the same bitmap is harmless.
     */
    public static void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * Matches by value() rather than key equality and returns the text of the first key, in
     * iteration order, with an equal value. A null or empty map, a null platform or no match gives
     * null. Each visited entry is printed.
     */
    public static String getPlatformBadgeText(Map<SharePlatform, String> platFormBadgeTextMap, SharePlatform platform) {
        if (platFormBadgeTextMap != null && platFormBadgeTextMap.size() > 0 && platform != null) {
            Iterator<SharePlatform> iterator = platFormBadgeTextMap.keySet().iterator();
            while (iterator.hasNext()) {
                SharePlatform next = iterator.next();
                String badgeText = platFormBadgeTextMap.get(next);
                System.out.println("platform:" + next.name() + " BadgeText:" + badgeText);
                if (next.value() == platform.value()) {
                    return badgeText;
                }
            }
        }
        return null;
    }

    /**
     * Compares each key's value() with the ExSharePlatform's value field, so both platform kinds
     * share one numbering for badge lookup; otherwise it works like getPlatformBadgeText.
     */
    public static String getExtPlatformBadgeText(Map<SharePlatform, String> platFormBadgeTextMap,
                                                 ExSharePlatform platform) {
        if (platFormBadgeTextMap != null && platFormBadgeTextMap.size() > 0 && platform != null) {
            Iterator<SharePlatform> iterator = platFormBadgeTextMap.keySet().iterator();
            while (iterator.hasNext()) {
                SharePlatform next = iterator.next();
                String badgeText = platFormBadgeTextMap.get(next);
                LogUtils.d("AHShareItemAdapter", "--getExtPlatform:" + next.name() + " BadgeText:" + badgeText);
                if (next.value() == platform.value) {
                    return badgeText;
                }
            }
        }
        return null;
    }
}
