package com.calbedor.commonlib.view.imageview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 图片加载入口：经 Fresco 图片管线加载为Bitmap。图片库未初始化时先通过 ImageLibInitCallback 初始化
 */
public class AHPictureHelper {

    /** 默认的解码尺寸 */
    public interface ImageSizeCallback {
        ImageSize getDefaultImageSize();
    }

    /** 按需初始化图片库，返回是否初始化成功 */
    public interface ImageLibInitCallback {
        boolean initImgLib();
    }

    private static final AHPictureHelper sInstance = new AHPictureHelper();

    private ImageSizeCallback mImageSizeCallback;
    private ImageLibInitCallback mImageLibInitCallback;

    public static AHPictureHelper getInstance() {
        return sInstance;
    }

    public void setDefaultImageIMPL(ImageSizeCallback callback) {
        mImageSizeCallback = callback;
    }

    public void setImageLibInitCallback(ImageLibInitCallback callback) {
        mImageLibInitCallback = callback;
    }

    private boolean ensureImageLib() {
        if (Fresco.hasBeenInitialized()) {
            return true;
        }
        return mImageLibInitCallback != null && mImageLibInitCallback.initImgLib();
    }

    /**
     * 加载图片为Bitmap，结果在主线程回调
     */
    public void loadBitmap(final String url, final BitmapLoadListener listener) {
        loadBitmap(url, null, listener);
    }

    /**
     * 按给定尺寸解码加载为Bitmap(为null时用默认尺寸)，结果在主线程回调
     */
    public void loadBitmap(final String url, AHResizeOptions resizeOptions, final BitmapLoadListener listener) {
        if (TextUtils.isEmpty(url) || !ensureImageLib()) {
            if (listener != null) {
                listener.onFailure(url, new IllegalStateException(TextUtils.isEmpty(url) ? "empty url" : "image library not initialized"));
            }
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        ImageSize size = mImageSizeCallback == null ? null : mImageSizeCallback.getDefaultImageSize();
        if (resizeOptions != null && resizeOptions.width > 0 && resizeOptions.height > 0) {
            builder.setResizeOptions(new ResizeOptions(resizeOptions.width, resizeOptions.height));
        } else if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
            builder.setResizeOptions(new ResizeOptions(size.getWidth(), size.getHeight()));
        }
        ImageRequest request = builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (listener == null) {
                    return;
                }
                if (bitmap == null) {
                    listener.onFailure(url, new IllegalStateException("no bitmap"));
                } else {
                    // 管线回收数据源后Bitmap随之释放，这里交出一份拷贝
                    listener.onSuccess(url, bitmap.copy(bitmap.getConfig(), false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    listener.onFailure(url, dataSource.getFailureCause());
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * 清除图片磁盘缓存
     */
    public void clearDiskCaches() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearDiskCaches();
        }
    }
}
