package com.calbedor.mainlib.business.ttssdk.base;

import com.calbedor.mainlib.business.ttssdk.VoiceBean;

/**
 * 特约播报：每条数据播完时回调
 */
public interface SpecialAppointmentEvent {
    void onVoiceEnd(int playIndex, VoiceBean data);
}
