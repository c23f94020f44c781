package com.calbedor.mainlib.business.view.videoplayer.utils;

import com.calbedor.common.player.listener.AbsPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

import java.lang.ref.WeakReference;

/**
 * 同一时间只播一个业务播放器: 一个播放器开始播放时, 上一个在播的(不是它自己)被停下.
 */
public class SinglePlayManage {
    private static final SinglePlayManage INSTANCE = new SinglePlayManage();
    private WeakReference<AHVideoBizView> mCurrent;

    public static SinglePlayManage getInstance() {
        return INSTANCE;
    }

    /**
     * 记下当前播放器(position 为它在列表里的位置, 不知道时为-1), 停掉之前的.
     */
    public synchronized void singlePlay(AHVideoBizView view, int position) {
        AHVideoBizView previous = mCurrent == null ? null : mCurrent.get();
        if (previous != null && previous != view && previous.isGuessTheStatePlay()) {
            previous.stopPlay();
        }
        mCurrent = view == null ? null : new WeakReference<>(view);
    }

    public synchronized AHVideoBizView getCurrentVideoView() {
        return mCurrent == null ? null : mCurrent.get();
    }

    /** 播放器开始播放时把自己交给 SinglePlayManage. */
    static class SinglePlayListener extends AbsPlayStateListener {
        private final WeakReference<AHVideoBizView> mView;

        SinglePlayListener(AHVideoBizView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void onPlay() {
            AHVideoBizView view = mView.get();
            if (view != null && getInstance().getCurrentVideoView() != view) {
                getInstance().singlePlay(view, -1);
            }
        }
    }
}
