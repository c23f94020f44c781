package com.calbedor.mainlib.business.reactnative.view.audioplay;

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
 * 音频播放 View: src; 命令 play, pause; 发 onPlayStateChange {state: playing|paused|completed|error}.
 */
public class AHRNAudioPlayViewManager extends SimpleViewManager<AHRNAudioPlayView> {

    public static final int COMMAND_PLAY = 1;
    public static final int COMMAND_PAUSE = 2;

    @Override
    public String getName() {
        return "AHRNAudioPlayView";
    }

    @Override
    protected AHRNAudioPlayView createViewInstance(ThemedReactContext reactContext) {
        final AHRNAudioPlayView view = new AHRNAudioPlayView(reactContext);
        view.setOnPlayStateListener(new AHRNAudioPlayView.OnPlayStateListener() {
            @Override
            public void onPlayStateChange(String state) {
                WritableMap event = Arguments.createMap();
                event.putString("state", state);
                AHRNViewEvent.emit(view, "onPlayStateChange", event);
            }
        });
        return view;
    }

    @ReactProp(name = "src")
    public void setSrc(AHRNAudioPlayView view, String src) {
        view.setSrc(src);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("play", COMMAND_PLAY, "pause", COMMAND_PAUSE);
    }

    @Override
    public void receiveCommand(AHRNAudioPlayView view, int commandId, ReadableArray args) {
        if (commandId == COMMAND_PLAY) {
            view.play();
        } else if (commandId == COMMAND_PAUSE) {
            view.pause();
        }
    }

    @Override
    public void onDropViewInstance(AHRNAudioPlayView view) {
        super.onDropViewInstance(view);
        view.release();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onPlayStateChange");
    }
}
