package com.calbedor.livelib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.calbedor.livelib.listener.IAHPLVideoListener;
import com.calbedor.mainlib.R;
import com.pili.pldroid.player.PLOnPreparedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    @Test
    public void playsAStreamAndReportsItsStates() {
        String url = "https://live.example/room/1.flv";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 300));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AHLiveView view = new AHLiveView(activity);
        activity.setContentView(view);
        final List<String> events = new ArrayList<>();
        view.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {
                events.add("prepared");
            }
        });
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
}
