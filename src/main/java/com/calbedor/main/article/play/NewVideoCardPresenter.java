/*
 * Prepares a VideoBizCardView_V2 for one ArticleCardEntity, leaving the policy decisions to
 * subclasses through abstract hooks. processCardView sets touch interception, blocks descendant
 * focus, and lets the subclass inspect the state layout. It then installs a 2G/3G/4G alert
 * callback if none is set and applies mute settings. Data binding runs last.
 */
package com.calbedor.main.article.play;

import android.view.ViewGroup;

import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;

/**
 * 新视频卡片视图Presenter，用于具体处理卡片视图的状态表现和数据展示
 */
public abstract class NewVideoCardPresenter {

    /**
     * A null card or a null entity skips all setup, including bindData.
     */
    public void processCardView(VideoBizCardView_V2 cardView, ArticleCardEntity cardEntity, int position) {
        if (cardView == null || cardEntity == null) {
            return;
        }


        // 是否拦截视频区域事件
        cardView.getVideoView().setInterceptTouchEvent(isInterceptToucheEventInVideoLayout());

        cardView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // 视频状态检查
        inspectPlayStateLayout(cardView);

        set234GAlertCallback(cardView);
        // Mute mode turns off automatic focus gain and turns on quiet play together.
        cardView.getVideoView().setAutoGainFocusEnabled(!isMuteMode());
        cardView.getVideoView().setQuietPlayMode(isMuteMode());

        // 数据处理
        bindData(cardView, cardEntity, position);
    }

    private void set234GAlertCallback(VideoBizCardView_V2 item) {
        // An existing callback is kept, so processing the same card again does not replace it.
        if (item == null || item.getVideoView().getShowVideo234GAlertCallback() != null){
            return;
        }

        item.getVideoView().setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
            @Override
            public boolean onInterceptAlert() {
                // The hook is consulted each time an alert is about to show, not when the callback
                // is installed.
                return NewVideoCardPresenter.this.onIntercept234GAlert();
            }
        });
    }

    protected abstract void bindData(VideoBizCardView_V2 cardView, ArticleCardEntity cardEntity, int position);

    protected abstract void inspectPlayStateLayout(VideoBizCardView_V2 cardView);

    protected abstract boolean isInterceptToucheEventInVideoLayout();

    protected abstract boolean onIntercept234GAlert();

    protected abstract boolean isMuteMode();
}
