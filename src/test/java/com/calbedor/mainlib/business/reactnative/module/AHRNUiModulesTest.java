package com.calbedor.mainlib.business.reactnative.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.R;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.reactnative.RNBridge;
import com.calbedor.mainlib.business.reactnative.module.alarm.AHRNCalendarModule;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.ShowBigImgActivity;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The RN modules that show the app's dialogs or ask the user, called as the bridge calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RNBridge.JavaMaps.class, RNBridge.NoJniArray.class}, instrumentedPackages = "com.facebook.react.bridge")
public class AHRNUiModulesTest {
    private final List<String> results = new ArrayList<>();
    private Activity activity;
    private RNBridge bridge;

    @Before
    public void setUp() {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new RNBridge(activity.getApplicationContext());
        bridge.context.onHostResume(activity);
    }

    private Promise promise() {
        return new Promise() {
            @Override public void resolve(Object value) { results.add("ok:" + value); }
            @Override public void reject(String code, String message) { results.add("fail:" + message); }
            @Override public void reject(String code, Throwable e) { results.add("fail:" + code); }
            @Override public void reject(String code, String message, Throwable e) { results.add("fail:" + code); }
            @Override public void reject(String message) { results.add("fail:" + message); }
            @Override public void reject(Throwable e) { results.add("fail"); }
        };
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The alert answers the index of the tapped button, the bottom sheet that of the tapped item. */
    @Test
    public void dialogsAnswerTheTappedChoice() {
        new AHRNDialogModule(bridge.context).showAlert("删除", "确定删除?", JavaOnlyArray.of("删除", "取消"), promise());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn).performClick();

        new AHRNBottomSheetModule(bridge.context, null).show(JavaOnlyArray.of("微信", "朋友圈", "复制链接"), promise());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        find(sheet.getWindow().getDecorView(), "复制链接").performClick();
        assertEquals("[ok:1, ok:2]", results.toString());
    }

    /** Without calendar access the module asks for it and goes on once the answer comes back. */
    @Test
    public void calendarAsksForPermissionThenGoesOn() {
        AHRNCalendarModule module = new AHRNCalendarModule(bridge.context);
        module.addEvent(JavaOnlyMap.of("title", "试驾", "startTime", 1.7e12), promise());
        assertEquals(AHRNCalendarModule.REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        AHRNCalendarModule.onRequestPermissionsResult(AHRNCalendarModule.REQUEST_CODE,
                new String[]{Manifest.permission.READ_CALENDAR}, new int[]{PackageManager.PERMISSION_DENIED});

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        module.addEvent(JavaOnlyMap.of("title", "试驾", "startTime", 1.7e12), promise());
        // No calendar account on this device: the module says so instead of writing nowhere.
        assertEquals("[fail:没有日历权限, fail:没有可用的日历账户]", results.toString());
    }

    /** The image viewer opens at the asked picture, kept inside the list. */
    @Test
    public void imageWatcherOpensTheViewer() {
        new AHRNImageWatcherModule(bridge.context).showImages(JavaOnlyArray.of(JavaOnlyMap.of("url", "https://img.example/1.jpg")), 5, promise());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowBigImgActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("CURRENT_INDEX", -1));
    }
}
