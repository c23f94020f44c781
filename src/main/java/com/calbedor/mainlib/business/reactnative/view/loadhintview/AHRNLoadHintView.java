/*
 * React Native view manager that shows loading, empty and error hints with AHUILoadingView and
 * reports taps on their action buttons back to JS. A state arrives as an int, either through the
 * defaultState prop or the setLoadState command (id 0). It is translated with getRNType and
 * applied, then the view is re-laid out and the shared click listener is attached. A tap on the
 * fail or no-data action sends clickCallback, which JS handles as onClickCallback, with the target
 * tag and the current error state translated with getNativeType. getNativeType undoes getRNType
 * for inputs 1 to 5; for example, 2 becomes 4 and then 2 again.
 */
package com.calbedor.mainlib.business.reactnative.view.loadhintview;

import android.view.View;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.uikit.loading.AHUILoadingView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.HashMap;
import java.util.Map;

/**
 * View manager for loading/empty/error hints. mAHUILoadingView holds only the most recently
 * created view; click events read "type" from the clicked hint view, falling back to that one.
 */
public class AHRNLoadHintView extends SimpleViewManager<AHUILoadingView> {
    private static final String TAG = AHRNLoadHintView.class.getSimpleName();

    private AHUILoadingView mAHUILoadingView;

    /**
     * One listener instance is shared by every view this manager creates. It keeps no per-view
     * state, so the view concerned is derived from the clicked view.
     */
    private final AHUILoadingView.LoadActionListener LISTENER = new AHUILoadingView.LoadActionListener() {
        @Override
        public void onFailStatusAction(View v) {
            if (v != null) {
                ReactContext reactContext = (ReactContext) v.getContext();
                WritableMap event = Arguments.createMap();
                // The event is addressed to the clicked view's third ancestor; that ancestor's id
                // becomes both the React tag and the target field.
                View target = (View) v.getParent().getParent()
                        .getParent();
                int index = target.getId();
                event.putInt("target", index);
                // If that ancestor is not a hint view, the most recently created hint view is used
                // instead, and that view may belong to another component instance.
                AHUILoadingView hintView = target instanceof AHUILoadingView
                        ? (AHUILoadingView) target : mAHUILoadingView;
                if (hintView != null) {
                    int state = hintView.getErrorState();
                    event.putInt("type", getNativeType(state));
                }
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(index, "clickCallback", event);
            }
            // This log line runs even when v is null, and it always prints -1.
            LogUtil.i(TAG, "onFailStatusAction = " + -1);
        }

        @Override
        public void onNoDataStatusAction(View v) {
            if (v != null) {
                ReactContext reactContext = (ReactContext) v.getContext();
                WritableMap event = Arguments.createMap();
                View target = (View) v.getParent().getParent()
                        .getParent();
                int index = target.getId();
                event.putInt("target", index);
                AHUILoadingView hintView = target instanceof AHUILoadingView
                        ? (AHUILoadingView) target : mAHUILoadingView;
                if (hintView != null) {
                    int state = hintView.getErrorState();
                    event.putInt("type", getNativeType(state));
                }
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(index, "clickCallback", event);
            }
            LogUtil.i(TAG, "onNoDataStatusAction = " + -1);
        }
    };

    @Override
    protected AHUILoadingView createViewInstance(ThemedReactContext reactContext) {
        LogUtil.i(TAG, "createViewInstance");
        mAHUILoadingView = new AHUILoadingView(reactContext);
        return mAHUILoadingView;
    }

    @ReactProp(name = "defaultState")
    public void defaultState(AHUILoadingView view, int state) {
        LogUtil.i(TAG, "defaultState >> " + state);
        if (view != null) {
            // Example: JS state 2 is turned into loading type 4.
            view.setLoadingType(getRNType(state));
            reLayout(view);
            // The click listener is attached here rather than in createViewInstance, so clicks are
            // reported only once a state has been set at least once.
            view.setActionListener(LISTENER);
        }
        LogUtil.i(TAG, "defaultState = " + state);
    }

    @ReactProp(name = "noDataBtnHint")
    public void setNoDataBtnHint(AHUILoadingView view, String state) {
        view.setNoDataActionContent(state);
        LogUtil.i(TAG, "setNoDataBtnHint = " + state);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> data = new HashMap<>();
        // setLoadState maps to id 0; receiveCommand handles it by calling defaultState with the
        // first argument.
        data.put("setLoadState", 0);

        return data;
    }

    @ReactProp(name = "noDataHint")
    public void setNoDataContent(AHUILoadingView view, String state) {
        view.setNoDataContent(state);
        LogUtil.i(TAG, "setNoDataContent = " + state);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return super.getExportedCustomDirectEventTypeConstants();
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("clickCallback",
                MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "onClickCallback")));
        return builder.build();
    }

    @Override
    public void receiveCommand(AHUILoadingView root, int commandId, ReadableArray args) {
        // args must hold at least one int, because the first argument is read here for every
        // command id, before the switch.
        LogUtil.i(TAG, "receiveCommand = " + commandId + "m " + args.getInt(0));
        switch (commandId) {
            case 0:
                defaultState(root, args.getInt(0));
                break;
        }
        super.receiveCommand(root, commandId, args);
    }

    @Override
    public String getName() {
        // The JS component name is the class's simple name, so renaming the class renames the
        // component.
        return AHRNLoadHintView.class.getSimpleName();
    }

    /**
     * rn 强制重新绘制布局
     */
    public void reLayout(AHUILoadingView view) {
        // A width or height of zero means the view has not been laid out yet, and then no layout
        // is forced.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0)
            return;
        // Measuring with EXACTLY at the current size lets the view re-lay out its children for the
        // new state without changing its own size.
        view.measure(
                View.MeasureSpec
                        .makeMeasureSpec(
                                view.getWidth(),
                                View.MeasureSpec.EXACTLY),
                View.MeasureSpec
                        .makeMeasureSpec(
                                view.getHeight(),
                                View.MeasureSpec.EXACTLY));
        // The view keeps its current position and size, e.g. left 0, width 100 gives
        // left 0, right 100.
        view.layout(
                view.getLeft(),
                view.getTop(),
                view.getWidth()
                        + view.getLeft(),
                view.getHeight()
                        + view.getTop());
    }

    /**
     * Maps 1→3, 2→1, 3→4, 4→2 and 6→5. Example: error state 6 is sent to JS as 5; 5 and any value
     * outside the cases are returned unchanged.
     */
    private int getNativeType(int type) {
        switch (type) {
            case 1:
                type = 3;
                break;
            case 2:
                type = 1;
                break;
            case 3:
                type = 4;
                break;
            case 4:
                type = 2;
                break;
            case 6:
                type = 5;
                break;
        }
        return type;
    }

    /**
     * Maps 1→2, 2→4, 3→1, 4→3 and 5→6. Example: JS state 3 becomes 1; 6, 0 and other values pass
     * through unchanged.
     */
    private int getRNType(int type) {
        switch (type) {
            case 1:
                type = 2;
                break;
            case 2:
                type = 4;
                break;
            case 3:
                type = 1;
                break;
            case 4:
                type = 3;
                break;
            case 5:
                type = 6;
                break;
        }
        return type;
    }
}
