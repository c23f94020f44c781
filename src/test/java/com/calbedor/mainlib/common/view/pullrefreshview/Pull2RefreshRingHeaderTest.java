package com.calbedor.mainlib.common.view.pullrefreshview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.mainlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Pull2RefreshRingHeaderTest {

    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A laid-out 480x800 frame with the ring header on a page, counting its refreshes in refreshes[0]. */
    private static Pull2RefreshFrameLayout laidOutFrame(Pull2RefreshRingHeader header, final int[] refreshes) {
        Activity activity = (Activity) header.getContext();
        Pull2RefreshFrameLayout frame = new Pull2RefreshFrameLayout(activity);
        frame.setHeaderView(header);
        frame.addView(new View(activity));
        frame.setOnRefreshListener(new Pull2RefreshFrameLayout.OnRefreshListener() {
            @Override
            public void onRefreshBegin(Pull2RefreshFrameLayout f) {
                refreshes[0]++;
            }
        });
        activity.setContentView(frame);
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 480, 800);
        return frame;
    }

    @Test
    public void pullingFarEnoughRefreshesAndTheHeaderFollows() {
        Pull2RefreshRingHeader header = new Pull2RefreshRingHeader(Robolectric.buildActivity(Activity.class).setup().get());
        final int[] refreshes = new int[1];
        Pull2RefreshFrameLayout frame = laidOutFrame(header, refreshes);
        TextView text = (TextView) header.findViewById(R.id.tv_pull_refresh_header_load_text);
        ImageView ring = (ImageView) header.findViewById(R.id.iv_pull_refresh_header_load_image);
        float headerHeight = header.getMeasuredHeight();

        // A short pull goes back without refreshing.
        touch(frame, MotionEvent.ACTION_DOWN, 100);
        touch(frame, MotionEvent.ACTION_MOVE, 130);
        touch(frame, MotionEvent.ACTION_MOVE, 160);
        assertEquals("  下拉刷新…", text.getText().toString());
        touch(frame, MotionEvent.ACTION_UP, 160);
        assertEquals(0, refreshes[0]);

        // Past 1.2 header heights (with the 1.7 pull resistance) the prompt says release.
        touch(frame, MotionEvent.ACTION_DOWN, 100);
        for (float y = 120; y <= 100 + headerHeight * 1.3f * 1.7f + 40; y += 20) {
            touch(frame, MotionEvent.ACTION_MOVE, y);
        }
        assertEquals("松开刷新", text.getText().toString());
        touch(frame, MotionEvent.ACTION_UP, 400);
        assertEquals(1, refreshes[0]);
        assertEquals("  刷新中…", text.getText().toString());
        AnimationDrawable anim = (AnimationDrawable) ring.getDrawable();
        assertNotNull(anim);
        assertTrue(anim.isRunning());

        frame.refreshComplete();
        assertFalse(anim.isRunning());
        assertEquals("  下拉刷新…", text.getText().toString());
    }

    /** A finger put down at from and moved to to in steps of 20, then lifted. */
    private static void drag(View view, float from, float to) {
        touch(view, MotionEvent.ACTION_DOWN, from);
        float step = to > from ? 20 : -20;
        for (float y = from + step; (to - y) * step >= 0; y += step) {
            touch(view, MotionEvent.ACTION_MOVE, y);
        }
        touch(view, MotionEvent.ACTION_UP, to);
    }

    @Test
    public void afterARefreshPushedBackToTheTopTheNextPullRefreshesAgain() {
        Pull2RefreshRingHeader header = new Pull2RefreshRingHeader(Robolectric.buildActivity(Activity.class).setup().get());
        final int[] refreshes = new int[1];
        Pull2RefreshFrameLayout frame = laidOutFrame(header, refreshes);
        float far = 100 + header.getMeasuredHeight() * 1.3f * 1.7f + 40;

        drag(frame, 100, far);
        assertEquals(1, refreshes[0]);
        // While it refreshes the user pushes the content back to the top, then the refresh ends.
        drag(frame, far, 100);
        frame.refreshComplete();

        drag(frame, 100, far);
        assertEquals(2, refreshes[0]);
    }
}
