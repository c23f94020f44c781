/*
 * Exposes a live-video player to React Native as a native component. Each JS instance gets an
 * AHRNLiveView bound to the current activity. Props set its source, cover, full-screen flag, error
 * page and loading indicator. JS commands are turned by name into integer ids through
 * getCommandsMap, and receiveCommand dispatches them to the view's playback and full-screen
 * methods. The events the view emits are registered here, so these names must match the strings
 * the view passes to receiveEvent.
 */
package com.calbedor.mainlib.business.reactnative.view.live;

import com.calbedor.livelib.view.AHLiveView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 视频直播组件管理器
 */
public class AHRNLiveStreamingManager extends SimpleViewManager<AHRNLiveView> {
    /**
     * JS refers to the component by this exact string, so changing it breaks every JS usage. The
     * command ids below are what getCommandsMap gives JS and what receiveCommand switches on; they
     * only need to be distinct from each other.
     */
    private static final String REACT_CLASS = "AHRNLiveStreamingView";
    //播放
    private static final int CODE_PLAY = 0;
    //暂停
    private static final int CODE_PAUSE = 1;
    //停止并释放资源
    private static final int CODE_STOP = 2;
    //进入全屏
    private static final int CODE_ENTER_FULL_SCREEN = 11;
    //退出全屏
    private static final int CODE_EXIT_FULL_SCREEN = 12;

    private ReactApplicationContext mCallerContext;

    public AHRNLiveStreamingManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    protected AHRNLiveView createViewInstance(ThemedReactContext reactContext) {
        AHRNLiveView liveView = new AHRNLiveView(reactContext);
        // getCurrentActivity can return null at creation time; setHostContext does nothing in that
        // case.
        liveView.setHostContext(reactContext.getCurrentActivity());
        return liveView;
    }

    /**
     * 设置视频播放地址
     *
     * @param view 视频组件
     * @param path 路径
     */
    @ReactProp(name = "path")
    public void setPath(AHRNLiveView view, String path) {
        // React calls this each time the JS path prop changes, and passes null when the prop is
        // removed.
        view.setVideoPath(path);
    }

    @ReactProp(name = "coverUrl")
    public void setrCoverUrl(AHRNLiveView view, String path) {
        view.setCoverView(path);
    }

    @ReactProp(name = "isFullScreen")
    public void setIsFullScreen(AHRNLiveView view, boolean showControllerBar) {
        view.setCurrentIsFullScreen(showControllerBar);
    }
    /**
     * React passes false when this prop is removed, because boolean props default to false, so
     * removing it hides the error page.
     */
    @ReactProp(name = "isShowError")
    public void setIsShowError(AHRNLiveView view, boolean showControllerBar) {
        if(showControllerBar)
            view.showErrorPage();
        else
            view.hideErrorPage();
    }
    /**
     * JS must use the prop name exactly as spelled in the annotation.
     */
    @ReactProp(name = "isShowLoding")
    public void setIsShowLoading(AHRNLiveView view, boolean showControllerBar) {
        view.showLoading(showControllerBar);
    }
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Native event names map to JS handler props: onLiveStreamingError arrives as onLiveError,
        // and onLiveStreamingStateChange arrives as onLiveStateChange. The player's prepared,
        // completion and size events keep their names.
        MapBuilder.Builder builder = MapBuilder.builder();
        for (String event : new String[]{"onLivePrepared", "onLiveCompletion", "onLiveVideoSizeChanged"}) {
            builder.put(event, MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", event)));
        }
        builder.put("onLiveStreamingError",
                MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "onLiveError")));
        builder.put("onLiveStreamingStateChange",
                MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "onLiveStateChange")));
        return builder.build();
    }

    public void setShowError(AHLiveView view,boolean isShow) {
        if(isShow) {
            view.showErrorPage();
        }else {
            view.hideErrorPage();
        }
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // A new map is built on each call; the keys are the command names JS uses, and the values
        // are the ids that receiveCommand switches on.
        Map<String, Integer> data = new HashMap<>();
        data.put("play", CODE_PLAY);
        data.put("pause", CODE_PAUSE);
        data.put("stop", CODE_STOP);
        data.put("enterFullScreen", CODE_ENTER_FULL_SCREEN);
        data.put("exitFullScreen", CODE_EXIT_FULL_SCREEN);
        return data;
    }

    @Override
    public void receiveCommand(AHRNLiveView root, int commandId, @Nullable ReadableArray args) {
        // For an unknown id the default branch does nothing. Every id, known or not, is then
        // passed on to super.receiveCommand.
        switch (commandId) {
            case CODE_PLAY:
                root.play();
                break;
            case CODE_PAUSE:
                root.pause();
                break;
            case CODE_STOP:
                // CODE_STOP maps to AHRNLiveView.stop, which releases the player instead of only
                // halting playback.
                root.stop();
                break;
            case CODE_ENTER_FULL_SCREEN:
                root.enterFullScreen();
                break;
            case CODE_EXIT_FULL_SCREEN:
                root.exitFullScreen();
                break;
            default:
                break;
        }
        super.receiveCommand(root, commandId, args);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
