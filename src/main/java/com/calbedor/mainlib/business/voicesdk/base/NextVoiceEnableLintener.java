package com.calbedor.mainlib.business.voicesdk.base;

/**
 * 是否还有下一条可播
 */
public interface NextVoiceEnableLintener {
    void nextVoiceEnable(boolean enable);
}
