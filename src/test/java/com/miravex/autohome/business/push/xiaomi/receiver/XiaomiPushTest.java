package com.miravex.autohome.business.push.xiaomi.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.core.BasePushReceiver;
import com.calbedor.mainlib.utils.ColdStartupWork;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.miravex.autohome.AHApplication;
import com.miravex.autohome.business.push.service.GexinServiceimpl;
import com.miravex.autohome.business.push.util.PushUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XiaomiPushTest {
    @Rule
    public final ColdStartupWork mStartWork = new ColdStartupWork();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().setContext(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** On a Xiaomi phone the push start registers with MiPush; the id comes back through PushService as the channel's token. */
    @Test
    public void pushStartRegistersAndTheTokenIsKept() {
        ShadowBuild.setManufacturer("Xiaomi");
        PushUtil.initPush(app, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(32, GexinConfigData.getDeviceToken(GexinConfigData.PUSH_TYPE_XIAOMI).length());
        assertEquals(GexinConfigData.getDeviceToken(GexinConfigData.PUSH_TYPE_XIAOMI), PushUtil.getDeviceToken());

        ShadowBuild.setManufacturer("OnePlus");
        PushUtil.initPush(app, 1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GexinServiceimpl.class.getName(), started.getComponent().getClassName());
    }

    /** A plugin of type 7's push receiver, keeping the payloads it is handed. */
    private static BasePushReceiver pluginReceiver(final List<String> received) {
        return new BasePushReceiver() {
            @Override
            public void handlePushMsg(String payload) {
                received.add(payload);
            }

            @Override
            public int getPluginType() {
                return 7;
            }
        };
    }

    /** On the started app a plugin's pass-through message is no notification: it reaches the receiver the plugin registered. */
    @Test
    @Config(application = AHApplication.class)
    public void pluginMessageReachesThePluginReceiver() {
        final List<String> received = new ArrayList<>();
        BasePushReceiver plugin = pluginReceiver(received);
        plugin.registerReceiverUseDefaultAction(app);
        new XiaomiMessageReceiver().onReceivePassThroughMessage(app,
                new MiPushMessage("{\"pluginType\":7,\"message\":\"3 new replies\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        plugin.unregisterReceiver(app);
        assertEquals("[3 new replies]", received.toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    /** A push broadcast with no payload reaches the plugin's receiver and passes no message on. */
    @Test
    public void pushBroadcastWithoutPayloadPassesNothingOn() {
        final List<String> received = new ArrayList<>();
        BasePushReceiver plugin = pluginReceiver(received);
        plugin.registerReceiverUseDefaultAction(app);
        app.sendBroadcast(new Intent(BasePushReceiver.ACTION_RECEIVE_PUSH).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        plugin.unregisterReceiver(app);
        assertTrue(received.isEmpty());
    }
}
