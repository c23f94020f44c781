package com.calbedor.mainlib.business.ttssdk;

import com.calbedor.mainlib.business.ttssdk.base.ITTSListener;
import com.calbedor.mainlib.business.ttssdk.base.PlayState;
import com.calbedor.mainlib.business.ttssdk.base.SpecialAppointmentEvent;
import com.calbedor.mainlib.business.ttssdk.base.VoicePlayUIUpdate;
import com.calbedor.mainlib.business.ttssdk.base.VoiceStateEvent;

/**
 * 把 VoicePlayManager 的回调分发给页面的状态回调、浮窗 UI 刷新、特约播报和外部监听
 */
public class TTSListenerImpl implements ITTSListener {
    private ITTSListener mTTSListener;
    private VoicePlayUIUpdate mVoicePlayUIUpdate;
    private VoiceStateEvent mVoiceStateEvent;
    private SpecialAppointmentEvent mSpecialAppointmentEvent;
    private int mFrom;
    private boolean isUIUpdate = true;

    public void setTTSListener(ITTSListener listener) {
        mTTSListener = listener;
    }

    public void setVoicePlayUIUpdate(VoicePlayUIUpdate listener) {
        mVoicePlayUIUpdate = listener;
    }

    public void setVoiceStateEvent(VoiceStateEvent event) {
        mVoiceStateEvent = event;
    }

    public void setSpecialAppointmentEvent(SpecialAppointmentEvent event) {
        mSpecialAppointmentEvent = event;
    }

    public void setComeFrom(int from, boolean isUIUpdate) {
        mFrom = from;
        this.isUIUpdate = isUIUpdate;
    }

    @Override
    public void onStateChanged(PlayState state, int playIndex, VoiceBean data) {
        if (mVoiceStateEvent != null) {
            mVoiceStateEvent.onEvent(state, playIndex, data);
        }
        if (isUIUpdate && mVoicePlayUIUpdate != null) {
            mVoicePlayUIUpdate.updatePlayUI();
        }
        if (mTTSListener != null) {
            mTTSListener.onStateChanged(state, playIndex, data);
        }
    }

    @Override
    public void onVoiceEnd(int playIndex, VoiceBean data) {
        if (mSpecialAppointmentEvent != null) {
            mSpecialAppointmentEvent.onVoiceEnd(playIndex, data);
        }
        if (mTTSListener != null) {
            mTTSListener.onVoiceEnd(playIndex, data);
        }
    }

    @Override
    public void onError(String code, String msg) {
        if (mVoiceStateEvent != null) {
            mVoiceStateEvent.onError(code, msg);
        }
        if (mTTSListener != null) {
            mTTSListener.onError(code, msg);
        }
    }
}
