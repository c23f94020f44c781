// Stand-in for the app's Fresco fork of com.facebook.imagepipeline.request.ImageRequest: Fresco
// 1.3.0's request (same members, built from ImageRequestBuilder, so the real pipeline runs on it)
// plus the fork's extras, a Bundle of labels (module, component, extrainfo, sourceurl) that the
// app's network fetcher reports with each image. It replaces the class of the Fresco jar.
package com.facebook.imagepipeline.request;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.common.media.MediaUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.listener.RequestListener;

import java.io.File;
import java.util.Arrays;

public class ImageRequest {
    /** Where a request may be served from, cheapest last. */
    public enum RequestLevel {
        FULL_FETCH(1),
        DISK_CACHE(2),
        ENCODED_MEMORY_CACHE(3),
        BITMAP_MEMORY_CACHE(4);

        private final int mValue;

        RequestLevel(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static RequestLevel getMax(RequestLevel requestLevel1, RequestLevel requestLevel2) {
            return requestLevel1.getValue() > requestLevel2.getValue() ? requestLevel1 : requestLevel2;
        }
    }

    /** Which disk cache the image goes to. */
    public enum CacheChoice {
        SMALL,
        DEFAULT
    }

    private final CacheChoice mCacheChoice;
    private final Uri mSourceUri;
    private final int mSourceUriType;
    private final MediaVariations mMediaVariations;
    private File mSourceFile;
    private final boolean mProgressiveRenderingEnabled;
    private final boolean mLocalThumbnailPreviewsEnabled;
    private final ImageDecodeOptions mImageDecodeOptions;
    private final ResizeOptions mResizeOptions;
    private final RotationOptions mRotationOptions;
    private final Priority mRequestPriority;
    private final RequestLevel mLowestPermittedRequestLevel;
    private final boolean mIsDiskCacheEnabled;
    private final Postprocessor mPostprocessor;
    private final RequestListener mRequestListener;
    private volatile Bundle mExtras;

    public static ImageRequest fromFile(File file) {
        return file == null ? null : fromUri(UriUtil.getUriForFile(file));
    }

    public static ImageRequest fromUri(Uri uri) {
        return uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri).build();
    }

    public static ImageRequest fromUri(String uriString) {
        return uriString == null || uriString.length() == 0 ? null : fromUri(Uri.parse(uriString));
    }

    protected ImageRequest(ImageRequestBuilder builder) {
        mCacheChoice = builder.getCacheChoice();
        mSourceUri = builder.getSourceUri();
        mSourceUriType = getSourceUriType(mSourceUri);
        mMediaVariations = builder.getMediaVariations();
        mProgressiveRenderingEnabled = builder.isProgressiveRenderingEnabled();
        mLocalThumbnailPreviewsEnabled = builder.isLocalThumbnailPreviewsEnabled();
        mImageDecodeOptions = builder.getImageDecodeOptions();
        mResizeOptions = builder.getResizeOptions();
        mRotationOptions = builder.getRotationOptions() == null ? RotationOptions.autoRotate() : builder.getRotationOptions();
        mRequestPriority = builder.getRequestPriority();
        mLowestPermittedRequestLevel = builder.getLowestPermittedRequestLevel();
        mIsDiskCacheEnabled = builder.isDiskCacheEnabled();
        mPostprocessor = builder.getPostprocessor();
        mRequestListener = builder.getRequestListener();
    }

    /** The fork's labels of the request; null when none were set. */
    public Bundle getExtras() {
        return mExtras;
    }

    public void setExtras(Bundle extras) {
        mExtras = extras;
    }

    public CacheChoice getCacheChoice() {
        return mCacheChoice;
    }

    public Uri getSourceUri() {
        return mSourceUri;
    }

    public int getSourceUriType() {
        return mSourceUriType;
    }

    public MediaVariations getMediaVariations() {
        return mMediaVariations;
    }

    public int getPreferredWidth() {
        return mResizeOptions != null ? mResizeOptions.width : 2048;
    }

    public int getPreferredHeight() {
        return mResizeOptions != null ? mResizeOptions.height : 2048;
    }

    public ResizeOptions getResizeOptions() {
        return mResizeOptions;
    }

    public RotationOptions getRotationOptions() {
        return mRotationOptions;
    }

    public boolean getAutoRotateEnabled() {
        return mRotationOptions.useImageMetadata();
    }

    public ImageDecodeOptions getImageDecodeOptions() {
        return mImageDecodeOptions;
    }

    public boolean getProgressiveRenderingEnabled() {
        return mProgressiveRenderingEnabled;
    }

    public boolean getLocalThumbnailPreviewsEnabled() {
        return mLocalThumbnailPreviewsEnabled;
    }

    public Priority getPriority() {
        return mRequestPriority;
    }

    public RequestLevel getLowestPermittedRequestLevel() {
        return mLowestPermittedRequestLevel;
    }

    public boolean isDiskCacheEnabled() {
        return mIsDiskCacheEnabled;
    }

    public synchronized File getSourceFile() {
        if (mSourceFile == null) {
            mSourceFile = new File(mSourceUri.getPath());
        }
        return mSourceFile;
    }

    public Postprocessor getPostprocessor() {
        return mPostprocessor;
    }

    public RequestListener getRequestListener() {
        return mRequestListener;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageRequest)) {
            return false;
        }
        ImageRequest request = (ImageRequest) o;
        return eq(mSourceUri, request.mSourceUri) && eq(mCacheChoice, request.mCacheChoice)
                && eq(mMediaVariations, request.mMediaVariations) && eq(getSourceFile(), request.getSourceFile());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{mCacheChoice, mSourceUri, mMediaVariations, getSourceFile()});
    }

    @Override
    public String toString() {
        return "ImageRequest{uri=" + mSourceUri + ", cacheChoice=" + mCacheChoice + ", decodeOptions=" + mImageDecodeOptions
                + ", postprocessor=" + mPostprocessor + ", priority=" + mRequestPriority + ", resizeOptions=" + mResizeOptions
                + ", rotationOptions=" + mRotationOptions + ", mediaVariations=" + mMediaVariations + "}";
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The pipeline's source kinds: network 0, local video file 2, local image file 3, content 4,
     * asset 5, resource 6, data 7, qualified resource 8, unknown -1. */
    private static int getSourceUriType(Uri uri) {
        if (uri == null) {
            return -1;
        }
        if (UriUtil.isNetworkUri(uri)) {
            return 0;
        }
        if (UriUtil.isLocalFileUri(uri)) {
            return MediaUtils.isVideo(MediaUtils.extractMime(uri.getPath())) ? 2 : 3;
        }
        if (UriUtil.isLocalContentUri(uri)) {
            return 4;
        }
        if (UriUtil.isLocalAssetUri(uri)) {
            return 5;
        }
        if (UriUtil.isLocalResourceUri(uri)) {
            return 6;
        }
        if (UriUtil.isDataUri(uri)) {
            return 7;
        }
        if (UriUtil.isQualifiedResourceUri(uri)) {
            return 8;
        }
        return -1;
    }
}
