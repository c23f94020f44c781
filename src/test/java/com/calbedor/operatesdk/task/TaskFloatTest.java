package com.calbedor.operatesdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.utils.ColdStartupWork;
import com.calbedor.net.core.AHReqQueueFactory;
import com.calbedor.net.core.Await;
import com.calbedor.operatesdk.R;
import com.calbedor.operatesdk.task.bean.TaskRedPackNotifyBean;
import com.calbedor.operatesdk.task.redpack.view.TaskRedPackView;
import com.calbedor.operatesdk.task.utils.TaskCacheHelper;
import com.calbedor.operatesdk.task.utils.TaskSpHelper;
import com.calbedor.operatesdk.task.utils.TaskUtils;
import com.miravex.autohome.AHApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TaskFloatTest {
    @Rule
    public final ColdStartupWork mStartWork = new ColdStartupWork();

    /** Task requests go through the background queue: a hold an earlier test's start left by its clock ends here. */
    @Before
    public void liftAnEarlierStartsHold() {
        AHReqQueueFactory.getExtraReqQueue().holdUntil(0);
    }

    /** The red-pack ball sits on the page, hides and shows on the task events and leaves with its page. */
    @Test
    public void floatBallFollowsTaskEvents() {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int others = TaskFloatHelper.getInstance().getAllFloatViews().size(); // balls of earlier tests' pages
        TaskFloatHelper.getInstance().addFloatView(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        TaskRedPackView ball = (TaskRedPackView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(others + 1, TaskFloatHelper.getInstance().getAllFloatViews().size());

        EventBus.getDefault().post(new TaskRedPackNotifyBean(7));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, ball.getVisibility());
        EventBus.getDefault().post(new TaskRedPackNotifyBean(8));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, ball.getVisibility());

        TaskFloatHelper.getInstance().release(activity);
        assertEquals(others, TaskFloatHelper.getInstance().getAllFloatViews().size());
        assertEquals(null, ball.getParent());
    }

    private static final String REPORTS = "/speedgrow_v1.0.0/invite/addRewardLog";

    /** A cached task report that the back end keeps refusing (no user) keeps its sends and is dropped at its max of 3. */
    @Test
    @Config(application = AHApplication.class)
    public void aRefusedCachedReportIsDroppedAtItsMax() throws Exception {
        BackendServer backend = BackendServer.start();
        TaskCacheHelper.insertCache(TaskUtils.generateTaskBean("1", "", "", false));
        Await.until("the cached task", () -> TaskSpHelper.getTaskCache() != null);
        final int before = backend.received(REPORTS).size();
        for (int sent = 2; sent <= 3; sent++) {
            final String kept = "\"mRetryCount\":" + sent;
            final int count = before + sent - 1;
            TaskCacheHelper.retryUploadIfNeed();
            Await.until("send " + sent, () -> backend.received(REPORTS).size() == count && TaskSpHelper.getTaskCache().contains(kept));
        }
        TaskCacheHelper.retryUploadIfNeed();
        Await.until("the dropped task", () -> "[]".equals(TaskSpHelper.getTaskCache()));
        assertEquals(before + 2, backend.received(REPORTS).size());
    }

    private static void login(int userId) {
        SpHelper.getSharedPreferences().edit().putInt(UserHelper.KEY_USER_ID, userId)
                .putString(UserHelper.KEY_USER_TOKEN, "ticket-" + userId).commit();
    }

    /** Runs the main looper on a moving clock until the condition holds. */
    private static void playUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out waiting for " + what, i < 400);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
    }

    /**
     * From the app's start: a logged-in user's ball claims once at a full ring and shows the back
     * end's coins (+10), and at the second ring the step reward in the coin dialog (+50).
     */
    @Test
    @Config(application = AHApplication.class)
    public void fullRingClaimsOnceAndShowsTheCoinsTheBackEndGave() throws Exception {
        BackendServer backend = BackendServer.start();
        login(7301);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        TaskFloatHelper.getInstance().addFloatView(activity);
        final TextView coin = activity.findViewById(R.id.mTvCoin);
        final int before = backend.received(REPORTS).size();
        TaskFloatHelper.getInstance().videoStart("v-7301");

        playUntil("the first ring's coins", () -> "+10".contentEquals(coin.getText()));
        assertEquals(before + 1, backend.received(REPORTS).size());
        playUntil("the second ring's step reward", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("+50", ((TextView) dialog.findViewById(R.id.mTvGetCoins)).getText().toString());

        dialog.findViewById(R.id.mBtContinue).performClick();
        TaskFloatHelper.getInstance().release(activity);
        controller.destroy();
    }
}
