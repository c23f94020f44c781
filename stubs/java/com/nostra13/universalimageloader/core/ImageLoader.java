/*
 * Stand-in for Universal Image Loader (the app calls a fork of it: customDispenserStatus is in no
 * published version), written from the app's calls: the loader. A request is looked up in the
 * memory cache, then handed to a dispatcher thread that looks in the disk cache, then to a loader
 * thread that fetches it (http/https over the app's OkHttp, file, content, assets, drawable),
 * keeps it on disk when asked, decodes it scaled to its target and keeps it in memory when asked.
 * Views and listeners hear the outcome on the main thread.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader {
    private static volatile ImageLoader sInstance;

    private ImageLoaderConfiguration configuration;
    private ThreadPoolExecutor dispatcher;
    private ThreadPoolExecutor loaders;
    private OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> viewUris = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(ImageLoaderConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("configuration can't be null");
        }
        if (this.configuration != null) {
            L.e("ImageLoader is already initialized");
            return;
        }
        this.configuration = configuration;
        L.writeLogs(configuration.writeLogs);
        dispatcher = executor(configuration.dispenserThreads, configuration.tasksProcessingType);
        loaders = executor(configuration.threadPoolSize, configuration.tasksProcessingType);
        client = new OkHttpClient();
    }

    public boolean isInited() {
        return configuration != null;
    }

    private static ThreadPoolExecutor executor(int threads, QueueProcessingType order) {
        BlockingQueue<Runnable> queue = order == QueueProcessingType.LIFO
                ? new LinkedBlockingDeque<Runnable>() {
                    @Override
                    public boolean offer(Runnable runnable) {
                        return offerFirst(runnable);
                    }
                }
                : new LinkedBlockingDeque<Runnable>();
        return new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS, queue);
    }

    private void checkInit() {
        if (configuration == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
    }

    /**
     * Loads the image into the view, sized to the view (or the screen before it is laid out).
     */
    public void displayImage(final String uri, final ImageView imageView) {
        checkInit();
        viewUris.put(imageView, uri);
        ImageSize size = targetSize(imageView);
        load(uri, configuration.defaultDisplayImageOptions, size, new Callback() {
            @Override
            public void done(Bitmap bitmap, FailReason reason) {
                if (bitmap != null && uri.equals(viewUris.get(imageView))) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Drops the view's pending load, so a picture still loading is not shown in it.
     */
    public void cancelDisplayTask(ImageView imageView) {
        viewUris.remove(imageView);
    }

    public void loadImage(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
        loadImage(uri, null, options, listener);
    }

    /**
     * Loads the image decoded for the target size (the screen's when null).
     */
    public void loadImage(final String uri, ImageSize targetImageSize, DisplayImageOptions options, final ImageLoadingListener listener) {
        checkInit();
        if (listener != null) {
            listener.onLoadingStarted(uri, null);
        }
        load(uri, options == null ? configuration.defaultDisplayImageOptions : options,
                targetImageSize == null ? screenSize() : targetImageSize, new Callback() {
            @Override
            public void done(Bitmap bitmap, FailReason reason) {
                if (listener == null) {
                    return;
                }
                if (bitmap != null) {
                    listener.onLoadingComplete(uri, null, bitmap);
                } else {
                    listener.onLoadingFailed(uri, null, reason);
                }
            }
        });
    }

    /**
     * Loads the image on the calling thread; null when it cannot be loaded.
     */
    public Bitmap loadImageSync(String uri) {
        checkInit();
        try {
            return loadNow(uri, configuration.defaultDisplayImageOptions, screenSize());
        } catch (IOException | RuntimeException e) {
            L.e("loadImageSync " + uri + ": " + e);
            return null;
        }
    }

    private interface Callback {
        void done(Bitmap bitmap, FailReason reason);
    }

    private void load(final String uri, final DisplayImageOptions options, final ImageSize size, final Callback callback) {
        Bitmap cached = options.isCacheInMemory() ? configuration.memoryCache.get(memoryKey(uri, size)) : null;
        if (cached != null) {
            callback.done(cached, null);
            return;
        }
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                loaders.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        FailReason reason = null;
                        try {
                            bitmap = loadNow(uri, options, size);
                            if (bitmap == null) {
                                reason = new FailReason(FailReason.FailType.DECODING_ERROR, null);
                            }
                        } catch (IOException e) {
                            reason = new FailReason(FailReason.FailType.IO_ERROR, e);
                        } catch (OutOfMemoryError e) {
                            reason = new FailReason(FailReason.FailType.OUT_OF_MEMORY, e);
                        } catch (RuntimeException e) {
                            reason = new FailReason(FailReason.FailType.UNKNOWN, e);
                        }
                        final Bitmap result = bitmap;
                        final FailReason failReason = reason;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.done(result, failReason);
                            }
                        });
                    }
                });
            }
        });
    }

    private String memoryKey(String uri, ImageSize size) {
        return configuration.denyCacheImageMultipleSizesInMemory ? uri : uri + "_" + size;
    }

    private Bitmap loadNow(String uri, DisplayImageOptions options, ImageSize size) throws IOException {
        String key = memoryKey(uri, size);
        Bitmap bitmap = options.isCacheInMemory() ? configuration.memoryCache.get(key) : null;
        if (bitmap != null) {
            return bitmap;
        }
        byte[] data = null;
        ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(uri);
        boolean remote = scheme == ImageDownloader.Scheme.HTTP || scheme == ImageDownloader.Scheme.HTTPS;
        if (remote && options.isCacheOnDisk() && configuration.diskCache != null) {
            File file = configuration.diskCache.get(uri);
            if (file == null) {
                try (InputStream in = open(uri, scheme)) {
                    configuration.diskCache.save(uri, in);
                }
                file = configuration.diskCache.get(uri);
            }
            if (file != null) {
                data = readAll(new FileInputStream(file));
            }
        }
        if (data == null) {
            data = readAll(open(uri, scheme));
        }
        bitmap = decode(data, options, size);
        if (bitmap != null && options.isCacheInMemory()) {
            configuration.memoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    private InputStream open(String uri, ImageDownloader.Scheme scheme) throws IOException {
        switch (scheme) {
            case HTTP:
            case HTTPS:
                if (com.nostra13.universalimageloader.utils.ImageHttpDNSHelper.getInstance().isDebugLog()) {
                    L.d("load " + uri);
                }
                Response response = client.newCall(new Request.Builder().url(uri).get().build()).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    throw new IOException("http " + response.code() + " for " + uri);
                }
                return new ByteArrayInputStream(response.body().bytes());
            case FILE:
                return new FileInputStream(scheme.crop(uri));
            case CONTENT:
                return configuration.context.getContentResolver().openInputStream(android.net.Uri.parse(uri));
            case ASSETS:
                return configuration.context.getAssets().open(scheme.crop(uri));
            case DRAWABLE:
                return configuration.context.getResources().openRawResource(Integer.parseInt(scheme.crop(uri)));
            default:
                throw new IOException("unsupported image uri " + uri);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    /**
     * Decodes at a sample size fitting the target, then scales exactly where the scale type asks.
     */
    static Bitmap decode(byte[] data, DisplayImageOptions options, ImageSize target) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        ImageScaleType type = options.getImageScaleType();
        float ratio = Math.min(bounds.outWidth / (float) target.getWidth(), bounds.outHeight / (float) target.getHeight());
        int sample = 1;
        if (type == ImageScaleType.IN_SAMPLE_POWER_OF_2) {
            while (sample * 2 <= ratio) {
                sample *= 2;
            }
        } else if (type != ImageScaleType.NONE && type != ImageScaleType.NONE_SAFE) {
            sample = Math.max(1, (int) ratio);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        decode.inPreferredConfig = options.getBitmapConfig();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decode);
        if (bitmap == null || (type != ImageScaleType.EXACTLY && type != ImageScaleType.EXACTLY_STRETCHED)) {
            return bitmap;
        }
        float scale = Math.min(target.getWidth() / (float) bitmap.getWidth(), target.getHeight() / (float) bitmap.getHeight());
        if (scale < 1f || (scale > 1f && type == ImageScaleType.EXACTLY_STRETCHED)) {
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        }
        return bitmap;
    }

    private ImageSize targetSize(ImageView view) {
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            return screenSize();
        }
        return new ImageSize(w, h);
    }

    private ImageSize screenSize() {
        DisplayMetrics metrics = configuration.context.getResources().getDisplayMetrics();
        return new ImageSize(Math.max(1, metrics.widthPixels), Math.max(1, metrics.heightPixels));
    }
}
