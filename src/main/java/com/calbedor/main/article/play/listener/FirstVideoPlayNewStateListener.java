package com.calbedor.main.article.play.listener;

import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

/**
 * Reports a feed video's first start and its end: the card's object, the video played, the page and
 * PV types, and whether it played by itself (intelligent, an automatic play).
 */
public class FirstVideoPlayNewStateListener extends AbstractPlayStateListener {
    public static final String EVENT_PLAY = "article_list_video_play";
    public static final String EVENT_END = "article_list_video_end";

    private final AHVideoBizView mVideoView;
    private final ArticleCardEntity mEntity;
    private boolean mIntelligent;
    private int mPageType;
    private int mPvtype;
    private boolean mStarted;

    public FirstVideoPlayNewStateListener(AHVideoBizView videoView, ArticleCardEntity entity) {
        mVideoView = videoView;
        mEntity = entity;
    }

    public void setIntelligent(boolean intelligent) {
        mIntelligent = intelligent;
    }

    public void setPageType(int pageType) {
        mPageType = pageType;
    }

    public void setPvtype(int pvtype) {
        mPvtype = pvtype;
    }

    @Override
    public void onPlay() {
        super.onPlay();
        if (!mStarted) {
            mStarted = true;
            UmsAnalytics.postEventWithParamsStatus(EVENT_PLAY, params());
        }
    }

    @Override
    public void playComplete() {
        super.playComplete();
        if (mStarted) {
            mStarted = false;
            UmsAnalytics.postEventWithParamsStatus(EVENT_END, params());
        }
    }

    private UmsParams params() {
        UmsParams params = new UmsParams();
        params.put("objectid", mEntity != null && mEntity.data != null && mEntity.data.objinfo != null
                ? String.valueOf(mEntity.data.objinfo.id) : "");
        params.put("pagetype", String.valueOf(mPageType));
        params.put("pvtype", String.valueOf(mPvtype));
        params.put("intelligent", mIntelligent ? "1" : "0");
        params.put("videourl", mVideoView != null && mVideoView.getCurrentVideoInfo() != null
                ? String.valueOf(mVideoView.getCurrentVideoInfo().getPlayurl()) : "");
        return params;
    }
}
