package com.miravex.autohome.business.popup.view.rnpopwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.business.rnupdate.manager.RNBundleUpdateManager;
import com.calbedor.common.reactnative.preload.manager.AHRNInstanceManager;
import com.calbedor.mainlib.business.reactnative.base.instance.AHReactRootView;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.business.reactnative.module.event.IRNEventListener;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.ActivityStack;
import com.calbedor.mainlib.core.AttachedApp;
import com.facebook.react.ReactInstanceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An RN popup as its deep-link page starts it: the instance is built for the installed module, the
 * window shows once the component says it is ready, and its handle event closes it and releases the
 * instance (a single popup reports no close).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class RNPopWindowManagerTest {

    /** Starts the popup of module Pop, as an operation popup or not, over a new activity. */
    private static Activity startPopup(boolean operate, final List<String> events) throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                RuntimeEnvironment.getApplication().getCacheDir().getPath();
        RNBundleUpdateManager.getInstance().init(RuntimeEnvironment.getApplication());
        // AttachedApp runs no onCreate, which would set the context the popup's broadcasts read
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
        AHRNDirManager.addOrUpdateConfig("Pop", "1.0");
        File dir = new File(AHRNDirManager.getRNUNZipDirPath("Pop"));
        dir.mkdirs();
        new File(dir, "Pop_custom.jsbundle").createNewFile();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack.add(activity);

        RNPopWindowManager.getInstance().setMsgid("m1").setRnmodule("Pop").setRncompontent("PopPage").setRndata("{}")
                .setOpeartePopView(operate).setShowPosition(0).setCurrentPosition(0)
                .setEventListener(new RNPopWindowManager.RNPopWindowEventListener() {
                    @Override public void onWindowClose(String msgid) { events.add("close:" + msgid); }
                    @Override public void onClickLandPage(String msgid, String url) { events.add("land:" + url); }
                    @Override public void onError(String msgid) { events.add("error:" + msgid); }
                    @Override public void realShow(String msgid) { events.add("show"); }
                    @Override public void setCleanWhenHotBoot(boolean clean) { }
                }).startRNApp();
        return activity;
    }

    @Test
    public void popupShowsWhenReadyAndClosesOnItsHandleEvent() throws Exception {
        final List<String> events = new ArrayList<>();
        Activity activity = startPopup(false, events);
        RNPopWindowManager manager = RNPopWindowManager.getInstance();
        RNPopView popView = manager.getCurrentRNPopView();
        ReactInstanceManager instance = ReflectionHelpers.getField(popView, "mReactInstanceManager");
        assertEquals("Pop", AHRNInstanceManager.getInstance().getInstanceBundle(instance).getString("PARAM_MODULE_NAME"));
        View window = ((RNPopWindow) ReflectionHelpers.getField(popView, "mRNPopWindow")).getRootView();
        assertNull(window.getParent());

        AHRNEventManger.getInstance().sendMessage("Notification_MonolayerDidReady", "Pop", new Bundle());
        assertSame(activity.getWindow().getDecorView(), window.getParent());
        assertEquals("show", events.get(0));

        Bundle handle = new Bundle();
        handle.putDouble("handletag", 0.0);
        AHRNEventManger.getInstance().sendMessage("Notification_MonolayeyHandle", "Pop", handle);
        assertNull(window.getParent());
        assertEquals(1, events.size());
        assertNull(AHRNInstanceManager.getInstance().getInstanceBundle(instance));
    }

    /** An operation popup's show notice carries the id its component was launched with. */
    @Test
    public void operationPopupShowNoticeCarriesItsLaunchId() throws Exception {
        startPopup(true, new ArrayList<String>());
        RNPopView popView = RNPopWindowManager.getInstance().getCurrentRNPopView();
        String launchId = ((AHReactRootView) ReflectionHelpers.getField(popView, "mRootView")).getAppProperties().getString("msgid");
        final List<String> shown = new ArrayList<>();
        DispatcherBean listener = new DispatcherBean();
        listener.eventListener = new IRNEventListener() {
            @Override
            public void onReceiveEvent(String event, Bundle bundle) {
                shown.add(bundle.getString("msgid"));
            }
        };
        AHRNEventManger.getInstance().registerMessage("Notification_MonolayerDidShow", listener);

        Bundle ready = new Bundle();
        ready.putString("msgid", launchId);
        AHRNEventManger.getInstance().sendMessage("Notification_MonolayerDidReady", "Pop", ready);
        AHRNEventManger.getInstance().unRegisterMessage("Notification_MonolayerDidShow", listener);
        assertEquals("[" + launchId + "]", shown.toString());
        popView.destory();
    }
}
