package com.calbedor.mainlib.business.ttssdk.base;

import com.calbedor.mainlib.business.ttssdk.VoiceBean;

import java.util.List;

public interface IVoicePlayHodler {
    void start();

    void pause();

    void resume();

    void stop();

    void playDesignatedVoice(int index);

    void setData(List<VoiceBean> datas, int from);

    void setData(List<VoiceBean> datas, int from, boolean isNeedSummary);

    void setAutoPlayNext(boolean isAutoPlayNext);

    void setVoiceStateEvent(VoiceStateEvent event);

    void setComeFrom(int from, boolean isUIUpdate);
}
