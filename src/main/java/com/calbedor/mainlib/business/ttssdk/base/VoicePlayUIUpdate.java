package com.calbedor.mainlib.business.ttssdk.base;

public interface VoicePlayUIUpdate {
    void updatePlayUI();
}
