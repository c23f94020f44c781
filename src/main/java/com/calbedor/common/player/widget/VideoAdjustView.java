package com.calbedor.common.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 手势调节面板(居中): 拖动进度时显示"当前时间 / 总时长"和进度条, 调音量、调亮度时显示名称与百分比进度.
 * 每次只显示其中一种.
 */
public class VideoAdjustView extends FrameLayout {
    private final TextView mTitle;
    private final TextView mCurrent;
    private final TextView mTotal;
    private final ProgressBar mProgress;
    private boolean mBigScreen;

    public VideoAdjustView(Context context) {
        this(context, null);
    }

    public VideoAdjustView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(0xB3000000);
        int pad = dp(12);
        panel.setPadding(pad, pad, pad, pad);
        mTitle = text(context, 14);
        panel.addView(mTitle);
        LinearLayout times = new LinearLayout(context);
        times.setGravity(Gravity.CENTER);
        mCurrent = text(context, 16);
        mCurrent.setTextColor(0xFFFF6600);
        mTotal = text(context, 16);
        times.addView(mCurrent);
        times.addView(mTotal);
        panel.addView(times);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setMax(100);
        panel.addView(mProgress, new LinearLayout.LayoutParams(dp(120), dp(4)));
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    private TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 全屏时字号放大. */
    public void setBigScreen(boolean bigScreen) {
        mBigScreen = bigScreen;
        float scale = bigScreen ? 1.25f : 1f;
        mCurrent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * scale);
        mTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * scale);
    }

    public boolean isBigScreen() {
        return mBigScreen;
    }

    public void setProgressViewVisibility() {
        mTitle.setVisibility(GONE);
        mCurrent.setVisibility(VISIBLE);
        mTotal.setVisibility(VISIBLE);
    }

    public void setVolumeViewVisibility() {
        showPercentPanel("音量");
    }

    public void setBrightnessViewVisibility() {
        showPercentPanel("亮度");
    }

    private void showPercentPanel(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(VISIBLE);
        mCurrent.setVisibility(GONE);
        mTotal.setVisibility(GONE);
    }

    /** 拖动进度: 当前时间、" / 总时长"、进度百分比. */
    public void setProgressValue(String current, String total, int percent) {
        mCurrent.setText(current);
        mTotal.setText(total);
        mProgress.setProgress(percent);
    }

    /** 音量百分比(当前音量级别只用于显示静音). */
    public void setVolumeProgress(int percent, int currentVolume) {
        mTitle.setText(currentVolume <= 0 ? "静音" : "音量");
        mProgress.setProgress(percent);
    }

    public void setBrightnessProgress(int percent) {
        mProgress.setProgress(percent);
    }

    public void setVideoAdjustViewGone() {
        setVisibility(GONE);
    }
}
