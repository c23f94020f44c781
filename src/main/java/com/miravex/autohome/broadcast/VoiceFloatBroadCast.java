package com.miravex.autohome.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Carries a screen resume of another process ("android.intent.action.Voice_broadcast" with
 * KEY_INTENT_FLAG) to the voice-broadcast float of the main process, as the "onResumed" voice
 * event the main process sends for its own screens.
 */
public class VoiceFloatBroadCast extends BroadcastReceiver {
    static final String ACTION_VOICE_EVENT = "com.calbedor.mainlib.business.ttssdk.VOICE_BROADCAST";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !intent.getBooleanExtra("KEY_INTENT_FLAG", false)) {
            return;
        }
        Intent voice = new Intent(ACTION_VOICE_EVENT);
        voice.setPackage(context.getPackageName());
        voice.putExtra("voice_type", "onResumed");
        voice.putExtra("activity_name", intent.getStringExtra("KEY_INTENT_ACITIVITY_NAME"));
        context.sendBroadcast(voice);
    }
}
