package com.calbedor.mainlib.business.asr;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageStatusRecogListenerTest {

    @Test
    public void sessionSendsVolumeWithStatusThenFinalTextThenErrorCode() {
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        MessageStatusRecogListener listener = new MessageStatusRecogListener(handler);
        listener.onAsrReady();
        listener.onAsrBegin();
        listener.onAsrVolume(40, 12);
        listener.onAsrEnd();
        listener.onAsrFinalResult(new String[]{"你好", "你号"}, new RecogResult("{}"));
        listener.onAsrFinishError(7, 7001, "no match", new RecogResult("{}"));
        ShadowLooper.idleMainLooper();

        assertEquals(3, got.size());
        assertEquals(8, got.get(0).what);
        assertEquals(StatusRecogListener.STATUS_SPEAKING, got.get(0).arg1);
        assertEquals(40, got.get(0).obj);
        assertEquals(StatusRecogListener.STATUS_FINISHED, got.get(1).what);
        assertEquals("你好", got.get(1).obj);
        assertEquals(1, got.get(1).arg2);
        assertEquals(7001, got.get(2).arg1);
        assertEquals("no match", got.get(2).obj);
    }
}
