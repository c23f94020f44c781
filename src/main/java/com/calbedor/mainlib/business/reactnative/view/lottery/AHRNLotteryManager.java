package com.calbedor.mainlib.business.reactnative.view.lottery;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseSimpleViewManager;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 抽奖转盘: prizes(奖品名); 命令 start(中奖序号[, 时长毫秒]) 转到该奖品, 停下时发 onLotteryEnd {index}.
 * 宿主页面销毁时停下所有转盘.
 */
public class AHRNLotteryManager extends AHBaseSimpleViewManager<AHRNLotteryView> implements LifecycleEventListener {

    public static final int COMMAND_START = 1;
    private static final long DEFAULT_DURATION = 4000;

    private final Set<AHRNLotteryView> mViews = Collections.newSetFromMap(new WeakHashMap<AHRNLotteryView, Boolean>());

    public AHRNLotteryManager(ReactApplicationContext context, ReactInstanceManager instanceManager) {
        super(instanceManager);
        context.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "AHRNLotteryView";
    }

    @Override
    protected AHRNLotteryView createViewInstance(ThemedReactContext reactContext) {
        final AHRNLotteryView view = new AHRNLotteryView(reactContext);
        view.setOnLotteryListener(new AHRNLotteryView.OnLotteryListener() {
            @Override
            public void onLotteryEnd(int index) {
                WritableMap event = Arguments.createMap();
                event.putInt("index", index);
                AHRNViewEvent.emit(view, "onLotteryEnd", event);
            }
        });
        mViews.add(view);
        return view;
    }

    @ReactProp(name = "prizes")
    public void setPrizes(AHRNLotteryView view, ReadableArray prizes) {
        String[] names = new String[prizes == null ? 0 : prizes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = prizes.getString(i);
        }
        view.setPrizes(names);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("start", COMMAND_START);
    }

    @Override
    public void receiveCommand(AHRNLotteryView view, int commandId, ReadableArray args) {
        if (commandId == COMMAND_START && args != null && args.size() > 0) {
            view.spinTo(args.getInt(0), args.size() > 1 ? args.getInt(1) : DEFAULT_DURATION);
        }
    }

    @Override
    public void onDropViewInstance(AHRNLotteryView view) {
        super.onDropViewInstance(view);
        view.cancel();
        mViews.remove(view);
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        for (AHRNLotteryView view : mViews) {
            view.cancel();
        }
        mViews.clear();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onLotteryEnd");
    }
}
