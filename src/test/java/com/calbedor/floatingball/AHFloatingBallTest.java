package com.calbedor.floatingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbedor.floatingball.utils.SpUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.AttachedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class AHFloatingBallTest {

    private static View window(Activity activity, String tag) {
        ShadowWindowManagerImpl shadow = Shadow.extract(activity.getSystemService(WindowManager.class));
        List<View> views = shadow.getViews();
        for (View view : views) {
            if (tag.equals(view.getTag())) {
                return view;
            }
        }
        return null;
    }

    private static FloatWindowInfo notice(String schema) {
        FloatWindowInfo info = new FloatWindowInfo();
        info.setText("降价通知");
        info.setSchema(schema);
        return info;
    }

    @Test
    public void noticeShowsBallWithGuideTipThatClosesAfterFiveSecondsAndBallGoesWithLastNotice() {
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpUtil.setGuideTips("新通知在这里");
        AHFloatingBall.instance().setNoticeList(activity, notice("autospeed://a"), true);
        AHFloatingBall.instance().setNoticeList(activity, notice("autospeed://b"), true);
        AHFloatingBall.instance().setNoticeList(activity, notice("autospeed://a"), true);

        assertEquals("2", ((TextView) window(activity, "BallFloatView")).getText().toString());
        View tip = window(activity, "TipFloatView");
        assertEquals("新通知在这里", ((TextView) tip.findViewById(R.id.tv_guide_tip)).getText().toString());
        assertEquals("autospeed://a", SpUtil.getNoticeWindowInfos().get(0).getSchema());
        assertTrue(AHFloatingBall.instance().isExist("autospeed://b"));

        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(null, window(activity, "TipFloatView"));
        assertFalse(SpUtil.getShowGuideTipFlag());
        assertEquals("", SpUtil.getGuideTips());

        AHFloatingBall.instance().removeNoticeList(activity, "autospeed://a", true);
        assertEquals("1", ((TextView) window(activity, "BallFloatView")).getText().toString());
        AHFloatingBall.instance().removeNoticeList(activity, "autospeed://b", true);
        assertEquals(null, window(activity, "BallFloatView"));
    }
}
