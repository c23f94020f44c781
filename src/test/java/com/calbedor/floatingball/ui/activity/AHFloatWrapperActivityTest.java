package com.calbedor.floatingball.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.floatingball.AHFloatingBall;
import com.calbedor.floatingball.FloatWindowInfo;
import com.calbedor.floatingball.R;
import com.calbedor.floatingball.utils.SpUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class AHFloatWrapperActivityTest {
    @Rule
    public final Screens screens = new Screens();

    private static final String FIRST = "autospeedinside://rninsidebrowser?url=first";
    private static final String SECOND = "autospeedinside://rninsidebrowser?url=second";

    private Activity host;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AHFloatingBall.instance().setNoticeList(host, notice(SECOND, "二号通知"), true);
        AHFloatingBall.instance().setNoticeList(host, notice(FIRST, "一号通知"), true);
    }

    @After
    public void tearDown() {
        // The ball is one for the app: take it off this test's activity.
        AHFloatingBall.instance().removeNoticeList(host, FIRST, true);
        AHFloatingBall.instance().removeNoticeList(host, SECOND, true);
    }

    private static FloatWindowInfo notice(String schema, String text) {
        FloatWindowInfo info = new FloatWindowInfo();
        info.setText(text);
        info.setSchema(schema);
        info.setPvData("{\"noticeid\":\"" + text + "\"}");
        return info;
    }

    /** Taps the floating ball and opens the page it asks for. */
    private AHFloatWrapperActivity openBallPage() {
        ShadowWindowManagerImpl windows = Shadow.extract(host.getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            if ("BallFloatView".equals(view.getTag())) {
                view.performClick();
            }
        }
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AHFloatWrapperActivity.class.getName(), intent.getComponent().getClassName());
        AHFloatWrapperActivity page = screens.start(AHFloatWrapperActivity.class, intent);
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void ballOpensNoticeListWhoseEntryOpensItsSchemeAndClosesThePage() {
        AHFloatWrapperActivity page = openBallPage();
        ListView list = (ListView) page.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("一号通知", ((TextView) first.findViewById(R.id.float_item_title)).getText().toString());

        list.performItemClick(first, 0, 0);

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(FIRST, opened.getDataString());
        assertEquals(2, opened.getIntExtra("count", 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void closeButtonDropsTheNoticeAndBackClosesThePage() {
        AHFloatWrapperActivity page = openBallPage();
        ListView list = (ListView) page.findViewById(R.id.list_view);
        row(list, 0).findViewById(R.id.float_item_close).performClick();

        assertEquals(1, SpUtil.getNoticeWindowInfos().size());
        assertEquals(SECOND, SpUtil.getNoticeWindowInfos().get(0).getSchema());
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(page.isFinishing());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void droppingTheLastEntryClosesThePage() {
        AHFloatingBall.instance().removeNoticeList(host, SECOND, true);
        AHFloatWrapperActivity page = openBallPage();
        ListView list = (ListView) page.findViewById(R.id.list_view);
        row(list, 0).findViewById(R.id.float_item_close).performClick();

        assertTrue(SpUtil.getNoticeWindowInfos().isEmpty());
        assertTrue(page.isFinishing());
    }

    /** Every entry went before the page opened: it closes at once. */
    @Test
    public void pageWithNoEntriesClosesAtOnce() {
        AHFloatingBall.instance().removeNoticeList(host, FIRST, true);
        AHFloatingBall.instance().removeNoticeList(host, SECOND, true);
        AHFloatWrapperActivity page = screens.start(AHFloatWrapperActivity.class, new Intent(host, AHFloatWrapperActivity.class));
        assertTrue(page.isFinishing());
    }
}
