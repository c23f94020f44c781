package com.calbedor.commonlib.view.imageview;

import com.facebook.drawee.generic.RoundingParams;

/**
 * 图片圆角/圆形及描边参数.
 */
public class AHRoundingParams {
    final RoundingParams mParams;

    private AHRoundingParams(RoundingParams params) {
        mParams = params;
    }

    public static AHRoundingParams asCircle() {
        return new AHRoundingParams(RoundingParams.asCircle());
    }

    public static AHRoundingParams fromCornersRadius(float radius) {
        return new AHRoundingParams(RoundingParams.fromCornersRadius(radius));
    }

    public static AHRoundingParams fromCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return new AHRoundingParams(RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft));
    }

    /** 描边颜色与宽度(px). */
    public AHRoundingParams setBorder(int color, float width) {
        mParams.setBorder(color, width);
        return this;
    }
}
