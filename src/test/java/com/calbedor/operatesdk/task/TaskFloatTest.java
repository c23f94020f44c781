package com.calbedor.operatesdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.operatesdk.task.bean.TaskInfoBean;
import com.calbedor.operatesdk.task.bean.TaskRedPackNotifyBean;
import com.calbedor.operatesdk.task.redpack.view.TaskRedPackView;
import com.calbedor.operatesdk.task.utils.TaskUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TaskFloatTest {

    /** The red-pack ball sits on the page, hides and shows on the task events and leaves with its page. */
    @Test
    public void floatBallFollowsTaskEvents() {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskFloatHelper.getInstance().addFloatView(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        TaskRedPackView ball = (TaskRedPackView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(1, TaskFloatHelper.getInstance().getAllFloatViews().size());

        EventBus.getDefault().post(new TaskRedPackNotifyBean(7));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, ball.getVisibility());
        EventBus.getDefault().post(new TaskRedPackNotifyBean(8));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, ball.getVisibility());

        TaskFloatHelper.getInstance().release(activity);
        assertTrue(TaskFloatHelper.getInstance().getAllFloatViews().isEmpty());
        assertEquals(null, ball.getParent());
    }

}
