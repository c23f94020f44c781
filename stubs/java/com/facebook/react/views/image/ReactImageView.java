// Stand-in for React Native 0.49.5's ReactImageView as the app's fork has it: the app's RN image
// view (AHRNImageViewV2) calls setExtras (labels the image request, which the app's Fresco fork
// carries), setPlaceholderScaleType, and reads mIsDirty and mLoadingImageDrawable, none of which stock
// React Native offers. Written from the callers (the app and RN's ReactImageManager); it replaces the
// class of the React Native jar and loads through Fresco as the stock view does.
package com.facebook.react.views.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.controller.ForwardingControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.fresco.ReactNetworkImageRequest;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.imagehelper.ImageSource;
import com.facebook.react.views.imagehelper.MultiSourceHelper;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.facebook.yoga.YogaConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

public class ReactImageView extends GenericDraweeView {

    public static final int REMOTE_IMAGE_FADE_DURATION_MS = 300;

    private final AbstractDraweeControllerBuilder mDraweeControllerBuilder;
    private final Object mCallerContext;
    private final List<ImageSource> mSources = new ArrayList<>();
    private ImageResizeMethod mResizeMethod = ImageResizeMethod.AUTO;
    private ScalingUtils.ScaleType mScaleType = ImageResizeMode.defaultValue();
    private ScalingUtils.ScaleType mPlaceholderScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    protected Drawable mLoadingImageDrawable;
    protected boolean mIsDirty;
    private int mBorderColor;
    private int mOverlayColor;
    private float mBorderWidth;
    private float mBorderRadius = YogaConstants.UNDEFINED;
    private float[] mBorderCornerRadii;
    private IterativeBoxBlurPostProcessor mBlurPostProcessor;
    private ControllerListener mControllerListener;
    private ControllerListener mEventListener;
    private int mFadeDurationMs = -1;
    private boolean mProgressiveRenderingEnabled;
    private ReadableMap mHeaders;
    private Bundle mExtras;

    public ReactImageView(Context context, AbstractDraweeControllerBuilder draweeControllerBuilder,
                          @Nullable Object callerContext) {
        super(context, new GenericDraweeHierarchyBuilder(context.getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(0)).build());
        mDraweeControllerBuilder = draweeControllerBuilder;
        mCallerContext = callerContext;
    }

    /** Load start, load, error and end reach JS as the image events. */
    public void setShouldNotifyLoadEvents(boolean shouldNotify) {
        if (!shouldNotify) {
            mEventListener = null;
        } else {
            final EventDispatcher dispatcher = ((ReactContext) getContext())
                    .getNativeModule(UIManagerModule.class).getEventDispatcher();
            mEventListener = new com.facebook.drawee.controller.BaseControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {
                    dispatcher.dispatchEvent(new ImageLoadEvent(getId(), ImageLoadEvent.ON_LOAD_START));
                }

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo info, @Nullable Animatable animatable) {
                    if (info != null) {
                        dispatcher.dispatchEvent(new ImageLoadEvent(getId(), ImageLoadEvent.ON_LOAD,
                                currentSourceUri(), info.getWidth(), info.getHeight()));
                        dispatcher.dispatchEvent(new ImageLoadEvent(getId(), ImageLoadEvent.ON_LOAD_END));
                    }
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    dispatcher.dispatchEvent(new ImageLoadEvent(getId(), ImageLoadEvent.ON_ERROR));
                    dispatcher.dispatchEvent(new ImageLoadEvent(getId(), ImageLoadEvent.ON_LOAD_END));
                }
            };
        }
        mIsDirty = true;
    }

    public void setBlurRadius(float blurRadius) {
        mBlurPostProcessor = blurRadius == 0 ? null
                : new IterativeBoxBlurPostProcessor((int) com.facebook.react.uimanager.PixelUtil.toPixelFromDIP(blurRadius));
        mIsDirty = true;
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        mIsDirty = true;
    }

    public void setOverlayColor(int overlayColor) {
        mOverlayColor = overlayColor;
        mIsDirty = true;
    }

    public void setBorderWidth(float borderWidth) {
        mBorderWidth = com.facebook.react.uimanager.PixelUtil.toPixelFromDIP(borderWidth);
        mIsDirty = true;
    }

    public void setBorderRadius(float borderRadius) {
        mBorderRadius = borderRadius;
        mIsDirty = true;
    }

    /** One corner: 0 top left, 1 top right, 2 bottom right, 3 bottom left. */
    public void setBorderRadius(float borderRadius, int position) {
        if (mBorderCornerRadii == null) {
            mBorderCornerRadii = new float[4];
            Arrays.fill(mBorderCornerRadii, YogaConstants.UNDEFINED);
        }
        mBorderCornerRadii[position] = borderRadius;
        mIsDirty = true;
    }

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        mScaleType = scaleType;
        mIsDirty = true;
    }

    public void setPlaceholderScaleType(ScalingUtils.ScaleType scaleType) {
        mPlaceholderScaleType = scaleType;
        mIsDirty = true;
    }

    public void setResizeMethod(ImageResizeMethod resizeMethod) {
        mResizeMethod = resizeMethod;
        mIsDirty = true;
    }

    /** Labels that travel with the image request (the app's Fresco fork reports them). */
    public void setExtras(Bundle extras) {
        mExtras = extras;
        mIsDirty = true;
    }

    /** Each source: {uri, width, height}; with several the one best fitting the view's size loads. */
    public void setSource(@Nullable ReadableArray sources) {
        mSources.clear();
        for (int i = 0; sources != null && i < sources.size(); i++) {
            ReadableMap source = sources.getMap(i);
            String uri = source.hasKey("uri") ? source.getString("uri") : null;
            if (uri == null) {
                continue;
            }
            if (sources.size() == 1 || !source.hasKey("width") || !source.hasKey("height")) {
                mSources.add(new ImageSource(getContext(), uri));
            } else {
                mSources.add(new ImageSource(getContext(), uri, source.getDouble("width"), source.getDouble("height")));
            }
        }
        mIsDirty = true;
    }

    public void setLoadingIndicatorSource(@Nullable String name) {
        mLoadingImageDrawable = ResourceDrawableIdHelper.getInstance().getResourceDrawable(getContext(), name);
        mIsDirty = true;
    }

    public void setProgressiveRenderingEnabled(boolean enabled) {
        mProgressiveRenderingEnabled = enabled;
    }

    public void setFadeDuration(int durationMs) {
        mFadeDurationMs = durationMs;
    }

    public void setHeaders(ReadableMap headers) {
        mHeaders = headers;
    }

    public void setControllerListener(ControllerListener controllerListener) {
        mControllerListener = controllerListener;
        mIsDirty = true;
        maybeUpdateView();
    }

    private ImageSource currentSource() {
        if (mSources.isEmpty()) {
            return null;
        }
        if (mSources.size() == 1) {
            return mSources.get(0);
        }
        return MultiSourceHelper.getBestSourceForSize(getWidth(), getHeight(), mSources).getBestResult();
    }

    private String currentSourceUri() {
        ImageSource source = currentSource();
        return source == null ? null : source.getSource();
    }

    private float radius(int corner) {
        float radius = mBorderCornerRadii != null && !YogaConstants.isUndefined(mBorderCornerRadii[corner])
                ? mBorderCornerRadii[corner] : mBorderRadius;
        return YogaConstants.isUndefined(radius) ? 0 : radius;
    }

    public void maybeUpdateView() {
        if (!mIsDirty) {
            return;
        }
        ImageSource source = currentSource();
        boolean resize = mResizeMethod == ImageResizeMethod.RESIZE && source != null && isNetworkOrLocal(source.getUri());
        if (source == null || (resize || mSources.size() > 1) && (getWidth() <= 0 || getHeight() <= 0)) {
            return;
        }
        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setActualImageScaleType(mScaleType);
        if (mLoadingImageDrawable != null) {
            hierarchy.setPlaceholderImage(mLoadingImageDrawable, mPlaceholderScaleType);
        }
        RoundingParams rounding = hierarchy.getRoundingParams();
        if (rounding == null) {
            rounding = new RoundingParams();
        }
        rounding.setCornersRadii(radius(0), radius(1), radius(2), radius(3));
        rounding.setBorder(mBorderColor, mBorderWidth);
        if (mOverlayColor != Color.TRANSPARENT) {
            rounding.setOverlayColor(mOverlayColor);
        } else {
            rounding.setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY);
        }
        hierarchy.setRoundingParams(rounding);
        hierarchy.setFadeDuration(mFadeDurationMs >= 0 ? mFadeDurationMs
                : source.isResource() ? 0 : REMOTE_IMAGE_FADE_DURATION_MS);

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(source.getUri())
                .setPostprocessor(mBlurPostProcessor)
                .setProgressiveRenderingEnabled(mProgressiveRenderingEnabled);
        if (resize) {
            builder.setResizeOptions(new ResizeOptions(getWidth(), getHeight()));
        }
        ImageRequest request = ReactNetworkImageRequest.fromBuilderWithHeaders(builder, mHeaders);
        request.setExtras(mExtras);

        ForwardingControllerListener listeners = new ForwardingControllerListener();
        if (mEventListener != null) {
            listeners.addListener(mEventListener);
        }
        if (mControllerListener != null) {
            listeners.addListener(mControllerListener);
        }
        mDraweeControllerBuilder.reset();
        mDraweeControllerBuilder.setAutoPlayAnimations(true)
                .setCallerContext(mCallerContext)
                .setOldController(getController())
                .setImageRequest(request)
                .setControllerListener(listeners);
        setController(mDraweeControllerBuilder.build());
        mIsDirty = false;
    }

    private static boolean isNetworkOrLocal(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme) || "content".equals(scheme);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            mIsDirty = mIsDirty || mSources.size() > 1 || mResizeMethod == ImageResizeMethod.RESIZE;
            maybeUpdateView();
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
