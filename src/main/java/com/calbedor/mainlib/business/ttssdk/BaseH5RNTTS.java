/*
 * Wraps a voice-playback holder behind a start, pause, resume and stop API for web pages. Every
 * public action except checkTTSNull is posted to the main looper through runable, so all of them
 * run later, in call order, on one thread. initTTS stores the display mode and state listener,
 * then asks for a holder through a permission request whose callback stores it in mVoicePlayTTS.
 * Until that holder exists, each action only repeats the request instead of acting. The playlist
 * in voiceBeans is replaced wholesale by each start call.
 */
package com.calbedor.mainlib.business.ttssdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.mainlib.business.ttssdk.base.IVoicePlayHodler;
import com.calbedor.mainlib.business.ttssdk.base.PermissionListener;
import com.calbedor.mainlib.business.ttssdk.base.VoiceStateEvent;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseH5RNTTS {

    /**
     * Set only inside the permission callbacks and null until one delivers a holder; every action
     * checks it before use.
     */
    protected IVoicePlayHodler mVoicePlayTTS;
    /**
     * Passed to setComeFrom and setData in startPlay; subclasses overwrite it before calling
     * initTTS.
     */
    protected int FROM = 0;
    protected String mContent;

    /**
     * True selects the visible VoicePlayViewHolder path, false the VoicePlayHolder path that first
     * closes open player UIs; also forwarded to setComeFrom.
     */
    private boolean isShow = false;

    private VoiceStateEvent mStateEvent;

    private List<VoiceBean> voiceBeans = new ArrayList<>();


    /**
     * Created on the first runable call and bound to the main looper, so all posted work shares
     * one thread.
     */
    private Handler mHandler = null;

    /**
     * 方法描述:初始化TTS
     *
     * @throws Exception
     */
    public void initTTS(VoiceStateEvent mStateEvent, boolean isShow) throws Exception {
        // A null listener is rejected before isShow or mStateEvent change, so a failed call keeps
        // the previous setup.
        if (mStateEvent == null)
            throw new Exception(this.getClass().getSimpleName() + " initTTS方法 参数不能为空。");

        LogUtil.d("gaierlin", "initTTS isShow = " + isShow);

        this.isShow = isShow;
        this.mStateEvent = mStateEvent;
        // The request runs after this method returns, so the holder never exists yet when initTTS
        // finishes.
        runable(new Runnable() {
            @Override
            public void run() {
                getInstanceByPermissionRequest();
            }
        });

    }


    private void getInstanceByPermissionRequest() {
        if (isShow) {
            // The callback stores whatever it receives, so a null result resets mVoicePlayTTS and
            // the next action asks again.
            VoicePlayViewHolder.getInstanceByPermissionRequest(UserHelper.getCurrentActivity(), new PermissionListener() {
                @Override
                public void onResult(IVoicePlayHodler mVoicePlayHoder) {
                    mVoicePlayTTS = mVoicePlayHoder;
                    if (mVoicePlayTTS != null) {
                        LogUtil.d("gaierlin", "H5 授权成功！");
                        // The cast assumes this request yields a VoicePlayViewHolder; its UI is
                        // shown before the listener is attached.
                        VoicePlayViewHolder voicePlayViewHolder = (VoicePlayViewHolder) mVoicePlayTTS;
                        voicePlayViewHolder.setUIVisibility(true);
                        mVoicePlayHoder.setVoiceStateEvent(mStateEvent);
                    }
                }
            });
        } else {
            //关闭已经打开的TTSUI
            if (com.calbedor.mainlib.business.voicesdk.VoicePlayViewHolder.isVoicePlayHolderLifeycle) {
                // This is the voicesdk class of the same simple name, not the one in this package;
                // it is torn down only while its lifecycle flag is set.
                com.calbedor.mainlib.business.voicesdk.VoicePlayViewHolder.getSingleton().hiddenFloatAndDestroy();
            }

            //暂停
            if (VoicePlayViewHolder.isVoicePlayHolderLifeycle) {
                LogUtil.d("gaierlin", "关闭已经打开的TTSUI被停止播放！");
                // Hides and stops this package's visible player before the non-visible holder is
                // requested.
                VoicePlayViewHolder.getInstance().hiddenFloatAndStop(1);
            }

            VoicePlayHolder.getInstanceByPermissionRequest(UserHelper.getCurrentActivity(), new PermissionListener() {
                @Override
                public void onResult(IVoicePlayHodler mVoicePlayHoder) {
                    mVoicePlayTTS = mVoicePlayHoder;
                    if (mVoicePlayTTS != null) {
                        LogUtil.d("gaierlin", "H5 授权成功！");
                        mVoicePlayHoder.setVoiceStateEvent(mStateEvent);
                    }
                }
            });
        }
    }

    /**
     * Builds a one-item list with empty id, title and schema; null or empty content leaves
     * voiceBeans as it was, so the previous list is replayed.
     */
    private void setData() {
        if (!TextUtils.isEmpty(mContent)) {
            VoiceBean voiceBean = new VoiceBean();
            voiceBean.setID("");
            voiceBean.setTitle("");
            voiceBean.setSchema("");
            voiceBean.setContent(mContent);
            voiceBeans.clear();
            voiceBeans.add(voiceBean);
        }
    }

    public void start(final String content) {
        // Assigned on the caller's thread but read later by the posted runnable, so two quick
        // calls both play the second text.
        mContent = content;
        runable(new Runnable() {
            @Override
            public void run() {
                setData();
                // The requested holder arrives in a later callback, so startPlay right below still
                // sees null and plays nothing on this call.
                if (checkTTSNull())
                    getInstanceByPermissionRequest();
                startPlay();
            }
        });
    }

    private void startPlay() {
        LogUtil.d("gaierlin", "mVoicePlayTTS " + (mVoicePlayTTS == null ? "is null" : "not null"));
        if (mVoicePlayTTS != null) {
            LogUtil.d("gaierlin", "h5 voiceBeans size = " + voiceBeans.size());
            // Stops current playback before the new options and list are handed over.
            mVoicePlayTTS.stop();
            mVoicePlayTTS.setAutoPlayNext(true);
            mVoicePlayTTS.setComeFrom(FROM, isShow);
            mVoicePlayTTS.setData(voiceBeans, FROM);
        }
    }

    public boolean checkTTSNull() {
        if (mVoicePlayTTS == null)
            return true;
        else
            return false;
    }

    /**
     * 方法描述:开始播放data数据
     */
    public void start(final List<VoiceBean> list) {
        // The list is read when the runnable runs, not at call time; a null list fails inside
        // addAll on the main thread.
        runable(new Runnable() {
            @Override
            public void run() {
                voiceBeans.clear();
                voiceBeans.addAll(list);
                if (checkTTSNull())
                    getInstanceByPermissionRequest();

                LogUtil.d("gaierlin", "voiceBeans size = " + voiceBeans.size());

                startPlay();
            }
        });
    }

    /**
     * 方法描述:暂停
     */
    public void pause() {
        runable(new Runnable() {
            @Override
            public void run() {
                // Without a holder the pause is not queued; only a new holder request is made.
                if (checkTTSNull())
                    getInstanceByPermissionRequest();
                else
                    mVoicePlayTTS.pause();
            }
        });
    }

    /**
     * 方法描述:继续
     */
    public void resume() {
        runable(new Runnable() {
            @Override
            public void run() {
                if (checkTTSNull())
                    getInstanceByPermissionRequest();
                else
                    mVoicePlayTTS.resume();
            }
        });
    }

    /**
     * 方法描述:停止
     */
    public void stop() {
        runable(new Runnable() {
            @Override
            public void run() {
                if (checkTTSNull()) {
                    getInstanceByPermissionRequest();
                } else {
                    mVoicePlayTTS.stop();
                }
            }
        });
    }


    /**
     * 方法描述:添加异步任务
     */
    private void runable(Runnable runnable) {
        if (null == runnable)
            return;
        if (mHandler == null)
            mHandler = new Handler(Looper.getMainLooper());
        // Posting even from the main thread defers the work until the current message finishes.
        mHandler.post(runnable);
    }
}
