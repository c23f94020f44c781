package com.calbedor.mainlib.business.ttssdk.base;

public interface PermissionListener {
    void onResult(IVoicePlayHodler voicePlayHodler);
}
