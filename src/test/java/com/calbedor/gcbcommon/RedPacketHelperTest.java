package com.calbedor.gcbcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.gcbcommon.bean.RedPacketBean;
import com.calbedor.gcbcommon.bean.RedPacketConfigChatBean;
import com.calbedor.gcbcommon.bean.RedPacketConfigRequestBean;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.gcbcommon.widget.RedPacketLayerWidget;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class RedPacketHelperTest {
    private Activity activity;
    private FrameLayout root;
    private final RedPacketHelper helper = new RedPacketHelper();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(ClickUtil.class, "sLastClickTime", 0L);
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        SpHelper.getSharedPreferences().edit().putInt(UserHelper.KEY_USER_ID, 5001)
                .putString(UserHelper.KEY_USER_TOKEN, "ticket-5001").commit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        helper.onCreate(activity);
    }

    private static RedPacketConfigRequestBean room(String id) {
        RedPacketConfigRequestBean bean = new RedPacketConfigRequestBean();
        bean.bizType = "live";
        bean.bizId = id;
        return bean;
    }

    private TextView text(int id) {
        return (TextView) root.findViewById(id);
    }

    /** Whether the view shows within the screen, laid out with a size, once the layer's animation ran on. */
    private boolean onScreen(int id) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Rect rect = new Rect();
        return text(id).isShown() && text(id).getGlobalVisibleRect(rect)
                && rect.width() == text(id).getWidth() && rect.height() == text(id).getHeight();
    }

    @Test
    public void roomPacketShowsAndOpeningItShowsTheAmountTheBackEndGave() throws Exception {
        final boolean[] shown = new boolean[1];
        helper.setRedPacketShowStatesListener(new RedPacketHelper.RedPacketShowStatesListener() {
            public void onShowTimeRedPacket() {
            }

            public void onDisMissTimeRedPacket() {
            }

            public void onShowLayerRedPacket() {
                shown[0] = true;
            }

            public void onDisMissLayerRedPacket() {
            }
        });
        helper.show(room("room-1"), root);
        Await.until("packet shown", () -> text(R.id.tv_open) != null);
        assertTrue(shown[0]);
        // The packet's state (its notice) redraws the unopened packet: wait for it before opening.
        Await.until("packet state", () -> "车友小王".contentEquals(text(R.id.tv_name).getText())
                && "红包拆开后当场领取".contentEquals(text(R.id.tv_notice).getText()));
        Await.until("the open button on screen", () -> onScreen(R.id.tv_open));

        text(R.id.tv_open).performClick();
        Await.until("packet opened", () -> text(R.id.tv_amount) != null);
        assertEquals("2.00元", text(R.id.tv_amount).getText().toString());
        assertEquals("恭喜你抢到", text(R.id.tv_result_title).getText().toString());
        Await.until("the amount and details link on screen", () -> onScreen(R.id.tv_amount) && onScreen(R.id.tv_get_users));

        // The back key closes the layer and stays with it.
        assertTrue(helper.onBackPressed());
        assertFalse(helper.onBackPressed());
    }

    @Test
    public void expiredChatPacketShowsTheFailWidgetAndATimedPacketCountsDown() throws Exception {
        RedPacketConfigChatBean chat = new RedPacketConfigChatBean();
        chat.redPacketId = 103;
        chat.targetId = "group-1";
        helper.show(chat, root);
        Await.until("expired packet", () -> text(R.id.tv_result_title) != null);
        assertEquals("红包已过期", text(R.id.tv_result_title).getText().toString());
        assertEquals(View.GONE, text(R.id.tv_amount).getVisibility());

        helper.show(room("room-2"), root);
        Await.until("timed packet", () -> text(R.id.tv_left_time) != null
                && text(R.id.tv_left_time).getText().toString().endsWith("后可拆"));
        assertFalse(text(R.id.tv_open).isEnabled());
    }

    /** A rain grab's amount shows although the packet's state comes back as an error without a result. */
    @Test
    public void rainResultShowsItsAmountWhenThePacketStateIsAnError() throws Exception {
        RedPacketLayerWidget layer = new RedPacketLayerWidget(activity);
        root.addView(layer);
        layer.bindData(new Gson().fromJson("{\"returncode\":0,\"result\":{\"realsendamount\":\"1.00\"}}", RedPacketBean.class),
                null, "999", null);
        Await.until("rain result", () -> text(R.id.tv_amount) != null);
        assertEquals("1.00元", text(R.id.tv_amount).getText().toString());
    }
}
