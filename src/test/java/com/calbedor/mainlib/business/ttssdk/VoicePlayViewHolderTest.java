package com.calbedor.mainlib.business.ttssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.ttssdk.base.PlayState;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.AttachedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class VoicePlayViewHolderTest {

    private static VoiceBean bean(String title) {
        VoiceBean bean = new VoiceBean();
        bean.setTitle(title);
        bean.setContent("正文第一句。正文第二句。");
        return bean;
    }

    @Test
    public void floatReadsListAndCloseStops() {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
        // On Wi-Fi, so no mobile-data prompt waits on a screen an earlier test left on ActivityStack
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VoicePlayViewHolder holder = VoicePlayViewHolder.getInstance();
        holder.setData(Arrays.asList(bean("一"), bean("二")), 0, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(holder.isFloatShow());
        assertEquals(PlayState.PLAYING, holder.getCurrentPlayState());
        assertEquals("一", holder.getPlayVoiceBean().getTitle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(PlayState.END, holder.getCurrentPlayState());
        holder.hiddenFloatAndStop(VoicePlayViewHolder.OUTER_CLOSE_TAG);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayState.STOP, VoicePlayManager.getInstance().getCurrentPlayState());
        holder.onDestroy();
    }

    /** The float on Wi-Fi, as floatReadsListAndCloseStops sets it up. */
    private static VoicePlayViewHolder holderOnWifi() {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return VoicePlayViewHolder.getInstance();
    }

    @Test
    public void closingRightAfterTwoListsLeavesNoStartBehind() {
        VoicePlayViewHolder holder = holderOnWifi();
        holder.setData(Arrays.asList(bean("一")), 0, true);
        holder.setData(Arrays.asList(bean("二")), 0, true);
        holder.onDestroy();
        // the starts both lists posted do not run on the closed player
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pausedBetweenTwoItemsResumeReadsTheNext() {
        VoicePlayViewHolder holder = holderOnWifi();
        VoiceBean first = bean("一");
        holder.setData(Arrays.asList(first, bean("二")), 0, true);
        for (int i = 0; i < 600 && first.getPlayState() != PlayState.END.getStateIndex(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        try {
            // in the pause before the next item
            holder.pause();
            holder.resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            assertEquals("二", holder.getPlayVoiceBean().getTitle());
            assertEquals(PlayState.END, holder.getCurrentPlayState());
        } finally {
            holder.onDestroy();
        }
    }
}
