package com.calbedor.platform.player.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calbedor.common.player.model.AHVideoViewSetting;
import com.calbedor.common.player.model.MediaInfo;
import com.calbedor.common.player.widget.commvideo.videoview.AHCommVideoView;
import com.calbedor.net.core.Await;
import com.calbedor.platform.player.callback.PVReportCallback;
import com.calbedor.platform.player.model.MediaModel;
import com.calbedor.platform.player.pv.VideoPlayAutoPlyPvEntity;
import com.calbedor.platform.player.pv.VideoPlayEndPvEntity;
import com.calbedor.platform.player.pv.VideoPlayPausePvEntity;
import com.calbedor.platform.player.pv.VideoPlayPvEntity;
import com.calbedor.platform.player.pv.VideoPlayTimePvEntity;
import com.calbedor.platform.player.ums.UmsParams;
import com.calbedor.statisticsanalytics.common.UmsContents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

/**
 * The platform player resolves a vid to its copies through the video service, plays the chosen
 * copy and reports the play PVs; a vid the service does not know ends in the error view.
 */
@RunWith(RobolectricTestRunner.class)
public class AHPlatformVideoViewTest {
    private AHPlatformVideoView view;
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        AHVideoViewSetting.setIsOnlyWifiPlay(false);
        for (String q : new String[]{"sd", "md", "hd"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://vod.example/video/v1001/" + q + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(3000, 100));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new AHPlatformVideoView(activity);
        activity.setContentView(view);
        view.setPvReportCallback(new PVReportCallback() {
            @Override
            public VideoPlayPvEntity onVideoPlayStart() {
                asked.add("start");
                return new VideoPlayPvEntity(new UmsParams());
            }

            @Override
            public VideoPlayAutoPlyPvEntity onVideoPlayAutoPlyStart() {
                asked.add("auto");
                return new VideoPlayAutoPlyPvEntity(new UmsParams());
            }

            @Override
            public VideoPlayPausePvEntity onVideoPlayPause() {
                return null;
            }

            @Override
            public VideoPlayTimePvEntity onVideoPlayTime() {
                return null;
            }

            @Override
            public VideoPlayEndPvEntity onVideoPlayEnd() {
                asked.add("end");
                return new VideoPlayEndPvEntity(new UmsParams());
            }
        });
    }

    @Test
    public void aVidIsResolvedPlayedAndReported() throws Exception {
        assertTrue(view.setContentMediaModel(new MediaModel("v1001")));
        view.clickStartPlay();
        Await.until("the copies", () -> view.getCurrentVideoInfo() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(view.isPlay());

        assertEquals(3, view.getVideoRequestDataInfo().getVideoBizViewData().get(0).getCopieslist().size());
        assertFalse(view.getSessionid().isEmpty());
        // on mobile data the clarity chooser takes the 100 (standard) copy
        assertEquals("https://vod.example/video/v1001/sd.mp4", view.getCurrentVideoInfo().getPlayurl());
        assertEquals("video_play_start", UmsContents.mRefClickInfo.get(UmsContents.REF_CLICK_EVENT_ID_KEY));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(AHCommVideoView.UI_STATE_COMPLETED, view.getCurrentUIState());
        assertEquals("[start, start, end, end]", asked.toString());
    }

    @Test
    public void anUnknownVidEndsInTheErrorView() throws Exception {
        view.setContentMediaModel(new MediaModel("nosuchvid"));
        view.startPlay();
        Await.until("error", () -> view.getCurrentUIState() == AHCommVideoView.UI_STATE_ERROR);
        assertFalse(view.isPlay());
    }

    @Test
    public void aPlainMediaInfoPlays() {
        assertTrue(view.setContentMediaInfo(new MediaInfo("https://vod.example/video/v1001/sd.mp4")));
        assertTrue(view.startPlay());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(view.isPlay());
    }
}
