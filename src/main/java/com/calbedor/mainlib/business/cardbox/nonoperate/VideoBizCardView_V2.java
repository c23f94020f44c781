package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.IVideoCardView;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.view.AHLabelView;

/**
 * 资讯视频卡片V2: 标题, 视频播放器(带时长标签), 底部v2 footer
 */
public class VideoBizCardView_V2 extends BaseCardView implements ICardViewHolder_V2<VideoBizCardView_V2.VideoCardViewHolder_V2>, IVideoCardView {

    public VideoBizCardView_V2(Context context) {
        super(context);
    }

    public VideoBizCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initHeaderView(ViewGroup container) {
        inflate(getContext(), R.layout.ahlib_common_header, container);
    }

    @Override
    public void initBodyView(ViewGroup container) {
        inflate(getContext(), R.layout.ahlib_cardbox_new_videoplay_body, container);
    }

    @Override
    public void initFooterView(ViewGroup container) {
        inflate(getContext(), R.layout.ahlib_common_footer_v2, container);
    }

    @Override
    public VideoCardViewHolder_V2 getViewHolder() {
        VideoCardViewHolder_V2 holder = (VideoCardViewHolder_V2) getTag();
        if (holder == null) {
            holder = new VideoCardViewHolder_V2(this);
            setTag(holder);
        }
        return holder;
    }

    @Override
    public AHVideoBizView getVideoView() {
        return getViewHolder().videoView;
    }

    @Override
    public void replaceVideoView(AHVideoBizView videoBizView) {
        if (videoBizView != null) {
            getViewHolder().videoView = videoBizView;
        }
    }

    public static class VideoCardViewHolder_V2 extends BaseCardViewHolder_V2 {
        private AHVideoBizView videoView;
        private final AHLabelView durationLabelView;

        public VideoCardViewHolder_V2(View view) {
            super(view);
            videoView = (AHVideoBizView) view.findViewById(R.id.video_layout);
            durationLabelView = (AHLabelView) view.findViewById(R.id.ahlib_video_duration_right);
            durationLabelView.setStyle(AHLabelView.STYLE_VIDEO_DURATION_RIGHT);
        }

        public AHLabelView getDurationLabelView() {
            showView(durationLabelView);
            return durationLabelView;
        }
    }
}
