package com.calbedor.common.player.widget.videostateview.loading;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.common.player.imageview.AHVideoImageView;
import com.calbedor.common.player.imageview.VideoImageView;
import com.calbedor.common.player.widget.videostateview.StateViews;

import java.util.Locale;

/**
 * 默认的加载视图: 背景图上的转圈与网速. 首次加载显示背景图, 缓冲时背景透明只转圈.
 */
public class DefaultVideoLoadingView extends FrameLayout implements IVideoLoadingView {
    private final VideoImageView mBackground;
    private final TextView mSpeed;

    public DefaultVideoLoadingView(Context context) {
        super(context);
        mBackground = StateViews.fullImage(this);
        int size = StateViews.dp(context, 40);
        addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
        mSpeed = StateViews.text(this, "", Gravity.CENTER);
        mSpeed.setTranslationY(StateViews.dp(context, 36));
    }

    @Override
    public AHVideoImageView getAHPictureView() {
        return mBackground;
    }

    @Override
    public void initialLoadingStyle() {
        mBackground.setVisibility(VISIBLE);
    }

    @Override
    public void bufferLoadingStyle() {
        mBackground.setVisibility(GONE);
    }

    /** 加载速度(KB/s). */
    public void setLoadingSpeedUI(float kpsSpeed) {
        if (kpsSpeed >= 1024) {
            mSpeed.setText(String.format(Locale.US, "%.1fMB/s", kpsSpeed / 1024f));
        } else {
            mSpeed.setText(String.format(Locale.US, "%dKB/s", (int) kpsSpeed));
        }
    }

    public void resetLoadingSpeedUI() {
        mSpeed.setText("");
    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
