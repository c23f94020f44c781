package com.calbedor.mainlib.business.voicesdk.input.entity;

/**
 * 语音识别结果，经 AHEventBus 发给 VoiceInputTool
 */
public class CallbackResult {
    private final boolean success;
    private final String content;

    public CallbackResult(boolean success, String content) {
        this.success = success;
        this.content = content;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getContent() {
        return content;
    }
}
