/*
 * Shows the end-of-playback overlay for a muted video: a thumbnail, a replay button and, in
 * play-view mode, a duration label, a status container with a looping frame animation, and a tag.
 * The constructor inflates the layout and caches the child views. setPlayView(true) must be called
 * before setShowPlay has any effect, because setShowPlay returns at once while isPlayView is
 * false. setShowPlay then restyles the status container in one of two ways, for live and non-live
 * cases, replacing its layout params each time. The animation drawable is built on first use,
 * reused afterwards, and stopped when the view leaves the window.
 */
package com.calbedor.main.article.play.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahcardviewlib.R;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBack_V2;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.common.view.AHLabelView;
import com.calbedor.mainlib.utils.ImageUtils;

/**
 * Serves as the player's completion-state view; getView hands back this same instance.
 */
public class MuteVideoCompleteView extends FrameLayout implements IVideoCompleteView {

    private ImageView vRepeat;
    private AHPictureView vThumb;
    private AHLabelView vDuration;
    private AHPictureView gifView;
    private TextView tv_tag;
    private View view_tv_tag_bg;
    /**
     * Stays null until the first showGifAnim call, which builds it; onDetachedFromWindow checks
     * for null before stopping it.
     */
    private AnimationDrawable gifDrawable;
    private LinearLayout stateContainer;
    private TextView stateText;
    /**
     * Gates setShowPlay; initView resets it to false and only setPlayView changes it afterwards.
     */
    private boolean isPlayView;

    public MuteVideoCompleteView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so initView's findViewById calls can resolve its
        // children; calling initView before inflation would leave every field null.
        inflate(getContext(), R.layout.video_player_view_mute_complete, this);
        initView();
    }

    private void initView() {
        vThumb = (AHPictureView) findViewById(R.id.thumb);
        vRepeat = (ImageView) findViewById(R.id.repeat);
        vDuration = (AHLabelView) findViewById(R.id.duration);
        gifView = (AHPictureView) findViewById(R.id.state_gif);
        stateContainer = (LinearLayout) findViewById(R.id.state_container);
        stateText = (TextView) findViewById(R.id.state_text);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        view_tv_tag_bg = findViewById(R.id.view_tv_tag_bg);
        isPlayView = false;
    }

    /***
     * 设置是否为直播视图，是则显示时长、直播状态和标签并播放动画，否则隐藏
     */
    public void setPlayView(boolean playView) {
        isPlayView = playView;
        if (isPlayView) {
            //直播中
            vDuration.setVisibility(VISIBLE);
            gifView.setVisibility(VISIBLE);
            stateContainer.setVisibility(VISIBLE);
            stateText.setVisibility(VISIBLE);
            tv_tag.setVisibility(VISIBLE);
            // Runs each time play-view mode is switched on, restarting the shared animation
            // drawable.
            showGifAnim();

        } else {
            //非直播中
            vDuration.setVisibility(GONE);
            gifView.setVisibility(GONE);
            stateContainer.setVisibility(GONE);
            stateText.setVisibility(GONE);
            tv_tag.setVisibility(GONE);
        }
    }

    private void showGifAnim() {
        if (gifView != null) {
            // The frames are added only once: 12 frames at 100 ms each give a 1200 ms cycle, which
            // repeats because setOneShot(false).
            if (gifDrawable == null) {
                gifDrawable = new AnimationDrawable();
                gifDrawable.addFrame(this.getResources().getDrawable(R.drawable.live_video_01), 100);
                gifDrawable.addFrame(this.getResources().getDrawable(R.drawable.live_video_02), 100);
                gifDrawable.addFrame(this.getResources().getDrawable(R.drawable.live_video_03), 100);
                gifDrawable.addFrame(this.getResources().getDrawable(R.drawable.live_video_04), 100);
                gifDrawable.addFrame(this.getResources().getDrawable(R.drawable.live_video_05), 100);
                gifDrawable.addFrame(this.getResources().getDrawable(R.drawable.live_video_06), 100);
                gifDrawable.addFrame(this.getResources().getDrawable(R.drawable.live_video_07), 100);
                gifDrawable.addFrame(this.getResources().getDrawable(R.drawable.live_video_08), 100);
                gifDrawable.addFrame(this.getResources().getDrawable(R.drawable.live_video_09), 100);
                gifDrawable.addFrame(this.getResources().getDrawable(R.drawable.live_video_10), 100);
                gifDrawable.addFrame(this.getResources().getDrawable(R.drawable.live_video_11), 100);
                gifDrawable.addFrame(this.getResources().getDrawable(R.drawable.live_video_12), 100);
                gifDrawable.setOneShot(false);
            }
            // On repeated calls the same drawable is set again and start is called again.
            gifView.setImageDrawable(gifDrawable);
            gifDrawable.start();
        }
    }

    /**
     * Unlike setPlayView(false), this also hides the tag background and leaves isPlayView
     * unchanged, so a later setShowPlay can make the container visible again.
     */
    public void hidePlayState() {
        stateContainer.setVisibility(View.GONE);
        tv_tag.setVisibility(View.GONE);
        view_tv_tag_bg.setVisibility(View.GONE);
    }

    /**
     * Exposed so callers can change the label directly; setShowPlay also hides it through this
     * getter in the live case.
     */
    public AHLabelView getDuration(){
        return vDuration;
    }

    public View getViewTvTagBg() {
        return view_tv_tag_bg;
    }

    /**
     * @description 获取视频播放结束，视频缩略图的控件
     * */
    @Override
    public ImageView getThumbImageView() {
        return vThumb;
    }

    /**
     * @description 获取视频播放结束，重放按钮控件
     * */
    @Override
    public View getPlayButtonView() {
        return vRepeat;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopped only if running; reattaching does not restart it, but the next setPlayView(true)
        // does.
        if (gifDrawable != null && gifDrawable.isRunning()) {
            gifDrawable.stop();
        }
    }

    public void setShowPlay(boolean isLive, String count) {
        // Without play-view mode the call changes nothing, not even the text.
        if (!isPlayView) {
            return;
        }

        stateContainer.setVisibility(View.VISIBLE);
        stateText.setText(count);
        // The text color is set again on every call, whichever branch follows.
        stateText.setTextColor(getResources().getColor(R.color.text_white_common));
        if (isLive) {
            gifView.setVisibility(View.VISIBLE);
            stateContainer.setBackgroundResource(R.drawable.bg_circle_b3000000);
            getDuration().setVisibility(GONE);
            // New params replace the ones from the layout file; dp values become pixels, e.g. at
            // density 2.0 the 8 dp margin is 16 px, and padding is 4 dp on three sides and 6 dp on
            // the right.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int marginValue = (int) ScreenUtils.dpToPx(getContext(), 8);
            int paddingValue = (int) ScreenUtils.dpToPx(getContext(), 4);
            layoutParams.topMargin = marginValue;
            layoutParams.leftMargin = marginValue;
            stateContainer.setLayoutParams(layoutParams);
            stateContainer.setPadding(paddingValue, paddingValue,
                (int) ScreenUtils.dpToPx(getContext(), 6), paddingValue);
            stateContainer.requestLayout();
        } else {
            stateContainer.setBackgroundResource(R.drawable.video_state_live_bg2);
            // The non-live style clears both margins and uses 4 dp horizontal and 2.5 dp vertical
            // padding, truncated to int; at density 3.0, 2.5 dp is 7.5 and becomes 7 px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int paddingValue = (int) ScreenUtils.dpToPx(getContext(), 4);
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            stateContainer.setLayoutParams(layoutParams);
            stateContainer.setPadding(paddingValue,
                (int) ScreenUtils.dpToPx(getContext(), 2.5f), paddingValue,
                (int) ScreenUtils.dpToPx(getContext(), 2.5f));
            stateContainer.requestLayout();
            // The animation view is hidden here, but the drawable is not stopped.
            gifView.setVisibility(View.GONE);
        }
    }

    public void setThumbImage(String thumbImg, ImageInfo imageInfo, AHResizeOptions resizeOptions) {
        // Clears any previous image first, then tags the view with imageInfo before handing the
        // URL and resize options to a new ImageCallBack_V2.
        this.vThumb.setImageDrawable(null);
        ImageUtils.setTag(this.vThumb, imageInfo);
        ImageCallBack_V2 imageCallBack = new ImageCallBack_V2();
        imageCallBack.setImageUrl(thumbImg, this.vThumb, resizeOptions);
    }

    public TextView getTv_tag() {
        return tv_tag;
    }

    /**
     * @description 设置某种状态下的视频播放按钮icon
     * */
    public void setPlayIcon(int resourceId) {
        // Changes only the replay button's image; its visibility is left as it is.
        vRepeat.setImageResource(resourceId);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
