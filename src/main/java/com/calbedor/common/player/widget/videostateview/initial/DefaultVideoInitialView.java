package com.calbedor.common.player.widget.videostateview.initial;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.common.player.R;
import com.calbedor.common.player.widget.videostateview.StateViews;

/**
 * 默认的初始状态视图: 封面图上居中的播放按钮.
 */
public class DefaultVideoInitialView extends FrameLayout implements IVideoInitialView {
    private final ImageView mThumb;
    private final ImageView mPlayButton;

    public DefaultVideoInitialView(Context context) {
        super(context);
        mThumb = StateViews.fullImage(this);
        mPlayButton = StateViews.centerButton(this, R.drawable.ahlib_live_videoplayer_play_icon, "play");
    }

    @Override
    public ImageView getThumbImageView() {
        return mThumb;
    }

    @Override
    public View getPlayButtonView() {
        return mPlayButton;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
