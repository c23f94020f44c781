package com.calbedor.common.player.widget.commvideo.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.calbedor.common.player.listener.AbsPlayStateListener;
import com.calbedor.common.player.model.AHVideoViewSetting;
import com.calbedor.common.player.model.MediaInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The common player plays a media item through its state views: initial, loading, playing,
 * then complete (or error when the item cannot be played).
 */
@RunWith(RobolectricTestRunner.class)
public class AHCommVideoViewTest {
    private static final String URL = "https://v.example/video/a.mp4";
    private AHCommVideoView view;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        AHVideoViewSetting.setIsOnlyWifiPlay(false);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(5000, 200));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new AHCommVideoView(activity);
        activity.setContentView(view);
        view.registerPlayBizStateListener(new AbsPlayStateListener() {
            @Override
            public void onPlay() {
                events.add("play");
            }

            @Override
            public void onPause() {
                events.add("pause");
            }

            @Override
            public void playComplete() {
                events.add("complete");
            }
        });
    }

    @Test
    public void playsThroughLoadingAndPlayingToComplete() {
        assertEquals(AHCommVideoView.UI_STATE_NORMAL, view.getCurrentUIState());
        assertEquals(View.VISIBLE, view.getInitialLayout().getView().getVisibility());

        assertTrue(view.setContentMediaInfo(new MediaInfo(URL)));
        assertTrue(view.startPlay());
        assertEquals(AHCommVideoView.UI_STATE_PREPAREINGSHOW, view.getCurrentUIState());
        assertEquals(View.VISIBLE, view.getLoadingLayout().getView().getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(AHCommVideoView.UI_STATE_COMPLETESHOW, view.getCurrentUIState());
        assertTrue(view.isPlay());
        assertEquals(5000, view.getProgressBarMax());

        view.stopPlay();
        assertTrue(view.isPause());
        view.startPlay();
        assertTrue(view.isPlay());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(AHCommVideoView.UI_STATE_COMPLETED, view.getCurrentUIState());
        assertEquals(View.VISIBLE, view.getCompleteLayout().getView().getVisibility());
        assertEquals("[play, pause, play, complete]", events.toString());
    }

    @Test
    public void onMobileDataPlayWaitsForTheUserToAcceptTheCost() {
        AHVideoViewSetting.setIsOnlyWifiPlay(true);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        view.setContentMediaInfo(new MediaInfo(URL));

        assertFalse(view.startPlay());
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertFalse(view.isPlay());

        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(view.isPlay());
        assertFalse(alert.isShowing());
        assertFalse(AHVideoViewSetting.isOnlyWifiPlay());
    }

    @Test
    public void anItemThatCannotBePlayedEndsInTheErrorView() {
        view.setContentMediaInfo(new MediaInfo("https://v.example/video/missing.mp4"));
        view.startPlay();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AHCommVideoView.UI_STATE_ERROR, view.getCurrentUIState());
        assertEquals(View.VISIBLE, view.getLoadFailLayout().getView().getVisibility());
        assertFalse(view.isPlay());
    }

    @Test
    public void aPauseWhileLoadingResumesIntoPlaying() {
        view.setContentMediaInfo(new MediaInfo(URL));
        view.startPlay();
        view.onPause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(view.isPlay());

        view.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isPlay());
    }
}
