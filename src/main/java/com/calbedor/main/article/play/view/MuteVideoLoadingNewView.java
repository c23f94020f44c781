/*
 * A FrameLayout loading view for muted video that inflates its own layout and switches between two
 * looks: initialLoadingStyle keeps the thumbnail visible while the first frames load, and
 * bufferLoadingStyle hides it during later buffering. The thumbnail is cleared and reloaded
 * through an image callback, and the progress bar, mask layer and thumbnail are exposed for
 * callers to adjust.
 */
package com.calbedor.main.article.play.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calbedor.ahcardviewlib.R;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBack_V2;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.utils.ImageUtils;

/**
 * 静音加载view
 */
public class MuteVideoLoadingNewView extends FrameLayout implements IVideoLoadingView {
    private ImageView vThumb;
    private ProgressBar vLoading;
    private View vMaskLayer;

    public MuteVideoLoadingNewView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoLoadingNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoLoadingNewView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.video_player_new_view_mute_loading, this);
        initView();
    }

    /**
     * Runs right after inflation, since all three lookups search the newly inflated children.
     */
    public void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
        vLoading = (ProgressBar) findViewById(R.id.loading);
        vMaskLayer = findViewById(R.id.mask_layer);
    }

    /**
     * Always returns null for this view, so any caller of this interface method has to handle a
     * null result.
     */
    @Override
    public AHPictureView getAHPictureView() {
        return null;
    }

    @Override
    public @NonNull View getView() {
        return this;
    }

    @Override
    public void initialLoadingStyle() {
        vThumb.setVisibility(VISIBLE);
    }

    @Override
    public void bufferLoadingStyle() {
        // Hiding the thumbnail lets the progress bar and mask appear over the video instead of a
        // still image.
        vThumb.setVisibility(GONE);
    }

    public void setThumbImage(String url, ImageInfo imageInfo, AHResizeOptions options) {
        // Cleared first so a reused view shows no stale picture until the new URL is set.
        vThumb.setImageDrawable(null);
        ImageUtils.setTag(vThumb, imageInfo);
        new ImageCallBack_V2().setImageUrl(url, vThumb, options);
    }

    public ProgressBar getProgressBar() {
        return vLoading;
    }

    public View getvMaskLayer() {
        return vMaskLayer;
    }

    public View getvThumb() {
        return vThumb;
    }
}
