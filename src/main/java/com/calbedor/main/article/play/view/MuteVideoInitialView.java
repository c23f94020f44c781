/*
 * A FrameLayout that inflates the muted-video start layout and serves two roles: the initial view
 * with thumbnail and start button, and, after setPlayView(true), a transparent overlay shown
 * during playback. Thumbnails are cleared, tagged with their ImageInfo and handed to an image
 * callback. A state label is styled either as a GIF badge via setShowPlay or as a coloured live or
 * non-live pill via showPlayState. One Handler drives a once-per-second blink of the live hint,
 * and a lazily built frame animation plays in the GIF slot; detaching stops both.
 */
package com.calbedor.main.article.play.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBackImpl;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBack_V2;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play.IVideoPlayView;
import com.calbedor.mainlib.common.view.AHLabelView;
import com.calbedor.mainlib.utils.ImageUtils;

/**
 * 静音初始view
 */

public class MuteVideoInitialView extends FrameLayout implements IVideoInitialView,IVideoPlayView {
    private AHPictureView vStartBlurView;
    private ImageView vStart;
    private ImageView vThumb;
    private AHLabelView vDuration;
    private AHPictureView gifView;
    private LinearLayout stateContainer;
    private TextView stateText;
    private View stateHint;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the view; the blink runnable is the only thing posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Built once on first use and reused, so repeated mode switches do not rebuild the twelve
     * frames.
     */
    private AnimationDrawable gifDrawable;
    private TextView tv_tag;
    private View view_tv_tag_bg;//标签背景
    private View view_frame;
    /**
     * False after initView; only setPlayView changes it.
     */
    private boolean isPlayView;

    public MuteVideoInitialView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoInitialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoInitialView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.video_player_view_mute_init, this);
        initView();
    }

    /**
     * true hides the frame, start button, blurred start backdrop, thumbnail and tag so playing
     * video shows through the transparent background. false restores them, restarts the GIF
     * animation and clears the background.
     */
    public void setPlayView(boolean isPlayView) {
        this.isPlayView = isPlayView;
        if (isPlayView){
            view_frame.setVisibility(GONE);
            vStartBlurView.setVisibility(GONE);
            vStart.setVisibility(GONE);
            vThumb.setVisibility(GONE);
            tv_tag.setVisibility(GONE);
            setBackgroundResource(R.color.transparent);
        }else {
            view_frame.setVisibility(VISIBLE);
            vStartBlurView.setVisibility(VISIBLE);
            vStart.setVisibility(VISIBLE);
            vThumb.setVisibility(VISIBLE);
            tv_tag.setVisibility(VISIBLE);
            showGifAnim();
            setBackground(null);
        }
    }

    public void hideGifLayout(){
        gifView.setVisibility(GONE);
        stateContainer.setVisibility(GONE);
        stateText.setVisibility(GONE);
    }

    /**
     * Must run after the layout is inflated into this view, because every lookup searches the
     * inflated children.
     */
    public void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
        vStart = (ImageView) findViewById(R.id.start);
        vStartBlurView = (AHPictureView) findViewById(R.id.start_blur_view);
        // Round the blurred backdrop behind the start button into a circle.
        vStartBlurView.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()));
        vDuration = (AHLabelView) findViewById(R.id.duration);
        gifView = (AHPictureView) findViewById(R.id.state_gif);
        stateContainer = (LinearLayout) findViewById(R.id.state_container);
        stateHint = findViewById(R.id.state_hint);
        stateText = (TextView) findViewById(R.id.state_text);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        view_frame = findViewById(R.id.view_frame);
        view_tv_tag_bg = findViewById(R.id.view_tv_tag_bg);
        isPlayView=false;
    }

    @Override
    public ImageView getThumbImageView() {
        return vThumb;
    }

    @Override
    public View getPlayButtonView() {
        return vStart;
    }

    public AHLabelView getDuration() {
        return vDuration;
    }

    public void setThumbImage(String url, ImageInfo imageInfo, AHResizeOptions options) {
        // Clear the old drawable first so a reused view does not keep showing the previous picture
        // until the new URL is set.
        vThumb.setImageDrawable(null);
        ImageUtils.setTag(vThumb, imageInfo);
        new ImageCallBack_V2().setImageUrl(url, vThumb, options);
    }

    /**
     * Same flow as the overload above, but loads through ImageCallBackImpl without resize options.
     */
    public void setThumbImage(String url, ImageInfo imageInfo, int palceHolder) {
        vThumb.setImageDrawable(null);
        ImageUtils.setTag(vThumb, imageInfo);
        new ImageCallBackImpl().setImageUrl(url, vThumb);
    }

    /**
     * Also removes the pending blink runnable, so the hint stops toggling while the container is
     * hidden.
     */
    public void hidePlayState() {
        stateContainer.setVisibility(View.GONE);
        tv_tag.setVisibility(View.GONE);
        view_tv_tag_bg.setVisibility(View.GONE);
        handler.removeCallbacks(runnable);
    }

    /**
     * Fresh WRAP_CONTENT LayoutParams replace whatever the layout file set, so each call fully
     * decides margins and padding. With isGif the badge gets an 8dp top and left margin and 4dp
     * padding with 6dp on the right. Otherwise margins go back to 0 and padding is 4dp sideways
     * and 2.5dp top and bottom.
     */
    public void setShowPlay(boolean isGif, String tips) {
        stateContainer.setVisibility(View.VISIBLE);
        stateText.setText(tips);
        stateText.setTextColor(getResources().getColor(R.color.text_white_common));
        if (isGif) {
            gifView.setVisibility(View.VISIBLE);
            stateContainer.setBackgroundResource(R.drawable.bg_circle_b3000000);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int marginPixel = (int) ScreenUtils.dpToPx(getContext(), 8);
            int paddingPixel = (int) ScreenUtils.dpToPx(getContext(), 4);
            layoutParams.topMargin = marginPixel;
            layoutParams.leftMargin = marginPixel;
            stateContainer.setLayoutParams(layoutParams);
            stateContainer.setPadding(paddingPixel, paddingPixel, (int) ScreenUtils.dpToPx(getContext(), 6), paddingPixel);
            stateContainer.requestLayout();
        } else {
            stateContainer.setBackgroundResource(R.drawable.video_state_live_bg2);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int paddingPixel = (int) ScreenUtils.dpToPx(getContext(), 4);
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            stateContainer.setLayoutParams(layoutParams);
            stateContainer.setPadding(paddingPixel, (int) ScreenUtils.dpToPx(getContext(), 2.5f),
                    paddingPixel, (int) ScreenUtils.dpToPx(getContext(), 2.5f));
            stateContainer.requestLayout();
            gifView.setVisibility(View.GONE);
        }
    }

    /**
     * Twelve frames of 100 ms each give one loop of 1200 ms, and setOneShot(false) makes the
     * animation repeat until stopped.
     */
    private void showGifAnim() {
        if (gifView != null) {
            if (gifDrawable == null) {
                gifDrawable = new AnimationDrawable();
                gifDrawable.addFrame(getResources().getDrawable(R.drawable.live_video_01), 100);
                gifDrawable.addFrame(getResources().getDrawable(R.drawable.live_video_02), 100);
                gifDrawable.addFrame(getResources().getDrawable(R.drawable.live_video_03), 100);
                gifDrawable.addFrame(getResources().getDrawable(R.drawable.live_video_04), 100);
                gifDrawable.addFrame(getResources().getDrawable(R.drawable.live_video_05), 100);
                gifDrawable.addFrame(getResources().getDrawable(R.drawable.live_video_06), 100);
                gifDrawable.addFrame(getResources().getDrawable(R.drawable.live_video_07), 100);
                gifDrawable.addFrame(getResources().getDrawable(R.drawable.live_video_08), 100);
                gifDrawable.addFrame(getResources().getDrawable(R.drawable.live_video_09), 100);
                gifDrawable.addFrame(getResources().getDrawable(R.drawable.live_video_10), 100);
                gifDrawable.addFrame(getResources().getDrawable(R.drawable.live_video_11), 100);
                gifDrawable.addFrame(getResources().getDrawable(R.drawable.live_video_12), 100);
                gifDrawable.setOneShot(false);
            }
            gifView.setImageDrawable(gifDrawable);
            gifDrawable.start();
        }
    }

    /**
     * Empty or null tips return early and leave the current state untouched. The cast requires the
     * container's current background to be a GradientDrawable, because its colour is changed in
     * place.
     */
    public void showPlayState(boolean isLive, String tips) {
        if (TextUtils.isEmpty(tips)) return;
        stateContainer.setVisibility(View.VISIBLE);
        stateText.setText(tips);
        GradientDrawable drawable = ((GradientDrawable) stateContainer.getBackground());
        // Cancel any earlier blink before a new one may be posted, so repeated calls never run two
        // toggling chains at once.
        handler.removeCallbacks(runnable);
        if (isLive) {
            drawable.setColor(Color.parseColor("#FD4D4D"));
            stateHint.setVisibility(View.VISIBLE);
            // The live case starts the blink and the first toggle comes one second later; the
            // non-live case hides the hint and no blink is scheduled.
            handler.postDelayed(runnable, 1000);
        } else {
            drawable.setColor(Color.parseColor("#25C9FF"));
            stateHint.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the hint between VISIBLE and INVISIBLE, not GONE, so it keeps its space and the text
     * beside it does not shift. It then posts itself again, giving one toggle per second until
     * removeCallbacks is called.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int visibility = stateHint.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
            stateHint.setVisibility(visibility);
            handler.postDelayed(runnable, 1000);
        }
    };

    /**
     * Without these steps the self-reposting runnable and the looping animation would keep running
     * for a view no longer on screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(runnable);
        if (gifDrawable != null && gifDrawable.isRunning()) {
            gifDrawable.stop();
        }
    }

    @Override
    public @NonNull View getView() {
        return this;
    }

    @Override
    public void playingStyle() {

    }

    @Override
    public void stopStyle() {

    }

    /**
     * Replaces the start-button image set by the layout.
     */
    public void setPlayIcon(int res){
        vStart.setImageResource(res);
    }

    public TextView getTv_tag() {
        return tv_tag;
    }

    public View getViewTvTagBg() {
        return view_tv_tag_bg;
    }


}
