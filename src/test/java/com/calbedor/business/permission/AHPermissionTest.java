package com.calbedor.business.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.calbedor.business.permission.bridge.PermissionActivity;
import com.calbedor.business.permission.listener.IMRequestState;
import com.calbedor.business.permission.util.MRequestStateObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AHPermissionTest {

    private final List<String> mLog = new ArrayList<>();

    private Action<List<String>> record(final String name) {
        return new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                mLog.add(name + permissions);
            }
        };
    }

    /** The system's request screen, answered by a user who grants only {@code granted}. */
    private static void answer(Activity host, String... granted) {
        Intent request = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRequestAsksOnlyForWhatIsMissingAndReportsWhatStaysDenied() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MRequestStateObserver.getInstance().registerObserver(new IMRequestState() {
            @Override
            public void callbackSucceed(List<String> permissions) {
                mLog.add("monitor ok" + permissions);
            }

            @Override
            public void callbackFailed(List<String> total, List<String> failed) {
                mLog.add("monitor failed" + failed);
            }
        });
        AHPermission.with(host).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .onGranted(record("granted")).onDenied(record("denied")).start();
        answer(host, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("[monitor failed[android.permission.CAMERA], denied[android.permission.CAMERA]]", mLog.toString());
        // never asked again by the system: denied for good, while granted ones are not
        assertTrue(AHPermission.hasAlwaysDeniedPermission(host, Manifest.permission.CAMERA));
        assertFalse(AHPermission.hasAlwaysDeniedPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE));

        mLog.clear();
        while (shadowOf(host).getNextStartedActivity() != null) {
            // the system's own request screen
        }
        AHPermission.with(host).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(record("granted")).onDenied(record("denied")).start();
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        assertEquals("[monitor ok[android.permission.READ_EXTERNAL_STORAGE], granted[android.permission.READ_EXTERNAL_STORAGE]]", mLog.toString());
    }

    @Test
    public void theSettingPageReportsTheComeback() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AHPermission.with(host).runtime().setting().onComeback(new Setting.Action() {
            @Override
            public void onAction() {
                mLog.add("comeback");
            }
        }).start();
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("[comeback]", mLog.toString());
    }

    @Test
    public void twoRequestsStartedTogetherBothHearTheirAnswer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AHPermission.with(host).runtime().permission(Manifest.permission.CAMERA)
                .onGranted(record("first")).onDenied(record("first denied")).start();
        AHPermission.with(host).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(record("second")).onDenied(record("second denied")).start();
        // the latest started screen is answered first
        answer(host, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(host).getNextStartedActivity(); // the system's own request screen
        answer(host, Manifest.permission.CAMERA);
        assertEquals("[second[android.permission.READ_EXTERNAL_STORAGE], first[android.permission.CAMERA]]", mLog.toString());
    }
}
