/*
 * Process-wide singleton that tracks one article video view together with its entity and a video
 * type. Every singlePlay overload funnels into the four-argument form. That form resets the
 * previously tracked view when a different view takes over, then records the new view.
 * clearVideoView forgets the tracked view, and resets it if asked, only for the normal type or the
 * tracked type. moveToSinglePlayManager hands the tracked view to SinglePlayManage when a card's
 * video id matches it, and release drops the singleton so the next getInstance builds a new one.
 */
package com.calbedor.main.article.video;

import android.text.TextUtils;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntityAH;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class ArticlePlayManagerAH {

    public static final int VIDEO_TYPE_NORMAL = 0;
    public static final int VIDEO_TYPE_AD = 1;
    public static final int VIDEO_TYPE_SMALL_VIDEO_SLIDE = 2;

    /**
     * Created lazily by getInstance and set back to null by release.
     */
    private static ArticlePlayManagerAH mInstance;

    private BaseNewsEntityAH curEntity;
    private int curVideoType;
    private AHVideoBizView curVideoView;

    public static ArticlePlayManagerAH getInstance() {
        if (mInstance == null) {
            synchronized (ArticlePlayManagerAH.class) {
                if (mInstance == null) {
                    mInstance = new ArticlePlayManagerAH();
                }
            }
        }
        return mInstance;
    }

    {
        // A fresh instance starts with the normal type and no tracked view.
        curVideoType = VIDEO_TYPE_NORMAL;
    }

    private ArticlePlayManagerAH() {
    }

    public void singlePlay(AHVideoBizView videoView) {
        singlePlay(videoView, VIDEO_TYPE_NORMAL);
    }

    public void singlePlay(AHVideoBizView videoView, int videoType) {
        singlePlay(videoView, null, videoType);
    }

    public void singlePlay(AHVideoBizView videoView, BaseNewsEntityAH curEntity, int videoType) {
        // isChange defaults to whether the given view differs from the one already tracked.
        singlePlay(videoView, curEntity, videoType, curVideoView != videoView);
    }

    /**
     * @param videoView 当前的播放view
     * @param curEntity    当前的view对应数据pojo
     * @param videoType   当前的视频类型
     * @param isChange     当前的播放view是否发生变化
     */
    public void singlePlay(AHVideoBizView videoView, BaseNewsEntityAH curEntity, int videoType, boolean isChange) {
        // Passing the normal type makes the clear apply whatever type is tracked. The old view is
        // reset only when it is not the new one, so calling again with the same view skips the
        // reset.
        clearVideoView(curVideoView != videoView, isChange, VIDEO_TYPE_NORMAL);

        this.curVideoView = videoView;
        this.curEntity = curEntity;
        this.curVideoType = videoType;
    }

    public AHVideoBizView getVideoView() {
        return curVideoView;
    }

    /**
     * @param resetVideoView 需要reset当前播放的video
     * @param curVideoType AD = 1  ; Normal = 0 ;slide = 2
     */
    public void clearVideoView(boolean resetVideoView, int curVideoType) {
        // Callers of this overload always report the video as changed.
        clearVideoView(resetVideoView, true, curVideoType);
    }

    /**
     * @param resetVideoView 是否重置当前的video视图
     * @param isChange       当前的video发生变化
     * @param curVideoType AD = 1  ; Normal = 0 ;slide = 2
     */
    public void clearVideoView(boolean resetVideoView, boolean isChange, int curVideoType) {

        // The parameter shadows the field, and this.curVideoType is the tracked type. The normal
        // type acts as a wildcard: if AD (1) is tracked, a call with 2 does nothing, while a call
        // with 0 or 1 clears.
        if (curVideoType == VIDEO_TYPE_NORMAL || curVideoType == this.curVideoType) {
            if (resetVideoView && curVideoView != null) {
                curVideoView.resetVideoView(true, isChange);
            }
            // The view and entity are forgotten even when no reset was requested. The tracked type
            // is left as it was.
            curVideoView = null;
            curEntity = null;
        }
    }

    /**
     * Returns true only when the card is an ArticleCardEntity whose non-empty videoid equals the
     * tracked view's media id. The view is then given to SinglePlayManage and forgotten here
     * without calling resetVideoView on it.
     */
    public boolean moveToSinglePlayManager(AbsCardEntity cardEntity) {
        boolean moved = false;
        if (curVideoView != null && cardEntity instanceof ArticleCardEntity) {
            ArticleCardEntity entity = (ArticleCardEntity) cardEntity;
            if (entity.data != null && entity.data.cardinfo != null
                    && isEqualData(entity.data.cardinfo.videoid, curVideoView.getContentMediaInfo())) {
                SinglePlayManage.getInstance().singlePlay(curVideoView,-1);
                moved = true;
                curVideoView = null;
                curEntity = null;
            }
        }
        return moved;
    }

    public void release() {
        // References already held by callers keep the old instance. A new instance from
        // getInstance starts with no tracked view.
        mInstance = null;
    }

    private boolean isEqualData(String oldVid, MediaInfo mediaInfo) {
        // An empty id never matches, so two videos that both lack an id are not treated as equal.
        if (TextUtils.isEmpty(oldVid) || mediaInfo == null) {
            return false;
        }
        return oldVid.equals(mediaInfo.mVId);
    }

}
