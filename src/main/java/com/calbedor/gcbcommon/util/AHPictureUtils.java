package com.calbedor.gcbcommon.util;

import android.content.Context;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;

/**
 * Rounds the red packet's pictures: the sender's avatar as a circle, the ad with round corners.
 */
public class AHPictureUtils {
    public static void setCircleView(Context context, AHPictureView view) {
        if (view != null) {
            view.setDisplayOptions(AHDisplayOptions.newInstance(context.getResources())
                    .setRoundingParams(AHRoundingParams.asCircle()));
        }
    }

    /** Corners of this radius in dp. */
    public static void setCircleViewCornersRadius(Context context, AHPictureView view, int radiusDp) {
        if (view != null) {
            float radius = radiusDp * context.getResources().getDisplayMetrics().density;
            view.setDisplayOptions(AHDisplayOptions.newInstance(context.getResources())
                    .setRoundingParams(AHRoundingParams.fromCornersRadius(radius)));
        }
    }
}
