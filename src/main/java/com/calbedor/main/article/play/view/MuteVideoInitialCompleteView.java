/*
 * Shows a muted video's initial state and, through both interfaces, its completion state: a
 * thumbnail, a play button over a picture view rounded to a circle, a duration label, a tag, and a
 * play-statistics container. showPlayState fills the container, and in downloading mode it blinks
 * a hint view with a Runnable that reposts itself on a Handler every second. hidePlayState and
 * onDetachedFromWindow remove the pending callback, which is the only way that loop stops.
 * Thumbnails load through one of two callback classes, depending on which setThumbImage overload
 * is used.
 */
package com.calbedor.main.article.play.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahcardviewlib.R;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBackImpl;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBack_V2;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.common.view.AHLabelView;
import com.calbedor.mainlib.utils.ImageUtils;

public class MuteVideoInitialCompleteView extends FrameLayout implements IVideoInitialView, IVideoCompleteView {
    private ImageView vThumb;
    private ImageView vStart;
    private AHPictureView vStartBlurView;
    private LinearLayout stateContainer;
    private View stateHint;
    private TextView stateText;
    private AHLabelView vDuration;
    private TextView vJingxuan;
    /**
     * Handler() binds to the Looper of the thread that constructs the view, so the runnable runs
     * on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Toggles between VISIBLE and INVISIBLE, so the hint keeps its layout space, then
            // reposts itself after 1000 ms; one full blink takes 2 s, and the loop runs until
            // removeCallbacks is called.
            int visibility = stateHint.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
            stateHint.setVisibility(visibility);
            handler.postDelayed(runnable, 1000);
        }
    };

    public MuteVideoInitialCompleteView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoInitialCompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoInitialCompleteView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.video_player_view_mute_init_complete, this);
        initView();
    }

    /**
     * @description 初始化播放器ui里面各种控件
     */
    public void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
        vStart = (ImageView) findViewById(R.id.start);
        vStartBlurView = (AHPictureView) findViewById(R.id.start_blur_view);
        // Rounds the picture view behind the play button to a circle.
        vStartBlurView.setDisplayOptions(AHDisplayOptions
                .newInstance(getContext().getResources())
                .setRoundingParams(AHRoundingParams.asCircle()));
        vDuration = (AHLabelView) findViewById(R.id.duration);
        stateContainer = (LinearLayout) findViewById(R.id.state_container);
        stateHint = findViewById(R.id.state_hint);
        stateText = (TextView) findViewById(R.id.state_text);
        vJingxuan = (TextView) findViewById(R.id.jingxuan);
    }

    /**
     * @description 获取视频播放初始化，视频缩略图的控件
     */
    @Override
    public ImageView getThumbImageView() {
        return vThumb;
    }

    /**
     * @description 获取视频播放初始化，播放按钮控件
     */
    @Override
    public View getPlayButtonView() {
        return vStart;
    }

    public View getDuration() {
        return vDuration;
    }

    public View getJingXuanTag() {
        return vJingxuan;
    }

    /**
     * @param imgThumbUrl    视频缩略图
     * @description 设置视频播放缩略图
     */
    public void setThumbImage(String imgThumbUrl, ImageInfo imageInfo, AHResizeOptions resizeOptions) {
        this.vThumb.setImageDrawable(null);
        ImageUtils.setTag(this.vThumb, imageInfo);
        ImageCallBack_V2 imageCallBack = new ImageCallBack_V2();
        imageCallBack.setImageUrl(imgThumbUrl, this.vThumb, resizeOptions);
    }

    /**
     * Loads through ImageCallBackImpl with no resize options, after the same clear-and-tag steps
     * as the other overload.
     */
    public void setThumbImage(String imgThumbUrl, ImageInfo imageInfo, int flag) {
        this.vThumb.setImageDrawable(null);
        ImageUtils.setTag(this.vThumb, imageInfo);
        ImageCallBackImpl imageCallBackImpl = new ImageCallBackImpl();
        imageCallBackImpl.setImageUrl(imgThumbUrl, this.vThumb);
    }

    /**
     * 隐藏视频播放统计
     */
    public void hidePlayState() {
        stateContainer.setVisibility(View.GONE);
        // Removing the callback stops the blink loop; the hint keeps whatever visibility it last
        // had.
        handler.removeCallbacks(runnable);
    }

    /**
     * 显示播放统计
     */
    public void showPlayState(boolean downloading, String text) {
        // A null or empty text returns early, leaving the container and any running blink as they
        // were.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        stateContainer.setVisibility(View.VISIBLE);
        stateText.setText(text);
        // The container's background must be a GradientDrawable, or this cast throws
        // ClassCastException; setColor changes that drawable in place.
        GradientDrawable gradientDrawable = (GradientDrawable) stateContainer.getBackground();
        // Removing the callback before branching keeps repeated calls from stacking loops, which
        // would make the hint blink faster.
        handler.removeCallbacks(runnable);
        if (downloading) {
            gradientDrawable.setColor(Color.parseColor("#FD4D4D"));
            stateHint.setVisibility(View.VISIBLE);
            // The first toggle happens 1 s after the hint is made visible.
            handler.postDelayed(runnable, 1000);
        } else {
            gradientDrawable.setColor(Color.parseColor("#25C9FF"));
            // In the non-downloading case the hint is removed from layout and no loop is started.
            stateHint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the blink loop once the view leaves the window, so the handler does not keep
        // reposting.
        handler.removeCallbacks(runnable);
    }

    public void setPlayIcon(int resourceId) {
        // Changes only the play button's image.
        vStart.setImageResource(resourceId);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

}
