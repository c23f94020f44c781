package com.calbedor.common.player.widget.videostateview.complete;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.common.player.R;
import com.calbedor.common.player.widget.videostateview.StateViews;

/**
 * 默认的播放完成视图: 变暗的封面图上居中的重播按钮.
 */
public class DefaultVideoCompleteView extends FrameLayout implements IVideoCompleteView {
    private final ImageView mThumb;
    private final ImageView mReplayButton;

    public DefaultVideoCompleteView(Context context) {
        super(context);
        mThumb = StateViews.fullImage(this);
        mThumb.setColorFilter(Color.argb(0x80, 0, 0, 0));
        mReplayButton = StateViews.centerButton(this, R.drawable.ahlib_live_videoplayer_play_icon, "replay");
    }

    @Override
    public ImageView getThumbImageView() {
        return mThumb;
    }

    @Override
    public View getPlayButtonView() {
        return mReplayButton;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
