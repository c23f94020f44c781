package com.calbedor.common.player.widget.commvideo.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calbedor.common.player.R;
import com.calbedor.common.player.widget.commvideo.videopoint.OnVideoPointItemClickListener;
import com.calbedor.common.player.widget.commvideo.videopoint.OnVideoPointVisibleListener;
import com.calbedor.common.player.widget.commvideo.videopoint.VideoPointEntity;
import com.calbedor.common.player.widget.commvideo.videopoint.VideoPointGroupLayout;
import com.calbedor.common.player.widget.commvideo.videopoint.VideoPointHolder;
import com.calbedor.common.player.widget.commvideo.videoview.AHCommVideoView;

import java.util.List;

/**
 * 播放器的默认底栏. 打点列表在全屏(大尺寸)且有打点数据、允许显示时出现在进度条上方.
 */
public class CommVideoBottomBar extends FrameLayout implements ICommVideoBottomBar {
    private final ImageView mStartButton;
    private final TextView mCurrentTime;
    private final TextView mTotalTime;
    private final SeekBar mProgressBar;
    private final ImageView mFullscreenButton;
    private final VideoPointGroupLayout mPointGroup;
    private final VideoPointHolder mPointHolder;
    private final LinearLayout mBottomLayout;
    private AHCommVideoView mAHCommVideoView;
    private OnVideoPointVisibleListener mPointVisibleListener;
    private boolean mShowVideoPoint = true;
    private boolean mLargeSize;
    private boolean mHasPoints;

    public CommVideoBottomBar(Context context) {
        super(context);
        mBottomLayout = new LinearLayout(context);
        mBottomLayout.setId(R.id.layout_bottom);
        mBottomLayout.setOrientation(LinearLayout.VERTICAL);
        mBottomLayout.setBackgroundColor(0x99000000);

        mPointGroup = new VideoPointGroupLayout(context);
        mPointGroup.setVisibility(GONE);
        mBottomLayout.addView(mPointGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(36)));
        mPointHolder = new VideoPointHolder(context, mPointGroup, null);
        mPointHolder.setVpGroupLayout(mPointGroup);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(R.drawable.ahlib_live_videoplayer_play_icon);
        mStartButton.setContentDescription("play");
        bar.addView(mStartButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        mCurrentTime = time(context);
        bar.addView(mCurrentTime);
        mProgressBar = new SeekBar(context);
        bar.addView(mProgressBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mTotalTime = time(context);
        bar.addView(mTotalTime);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(R.drawable.ahlib_live_videoplayer_icon_bigger);
        mFullscreenButton.setContentDescription("fullscreen");
        bar.addView(mFullscreenButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        mBottomLayout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40)));
        addView(mBottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView time(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setText("00:00");
        int pad = dp(4);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public ImageView getBottomStartButton() {
        return mStartButton;
    }

    @Override
    public TextView getCurrentTimeTextView() {
        return mCurrentTime;
    }

    @Override
    public TextView getTotalTimeTextView() {
        return mTotalTime;
    }

    @Override
    public SeekBar getProgressBar() {
        return mProgressBar;
    }

    @Override
    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    @Override
    public void setAHCommVideoView(AHCommVideoView view) {
        mAHCommVideoView = view;
    }

    @Override
    public void setLargeSize(boolean largeSize) {
        mLargeSize = largeSize;
        mPointHolder.setLargeSize(largeSize);
        updatePointVisibility();
    }

    @Override
    public void setVideoTotalMills(int totalMills) {
        mPointGroup.setTotalMills(totalMills);
    }

    @Override
    public void setVideoPointData(List<VideoPointEntity> data) {
        mHasPoints = data != null && !data.isEmpty();
        mPointHolder.setData(data);
        updatePointVisibility();
    }

    @Override
    public void setVideoPoint(int currentPosition) {
        if (mHasPoints) {
            mPointHolder.setCurrentPlayTime(currentPosition, mPointGroup.getVisibility() == VISIBLE);
        }
    }

    @Override
    public void showVideoPointView(boolean show) {
        mShowVideoPoint = show;
        updatePointVisibility();
    }

    private void updatePointVisibility() {
        mPointHolder.setVisibility(mShowVideoPoint && mLargeSize && mHasPoints ? VISIBLE : GONE);
        notifyVideoPointVisible();
    }

    @Override
    public void setVideoPointItemClickListener(OnVideoPointItemClickListener<VideoPointEntity> listener) {
        mPointHolder.setItemClickListener(listener);
    }

    @Override
    public void setVideoPointVisibleListener(OnVideoPointVisibleListener listener) {
        mPointVisibleListener = listener;
    }

    @Override
    public void notifyVideoPointVisible() {
        if (mPointVisibleListener != null) {
            mPointVisibleListener.onVideoPointVisible(mBottomLayout.getVisibility() == VISIBLE && mPointHolder.isVisibility());
        }
    }

    @Override
    public void onBottomOutAnimStart() {
        if (mPointVisibleListener != null) {
            mPointVisibleListener.onVideoPointVisible(false);
        }
    }
}
