/*
 * Plays a VR video whose stream URLs arrive as query parameters on the launching intent, and lets
 * the user switch between up to four quality levels and control playback from an on-screen bar.
 * initMediaPlayerWrapper reads url0 to url3, records which ones exist in a bitmask, picks a stream
 * and prepares it. Player state callbacks then drive the play icon, the busy and error views, the
 * keep-screen-on flag and the seek bar, while progress callbacks move the bar and the time labels.
 * Switching quality or retrying saves the bar position, tears the player down through retryPlay
 * and re-runs initMediaPlayerWrapper; the next state-3 callback seeks back to the saved position.
 * onPause and onResume pair player teardown or pause with ending and restarting an analytics page
 * view.
 */
package com.calbedor.mainlib.business.vrmediaplayer;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.videoplayer.widget.AHVideoPlaySeekBar;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.mediaplayer.utils.AHVideoPlayerUtils;
import com.calbedor.mediaplayer.widget.AHMediaInfo;
import com.calbedor.mediaplayer.widget.IMediaController;
import com.calbedor.mediaplayer.widget.player.IMediaPlayer;

/**
 * Acts as its own click, play-state and progress listener, so every clickable view below is routed
 * into the single onClick by view id.
 */
public class AHVRVideoPlayerActivity extends AHVRPlayerActivity implements View.OnClickListener, IMediaController.IPlayStateChangeListener, IMediaController.IProgressChangeListener {

    /**
     * Created with the activity and reused for its whole life: retryPlay and onPause destroy it in
     * place, and initMediaPlayerWrapper calls init on the same instance again.
     */
    private MediaPlayerWrapper mMediaPlayerWrapper = new MediaPlayerWrapper();
    private static final String TAG = "AHVRVideoPlayerActivity";

    private ImageView mBack;
    private ImageView mPlay;
    private ImageView mGlassMode;
    private ProgressBar mProgress1;
    private ProgressBar mProgress2;

    private TextView mClickRetry1;
    private TextView mClickRetry2;

    private LinearLayout mBottomBarArea;
    private LinearLayout mButtomProgressbarArea;


    private AHVideoPlaySeekBar progressBar;
    private TextView currentTimeTextView;
    private TextView totalTimeTextView;

    /**
     * True between a touch down and the up or cancel on the seek bar; while set, player progress
     * updates and setPlayTime leave the bar and labels alone so the thumb does not jump under the
     * finger.
     */
    private boolean mTouchingProgressBar;

    /**
     * Sensor source created in beforeStartSensor and stopped in onDestroy; the handler also reads
     * its yaw and orientation values.
     */
    private SenserDetector senserDectector = null;

    /**
     * Message codes handled by handler; remove clears the plugin flag through removePlugins.
     */
    public static final int MSG_REMOVE_PLUGIN_VIEW = 0;
    public static final int MSG_ADD_PLUGIN_VIEW = 1;

    public static final int MSG_RECREATE_LIBRARY_ROTATION_BY_SENSOR = 2;

    /**
     * Guards the add and remove paths: removeView posts only when this is true, addView only when
     * it is false, and removePlugins resets it to false.
     */
    private boolean mViewIsInited = false;

    /**
     * Seek bar position saved just before a quality switch or retry; after the reload reaches
     * state 3 the player seeks back to it.
     */
    private int oldProgressDuration = 0;
    /**
     * Set together with oldProgressDuration and cleared once the seek back has been issued, so
     * only the first state-3 callback after a reload seeks.
     */
    private boolean mIsSwitchSharpness = false;
    /**
     * Set the first time setProgressBarMax runs; until then setProgressBarSecondaryProgress drops
     * its values.
     */
    private boolean mIsSetProgressBarMax = false;


    /**
     * Holds the state that was current before the latest onPlayStateChange call overwrote
     * mCurrentState.
     */
    private int mOldCurrentState = -9;
    /**
     * Last player state seen here; onPlayStateChange writes it and onError forces it to -1, and
     * the click handlers and showButton branch on it.
     */
    private int mCurrentState = 0;

    /**
     * Starts at 3 and is only ever flipped between 3 and 4 by the sensor listener.
     */
    private int mCurrentDeviceOrientationTowards = 3;
    /**
     * Wrapper state captured in onPause; onResume passes it back to the wrapper and uses it to
     * decide whether to rebuild the player.
     */
    private int mStatusWhenPause = 0;

    private LinearLayout mSharpnessDefinationLayout;
    private TextView mSharpnessItemxxHigh;
    private TextView mSharpnessItemxHigh;
    private TextView mSharpnessItemHigh;
    private TextView mSharpnessItemLow;
    private TextView mSharpnessTv;
    /**
     * Bitmask of the URLs present: bit 0 url0 (low), bit 1 url1 (high), bit 2 url2 (xhigh), bit 3
     * url3 (xxhigh).
     */
    private int initsupportsharpnesstype = 0;
    /**
     * -1 until the user picks a quality from the list; otherwise 0 to 3 for low, high, xhigh and
     * xxhigh, as set by the four item clicks.
     */
    private int mchangesharpnesstype = -1;
    private String urllow;
    private String urlhigh;
    private String urlxhigh;
    private String urlxxhigh;
    private String hallid;
    private String groupid;

    /**
     * Stream opened by initMediaPlayerWrapper; left unchanged when no branch there assigns it.
     */
    private Uri uri = null;

    private static final String OPEN_GLASS_MODE_PV_LABLE = "vr_live_vrglass_1";
    private static final String CLOSE_GLASS_MODE_PV_LABLE = "vr_live_vrglass_0";

    private static final String pvLabel = "vr_live_play_time";
    /**
     * Tracks whether a page view is open so endPv only ends one that beginPv started.
     */
    private boolean isStartPv;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The sensor is created and started before super.onCreate, so orientation callbacks can
        // arrive while the views below are not yet bound.
        beforeStartSensor();
        super.onCreate(savedInstanceState);
        // The video view is handed to the wrapper before init, and initView must run before
        // initMediaPlayerWrapper because the latter updates the quality list views.
        mMediaPlayerWrapper.setVideoView(getVideoView());
        initView();
        initMediaPlayerWrapper();
        setEyePicker();
    }

    private void beforeStartSensor() {
        senserDectector = new SenserDetector(this);
        senserDectector.registerOnSenserListener(new SenserDetector.OnSenserListener() {
            @Override
            public void onSenserReceived(int towards) {
                // Orientation 0 asks for the plugin view and 1 for its removal; 3 and 4 only
                // update mCurrentDeviceOrientationTowards, and only when it holds the other of the
                // two.
                if (towards == 0) {
                    addView();
                } else if (towards == 1) {
                    removeView();
                } else if (towards == 3 && mCurrentDeviceOrientationTowards == 4) {
                    mCurrentDeviceOrientationTowards = 3;
                } else if (towards == 4 && mCurrentDeviceOrientationTowards == 3) {
                    mCurrentDeviceOrientationTowards = 4;
                }
            }
        });
        senserDectector.start();
    }


    private void initMediaPlayerWrapper() {
        mMediaPlayerWrapper.init();
        // Preparation finishing is what clears the busy indicator that initMediaPlayerWrapper
        // turned on after prepare.
        mMediaPlayerWrapper.setPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                cancelBusy();
            }
        });
        mMediaPlayerWrapper.registerPlayStateChangeListener(this);
        mMediaPlayerWrapper.registerProgressChangeListener(this);
        mMediaPlayerWrapper.getPlayer().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int framework_err, int impl_err) {

                // Sets the state directly because this path does not go through onPlayStateChange,
                // so updateScreenOnStatus below sees -1 and clears the keep-screen-on flag.
                mCurrentState = -1;
                if (mMediaPlayerWrapper.getPlayer() != null) {
                    // Listeners are detached before destroy so the old player cannot call back
                    // into this activity; the same order is used in onPlayStateChange, retryPlay
                    // and onPause.
                    mMediaPlayerWrapper.unregisterPlayStateChangeListener(AHVRVideoPlayerActivity.this);
                    mMediaPlayerWrapper.unregisterProgressChangeListener(AHVRVideoPlayerActivity.this);
                    mMediaPlayerWrapper.destroy();
                }

                showPlayImage();
                cancelBusy();
                showError();
                updateScreenOnStatus(mCurrentState);
                return true;
            }
        });


        mMediaPlayerWrapper.getPlayer().setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {

            }
        });


        // Re-read on every call, including retries, so each reload draws its URLs and the hallid
        // and groupid analytics values from the original intent.
        Intent lastIntent = getIntent();
        if (lastIntent != null && lastIntent.getData() != null) {
            Uri data = lastIntent.getData();
            urllow = data.getQueryParameter("url0");
            urlhigh = data.getQueryParameter("url1");
            urlxhigh = data.getQueryParameter("url2");
            urlxxhigh = data.getQueryParameter("url3");
            hallid = data.getQueryParameter("hallid");
            groupid = data.getQueryParameter("groupid");
        }
        // With no URL at all nothing is opened and the quality list is left as it is.
        if (TextUtils.isEmpty(urllow) && TextUtils.isEmpty(urlhigh) && TextUtils.isEmpty(urlxhigh) && TextUtils.isEmpty(urlxxhigh)) return;
        // First load: each present URL overwrites uri, so the highest quality available wins and
        // its bit is added. For example, url0 and url2 present gives uri from url2 and a mask of 1
        // + 4 = 5.
        if (mchangesharpnesstype == -1) {
            initsupportsharpnesstype = 0;
            if (!TextUtils.isEmpty(urllow)) {
                uri = Uri.parse(urllow);
                initsupportsharpnesstype += 1; //0001
            }

            if (!TextUtils.isEmpty(urlhigh)) {
                uri = Uri.parse(urlhigh);
                initsupportsharpnesstype += 2; //0010
            }


            if (!TextUtils.isEmpty(urlxhigh)) {
                uri = Uri.parse(urlxhigh);
                initsupportsharpnesstype += 4;//0100
            }

            if (!TextUtils.isEmpty(urlxxhigh)) {
                uri = Uri.parse(urlxxhigh);
                initsupportsharpnesstype += 8;//1000
            }
        } else {
            // After a user choice the mask is not rebuilt; the URL for mchangesharpnesstype is
            // used only if it is non-empty, otherwise uri keeps the stream of the previous load.
            if (!TextUtils.isEmpty(urlxxhigh) && mchangesharpnesstype == 3) {
                uri = Uri.parse(urlxxhigh);
            } else if (!TextUtils.isEmpty(urlxhigh) && mchangesharpnesstype == 2) {
                uri = Uri.parse(urlxhigh);
            } else if (!TextUtils.isEmpty(urlhigh) && mchangesharpnesstype == 1) {
                uri = Uri.parse(urlhigh);
            } else if (!TextUtils.isEmpty(urllow) && mchangesharpnesstype == 0) {
                uri = Uri.parse(urllow);
            }
        }

        // Splits the mask into one 0 or 1 per level. With mask 5: (5>>3)%2 = 0, (5>>2)%2 = 1,
        // (5>>1)%2 = 0, 5%2 = 1, so only xhigh and low are shown.
        showDefinationListVisibility((initsupportsharpnesstype >> 3) % 2, (initsupportsharpnesstype >> 2) % 2, (initsupportsharpnesstype >> 1) % 2, (initsupportsharpnesstype) % 2);
        // busy is turned on after prepare and cleared by onPrepared, by a later state-3 or state-4
        // callback, or by an error.
        if (uri != null) {
            mMediaPlayerWrapper.openRemoteFile(uri.toString());
            mMediaPlayerWrapper.prepare();
            busy();
        }
    }

    /**
     * Shows an item for each level passed as 1 and hides the rest. On first load each visible
     * level also overwrites the label, checked from low up to xxhigh, so the label ends on the
     * highest level shown, which is the stream chosen above.
     */
    private void showDefinationListVisibility(int xxhigh, int xhigh, int high, int low) {
        if (low == 1) {
            mSharpnessItemLow.setVisibility(View.VISIBLE);
            if (mchangesharpnesstype == -1) {
                mSharpnessTv.setText(mSharpnessItemLow.getText());
            }
        } else {
            mSharpnessItemLow.setVisibility(View.GONE);
        }


        if (high == 1) {
            mSharpnessItemHigh.setVisibility(View.VISIBLE);
            if (mchangesharpnesstype == -1) {
                mSharpnessTv.setText(mSharpnessItemHigh.getText());
            }
        } else {
            mSharpnessItemHigh.setVisibility(View.GONE);
        }


        if (xhigh == 1) {
            mSharpnessItemxHigh.setVisibility(View.VISIBLE);
            if (mchangesharpnesstype == -1) {
                mSharpnessTv.setText(mSharpnessItemxHigh.getText());
            }
        } else {
            mSharpnessItemxHigh.setVisibility(View.GONE);
        }


        if (xxhigh == 1) {
            mSharpnessItemxxHigh.setVisibility(View.VISIBLE);
            if (mchangesharpnesstype == -1) {
                mSharpnessTv.setText(mSharpnessItemxxHigh.getText());
            }
        } else {
            mSharpnessItemxxHigh.setVisibility(View.GONE);
        }


    }

    // 加载布局
    protected void initView() {
        // Binds the header controls and the quality list; item_tip0 to tip3 run from xxhigh down
        // to low, matching the order onClick maps them to types 3 to 0.
        mBack = (ImageView) findViewById(R.id.ah_vrplayer_back);
        mSharpnessTv = (TextView) findViewById(R.id.ah_vrplayer_sharpness_tv);
        mSharpnessTv.setVisibility(View.VISIBLE);
        mSharpnessDefinationLayout = (LinearLayout) findViewById(R.id.ah_vrplayer_video_definition_list);
        mSharpnessItemxxHigh = (TextView) findViewById(R.id.ah_vrplayer_item_tip0);
        mSharpnessItemxHigh = (TextView) findViewById(R.id.ah_vrplayer_item_tip1);
        mSharpnessItemHigh = (TextView) findViewById(R.id.ah_vrplayer_item_tip2);
        mSharpnessItemLow = (TextView) findViewById(R.id.ah_vrplayer_item_tip3);


        mProgress1 = (ProgressBar) findViewById(R.id.hotspot_progress_bar1);
        mProgress2 = (ProgressBar) findViewById(R.id.hotspot_progress_bar2);

        mClickRetry1 = (TextView) findViewById(R.id.ah_vrplayer_btn_retry1);
        mClickRetry2 = (TextView) findViewById(R.id.ah_vrplayer_btn_retry2);
        mBack.setOnClickListener(this);
        mSharpnessTv.setOnClickListener(this);
        mSharpnessItemxxHigh.setOnClickListener(this);
        mSharpnessItemxHigh.setOnClickListener(this);
        mSharpnessItemHigh.setOnClickListener(this);
        mSharpnessItemLow.setOnClickListener(this);

        mClickRetry1.setOnClickListener(this);
        mClickRetry2.setOnClickListener(this);
        initBottomBar();
    }

    /**
     * Binds the play button, glass-mode button and seek bar, and resets the bar to an empty range
     * until a state-3 callback sets its max from the duration.
     */
    private void initBottomBar() {
        mPlay = (ImageView) findViewById(R.id.ah_vrplayer_play_pause);
        mGlassMode = (ImageView) findViewById(R.id.ah_vrplayer_glass_mode);
        mBottomBarArea = (LinearLayout) findViewById(R.id.ahlib_vrplayer_layout_bottom_bar);
        mButtomProgressbarArea = (LinearLayout) findViewById(R.id.ah_vrplayer_progress_bar_linearlayout);
        mPlay.setOnClickListener(this);
        mGlassMode.setOnClickListener(this);

        totalTimeTextView = (TextView) findViewById(R.id.vrplayer_total);
        totalTimeTextView.setText("00:00");
        currentTimeTextView = (TextView) findViewById(R.id.vrplayer_current);
        currentTimeTextView.setText("00:00");

        progressBar = (AHVideoPlaySeekBar) findViewById(R.id.vrplayer_progress);
        progressBar.setOnTouchListener(mProgressBarOnTouchListener);
        progressBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        progressBar.setMax(0);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
    }


    /**
     * Created at field initialisation with the no-argument Handler constructor, so it runs on the
     * activity's main thread; the sensor paths post here to touch views from that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REMOVE_PLUGIN_VIEW) {
                removePlugins();
            } else if (MSG_RECREATE_LIBRARY_ROTATION_BY_SENSOR == msg.what) {
                float yaw = senserDectector.getAngelSouth();
                int towards = senserDectector.getDeviceTowards();

                if ((yaw >= 0 && yaw <= 180) || yaw < 0 && yaw > -180) {
                    if (towards != 3) {
                        // 暂不根据传感器旋转
                    }
                }

            }
        }
    };


    /**
     * Asks the handler to clear the plugin flag only when it is currently set.
     */
    private void removeView() {
        if (mViewIsInited) {
            handler.sendEmptyMessage(MSG_REMOVE_PLUGIN_VIEW);
            return;
        }
    }

    /**
     * Posts the add message only while the plugin flag is clear.
     */
    private void addView() {
        if (!mViewIsInited) {
            handler.sendEmptyMessage(MSG_ADD_PLUGIN_VIEW);
        }
    }


    /**
     * Hides both hotspot progress bars and points, brings the buttons back, and restores the error
     * or busy view according to mCurrentState before clearing the plugin flag.
     */
    private void exitGlassMode() {
        mProgress1.setVisibility(ProgressBar.INVISIBLE);
        mProgress2.setVisibility(ProgressBar.INVISIBLE);

        findViewById(R.id.hotspot_point1).setVisibility(View.GONE);
        findViewById(R.id.hotspot_point2).setVisibility(View.GONE);
        showButton();
        if (mCurrentState == -1) {
            showError();
        } else if (mCurrentState == 1) {
            busy();
        }
        removePlugins();
    }


    private void setEyePicker() {

    }


    private void initPlayAndPauseVideoAndAddItToScreen() {

    }


    @Override
    public void onPlayStateChange(AHMediaInfo ahMediaInfo, int playerState, int extra, Bundle extraBundle) {

        // Keeps the previous state, then refreshes the keep-screen-on flag before any view change
        // for the new state.
        mOldCurrentState = mCurrentState;
        mCurrentState = playerState;

        updateScreenOnStatus(mCurrentState);

        switch (playerState) {
            case 0:
                showPlayImage();
                break;
            case 1:
                busy();
                showPlayImage();
                break;
            case 3:
                cancelBusy();
                showPauseImage();

                // When the bottom bar is visible, a dismiss timer is scheduled 5000 ms out.
                if (mButtomProgressbarArea.getVisibility() == View.VISIBLE) {
                    handler.postDelayed(mTimerForDismissProgressBarAreaEvent, MAX_PROGRESS_BAR_BOTTOM_AREA_DISMISS_INTERVAL);
                }

                if (mMediaPlayerWrapper.getPlayer() != null) {
                    // The bar's range is set in player time units from the duration, so progress
                    // callbacks, getProgress and seekTo all share one scale.
                    progressBar.setMax(mMediaPlayerWrapper.getPlayer().getDuration());
                    setPlayTime(AHVideoPlayerUtils.stringForTime(0), AHVideoPlayerUtils.stringForTime(mMediaPlayerWrapper.getPlayer().getDuration()));
                    // Restores the position saved before a quality switch or retry; when the saved
                    // value is 0 no seek is made.
                    if (mIsSwitchSharpness && oldProgressDuration != 0) {
                        mMediaPlayerWrapper.getPlayer().seekTo(oldProgressDuration);
                        mIsSwitchSharpness = false;
                    }
                }

                break;
            case 4:
                cancelBusy();
                showPlayImage();
                break;
            case 5:
                showBottomReplayImage();
                // The replay icon is always shown here; the error view is added only when the
                // network check fails.
                if (!NetUtil.CheckNetState()) {
                    showError();
                }
                break;
            case -1:
                // The same teardown as onError, done here for errors reported through the state
                // callback.
                if (mMediaPlayerWrapper.getPlayer() != null) {
                    mMediaPlayerWrapper.unregisterPlayStateChangeListener(AHVRVideoPlayerActivity.this);
                    mMediaPlayerWrapper.unregisterProgressChangeListener(AHVRVideoPlayerActivity.this);
                    mMediaPlayerWrapper.destroy();
                }
                cancelBusy();
                showPlayImage();
                showError();
                break;
            default:
                break;
        }


    }


    @Override
    public void onProgressChange(AHMediaInfo ahMediaInfo, int progress, int duration) {
        // Each player tick moves the bar and both time labels; both calls skip their update while
        // the user is dragging the bar.
        setProgressBarProgress(progress);
        setPlayTime(AHVideoPlayerUtils.stringForTime(progress), AHVideoPlayerUtils.stringForTime(duration));
    }

    /**
     * Rebuilds playback from scratch: detach and destroy the old player, zero the bar and labels,
     * show the controls, then run initMediaPlayerWrapper again, which reopens a stream according
     * to mchangesharpnesstype.
     */
    private void retryPlay() {
        if (mMediaPlayerWrapper.getPlayer() != null) {
            mMediaPlayerWrapper.unregisterPlayStateChangeListener(AHVRVideoPlayerActivity.this);
            mMediaPlayerWrapper.unregisterProgressChangeListener(AHVRVideoPlayerActivity.this);
            mMediaPlayerWrapper.destroy();
        }
        if (progressBar != null) {
            setProgressBarProgress(0);
            setProgressBarMax(0);
            currentTimeTextView.setText(AHVideoPlayerUtils.stringForTime(0));
            totalTimeTextView.setText(AHVideoPlayerUtils.stringForTime(0));
        }
        showButton();
        initMediaPlayerWrapper();
    }

    private void showPlayImage() {
        mPlay.setImageDrawable(getResources().getDrawable(R.drawable.ahlib_vrplayer_click_play_selector));
    }

    private void showPauseImage() {
        mPlay.setImageDrawable(getResources().getDrawable(R.drawable.ahlib_vrplayer_click_pause_selector));
    }

    private void showBottomReplayImage() {
        mPlay.setImageDrawable(getResources().getDrawable(R.drawable.ahlib_vrplayer_bottom_replay));
    }

    /**
     * 标记插件视图已移除
     */
    protected void removePlugins() {
        // Only clears the flag; views are not touched here.
        if (!mViewIsInited) {
            return;
        }
        mViewIsInited = false;
    }


    /**
     * Static so it works for any activity; when the activity is hosted inside a TabActivity the
     * flag goes on the parent's window instead.
     */
    public static void keepScreenOn(Activity activity, boolean keepOn) {
        if (activity == null) {
            return;
        }

        if (activity.getParent() != null) {
            if (activity.getParent() instanceof TabActivity) {
                activity = activity.getParent();
            }
        }

        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    /**
     * States 1, 2 and 3 keep the screen on; 0, -1, 4 and 5 clear the flag; any other value leaves
     * it unchanged.
     */
    private void updateScreenOnStatus(int state) {
        switch (state) {
            case 1:
            case 2:
            case 3:
                keepScreenOn(this, true);
                break;
            case 0:
            case -1:
            case 4:
            case 5:
                keepScreenOn(this, false);
                break;
        }
    }

    /**
     * Always shows back and play; in state 5 the progress area is left as it is and the glass-mode
     * button is hidden instead.
     */
    private void showButton() {
        mBack.setVisibility(View.VISIBLE);
        mPlay.setVisibility(View.VISIBLE);
        if (mCurrentState != 5) {
            mButtomProgressbarArea.setVisibility(View.VISIBLE);
        } else {
            mGlassMode.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides every control, including the quality label and list.
     */
    private void hideButton() {
        mBack.setVisibility(View.INVISIBLE);
        mPlay.setVisibility(View.INVISIBLE);
        mButtomProgressbarArea.setVisibility(View.INVISIBLE);
        mGlassMode.setVisibility(View.INVISIBLE);
        mSharpnessTv.setVisibility(View.INVISIBLE);
        mSharpnessDefinationLayout.setVisibility(View.INVISIBLE);
    }


    /**
     * Posted to the bar's thread so player callbacks may call it from any thread; the touching
     * check runs when the post executes, not when it is queued.
     */
    public void setProgressBarProgress(final int progress) {
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                if (!mTouchingProgressBar) {
                    progressBar.setProgress(progress);
                }
            }
        });
    }

    /**
     * Also records that a max has been set, which unlocks secondary progress updates.
     */
    public void setProgressBarMax(final int max) {
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                mIsSetProgressBarMax = true;
                progressBar.setMax(max);
            }
        });
    }

    /**
     * Drops values until a max exists; a bar whose max is still 0 would clamp them anyway.
     */
    public void setProgressBarSecondaryProgress(final int secondaryProgress) {
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                if (mIsSetProgressBarMax) {
                    progressBar.setSecondaryProgress(secondaryProgress);
                }
            }
        });
    }

    /**
     * Skipped entirely while dragging, so the seek listener's own label updates are not
     * overwritten.
     */
    public void setPlayTime(final String currentTime, final String totalTime) {

        if (!mTouchingProgressBar) {
            // Width is only recomputed when the text length changes. For example, "59:59" moving
            // to "01:00:00" changes length from 5 to 8, so the minimum width grows from 33 dp to
            // 52 dp.
            if (oldCurrentTime.length() != currentTime.length())//时间长度变化时（如变为00:00:00），调整time view的宽度
            {
                int minWidth = ScreenUtils.dpToPxInt(AHVRVideoPlayerActivity.this, 33f);
                if (currentTime.length() == 8) {
                    minWidth = ScreenUtils.dpToPxInt(AHVRVideoPlayerActivity.this, 52f);
                }
                currentTimeTextView.setMinWidth(minWidth);
            }

            totalTimeTextView.setText(totalTime);

            oldCurrentTime = currentTime;
            currentTimeTextView.setText(currentTime);
        }

    }

    /**
     * Starts empty so the first setPlayTime call always sets the label's minimum width.
     */
    String oldCurrentTime = "";

    @Override
    protected void onDestroy() {
        // Destroys the player and stops the sensor, ending both sources of callbacks into this
        // activity.
        super.onDestroy();
        mMediaPlayerWrapper.destroy();
        senserDectector.stop();
    }

    @Override
    public void finish() {
        // Ends the page view here as well as in onPause; the isStartPv check in endPv keeps it
        // from being ended twice.
        super.finish();
        endPv();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In state 1 the player is destroyed outright and its listeners detached; in any other
        // state it is only paused. onResume relies on this split.
        mStatusWhenPause = mMediaPlayerWrapper.getmCurrentState();
        if (mStatusWhenPause == 1) {
            mMediaPlayerWrapper.unregisterPlayStateChangeListener(this);
            mMediaPlayerWrapper.unregisterProgressChangeListener(this);
            mMediaPlayerWrapper.destroy();
        } else {
            mMediaPlayerWrapper.pause();
        }
        UmsAnalytics.onPause();
        endPv();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved state goes back to the wrapper first; state 1 then rebuilds the player through
        // initMediaPlayerWrapper, and state 4 brings back the controls and the bottom bar.
        mMediaPlayerWrapper.resume(mStatusWhenPause);
        if (mStatusWhenPause == 1) {
            initMediaPlayerWrapper();
        } else if (mStatusWhenPause == 4) {
            showButton();
            mBottomBarArea.setVisibility(View.VISIBLE);
        }
        UmsAnalytics.onResume();
        UmsParams umsParams = new UmsParams();
        umsParams.put("hallid", hallid, 1);
        umsParams.put("groupid", groupid, 2);
        // Every resume closes any open page view and opens a new one tagged with the hallid and
        // groupid from the intent.
        endCurrentPvAndNextStartPv(umsParams);
    }


    /**
     * Ends the page view only if one is open and marks it closed, so repeated calls are harmless.
     */
    public void endPv() {
        if (isStartPv) {
            UmsAnalytics.pvEnd(pvLabel);
            isStartPv = false;
        }
    }

    /**
     * A null params object means no page view is started and isStartPv stays as it was.
     */
    public void beginPv(UmsParams params) {
        if (params == null || TextUtils.isEmpty(pvLabel)) {
            return;
        }
        UmsAnalytics.pvBegin(pvLabel, params);
        isStartPv = true;
    }

    /**
     * Used on resume so a page view is never left open when the next one starts.
     */
    public void endCurrentPvAndNextStartPv(UmsParams params) {
        endPv();
        beginPv(params);
    }

    /**********************/
    final int MAX_INTERVAL_FOR_CLICK = 250; //ms
    /**
     * A touch counts as a click only if it stays within 100 px of the down point on both axes and
     * ends within 250 ms; a second click within 350 ms counts as a double click; the dismiss timer
     * waits 5000 ms.
     */
    final int MAX_DISTANCE_FOR_CLICK = 100; //px
    final int MAX_DOUBLE_CLICK_INTERVAL = 350; //ms
    final int MAX_PROGRESS_BAR_BOTTOM_AREA_DISMISS_INTERVAL = 5000; //ms
    final String LOG_TAG = "AHVRVideoPlayerActivity";


    /**
     * Turns raw touches into clicks. Touch down cancels the pending dismiss timer and touch up
     * schedules it again, for every event, before any click filtering.
     */
    private void handleTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(mTimerForDismissProgressBarAreaEvent);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            handler.postDelayed(mTimerForDismissProgressBarAreaEvent, MAX_PROGRESS_BAR_BOTTOM_AREA_DISMISS_INTERVAL);
        }

        // Once the wait flag has been cleared by timeout, movement or cancel, later events of that
        // gesture are ignored until the next down.
        if (!mIsWaitUpEvent && event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start point and arms the 250 ms timer; if the timer fires before the
                // up, the click is dropped.
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                mIsWaitUpEvent = true;
                handler.postDelayed(mTimerForUpEvent, MAX_INTERVAL_FOR_CLICK);
                break;
            case MotionEvent.ACTION_MOVE:
                mTempX = (int) event.getX();
                mTempY = (int) event.getY();
                // Moving more than 100 px on either axis cancels the click for the rest of the
                // gesture.
                if (Math.abs(mTempX - mDownX) > MAX_DISTANCE_FOR_CLICK || Math.abs(mTempY - mDownY) > MAX_DISTANCE_FOR_CLICK) {
                    mIsWaitUpEvent = false;
                    handler.removeCallbacks(mTimerForUpEvent);
                    Log.d(LOG_TAG, "The move distance too far:cancel the click");
                }
                break;
            case MotionEvent.ACTION_UP:
                mTempX = (int) event.getX();
                mTempY = (int) event.getY();
                // For example, a down at (10, 10) and an up at (60, 80) within 250 ms gives
                // offsets of 50 and 70, both within 100, so it is passed on as a click.
                if (Math.abs(mTempX - mDownX) <= MAX_DISTANCE_FOR_CLICK && Math.abs(mTempY - mDownY) <= MAX_DISTANCE_FOR_CLICK) {
                    mIsWaitUpEvent = false;
                    handler.removeCallbacks(mTimerForUpEvent);
                    onSingleClick();
                    return;
                }
                mIsWaitUpEvent = false;
                handler.removeCallbacks(mTimerForUpEvent);
                Log.d(LOG_TAG, "The touch down and up distance too far:cancel the click");
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsWaitUpEvent = false;
                handler.removeCallbacks(mTimerForUpEvent);
                Log.d(LOG_TAG, "The touch cancel state:cancel the click");
                break;
            default:
                Log.d(LOG_TAG, "irrelevant MotionEvent state:" + event.getAction());
                break;
        }
    }


    int mDownX = 0;
    int mDownY = 0;
    int mTempX = 0;
    int mTempY = 0;

    boolean mIsWaitUpEvent = false;
    boolean mIsWaitDoubleClick = false;

    /**
     * Fires 250 ms after a down; if no up has been accepted by then, it clears the wait flag so a
     * late up is not a click.
     */
    Runnable mTimerForUpEvent = new Runnable() {
        @Override
        public void run() {
            if (mIsWaitUpEvent) {
                Log.d(LOG_TAG, "The mTimerForUpEvent has executed, so set the mIsWaitUpEvent as false");
                mIsWaitUpEvent = false;

            } else {
                Log.d(LOG_TAG, "The mTimerForUpEvent has executed, mIsWaitUpEvent is false,so do nothing");
            }
        }
    };


    /**
     * Fires 350 ms after a first click; if no second click has come, the click is treated as
     * single and the bottom bar visibility is toggled.
     */
    Runnable mTimerForSecondClick = new Runnable() {
        @Override
        public void run() {
            if (mIsWaitDoubleClick) {
                Log.d(LOG_TAG, "The mTimerForSecondClick has executed,so as a singleClick");
                mIsWaitDoubleClick = false;
                revertBottomProgressBarAreaVisibility();
            } else {
                Log.d(LOG_TAG, "The mTimerForSecondClick has executed, the doubleclick has executed ,so do thing");
            }
        }
    };

    /**
     * Scheduled 5000 ms after a touch up or a state-3 change with the bar visible, and cancelled
     * on every touch down.
     */
    Runnable mTimerForDismissProgressBarAreaEvent = new Runnable() {
        @Override
        public void run() {

            if (mBottomBarArea != null && !isFinishing()) {
                //各状态下均不隐藏
            }
        }
    };

    /**
     * Toggles the bottom bar, back button and quality label together; hiding also closes the
     * quality list, but showing does not reopen it.
     */
    public void revertBottomProgressBarAreaVisibility() {
        int newVisibility = mBottomBarArea.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
        mBottomBarArea.setVisibility(newVisibility);
        mBack.setVisibility(newVisibility);
        mSharpnessTv.setVisibility(newVisibility);
        if (newVisibility == View.INVISIBLE)
            mSharpnessDefinationLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Matches the label text against each item, so the colour follows whatever text the label
     * holds and not mchangesharpnesstype.
     */
    private void highlightSelectSharpness() {
        if (mSharpnessTv.getText().equals(mSharpnessItemxxHigh.getText())) {
            mSharpnessItemxxHigh.setTextColor(getResources().getColor(R.color.ahlib_video_player_definition_selected_color));
        } else {
            mSharpnessItemxxHigh.setTextColor(getResources().getColor(R.color.ahlib_video_player_textcolor09));
        }

        if (mSharpnessTv.getText().equals(mSharpnessItemxHigh.getText())) {
            mSharpnessItemxHigh.setTextColor(getResources().getColor(R.color.ahlib_video_player_definition_selected_color));
        } else {
            mSharpnessItemxHigh.setTextColor(getResources().getColor(R.color.ahlib_video_player_textcolor09));
        }

        if (mSharpnessTv.getText().equals(mSharpnessItemHigh.getText())) {
            mSharpnessItemHigh.setTextColor(getResources().getColor(R.color.ahlib_video_player_definition_selected_color));
        } else {
            mSharpnessItemHigh.setTextColor(getResources().getColor(R.color.ahlib_video_player_textcolor09));
        }

        if (mSharpnessTv.getText().equals(mSharpnessItemLow.getText())) {
            mSharpnessItemLow.setTextColor(getResources().getColor(R.color.ahlib_video_player_definition_selected_color));
        } else {
            mSharpnessItemLow.setTextColor(getResources().getColor(R.color.ahlib_video_player_textcolor09));
        }
    }


    /**
     * First click arms the 350 ms timer; a second click before it fires becomes a double click and
     * cancels the timer, so the single-click action does not also run.
     */
    public void onSingleClick() {
        if (mIsWaitDoubleClick) {

            //execute DoubleClick Event
            onDoubleClick();
            mIsWaitDoubleClick = false;
            handler.removeCallbacks(mTimerForSecondClick);
        } else {
            mIsWaitDoubleClick = true;
            handler.postDelayed(mTimerForSecondClick, MAX_DOUBLE_CLICK_INTERVAL);
        }
    }


    public void onDoubleClick() {
        Log.d(LOG_TAG, "we can do sth for double click here");
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ah_vrplayer_back) {
            finish();
        } else if (v.getId() == R.id.ah_vrplayer_sharpness_tv) {
            // The quality list cannot be opened or used in state 5 or -1.
            if (mCurrentState == 5 || mCurrentState == -1)
                return;

            if (mSharpnessDefinationLayout.getVisibility() == View.VISIBLE) {
                mSharpnessDefinationLayout.setVisibility(View.INVISIBLE);
            } else {
                mSharpnessDefinationLayout.setVisibility(View.VISIBLE);
                highlightSelectSharpness();
            }
        } else if (v.getId() == R.id.ah_vrplayer_item_tip0) {
            if (mCurrentState == 5 || mCurrentState == -1)
                return;

            mSharpnessDefinationLayout.setVisibility(View.INVISIBLE);
            // Choosing the level already shown does nothing; otherwise the label changes, the
            // current position is saved and the player is rebuilt for type 3 through retryPlay.
            // The three branches below do the same for types 2, 1 and 0.
            if (!mSharpnessTv.getText().equals(mSharpnessItemxxHigh.getText())) {
                mSharpnessTv.setText(mSharpnessItemxxHigh.getText());
                oldProgressDuration = progressBar.getProgress();
                mIsSwitchSharpness = true;
                mchangesharpnesstype = 3;
                retryPlay();
            }
        } else if (v.getId() == R.id.ah_vrplayer_item_tip1) {
            if (mCurrentState == 5 || mCurrentState == -1)
                return;

            mSharpnessDefinationLayout.setVisibility(View.INVISIBLE);
            if (!mSharpnessTv.getText().equals(mSharpnessItemxHigh.getText())) {
                mSharpnessTv.setText(mSharpnessItemxHigh.getText());
                oldProgressDuration = progressBar.getProgress();
                mIsSwitchSharpness = true;
                mchangesharpnesstype = 2;
                retryPlay();
            }

        } else if (v.getId() == R.id.ah_vrplayer_item_tip2) {
            if (mCurrentState == 5 || mCurrentState == -1)
                return;
            mSharpnessDefinationLayout.setVisibility(View.INVISIBLE);
            if (!mSharpnessTv.getText().equals(mSharpnessItemHigh.getText())) {
                mSharpnessTv.setText(mSharpnessItemHigh.getText());
                oldProgressDuration = progressBar.getProgress();
                mIsSwitchSharpness = true;
                mchangesharpnesstype = 1;
                retryPlay();
            }

        } else if (v.getId() == R.id.ah_vrplayer_item_tip3) {
            if (mCurrentState == 5 || mCurrentState == -1)
                return;
            mSharpnessDefinationLayout.setVisibility(View.INVISIBLE);
            if (!mSharpnessTv.getText().equals(mSharpnessItemLow.getText())) {
                mSharpnessTv.setText(mSharpnessItemLow.getText());
                oldProgressDuration = progressBar.getProgress();
                mIsSwitchSharpness = true;
                mchangesharpnesstype = 0;
                retryPlay();
            }

        } else if (v.getId() == R.id.ah_vrplayer_play_pause) {
            // States 2 and 4 start playback, 3 pauses, and 5 clears the error, rebuilds the player
            // and shows the glass-mode button again; other states are ignored.
            switch (mCurrentState) {
                case 4:
                    mMediaPlayerWrapper.start();
                    break;
                case 2:
                    mMediaPlayerWrapper.start();
                    break;
                case 3:
                    mMediaPlayerWrapper.pause();
                    break;
                case 5:
                    hideError();
                    retryPlay();
                    mGlassMode.setVisibility(View.VISIBLE);
                    break;
            }

        } else if (v.getId() == R.id.ah_vrplayer_glass_mode) {
            // When switchGlassMode returns false, the glass-mode views are torn down through
            // exitGlassMode.
            if (!switchGlassMode()) {
                exitGlassMode();
            }
        } else if (v.getId() == R.id.ah_vrplayer_btn_retry1 || v.getId() == R.id.ah_vrplayer_btn_retry2) {
            // Keeps the current mchangesharpnesstype, so the same quality reloads and seeks back
            // to the saved position.
            hideError();
            oldProgressDuration = progressBar.getProgress();
            mIsSwitchSharpness = true;
            retryPlay();
        }

    }

    /**
     * 控制拖动进度条
     */
    View.OnTouchListener mProgressBarOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            // Marks drag start and end only, and returns false so the seek bar still handles the
            // touch itself.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchingProgressBar = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mTouchingProgressBar = false;
                    break;
            }
            return false;
        }
    };

    /**
     * 为进度条的改变添加监听
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Updates the current-time label on every change, including while dragging, when
            // setPlayTime skips its own update.
            if (currentTimeTextView != null) {
                currentTimeTextView.setText(AHVideoPlayerUtils.stringForTime(progress));
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The player seeks only once the drag ends; moves during the drag only change the
            // label.
            int progress = progressBar.getProgress();
            progressBar.setProgress(progress);

            currentTimeTextView.setText(AHVideoPlayerUtils.stringForTime(progress));

            if (mMediaPlayerWrapper != null && mMediaPlayerWrapper.getPlayer() != null) {
                // A drop within the last 1000 ms is pulled back 100 ms. For example, with a max of
                // 60000 and a drop at 59500, 60000 - 59500 = 500 < 1000, so the seek goes to
                // 59400.
                if (progressBar.getMax() - progress < 1000) {//表示拖动到最后1000ms
                    progress = progress - 100;//减100ms，退后一点点
                }
                mMediaPlayerWrapper.getPlayer().seekTo(progress);
            }

        }
    };


}
