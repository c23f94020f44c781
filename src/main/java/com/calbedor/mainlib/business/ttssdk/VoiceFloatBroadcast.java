package com.calbedor.mainlib.business.ttssdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 主进程收到页面生命周期的播报广播（MyApplication 发出的 voice_type），转给语音浮窗
 */
public class VoiceFloatBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !VoicePlayViewHolder.isVoicePlayHolderLifeycle) {
            return;
        }
        String type = intent.getStringExtra("voice_type");
        if ("onResumed".equals(type)) {
            VoicePlayViewHolder.getInstance().onResumeForMyApplication();
        } else if ("onDestroyed".equals(type)) {
            VoicePlayViewHolder.getInstance().onDestroyedForMyApplication();
        }
    }
}
