package com.calbedor.mainlib.business.vrmediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.AttachedApp;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import stubs.server.BackendServer;

/**
 * The VR player opens the best stream its intent names, plays it, switches quality where it
 * stopped and toggles the glass mode; a stream that cannot be opened shows the retry state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class AHVRVideoPlayerActivityTest {
    private static final String LOW = "https://vod.example/vr/low.mp4";
    private static final String XHIGH = "https://vod.example/vr/xhigh.mp4";

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    private static AHVRVideoPlayerActivity open(String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vrplayer://play?" + query));
        return Robolectric.buildActivity(AHVRVideoPlayerActivity.class, intent).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(AHVRVideoPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheBestStreamSwitchesQualityAndGlassMode() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LOW), new ShadowMediaPlayer.MediaInfo(20000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(XHIGH), new ShadowMediaPlayer.MediaInfo(10000, 100));
        AHVRVideoPlayerActivity activity = open("url0=" + LOW + "&url2=" + XHIGH + "&hallid=7&groupid=8");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hotspot_progress_bar1).getVisibility());

        idle(3000);
        assertTrue(activity.getVideoView().getMediaController().isPlaying());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hotspot_progress_bar1).getVisibility());
        // url0 and url2 given: the x-high stream plays and only those two qualities are offered
        assertEquals("超清", text(activity, R.id.ah_vrplayer_sharpness_tv));
        assertEquals("00:10", text(activity, R.id.vrplayer_total));
        assertEquals(View.GONE, activity.findViewById(R.id.ah_vrplayer_item_tip0).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ah_vrplayer_item_tip2).getVisibility());
        int position = ((SeekBar) activity.findViewById(R.id.vrplayer_progress)).getProgress();
        assertTrue(position >= 2000);

        activity.findViewById(R.id.ah_vrplayer_sharpness_tv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ah_vrplayer_video_definition_list).getVisibility());
        activity.findViewById(R.id.ah_vrplayer_item_tip3).performClick();
        idle(1000);
        // the low stream plays on from where the other one was
        assertEquals("标清", text(activity, R.id.ah_vrplayer_sharpness_tv));
        assertEquals("00:20", text(activity, R.id.vrplayer_total));
        assertTrue(activity.getVideoView().getMediaController().getCurrentPosition() >= position);

        activity.findViewById(R.id.ah_vrplayer_glass_mode).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ah_vrplayer_eye2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hotspot_point2).getVisibility());
        activity.findViewById(R.id.ah_vrplayer_glass_mode).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ah_vrplayer_eye2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.hotspot_point1).getVisibility());

        activity.findViewById(R.id.ah_vrplayer_play_pause).performClick();
        assertFalse(activity.getVideoView().getMediaController().isPlaying());
    }

    @Test
    public void aStreamThatFailsShowsRetryAndLocksTheQualityList() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(LOW), new IOException("unreachable"));
        AHVRVideoPlayerActivity activity = open("url0=" + LOW);
        idle(500);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ah_vrplayer_btn_retry1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hotspot_progress_bar1).getVisibility());
        assertFalse(activity.getVideoView().getMediaController().isPlaying());
        activity.findViewById(R.id.ah_vrplayer_sharpness_tv).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ah_vrplayer_video_definition_list).getVisibility());
    }
}
