/*
 * Shows the error state for a muted video: a thumbnail, a retry button and a duration label. The
 * constructor inflates the layout, and initView then caches the children and styles the duration
 * label, so initView must run after inflation. setThumbImage clears and reloads the thumbnail and
 * sets the duration text, while getReplayView gives the player the retry button.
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

import com.calbedor.advertsdk.common.util.ScreenUtils;
import com.calbedor.ahcardviewlib.R;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBack_V2;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.common.view.AHLabelView;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.ImageUtils;

public class MuteVideoErrorView extends FrameLayout implements IVideoErrorView {

    private ImageView vThumb;
    private ImageView vStart;
    private AHLabelView vDuration;

    public MuteVideoErrorView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.video_player_view_mute_init, this);
        initView();
    }

    public void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
        vStart = (ImageView) findViewById(R.id.start);
        vDuration = (AHLabelView) findViewById(R.id.duration);
        // The duration label is styled and shown at creation; its text gets 3 dp of horizontal
        // padding, converted with the application context, and only when getTextView returns
        // non-null.
        vDuration.setStyle(AHLabelView.STYLE_VIDEO_DURATION);
        vDuration.setVisibility(VISIBLE);
        if (vDuration.getTextView() != null) {
            vDuration.getTextView().setPadding(ScreenUtils.dpToPx(AHBaseApplication.getContext(), 3f),0,ScreenUtils.dpToPx(AHBaseApplication.getContext(), 3f),0);
        }
    }

    /**
     * @description 获取视频播放错误，重试按钮控件
     */
    @NonNull
    @Override
    public View getReplayView() {
        return vStart;
    }

    @Override
    public AHPictureView getAHPictureView() {
        // Returns null, so callers of this getter get no picture view from the error state.
        return null;
    }

   public ImageView getThumbImageView() {
        return vThumb;
    }

    /**
     * @param imgThumbUrl 视频缩略图
     * @description 设置视频播放缩略图
     */
    public void setThumbImage(String imgThumbUrl,String duration,ImageInfo imageInfo, AHResizeOptions resizeOptions) {
        // Clears the old image, tags the view with imageInfo and starts the load; the duration
        // text is set separately from the image load.
        this.vThumb.setImageDrawable(null);
        ImageUtils.setTag(this.vThumb, imageInfo);
        ImageCallBack_V2 imageCallBack_V2 = new ImageCallBack_V2();
        imageCallBack_V2.setImageUrl(imgThumbUrl, vThumb, resizeOptions);
        vDuration.setText(duration);
    }

    public void setPlayIcon(int resourceId) {
        // Swaps the retry button's icon without changing its visibility.
        vStart.setImageResource(resourceId);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

}
