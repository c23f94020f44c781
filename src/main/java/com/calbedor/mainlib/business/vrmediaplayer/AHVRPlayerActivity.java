package com.calbedor.mainlib.business.vrmediaplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calbedor.mainlib.R;
import com.calbedor.mediaplayer.widget.videoview.AHVideoView;

/**
 * Stand-in for the panorama player base, whose GL renderer draws the video on a sphere turned by
 * the device's sensors and cannot run here. It lays out the VR screen with a flat
 * {@link AHVideoView} the player draws into. The glass (split-eye) mode is a flag: it splits the
 * screen into two eyes with their marks, and the busy and error states then show on both eyes.
 */
public class AHVRPlayerActivity extends Activity {
    private AHVideoView mVideoView;
    private boolean mGlassMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ahlib_vrplayer_activity);
        mVideoView = (AHVideoView) findViewById(R.id.ah_vrplayer_video_view);
        mVideoView.setAttachActivity(this);
    }

    /**
     * The view the video is drawn on.
     */
    protected AHVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Turns the glass mode on or off and returns the new mode. Turned on, the second eye repeats
     * what the first one shows.
     */
    protected boolean switchGlassMode() {
        mGlassMode = !mGlassMode;
        int marks = mGlassMode ? View.VISIBLE : View.GONE;
        findViewById(R.id.ah_vrplayer_eye2).setVisibility(marks);
        findViewById(R.id.hotspot_point1).setVisibility(marks);
        findViewById(R.id.hotspot_point2).setVisibility(marks);
        if (mGlassMode) {
            findViewById(R.id.hotspot_progress_bar2).setVisibility(findViewById(R.id.hotspot_progress_bar1).getVisibility());
            findViewById(R.id.ah_vrplayer_btn_retry2).setVisibility(findViewById(R.id.ah_vrplayer_btn_retry1).getVisibility());
        }
        return mGlassMode;
    }

    public void busy() {
        showOnEyes(R.id.hotspot_progress_bar1, R.id.hotspot_progress_bar2, true);
    }

    public void cancelBusy() {
        showOnEyes(R.id.hotspot_progress_bar1, R.id.hotspot_progress_bar2, false);
    }

    public void showError() {
        showOnEyes(R.id.ah_vrplayer_btn_retry1, R.id.ah_vrplayer_btn_retry2, true);
    }

    public void hideError() {
        showOnEyes(R.id.ah_vrplayer_btn_retry1, R.id.ah_vrplayer_btn_retry2, false);
    }

    private void showOnEyes(int firstEye, int secondEye, boolean show) {
        findViewById(firstEye).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        findViewById(secondEye).setVisibility(show && mGlassMode ? View.VISIBLE : View.INVISIBLE);
    }
}
