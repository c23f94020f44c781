package com.calbedor.main.article.view.cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbedor.ahcardviewlib.R;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.AHCardViewLibConfig;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.factory.NewCardEntityFactory;
import com.calbedor.main.article.play.view.MuteVideoCompleteView;
import com.calbedor.main.article.video.ArticlePlayManagerAH;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.ActivityStack;
import com.calbedor.mainlib.core.AttachedApp;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

/**
 * The small-video slide card lists its videos and a "more" tile; a fully shown video plays muted
 * through the business player, one at a time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class SmallVideoSlideCardViewTest {
    private static final String V1 = "https://v.example/small/1.mp4";
    private ActivityController<Activity> controller;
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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(V1), new ShadowMediaPlayer.MediaInfo(3000, 100));
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // the card binds only on the screen on top of the app's stack, where the app's screens put themselves
        ActivityStack.add(activity);
    }

    @After
    public void tearDown() {
        ActivityStack.pop(activity);
        controller.destroy();
    }

    private static void autoPlay(int type) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ahlib_video_play_setting", Context.MODE_PRIVATE)
                .edit().putInt("video_play_type", type).commit();
    }

    @Test
    public void listsVideosAndPlaysTheShownOneMuted() throws Exception {
        ArticleCardEntity entity = (ArticleCardEntity) NewCardEntityFactory.parseNewsJson(new JSONObject(
                "{\"data\":{\"cardinfo\":{\"title\":\"\",\"more\":{\"text\":\"更多\",\"scheme\":\"autospeed://smallvideo/list\"},\"points\":["
                        + "{\"id\":1,\"title\":\"一\",\"scheme\":\"autospeed://smallvideo?id=1\",\"partinnum\":\"3.2万\",\"isjingxuan\":1,\"videourl\":\"" + V1 + "\","
                        + "\"img\":{\"url\":\"https://img.example/1.jpg\"},\"extendmap\":{\"width\":\"720\",\"height\":\"1280\"},\"author\":{\"username\":\"车友\"}},"
                        + "{\"id\":2,\"title\":\"二\",\"videourl\":\"https://v.example/small/2.mp4\",\"img\":{\"url\":\"https://img.example/2.jpg\"}}]},"
                        + "\"objinfo\":{\"id\":300}}}"));
        SmallVideoSlideCardView card = new SmallVideoSlideCardView(activity);
        activity.setContentView(card);
        final List<String> clicks = new ArrayList<>();
        card.setOnSlideItemClickListener(new SmallVideoSlideCardView.OnSlideItemClickListener() {
            @Override
            public void onSlideItemClick(ArticleCardEntity e, int position, AHVideoBizView videoView, View view) {
                clicks.add("item" + position);
            }

            @Override
            public void onSlideMoreClick(ArticleCardEntity e) {
                clicks.add("more");
            }
        });
        autoPlay(2);
        card.getViewHolder().bindData(entity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("小视频精选", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = card.findViewById(R.id.rv_small_video_slide);
        assertEquals(3, list.getAdapter().getItemCount());
        SmallVideoSlideCardView.SmallVideoPlayViewHolder first =
                (SmallVideoSlideCardView.SmallVideoPlayViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("车友", first.vName.getText().toString());
        assertEquals("3.2万", first.vPlayCount.getText().toString());
        assertEquals(View.VISIBLE, first.vJingxuan.getVisibility());
        // the first video was seen
        assertEquals(1L, ((Number) SmallVideoSlideCardView.newsPositions.get(0).get(0)).longValue());

        first.itemView.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("://smallvideo?id=1&width=720&height=1280"));

        // automatic play switched off: nothing starts
        card.startPlay(first, 0);
        assertFalse(first.mAhVideoBizView.isPlay());

        autoPlay(0);
        card.startPlay(first, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AHVideoBizView player = first.mAhVideoBizView;
        assertTrue(player.isPlay());
        assertTrue(player.isQuietPlayMode());
        assertTrue(player.getCompleteLayout() instanceof MuteVideoCompleteView);
        assertEquals(View.GONE, first.vThumb.getVisibility());
        assertSame(player, ArticlePlayManagerAH.getInstance().getVideoView());

        card.stopPlay(first);
        assertFalse(player.isPlay());
        assertEquals(View.VISIBLE, first.vThumb.getVisibility());
        assertEquals("[item0]", clicks.toString());
    }
}
