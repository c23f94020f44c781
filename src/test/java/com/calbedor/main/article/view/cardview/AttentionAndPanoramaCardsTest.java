package com.calbedor.main.article.view.cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calbedor.ahcardviewlib.R;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.AHCardViewLibConfig;
import com.calbedor.main.article.adapter.bind.BaseCardViewBinder;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntityAH;
import com.calbedor.main.article.bean.news.VRAutoShowEntityAH;
import com.calbedor.main.article.factory.NewCardEntityFactory;
import com.calbedor.main.article.listener.OnShowVRClickListenerAH;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class AttentionAndPanoramaCardsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        AHCardViewLibConfig.sAppScheme = "autospeed://";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The attention card lists the authors; a click opens the author, following one asks the server,
     * tells the app and takes the author out; under three authors the card asks to leave the list.
     */
    @Test
    public void followingAnAuthorRemovesIt() throws Exception {
        SpHelper.getSharedPreferences().edit().putInt(UserHelper.KEY_USER_ID, 5)
                .putString(UserHelper.KEY_USER_TOKEN, "ticket-5").commit();
        ArticleCardEntity entity = (ArticleCardEntity) NewCardEntityFactory.parseNewsJson(new JSONObject(
                "{\"data\":{\"cardinfo\":{\"points\":[{\"id\":11,\"title\":\"A\",\"partinnum\":\"1200\",\"scheme\":\"autospeed://author?id=11\"},"
                        + "{\"id\":12,\"title\":\"B\",\"partinnum\":\"新人\"},{\"id\":13,\"title\":\"C\"}]}}}"));
        AttentionCardView card = new AttentionCardView(activity);
        activity.setContentView(card);
        final List<String> calls = new ArrayList<>();
        card.setCardViewCallBack(new BaseCardViewBinder.BindCardViewCallBack() {
            @Override
            public void disappearCardView(ArticleCardEntity e, boolean animate) {
                calls.add("disappear");
            }

            @Override
            public void onAttentionVipClick(ArticleBaseCardViewHolderAH holder, ArticleCardEntity e, String action, int position) {
                calls.add(action + "@" + position);
            }
        });
        card.getViewHolder().bindData(entity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("热门大V说", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = card.findViewById(R.id.original_recommend_editor_item);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1200浏览", ((TextView) first.findViewById(R.id.editor_recommend_item_number)).getText().toString());
        assertEquals("新人", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.editor_recommend_item_number)).getText().toString());

        first.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("://author?id=11"));

        first.findViewById(R.id.ll_tv_attention).performClick();
        Await.until("follow", () -> calls.contains("disappear"));
        assertEquals("[0@0, 1@0, disappear]", calls.toString());
        assertEquals(2, entity.data.cardinfo.points.size());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("article_authordetail_followstatus", sent.getAction());
        assertEquals("11", sent.getStringExtra("userId"));
    }

    /** The tip waits until the panorama has loaded; a tap on the loaded panorama reports its VR show. */
    @Test
    public void panoramaCardReportsTapsAndShowsTipAfterLoad() {
        PanoramaCardViewAH card = new PanoramaCardViewAH(activity);
        activity.setContentView(card);
        final List<BaseNewsEntityAH> tapped = new ArrayList<>();
        OnShowVRClickListenerAH listener = new OnShowVRClickListenerAH() {
            @Override
            public void onclickListener(View cardView, BaseNewsEntityAH entity) {
                tapped.add(entity);
            }
        };
        PanoramaCardViewAH.setClickListener(listener);
        PanoramaCardViewAH.PanoramaCardViewHolder holder = card.getViewHolder();
        VRAutoShowEntityAH show = new VRAutoShowEntityAH();
        holder.vPanorama.setTag(show);
        holder.showTip();
        assertNull(holder.vTip.getAnimation());
        holder.vPanorama.setPanoramaBitmap(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        assertNotNull(holder.vTip.getAnimation());

        // the loaded panorama takes the touches; a short one is a tap
        shadowOf(Looper.getMainLooper()).idle();
        float x = holder.vPanorama.getLeft() + 20, y = holder.vPanorama.getBottom() - 5;
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(1, tapped.size());
        assertSame(show, tapped.get(0));
        holder.hideTip();
        assertEquals(View.GONE, holder.vTip.getVisibility());
        PanoramaCardViewAH.unRegisterShowVRListener();
    }
}
