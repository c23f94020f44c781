package com.calbedor.platform.player.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mediaplayer.utils.VideoInfoReporter;
import com.calbedor.net.core.Await;
import com.calbedor.platform.player.model.MediaModel;
import com.calbedor.platform.player.widget.AHPlatformVideoView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stubs.server.AnalyzeLogHandler;
import stubs.server.BackendServer;

/**
 * Once the platform player is set up, the engine's first successful play goes out as a player
 * success log to the log service, with the played copy's quality.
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
        String url = "https://vod.example/video/v1002/sd.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 150));
        PlatFromVideoInitHelper.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AHPlatformVideoView view = new AHPlatformVideoView(controller.get());
        controller.get().setContentView(view);
        view.setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
            @Override
            public boolean onInterceptAlert() {
                return true;
            }
        });
        view.setContentMediaModel(new MediaModel("v1002"));
        view.clickStartPlay();
        Await.until("the copies", () -> view.getCurrentVideoInfo() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(view.isPlay());

        JSONObject[] record = new JSONObject[1];
        Await.until("the success log", () -> {
            for (JSONObject sent : AnalyzeLogHandler.received("videoreport")) {
                record[0] = sent.toString().contains("v1002") ? sent : record[0];
            }
            return record[0] != null;
        });
        assertEquals(1000, record[0].getInt("logtype"));
        assertEquals(1000, record[0].getInt("sublogtype"));
        JSONObject data = new JSONObject(record[0].getString("data"));
        assertEquals(url, data.getString("url"));
        assertEquals(100, data.getInt("quality"));
        controller.destroy();
    }
}
