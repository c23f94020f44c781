package com.calbedor.mainlib.business.ttssdk.base;

import com.calbedor.mainlib.business.ttssdk.VoiceBean;

/**
 * 播报状态回调
 */
public interface VoiceStateEvent {
    void onEvent(PlayState status, int playIndex, VoiceBean data);

    void onError(String status, String msg);
}
