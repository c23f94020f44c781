package com.calbedor.mainlib.business.ttssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.calbedor.mainlib.business.ttssdk.base.ITTSListener;
import com.calbedor.mainlib.business.ttssdk.base.PlayState;
import com.calbedor.mainlib.business.ttssdk.base.VoiceStateEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoicePlayManagerTest {
    private final List<String> events = new ArrayList<>();

    private VoicePlayManager manager(boolean autoNext) {
        VoicePlayManager manager = VoicePlayManager.getInstance();
        manager.setAutoPlayNext(autoNext);
        manager.setTTSListener(new ITTSListener() {
            @Override
            public void onStateChanged(PlayState state, int playIndex, VoiceBean data) {
                events.add(state + "@" + playIndex);
            }

            @Override
            public void onVoiceEnd(int playIndex, VoiceBean data) {
                events.add("end " + data.getTitle());
            }

            @Override
            public void onError(String code, String msg) {
                events.add("error");
            }
        });
        manager.setData(Arrays.asList(bean("一"), bean("二")), 0);
        return manager;
    }

    private static VoiceBean bean(String title) {
        VoiceBean bean = new VoiceBean();
        bean.setTitle(title);
        bean.setContent("第一句。第二句！");
        return bean;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    @After
    public void tearDown() {
        VoicePlayManager.getInstance().onDestory();
    }

    @Test
    public void holderPlaysListThroughToEnd() {
        final List<String> states = new ArrayList<>();
        VoicePlayHolder holder = VoicePlayHolder.getInstance();
        holder.setAutoPlayNext(true);
        holder.setVoiceStateEvent(new VoiceStateEvent() {
            @Override
            public void onEvent(PlayState status, int playIndex, VoiceBean data) {
                states.add(status + "@" + playIndex);
            }

            @Override
            public void onError(String status, String msg) {
                states.add("error");
            }
        });
        holder.setData(Arrays.asList(bean("一"), bean("二")), 0);
        idle();
        assertEquals(PlayState.END, holder.getCurrentPlayState());
        assertEquals(Arrays.asList("START@0", "BUFFER@0", "PLAYING@0", "BUFFER@1", "PLAYING@1", "END@1"), states);
        holder.onDestroy();
    }

    @Test
    public void withoutAutoNextWaitsOnDingThenResumesWithNext() {
        VoicePlayManager manager = manager(false);
        manager.start();
        idle();
        assertEquals(PlayState.PAUSE, manager.getCurrentPlayState());
        assertTrue(manager.hasDingTip());
        manager.resume();
        assertEquals("二", manager.getCurrentPlayVoiceBean().getTitle());
        idle();
        assertEquals(PlayState.END, manager.getCurrentPlayState());
    }

    @Test
    public void pauseHoldsPlaybackUntilResume() {
        VoicePlayManager manager = manager(true);
        manager.start();
        manager.pause();
        idle();
        assertEquals(PlayState.PAUSE, manager.getCurrentPlayState());
        assertEquals(0, manager.getVoiceDataManager().getIndex());
        manager.resume();
        idle();
        assertEquals(PlayState.END, manager.getCurrentPlayState());
    }
}
