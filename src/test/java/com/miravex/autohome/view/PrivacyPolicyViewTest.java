package com.miravex.autohome.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.setting.PrivacyPolicyManager;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AttachedApp.class)
public class PrivacyPolicyViewTest {

    @Test
    public void itsLinksOpenTheUnpackedPolicyPagesInTheInsideBrowser() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        final AtomicBoolean ready = new AtomicBoolean();
        PrivacyPolicyManager.getInstance().init(RuntimeEnvironment.getApplication(), new PrivacyPolicyManager.Callback() {
            @Override
            public void onCallback() {
                ready.set(true);
            }
        });
        Await.until("policy unpacked", ready::get);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyPolicyView view = new PrivacyPolicyView(activity);
        TextView text = (TextView) ((FrameLayout) view.getChildAt(0)).getChildAt(0);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        ClickableSpan policy = null;
        for (ClickableSpan link : links) {
            if (spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString().contains("隐私政策")) {
                policy = link;
            }
        }

        policy.onClick(text);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // IntentHelper turns the export scheme into the app's inside one
        assertEquals(AHClientConfig.getInstance().getInsideScheme() + "://insidebrowser?url=" + PrivacyPolicyManager.getInstance().getCurrentUri(),
                intent.getData().toString());
        assertTrue(intent.getData().toString().endsWith("/privacy_policy/protocols/privacyProtocols.html"));
    }
}
