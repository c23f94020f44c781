package com.calbedor.platform.player.pv;

import android.content.Context;

import com.calbedor.platform.player.ums.UmsAnalytics;
import com.calbedor.platform.player.ums.UmsParams;

/**
 * 一条播放统计: 事件id与业务方给的参数(视频id、来源等), reportPV 发到统计.
 */
public abstract class VideoPvEntity {
    private final String mEventId;
    protected final UmsParams mParams;

    protected VideoPvEntity(String eventId, UmsParams params) {
        mEventId = eventId;
        mParams = params == null ? new UmsParams() : params;
    }

    public void reportPV(Context context) {
        UmsAnalytics.postEventWithParams(context, mEventId, mParams);
    }
}
