package com.calbedor.mainlib.business.ttssdk.base;

import com.calbedor.mainlib.business.ttssdk.VoiceBean;

/**
 * VoicePlayManager 播报回调
 */
public interface ITTSListener {
    void onStateChanged(PlayState state, int playIndex, VoiceBean data);

    /** 一条读完 */
    void onVoiceEnd(int playIndex, VoiceBean data);

    void onError(String code, String msg);
}
