package com.calbedor.commonlib.view.imageview;

import android.content.res.Resources;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

/**
 * 图片显示选项: 缩放方式、占位图、失败图和圆角, 设置给 AHPictureView 后生效.
 */
public class AHDisplayOptions {
    private final GenericDraweeHierarchyBuilder mBuilder;

    private AHDisplayOptions(Resources resources, ImageView.ScaleType scaleType) {
        mBuilder = new GenericDraweeHierarchyBuilder(resources);
        mBuilder.setActualImageScaleType(toScaleType(scaleType));
    }

    /** 默认居中裁剪. */
    public static AHDisplayOptions newInstance(Resources resources) {
        return new AHDisplayOptions(resources, ImageView.ScaleType.CENTER_CROP);
    }

    public static AHDisplayOptions newInstance(Resources resources, ImageView.ScaleType scaleType) {
        return new AHDisplayOptions(resources, scaleType);
    }

    public AHDisplayOptions setRoundingParams(AHRoundingParams roundingParams) {
        mBuilder.setRoundingParams(roundingParams == null ? null : roundingParams.mParams);
        return this;
    }

    public AHDisplayOptions setPlaceholderImage(int resId) {
        mBuilder.setPlaceholderImage(resId);
        return this;
    }

    public AHDisplayOptions setFailureImage(int resId) {
        mBuilder.setFailureImage(resId);
        return this;
    }

    GenericDraweeHierarchy buildHierarchy(int fadeDuration) {
        mBuilder.setFadeDuration(fadeDuration);
        return mBuilder.build();
    }

    private static ScalingUtils.ScaleType toScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == null) {
            return ScalingUtils.ScaleType.CENTER_CROP;
        }
        switch (scaleType) {
            case FIT_XY:
                return ScalingUtils.ScaleType.FIT_XY;
            case FIT_START:
                return ScalingUtils.ScaleType.FIT_START;
            case FIT_END:
                return ScalingUtils.ScaleType.FIT_END;
            case FIT_CENTER:
                return ScalingUtils.ScaleType.FIT_CENTER;
            case CENTER:
                return ScalingUtils.ScaleType.CENTER;
            case CENTER_INSIDE:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
            default:
                return ScalingUtils.ScaleType.CENTER_CROP;
        }
    }
}
