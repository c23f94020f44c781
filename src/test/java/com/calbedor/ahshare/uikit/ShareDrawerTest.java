package com.calbedor.ahshare.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.net.core.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareDrawerTest {

    /** The drawer lists the platforms that are switched on with their badges (each icon centred over its label, its badge on the icon's corner); a click closes it and hands the share to WeChat. */
    @Test
    public void showsPlatformsAndHandsAClickToWeChat() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).installPackage(wechat);

        AHShareDrawer drawer = new AHShareDrawer(activity);
        drawer.setShareInfo(new ShareInfoBean("标题", "内容", "https://m.example/a?x=1", null));
        Map<AHBaseShareDrawer.SharePlatform, String> badges = new HashMap<>();
        badges.put(AHBaseShareDrawer.SharePlatform.Wechat, "有奖");
        drawer.setPlatformBadge(badges, null);
        drawer.openDrawer();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView row = drawer.mShareListView;
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            shown.add(((TextView) ((android.view.ViewGroup) row.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertEquals(2, shown.size());
        assertEquals("微信", shown.get(0));
        assertEquals("朋友圈", shown.get(1));
        assertFalse(drawer.isClose());
        ArrayList<View> shownBadges = new ArrayList<>();
        row.getChildAt(0).findViewsWithText(shownBadges, "有奖", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shownBadges.size());
        android.view.ViewGroup item = (android.view.ViewGroup) row.getChildAt(0);
        android.view.ViewGroup iconFrame = (android.view.ViewGroup) item.getChildAt(0);
        View icon = iconFrame.getChildAt(0);
        assertEquals(item.getChildAt(1).getLeft() + item.getChildAt(1).getRight(), 2 * iconFrame.getLeft() + icon.getLeft() + icon.getRight(), 1);
        assertEquals(icon.getRight(), shownBadges.get(0).getRight());

        row.getChildAt(0).performClick();
        assertTrue(drawer.isClose());
        final Intent[] started = new Intent[1];
        Await.until("WeChat request", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", started[0].getComponent().getPackageName());
    }

    /** Without the platform's app the share ends in the callback's onError, and nothing is started. */
    @Test
    public void aMissingAppEndsInTheCallbacksError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AHShareDrawer drawer = new AHShareDrawer(activity);
        final List<String> events = new ArrayList<>();
        drawer.setShareInfo(new ShareInfoBean("标题", "内容", "https://m.example/a", null), null,
                new AHBaseShareDrawer.ShareCallback() {
                    public void onStart(AHBaseShareDrawer.SharePlatform platform) {
                        events.add("start " + platform);
                    }

                    public void onComplete(AHBaseShareDrawer.SharePlatform platform) {
                        events.add("complete " + platform);
                    }

                    public void onCancel(AHBaseShareDrawer.SharePlatform platform) {
                        events.add("cancel " + platform);
                    }

                    public void onError(AHBaseShareDrawer.SharePlatform platform, Throwable throwable) {
                        events.add("error " + platform);
                    }
                });
        drawer.openDrawer();
        shadowOf(Looper.getMainLooper()).idle();
        drawer.mShareListView.getChildAt(1).performClick();
        assertEquals("[start Wechatfriends, error Wechatfriends]", events.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
