package com.calbedor.common.player.widget.videostateview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.common.player.imageview.VideoImageView;

/**
 * 默认状态视图共用的子视图: 铺满的图片层、居中按钮与文字.
 */
public final class StateViews {
    private StateViews() {
    }

    public static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static VideoImageView fullImage(FrameLayout parent) {
        VideoImageView image = new VideoImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        parent.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    public static ImageView centerButton(FrameLayout parent, int resId, String description) {
        ImageView button = new ImageView(parent.getContext());
        button.setImageResource(resId);
        button.setContentDescription(description);
        int size = dp(parent.getContext(), 56);
        parent.addView(button, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return button;
    }

    public static TextView text(FrameLayout parent, String text, int gravity) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }
}
