package com.calbedor.advertsdk.common.download;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.advertsdk.common.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 广告素材缓存：素材按地址的MD5存在缓存目录。未下载完成的素材登记在SharedPreferences中，
 * 预加载在限定时间内补下载，下次启动直接读缓存。
 */
public class AdvertProloadManager {

    public static Context sContext;

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    private static final String SP_NAME = "advert_preload";
    private static final String KEY_PENDING = "pending";

    public static void init(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static File getCacheFile(String src) {
        if (sContext == null || TextUtils.isEmpty(src)) {
            return null;
        }
        File dir = new File(sContext.getCacheDir(), "advert");
        return new File(dir, md5(src));
    }

    public static boolean isCached(String src) {
        File file = getCacheFile(src);
        return file != null && file.exists() && file.length() > 0;
    }

    private static synchronized Set<String> pending() {
        return new LinkedHashSet<>(sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getStringSet(KEY_PENDING, new LinkedHashSet<String>()));
    }

    private static synchronized void savePending(Set<String> set) {
        sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putStringSet(KEY_PENDING, set).apply();
    }

    public static synchronized void addPreload(String src) {
        if (sContext != null && !TextUtils.isEmpty(src) && !isCached(src)) {
            Set<String> set = pending();
            set.add(src);
            savePending(set);
        }
    }

    private static synchronized void removePreload(String src) {
        Set<String> set = pending();
        if (set.remove(src)) {
            savePending(set);
        }
    }

    /**
     * 在后台下载登记的素材，超过preloadTime毫秒后不再开始新的下载
     */
    public static void executeAdvertProload(final int preloadTime) {
        if (sContext == null) {
            return;
        }
        final List<String> list = new ArrayList<>(pending());
        if (list.isEmpty()) {
            return;
        }
        final long deadline = System.currentTimeMillis() + preloadTime;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String src : list) {
                    if (System.currentTimeMillis() > deadline) {
                        break;
                    }
                    loadMaterial(src);
                }
            }
        }, "AdvertPreload").start();
    }

    /**
     * 取素材文件：有缓存读缓存，否则下载到缓存；失败返回null
     */
    public static File loadMaterial(String src) {
        File file = getCacheFile(src);
        if (file == null) {
            return null;
        }
        if (file.exists() && file.length() > 0) {
            return file;
        }
        addPreload(src);
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        Request request = new Request.Builder().url(src).build();
        try (Response response = sClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                L.d(L.TAG, "load material " + src + " code " + response.code());
                return null;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            if (!tmp.renameTo(file)) {
                return null;
            }
            removePreload(src);
            return file;
        } catch (Exception e) {
            L.d(L.TAG, "load material failed " + src + " " + e);
            tmp.delete();
            return null;
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }
}
