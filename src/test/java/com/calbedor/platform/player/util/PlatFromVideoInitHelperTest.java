package com.calbedor.platform.player.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calbedor.mediaplayer.utils.VideoInfoReporter;
import com.calbedor.mediaplayer.widget.IMediaController;
import com.calbedor.mediaplayer.widget.videoview.AHVideoView;
import com.calbedor.net.core.Await;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stubs.server.AnalyzeLogHandler;
import stubs.server.BackendServer;

/**
 * Once the platform player is set up, the engine's first successful play goes out as a player
 * success log to the log service.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatFromVideoInitHelperTest {

    @After
    public void tearDown() {
        VideoInfoReporter.getInstance().setVideoPlayerInfoCallback(null);
    }

    @Test
    public void theFirstPlayIsReportedAsASuccessLog() throws Exception {
        BackendServer.start();
        String url = "https://vod.example/log/first.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 150));
        PlatFromVideoInitHelper.init(RuntimeEnvironment.getApplication());

        IMediaController controller = new AHVideoView(RuntimeEnvironment.getApplication()).getMediaController();
        controller.setVideoPath(url);
        controller.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(controller.isPlaying());

        JSONObject[] record = new JSONObject[1];
        Await.until("the success log", () -> {
            for (JSONObject sent : AnalyzeLogHandler.received("videoreport")) {
                record[0] = sent.toString().contains("first.mp4") ? sent : record[0];
            }
            return record[0] != null;
        });
        assertEquals(1000, record[0].getInt("logtype"));
        assertEquals(1000, record[0].getInt("sublogtype"));
    }
}
