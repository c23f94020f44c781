package com.calbedor.mainlib.business.reactnative.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.business.rnupdate.manager.RNBundleUpdateManager;
import com.calbedor.mainlib.business.reactnative.RNBridge;
import com.calbedor.mainlib.business.reactnative.base.instance.AHReactInstanceManagerBuilder;
import com.calbedor.mainlib.business.reactnative.base.instance.IReactInstanceBuilderListener;
import com.airbnb.lottie.LottieAnimationView;
import com.calbedor.mainlib.business.reactnative.view.animview.AHRNLottieViewManager;
import com.calbedor.mainlib.business.reactnative.view.imageview.AHRNImageViewV2;
import com.calbedor.mainlib.business.reactnative.view.imageview.AHRNImageViewV2Manager;
import com.calbedor.mainlib.business.reactnative.view.live.AHRNLiveStreamingManager;
import com.calbedor.mainlib.business.reactnative.view.live.AHRNLiveView;
import com.calbedor.mainlib.business.reactnative.view.loadhintview.AHRNLoadHintView;
import com.calbedor.mainlib.business.reactnative.view.lottery.AHRNLotteryManager;
import com.calbedor.mainlib.business.reactnative.view.lottery.AHRNLotteryView;
import com.calbedor.mainlib.business.reactnative.view.rangeseekbar.AHRNRangeSeekBar;
import com.calbedor.mainlib.business.reactnative.view.rangeseekbar.AHRNRangeSeekBarViewManager;
import com.calbedor.mainlib.business.reactnative.view.surfacestatusview.AHRNSurfaceStatusNotifier;
import com.calbedor.mainlib.business.reactnative.view.surfacestatusview.AHRNSurfaceStatusViewManager;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.uikit.loading.AHUILoadingView;
import com.calbedor.net.core.Await;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** View managers driven as the bridge drives them: views made for a themed context, props and commands applied, events recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class, shadows = {RNBridge.JavaMaps.class, RNBridge.NoJniArray.class,
        JavaNativeCollections.NativeMapClass.class, JavaNativeCollections.ReadableMap.class,
        JavaNativeCollections.WritableNativeMap.class, JavaNativeCollections.ReadableArray.class,
        JavaNativeCollections.WritableNativeArray.class},
        instrumentedPackages = "com.facebook.react.bridge")
public class AHRNViewManagersTest {
    private Activity activity;
    private RNBridge bridge;
    private ThemedReactContext context;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new RNBridge(activity.getApplicationContext());
        context = new ThemedReactContext(bridge.context, activity);
    }

    /** An RN instance whose options hold the one value, as the pages build them. */
    private ReactInstanceManager build(String key, java.io.Serializable value) throws Exception {
        File bundle = File.createTempFile("Page", ".jsbundle");
        activity.getApplicationInfo().nativeLibraryDir = bundle.getParent();
        Bundle options = new Bundle();
        options.putSerializable(key, value);
        final ReactInstanceManager[] built = new ReactInstanceManager[1];
        new AHReactInstanceManagerBuilder().setFilePath(bundle.getPath()).setCustomOptions(options)
                .build(new IReactInstanceBuilderListener() {
                    @Override public void onInstanceMangerBuilder(ReactInstanceManager m) { built[0] = m; }
                    @Override public void onError() { }
                });
        return built[0];
    }

    private List<Object> lastEvent() {
        return bridge.jsCalls.get(bridge.jsCalls.size() - 1);
    }

    @Test
    public void surfaceStatusViewForwardsTheHostLifecycleWhileAttached() throws Exception {
        AHRNSurfaceStatusNotifier notifier = new AHRNSurfaceStatusNotifier();
        View view = new AHRNSurfaceStatusViewManager(build("PARAM_STATE_NOTIFIER", notifier)).createView(context, null);
        view.setId(7);
        activity.setContentView(view);

        notifier.notifyOnPause();
        assertEquals(1, bridge.jsCalls.size());
        assertEquals(7, lastEvent().get(1));
        assertEquals("onSurfaceStatusChange", lastEvent().get(2));
        assertEquals("pause", ((ReadableMap) lastEvent().get(3)).getString("status"));

        activity.setContentView(new View(activity));
        notifier.notifyOnResume();
        assertEquals(1, bridge.jsCalls.size());
    }

    @Test
    public void imageViewLoadsAModuleImageLabelledWithItsModule() throws Exception {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(activity.getApplication());
        }
        RNBundleUpdateManager.getInstance().init(activity.getApplication());
        AHRNDirManager.addOrUpdateConfig("Car", "1.0");
        ReactInstanceManager instance = build("PARAM_MODULE_NAME", "Car");
        AHRNImageViewV2Manager manager = new AHRNImageViewV2Manager(instance);
        AHRNImageViewV2 view = manager.createView(context, null);
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("data",
                JavaOnlyMap.of("uri", "sdcard://icons/logo.png", "ext", "{\"sourceurl\":\"https://img.example/logo.png\"}"))));
        view.layout(0, 0, 100, 100);

        ImageRequest request = (ImageRequest) manager.getDraweeControllerBuilder().getImageRequest();
        assertEquals("file://" + AHRNDirManager.getRNUNZipDirPath("Car") + "/sdcard_images/icons/logo.png",
                request.getSourceUri().toString());
        assertEquals("Car", request.getExtras().getString("module"));
        assertEquals("https://img.example/logo.png", request.getExtras().getString("sourceurl"));
    }

    @Test
    public void lottieViewPlaysAnInlineAnimationInTheCommandedDirection() throws Exception {
        AHRNLottieViewManager manager = new AHRNLottieViewManager(null);
        LottieAnimationView view = manager.createView(context, null);
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("data", JavaOnlyMap.of("json",
                "{\"v\":\"4.8.0\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":100,\"h\":100,\"layers\":[]}"))));
        Await.until("composition parsed", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return view.getDuration() > 0;
        });
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(view.isAttachedToWindow());

        manager.receiveCommand(view, AHRNLottieViewManager.PLAY, JavaOnlyArray.of(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getSpeed() < 0);
        // a play without a direction keeps the last one
        manager.receiveCommand(view, AHRNLottieViewManager.PLAY, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getSpeed() < 0);
        manager.receiveCommand(view, AHRNLottieViewManager.PLAY, JavaOnlyArray.of(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getSpeed() > 0);
        manager.receiveCommand(view, AHRNLottieViewManager.RESET, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, view.getProgress(), 0f);
    }

    @Test
    public void rangeSeekBarSnapsPropsAndReportsTheDraggedRange() {
        AHRNRangeSeekBarViewManager manager = new AHRNRangeSeekBarViewManager(null);
        AHRNRangeSeekBar bar = manager.createView(context, null);
        manager.updateProperties(bar, new ReactStylesDiffMap(JavaOnlyMap.of("data",
                JavaOnlyMap.of("min", 0.0, "max", 100.0, "step", 10.0, "low", 13.0, "high", 200.0))));

        // 10 px thumbs at density 1: the track runs from x 10 to 210, 2 px a unit; a tap on the low thumb reports the snapped range
        bar.layout(0, 0, 220, 40);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 30, 20, 0));
        assertEquals(10.0, ((ReadableMap) lastEvent().get(3)).getDouble("low"), 0);
        assertEquals(100.0, ((ReadableMap) lastEvent().get(3)).getDouble("high"), 0);
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 110, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 153, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 153, 20, 0));
        assertEquals("onRangeChange", lastEvent().get(2));
        ReadableMap range = (ReadableMap) lastEvent().get(3);
        assertEquals(70.0, range.getDouble("low"), 0);
        assertEquals(100.0, range.getDouble("high"), 0);
    }

    /** A click on the failure hint's button reports the hint view's own id. */
    @Test
    public void loadHintClickReportsTheViewsOwnId() {
        AHRNLoadHintView manager = new AHRNLoadHintView();
        AHUILoadingView view = manager.createView(context, null);
        view.setId(301);
        new FrameLayout(activity).addView(view);
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("defaultState", 1)));
        ArrayList<View> buttons = new ArrayList<>();
        view.findViewsWithText(buttons, "重新加载", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        assertEquals(Arrays.asList("receiveEvent", 301, "clickCallback"), lastEvent().subList(0, 3));
    }

    @Test
    public void lotterySpinsToTheDrawnPrize() {
        AHRNLotteryManager manager = new AHRNLotteryManager(bridge.context, null);
        AHRNLotteryView view = manager.createView(context, null);
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("prizes",
                JavaOnlyArray.of("A", "B", "C", "D", "E", "F"))));
        manager.receiveCommand(view, AHRNLotteryManager.COMMAND_START, JavaOnlyArray.of(2, 500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("onLotteryEnd", lastEvent().get(2));
        assertEquals(2, ((ReadableMap) lastEvent().get(3)).getInt("index"));
        // the drawn prize's sector (120..180 degrees from 12 o'clock) ends centred under the pointer
        assertEquals(210f, (Float) ReflectionHelpers.getField(view, "mRotation") % 360f, 0.01f);
    }

    /** The live view's player events are ones its manager declares to JS. */
    @Test
    public void liveViewSendsOnlyDeclaredEvents() {
        AHRNLiveStreamingManager manager = new AHRNLiveStreamingManager(bridge.context);
        AHRNLiveView view = manager.createView(context, null);
        ((PLOnPreparedListener) ReflectionHelpers.getField(view, "mOnPreparedListener")).onPrepared(5);
        ((PLOnCompletionListener) ReflectionHelpers.getField(view, "mOnCompletionListener")).onCompletion();
        ((PLOnVideoSizeChangedListener) ReflectionHelpers.getField(view, "mOnVideoSizeChangedListener")).onVideoSizeChanged(640, 360);

        Map<String, Object> declared = manager.getExportedCustomBubblingEventTypeConstants();
        assertEquals(3, bridge.jsCalls.size());
        for (List<Object> call : bridge.jsCalls) {
            assertTrue(call.get(2) + " is declared", declared.containsKey(call.get(2)));
        }
    }
}
