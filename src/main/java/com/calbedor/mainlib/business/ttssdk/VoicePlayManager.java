package com.calbedor.mainlib.business.ttssdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.mainlib.business.ttssdk.base.ITTSListener;
import com.calbedor.mainlib.business.ttssdk.base.PlayState;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.ttssdk.manager.TransparentFloatManager;
import com.calbedor.mainlib.business.ttssdk.manager.TtsPlayTypeManager;
import com.calbedor.mainlib.business.voicesdk.base.NextVoiceEnableLintener;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.tencent.tts.TtsSpeaker;

import java.util.List;

/**
 * 语音播报引擎：按列表顺序把每条 VoiceBean 交给合成引擎朗读，管理播放状态、自动下一条、循环和移动网络确认
 */
public class VoicePlayManager {
    private static final String TAG = "ttsdev";
    /** 一条播完、等待"叮"提示后继续的间隔 */
    private static final long NEXT_VOICE_DELAY = 500;

    private static VoicePlayManager INSTANCE;

    public interface Cancel4GListener {
        void onCancel4G();
    }

    public interface BlankListListener {
        boolean isBlanListPage();
    }

    private final TtsSpeaker mSpeaker = new TtsSpeaker();
    private final VoiceDataManager mVoiceDataManager = new VoiceDataManager();
    private final TransparentFloatManager mTransparentFloatManager = new TransparentFloatManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayState mPlayState = PlayState.START;
    private ITTSListener mTTSListener;
    private NextVoiceEnableLintener mNextVoiceEnableLintener;
    private Cancel4GListener mCancel4GListener;
    private BlankListListener mBlankListListener;
    private Activity mActivity;
    private boolean isAutoPlayNext = true;
    private boolean isLoopPlay;
    private boolean isShowSummary;
    private boolean mDingTip;
    private boolean m4GConfirmed;
    private int mFrom;

    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            playNextVoice();
        }
    };

    public static VoicePlayManager getInstance() {
        if (INSTANCE == null) {
            synchronized (VoicePlayManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VoicePlayManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 绑定当前页面：移动网络确认框和透明浮层都挂在它上面
     */
    public void init(Activity activity) {
        mActivity = activity;
        mTransparentFloatManager.init(activity);
    }

    public TransparentFloatManager getTransparentFloatManager() {
        return mTransparentFloatManager;
    }

    public VoiceDataManager getVoiceDataManager() {
        return mVoiceDataManager;
    }

    public void setTTSListener(ITTSListener listener) {
        mTTSListener = listener;
    }

    public void setNextVoiceEnableLintener(NextVoiceEnableLintener listener) {
        mNextVoiceEnableLintener = listener;
    }

    public void set4GCancelListener(Cancel4GListener listener) {
        mCancel4GListener = listener;
    }

    public void setBlankListListener(BlankListListener listener) {
        mBlankListListener = listener;
    }

    public void setAutoPlayNext(boolean autoPlayNext) {
        isAutoPlayNext = autoPlayNext;
    }

    public void setLoopPlay(boolean loop) {
        isLoopPlay = loop;
        notifyNextEnable();
    }

    public void setShowSummary(boolean showSummary) {
        isShowSummary = showSummary;
    }

    public boolean isShowSummary() {
        return isShowSummary;
    }

    public void setData(List<VoiceBean> list, int from) {
        mFrom = from;
        mSpeaker.stop();
        removeHandler();
        mDingTip = false;
        mVoiceDataManager.setData(list);
        notifyNextEnable();
        changeState(PlayState.START);
    }

    /**
     * 列表内容变了（如播放失败时某条被改成暂停），保持当前位置替换数据
     */
    public void updateVoiceBeanList(List<VoiceBean> list) {
        int index = mVoiceDataManager.getIndex();
        mVoiceDataManager.setData(list);
        mVoiceDataManager.setIndex(index);
        notifyNextEnable();
    }

    public void start() {
        playCurrent();
    }

    public void playDesignatedVoice(int index) {
        if (!mVoiceDataManager.setIndex(index)) {
            LogUtil.d(TAG, "playDesignatedVoice out of range:" + index);
            return;
        }
        playCurrent();
    }

    public void playNextVoice() {
        removeHandler();
        mDingTip = false;
        if (mVoiceDataManager.hasNext()) {
            mVoiceDataManager.setIndex(mVoiceDataManager.getIndex() + 1);
        } else if (isLoopPlay && !mVoiceDataManager.isEmpty()) {
            mVoiceDataManager.setIndex(0);
        } else {
            mSpeaker.stop();
            changeState(PlayState.END);
            return;
        }
        playCurrent();
    }

    public void pause() {
        removeHandler();
        mSpeaker.pause();
        changeState(PlayState.PAUSE);
    }

    /**
     * 停在"叮"提示上时继续播下一条，否则从暂停处接着读
     */
    public void resume() {
        if (mDingTip) {
            playNextVoice();
        } else if (mPlayState == PlayState.PAUSE) {
            mSpeaker.resume();
            changeState(PlayState.PLAYING);
        } else {
            playCurrent();
        }
    }

    public void stop() {
        removeHandler();
        mDingTip = false;
        mSpeaker.stop();
        changeState(PlayState.STOP);
    }

    public boolean isPlaying() {
        return mPlayState == PlayState.PLAYING || mPlayState == PlayState.BUFFER;
    }

    public boolean isVoiceBeanEmpty() {
        return mVoiceDataManager.isEmpty();
    }

    public PlayState getCurrentPlayState() {
        return mPlayState;
    }

    public VoiceBean getCurrentPlayVoiceBean() {
        return mVoiceDataManager.getCurrent();
    }

    public String getSchema() {
        VoiceBean bean = getCurrentPlayVoiceBean();
        return bean == null ? null : bean.getSchema();
    }

    public boolean hasDingTip() {
        return mDingTip;
    }

    public void removeHandler() {
        mHandler.removeCallbacks(mNextRunnable);
    }

    public void onDestory() {
        removeHandler();
        mSpeaker.stop();
        mTransparentFloatManager.dispatchHide();
        mTTSListener = null;
        mNextVoiceEnableLintener = null;
        mCancel4GListener = null;
        mBlankListListener = null;
        mActivity = null;
        INSTANCE = null;
    }

    private void playCurrent() {
        removeHandler();
        mDingTip = false;
        final VoiceBean bean = mVoiceDataManager.getCurrent();
        if (bean == null) {
            mSpeaker.stop();
            if (mBlankListListener == null || !mBlankListListener.isBlanListPage()) {
                changeState(PlayState.ERROR);
                if (mTTSListener != null) mTTSListener.onError("-1", "播放列表为空");
            }
            return;
        }
        if (!m4GConfirmed && mActivity != null && !mActivity.isFinishing() && NetUtil.isMobile()) {
            confirm4G();
            return;
        }
        notifyNextEnable();
        final int index = mVoiceDataManager.getIndex();
        changeState(PlayState.BUFFER);
        List<String> pieces = bean.getTTSContentList();
        // 摘要方式只读标题和导语（第一句）
        if (isShowSummary && pieces.size() > 2
                && TtsPlayTypeManager.getPlayType(PluginContext.getInstance().getContext()) == 0) {
            pieces = pieces.subList(0, 2);
        }
        mSpeaker.speak(pieces, new TtsSpeaker.Listener() {
            @Override
            public void onStart() {
                bean.setPlayState(PlayState.PLAYING.getStateIndex());
                changeState(PlayState.PLAYING);
            }

            @Override
            public void onProgress(int pieceIndex, int pieceCount) {
                LogUtil.d(TAG, "progress " + index + ":" + pieceIndex + "/" + pieceCount);
            }

            @Override
            public void onComplete() {
                bean.setPlayState(PlayState.END.getStateIndex());
                onVoiceEnd(index);
            }
        });
    }

    private void onVoiceEnd(int index) {
        if (mTTSListener != null) {
            mTTSListener.onVoiceEnd(index, mVoiceDataManager.getCurrent());
        }
        boolean hasMore = mVoiceDataManager.hasNext() || isLoopPlay;
        if (hasMore && isAutoPlayNext) {
            mDingTip = true;
            mHandler.postDelayed(mNextRunnable, NEXT_VOICE_DELAY);
        } else if (hasMore) {
            mDingTip = true;
            changeState(PlayState.PAUSE);
        } else {
            changeState(PlayState.END);
        }
    }

    private void confirm4G() {
        new AlertDialog.Builder(mActivity)
                .setMessage("当前为移动网络，继续播放将消耗流量")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        m4GConfirmed = true;
                        playCurrent();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeState(PlayState.STOP);
                        if (mCancel4GListener != null) mCancel4GListener.onCancel4G();
                    }
                })
                .show();
    }

    private void notifyNextEnable() {
        if (mNextVoiceEnableLintener != null) {
            mNextVoiceEnableLintener.nextVoiceEnable(mVoiceDataManager.hasNext() || isLoopPlay);
        }
    }

    private void changeState(PlayState state) {
        mPlayState = state;
        if (mTTSListener != null) {
            mTTSListener.onStateChanged(state, mVoiceDataManager.getIndex(), mVoiceDataManager.getCurrent());
        }
    }
}
