package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 网络图片控件(Universal Image Loader): 按地址加载并显示, 加载结束(失败时bitmap为null)回调监听.
 * 图片的统计信息作为控件的tag保存.
 */
public class AHImageView extends ImageView {

    public interface ImageLoadCompletedListener {
        void onLoadCompleted(Bitmap bitmap);
    }

    private ImageLoadCompletedListener mListener;
    private String mUrl;
    /** 解码尺寸(dp), 0 时按屏幕 */
    private int mLoadWidthDp;
    private int mLoadHeightDp;

    public AHImageView(Context context) {
        super(context);
    }

    public AHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageLoadCompletedListener(ImageLoadCompletedListener listener) {
        mListener = listener;
    }

    public void setLoadImageWidth(int widthDp) {
        mLoadWidthDp = widthDp;
    }

    public void setLoadImageHeight(int heightDp) {
        mLoadHeightDp = heightDp;
    }

    public void setImageUrl(String url, DisplayImageOptions options) {
        setImageUrl(url, options, null);
    }

    public void setImageUrl(final String url, DisplayImageOptions options, ImageInfo imageInfo) {
        mUrl = url;
        if (imageInfo != null) {
            setTag(imageInfo);
        }
        if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
            notifyCompleted(null);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        ImageSize size = mLoadWidthDp > 0 && mLoadHeightDp > 0
                ? new ImageSize((int) (mLoadWidthDp * density), (int) (mLoadHeightDp * density)) : null;
        ImageLoader.getInstance().loadImage(url, size, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // 地址已换成别的, 结果作废
                if (!url.equals(mUrl)) {
                    return;
                }
                setImageBitmap(loadedImage);
                notifyCompleted(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (url.equals(mUrl)) {
                    notifyCompleted(null);
                }
            }
        });
    }

    private void notifyCompleted(Bitmap bitmap) {
        if (mListener != null) {
            mListener.onLoadCompleted(bitmap);
        }
    }
}
