package com.calbedor.mediaplayer.widget;

import android.media.AudioManager;

/**
 * 申请音频焦点的方式: 流类型、时长类型与焦点变化的监听.
 */
public interface IAudioFocusPolicy {
    int getDurationHint();

    int getStreamType();

    AudioManager.OnAudioFocusChangeListener getOnAudioFocusChangeListener();
}
