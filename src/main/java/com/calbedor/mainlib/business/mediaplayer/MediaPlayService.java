package com.calbedor.mainlib.business.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.calbedor.framework.core.Globals;

/**
 * The process' audio player. Once started, it pauses whatever it plays when the audio output
 * becomes noisy (headphones pulled out).
 */
public class MediaPlayService {
    private static MediaPlayer sPlayer;
    private static boolean sInited;

    public static synchronized void init() {
        Context context = Globals.getApplication();
        if (sInited || context == null) {
            return;
        }
        sInited = true;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pause();
            }
        }, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    /**
     * The shared player, made on first use.
     */
    public static synchronized MediaPlayer getPlayer() {
        if (sPlayer == null) {
            sPlayer = new MediaPlayer();
        }
        return sPlayer;
    }

    static synchronized void pause() {
        if (sPlayer != null && sPlayer.isPlaying()) {
            sPlayer.pause();
        }
    }
}
