/*
 * Subclass of AHLiveView that relays player callbacks to JS and gives the manager named play,
 * pause, stop and full-screen entry points. The constructor installs five listeners held in
 * fields. Each listener builds a WritableMap and sends it through RCTEventEmitter under an event
 * name the manager registers. Playback and full-screen changes all arrive as
 * onLiveStreamingStateChange with a numeric status. Casting getContext() to ReactContext relies on
 * the constructor accepting only a ReactContext.
 */
package com.calbedor.mainlib.business.reactnative.view.live;

import android.content.Context;
import android.util.Log;

import com.calbedor.livelib.listener.IAHPLVideoListener;
import com.calbedor.livelib.util.AHLiveUtils;
import com.calbedor.livelib.view.AHLiveView;
import com.calbedor.mainlib.common.util.LogUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

public class AHRNLiveView extends AHLiveView {
    /**
     * The status values below are what JS receives in onLiveStreamingStateChange, and they are
     * separate from the manager's command ids. For example, exit full screen is reported as 10,
     * while its command id is 12.
     */
    private final static String TAG = AHRNLiveView.class.getSimpleName();
    //播放
    private static final int CODE_START = 0;
    //暂停
    private static final int CODE_PAUSE = 1;
    //停止并释放资源
    private static final int CODE_STOP = 2;
    //进入全屏
    private static final int CODE_ENTER_FULL_SCREEN = 11;
    //退出全屏
    private static final int CODE_EXIT_FULL_SCREEN = 10;

    public AHRNLiveView(ReactContext context) {
        super(context);
        // Field initializers run after super(context) returns and before this body, so every
        // listener field is already set when initListener runs.
        initListener();
    }

    private void initListener() {
        setOnPreparedListener(mOnPreparedListener);
        setOnErrorListener(mOnErrorListener);
        setOnCompletionListener(mOnCompletionListener);
        setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        setOnAHplVideoListener(mAhPlVideoListener);
    }

    private PLOnPreparedListener mOnPreparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int preparedTime) {
            WritableMap event = Arguments.createMap();
            event.putInt("preparedTime", preparedTime);
            ReactContext reactContext = (ReactContext) getContext();
            // getId() is read when the callback fires, so the event goes to the React tag assigned
            // after construction.
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onLivePrepared", event);
        }
    };

    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            // The error code is logged at both debug and error level, then forwarded unchanged in
            // the event map.
            Log.d(TAG, "Error happened, errorCode = " + errorCode);
            Log.e("liveuser","Error happened, errorCode = " + errorCode);
            WritableMap event = Arguments.createMap();
            event.putInt("errorCode", errorCode);
            ReactContext reactContext = (ReactContext) getContext();
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onLiveStreamingError", event);
            return false;
        }
    };

    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            // Completion carries no data; JS receives an empty map.
            WritableMap event = Arguments.createMap();
            ReactContext reactContext = (ReactContext) getContext();
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onLiveCompletion", event);
        }
    };

    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            WritableMap event = Arguments.createMap();
            event.putInt("width", width);
            event.putInt("height", height);
            ReactContext reactContext = (ReactContext) getContext();
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onLiveVideoSizeChanged", event);
        }
    };
    private IAHPLVideoListener mAhPlVideoListener = new IAHPLVideoListener() {
        // The initializer block captures the context once, during field initialization, which runs
        // after super(context) has set it.
        ReactContext mContext;
        {
            mContext = (ReactContext) getContext();
        }
        // Each callback sends the same event name with a different status, so JS tells the state
        // changes apart only by status.
        @Override
        public void start() {
            WritableMap event = Arguments.createMap();
            event.putInt("status", CODE_START);
            mContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onLiveStreamingStateChange", event);
        }

        @Override
        public void pause() {
            WritableMap event = Arguments.createMap();
            event.putInt("status", CODE_PAUSE);
            mContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onLiveStreamingStateChange", event);
        }

        @Override
        public void stopPlayback() {
            WritableMap event = Arguments.createMap();
            event.putInt("status", CODE_STOP);
            mContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onLiveStreamingStateChange", event);
        }

        @Override
        public void enterFullScreen() {
            WritableMap event = Arguments.createMap();
            event.putInt("status", CODE_ENTER_FULL_SCREEN);
            mContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onLiveStreamingStateChange", event);
        }

        @Override
        public void exitFullScreen() {
            WritableMap event = Arguments.createMap();
            event.putInt("status", CODE_EXIT_FULL_SCREEN);
            mContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onLiveStreamingStateChange", event);
        }
    };

    public void play() {
        // play maps to the base class's start.
        super.start();
        LogUtil.d("播放");
    }

    @Override
    public void pause() {
        super.pause();
        LogUtil.d("暂停");
    }

    public void stop() {
        // stop calls release, so it frees the player's resources.
        super.release();
        LogUtil.d("停止");
    }

    @Override
    public void enterFullScreen() {
        super.enterFullScreen();
        LogUtil.d("进入全屏");
    }

    @Override
    public void exitFullScreen() {
        super.exitFullScreen();
        LogUtil.d("退出全屏");
    }

    public void setHostContext(Context context) {

        // A null context leaves the attached activity unchanged.
        if (context != null) {
            super.setAttachActivity(AHLiveUtils.scanForActivity(context));
        }
    }
}
