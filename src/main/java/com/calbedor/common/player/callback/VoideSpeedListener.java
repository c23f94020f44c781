package com.calbedor.common.player.callback;

/**
 * 播放倍速变化("0.7x", "1x", "1.25x", "1.5x", "2.0x").
 */
public interface VoideSpeedListener {
    void onVoiceSpeed(String speed);
}
