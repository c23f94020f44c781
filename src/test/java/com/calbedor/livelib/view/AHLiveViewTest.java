package com.calbedor.livelib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.calbedor.livelib.listener.IAHPLVideoListener;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.utils.ColdStartupWork;
import com.miravex.autohome.AHApplication;
import com.pili.pldroid.player.PLOnPreparedListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The live view plays a stream: the cover and the loading indicator show until the stream is
 * prepared, then the picture plays; pause and stop reach the view's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AHLiveViewTest {
    @Rule
    public final ColdStartupWork mStartWork = new ColdStartupWork();

    /** A live view on a page, for a stream the player can open, noting "prepared" in events. */
    private static AHLiveView shownLiveView(String url, final List<String> events) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 300));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AHLiveView view = new AHLiveView(activity);
        activity.setContentView(view);
        view.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {
                events.add("prepared");
            }
        });
        return view;
    }

    @Test
    public void playsAStreamAndReportsItsStates() {
        String url = "https://live.example/room/1.flv";
        final List<String> events = new ArrayList<>();
        AHLiveView view = shownLiveView(url, events);
        view.setOnAHplVideoListener(new IAHPLVideoListener() {
            public void start() {
                events.add("start");
            }

            public void pause() {
                events.add("pause");
            }

            public void stopPlayback() {
                events.add("stop");
            }

            public void enterFullScreen() {
            }

            public void exitFullScreen() {
            }
        });

        view.setVideoPath(url);
        assertEquals(View.VISIBLE, view.findViewById(R.id.img_cover_view).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.lin_loading_view).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, view.findViewById(R.id.img_cover_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.lin_loading_view).getVisibility());

        view.pause();
        view.release();
        assertEquals("[prepared, pause, stop]", events.toString());
    }

    /** From the app's start: a stream that fails with no network shows the error page; reload opens it again and it plays. */
    @Test
    @Config(application = AHApplication.class)
    public void reloadAfterAStreamErrorPlaysAgain() {
        String url = "https://live.example/room/2.flv";
        ShadowMediaPlayer.MediaInfo stream = new ShadowMediaPlayer.MediaInfo(600000, -1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), stream);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AHLiveView view = new AHLiveView(controller.get());
        controller.get().setContentView(view);
        view.setVideoPath(url);
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, view.findViewById(R.id.re_error).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        stream.setPreparationDelay(300);
        view.findViewById(R.id.tv_reload).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, view.findViewById(R.id.re_error).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.lin_loading_view).getVisibility());
        controller.destroy();
    }

    @Test
    public void startAfterAStopOpensTheStreamAgain() {
        String url = "https://live.example/room/3.flv";
        final List<String> events = new ArrayList<>();
        AHLiveView view = shownLiveView(url, events);

        view.setVideoPath(url);
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        view.stopPlayback();
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("[prepared, prepared]", events.toString());
    }
}
