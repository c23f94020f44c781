package com.miravex.autohome.business.push.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calbedor.framework.core.PluginContext;
import com.miravex.autohome.MainActivity;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.miravex.autohome.business.push.activity.ExternalJumpActivity;
import com.miravex.autohome.business.push.bean.PushEntity;
import com.miravex.autohome.business.push.util.PushUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushServiceModuleTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().setContext(app);
        // the notification's icon download runs at once on this thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void passThroughMessageBecomesALocalNotificationThatOpensItsScheme() {
        Intent msg = new Intent();
        msg.putExtra("pushType", "pushType_xiaomi");
        msg.putExtra("payload", "{\"id\":\"77\",\"title\":\"t\",\"content\":\"New car prices\",\"app\":\"Speed\","
                + "\"scheme\":\"autospeedinside://apptabswitch?tab=car\",\"icon\":\"\",\"data\":{\"BasicFrame\":\"1\"}}");
        new PushServiceModule(app).doStartCommand(msg);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Speed", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New car prices", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("push", n.getChannelId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ExternalJumpActivity.class.getName(), tap.getComponent().getClassName());
        PushEntity entity = (PushEntity) tap.getSerializableExtra("entity");
        assertEquals("77", entity.getId());
        assertEquals("1", entity.getData().get("BasicFrame"));

        // the tap opens the message's scheme (the main screen's tab switch) with the message
        ExternalJumpActivity jump = Robolectric.buildActivity(ExternalJumpActivity.class, tap).create().get();
        Intent opened = shadowOf(jump).getNextStartedActivity();
        assertEquals("autospeedinside://apptabswitch?tab=car", opened.getDataString());
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        assertEquals("77", ((PushEntity) opened.getSerializableExtra("pushentity")).getId());
    }

}
