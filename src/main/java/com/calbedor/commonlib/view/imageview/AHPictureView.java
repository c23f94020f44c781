package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.calbedor.common.player.imageview.AHVideoImageView;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 网络/本地图片控件(Fresco). 可设显示选项、解码尺寸、统计信息和加载回调; 动图按需自动播放.
 */
public class AHPictureView extends SimpleDraweeView implements AHVideoImageView {
    private static final int DEFAULT_FADE_DURATION = 300;

    private int mImageWidth;
    private int mImageHeight;
    private boolean mPerLoadBitmap;
    private LoadCallback<ImageInfo, Animatable> mLoadCallback;

    public AHPictureView(Context context) {
        super(context);
    }

    public AHPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisplayOptions(AHDisplayOptions options) {
        if (options != null) {
            setHierarchy(options.buildHierarchy(mPerLoadBitmap ? 0 : DEFAULT_FADE_DURATION));
        }
    }

    /** 解码宽度(px), 与高度一起设置后按此尺寸解码. */
    public void setImageWidth(int width) {
        mImageWidth = width;
    }

    /** 解码高度(px). */
    public void setImageHeight(int height) {
        mImageHeight = height;
    }

    /** 为true时图片加载完成后整张直接显示, 不做渐显. */
    public void setPerLoadBitmap(boolean perLoadBitmap) {
        mPerLoadBitmap = perLoadBitmap;
        getHierarchy().setFadeDuration(perLoadBitmap ? 0 : DEFAULT_FADE_DURATION);
    }

    public void setLoadCallback(LoadCallback<ImageInfo, Animatable> loadCallback) {
        mLoadCallback = loadCallback;
    }

    public void setPictureUrl(String url) {
        setPictureUrl(url, null);
    }

    /** 播放器图片视图的加载入口, 同 setPictureUrl. */
    @Override
    public void setImageUrl(String url) {
        setPictureUrl(url);
    }

    public void setPictureUrl(String url, ImageInfo imageInfo) {
        load(url, imageInfo, false);
    }

    /** 加载动图, autoPlay 为true时加载完成即播放. */
    public void setPictureGifUrl(String url, boolean autoPlay) {
        load(url, null, autoPlay);
    }

    /** 显示本地资源图片. */
    public void setPictureResource(int resId) {
        load(UriUtil.getUriForResourceId(resId).toString(), null, false);
    }

    private void load(String url, final ImageInfo imageInfo, boolean autoPlay) {
        if (TextUtils.isEmpty(url)) {
            setController(null);
            return;
        }
        final Uri uri = Uri.parse(url);
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (mImageWidth > 0 && mImageHeight > 0) {
            builder.setResizeOptions(new ResizeOptions(mImageWidth, mImageHeight));
        }
        ImageRequest request = builder.build();
        if (imageInfo != null) {
            Bundle extras = new Bundle();
            extras.putString("extrainfo", imageInfo.extraInfo);
            extras.putString("sourceurl", imageInfo.sourceUrl);
            request.setExtras(extras);
        }
        setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .setAutoPlayAnimations(autoPlay)
                .setControllerListener(new BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo info, Animatable animatable) {
                        if (mLoadCallback != null) {
                            mLoadCallback.onSuccess(uri, AHPictureView.this, imageInfo, animatable);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (mLoadCallback != null) {
                            mLoadCallback.onFailure(uri, AHPictureView.this, throwable);
                        }
                    }
                })
                .build());
    }
}
