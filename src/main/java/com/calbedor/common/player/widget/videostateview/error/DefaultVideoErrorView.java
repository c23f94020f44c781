package com.calbedor.common.player.widget.videostateview.error;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.common.player.imageview.AHVideoImageView;
import com.calbedor.common.player.imageview.VideoImageView;
import com.calbedor.common.player.widget.videostateview.StateViews;

/**
 * 默认的出错视图: 背景图上"视频加载失败"与"点击重试".
 */
public class DefaultVideoErrorView extends FrameLayout implements IVideoErrorView {
    private final VideoImageView mBackground;
    private final TextView mRetry;

    public DefaultVideoErrorView(Context context) {
        super(context);
        mBackground = StateViews.fullImage(this);
        TextView message = StateViews.text(this, "视频加载失败", Gravity.CENTER);
        message.setTranslationY(-StateViews.dp(context, 16));
        mRetry = StateViews.text(this, "点击重试", Gravity.CENTER);
        mRetry.setTextColor(0xFFFF6600);
        mRetry.setTranslationY(StateViews.dp(context, 16));
    }

    @Override
    public View getReplayView() {
        return mRetry;
    }

    @Override
    public AHVideoImageView getAHPictureView() {
        return mBackground;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
