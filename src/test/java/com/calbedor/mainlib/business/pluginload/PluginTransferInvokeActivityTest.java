package com.calbedor.mainlib.business.pluginload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.calbedor.framework.tools.PluginConstant;
import com.calbedor.mainlib.core.AttachedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class PluginTransferInvokeActivityTest {

    private static ActivityController<PluginTransferInvokeActivity> open(String uri) {
        return Robolectric.buildActivity(PluginTransferInvokeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
    }

    @Test
    public void publicSchemeOpensThePluginsPrivatePageInTheHost() {
        PluginTransferInvokeActivity activity = open("autospeedinside://insidepdfbrowser?url=a.pdf").get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getDataString(), next.getDataString().endsWith("://insidepdfbrowserprivate?url=a.pdf"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pluginInfoRequestAnswersMissingPackageThenNotIntegrated() {
        final List<Intent> results = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(PluginTransferInvokeActivity.ACTION_PLUGIN_INFO));
        PluginConstant.setPlugin(false);
        open("autospeedinside://getplugininfo?pluginName=AR");
        open("autospeedinside://getplugininfo?packageName=com.calbedor.plugin.artool");
        assertEquals(-1, results.get(0).getIntExtra("code", 0));
        assertEquals(-2, results.get(1).getIntExtra("code", 0));
        assertEquals("com.calbedor.plugin.artool", results.get(1).getStringExtra("packageName"));
    }
}
