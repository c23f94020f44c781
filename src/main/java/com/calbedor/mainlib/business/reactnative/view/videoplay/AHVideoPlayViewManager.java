package com.calbedor.mainlib.business.reactnative.view.videoplay;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 视频播放: src, paused; 命令 play, pause, seekTo(毫秒); 发 onPrepared {duration}, onCompletion,
 * onError {what, extra}.
 */
public class AHVideoPlayViewManager extends SimpleViewManager<VideoView> {

    public static final int COMMAND_PLAY = 1;
    public static final int COMMAND_PAUSE = 2;
    public static final int COMMAND_SEEK_TO = 3;

    @Override
    public String getName() {
        return "AHVideoPlayView";
    }

    @Override
    protected VideoView createViewInstance(ThemedReactContext reactContext) {
        final VideoView video = new VideoView(reactContext);
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                WritableMap event = Arguments.createMap();
                event.putInt("duration", mp.getDuration());
                AHRNViewEvent.emit(video, "onPrepared", event);
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AHRNViewEvent.emit(video, "onCompletion", null);
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                WritableMap event = Arguments.createMap();
                event.putInt("what", what);
                event.putInt("extra", extra);
                AHRNViewEvent.emit(video, "onError", event);
                return true;
            }
        });
        return video;
    }

    @ReactProp(name = "src")
    public void setSrc(VideoView video, String src) {
        if (src == null) {
            video.stopPlayback();
        } else {
            video.setVideoURI(Uri.parse(src));
        }
    }

    @ReactProp(name = "paused")
    public void setPaused(VideoView video, boolean paused) {
        if (paused) {
            video.pause();
        } else {
            video.start();
        }
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("play", COMMAND_PLAY, "pause", COMMAND_PAUSE, "seekTo", COMMAND_SEEK_TO);
    }

    @Override
    public void receiveCommand(VideoView video, int commandId, ReadableArray args) {
        switch (commandId) {
            case COMMAND_PLAY:
                video.start();
                break;
            case COMMAND_PAUSE:
                video.pause();
                break;
            case COMMAND_SEEK_TO:
                if (args != null && args.size() > 0) {
                    video.seekTo(args.getInt(0));
                }
                break;
        }
    }

    @Override
    public void onDropViewInstance(VideoView video) {
        super.onDropViewInstance(video);
        video.stopPlayback();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onPrepared", "onCompletion", "onError");
    }
}
