/*
 * Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechRecognizer (cloud dictation; the
 * service and a microphone are not here). The recognizer starts (onInit 0) once the utility was
 * created, else reports 21001 (no engine); keeps its parameters; a listening session has no audio
 * to record, so it ends at once with error 20006 (recording failed), on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final int ERROR_ENGINE_NOT_INSTALLED = 21001;
    public static final int ERROR_AUDIO_RECORD = 20006;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private RecognizerListener mListener;
    private boolean mDestroyed;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        final SpeechRecognizer recognizer = new SpeechRecognizer();
        final int code = SpeechUtility.getUtility() == null ? ERROR_ENGINE_NOT_INSTALLED : 0;
        if (listener != null) {
            recognizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(code);
                }
            });
        }
        return code == 0 ? recognizer : null;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        if (mDestroyed) {
            return ERROR_ENGINE_NOT_INSTALLED;
        }
        mListener = listener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == listener) {
                    mListener = null;
                    listener.onError(new SpeechError(ERROR_AUDIO_RECORD, "录音失败"));
                }
            }
        });
        return 0;
    }

    public void stopListening() {
        mListener = null;
    }

    public boolean destroy() {
        mDestroyed = true;
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
        return true;
    }
}
