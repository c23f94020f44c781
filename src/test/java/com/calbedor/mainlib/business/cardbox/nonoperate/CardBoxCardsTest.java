package com.calbedor.mainlib.business.cardbox.nonoperate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.mainlib.utils.ColdStartupWork;
import com.calbedor.net.core.Await;
import com.facebook.drawee.backends.pipeline.Fresco;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class CardBoxCardsTest {
    @Rule
    public final ColdStartupWork mStartWork = new ColdStartupWork();

    private Application app;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", app);
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
    }

    /** A text card's footer shows a divider only between two shown texts; style 1 recolours the footer. */
    @Test
    public void textCardFooterDividersAndStyle() {
        TextSimpleCardView card = new TextSimpleCardView(app);
        TextSimpleCardView.TextSimpleCardViewHolder holder = card.getViewHolder();
        holder.getTitle().setText("标题");
        holder.getCategory().setText("新闻");
        holder.getSource().setText("来源");
        holder.refreshFooterLayout();
        assertEquals(View.VISIBLE, card.findViewById(R.id.divider_line1).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.divider_line2).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.divider_line3).getVisibility());

        card.setStyle(1);
        holder.setReadedState(true);
        assertEquals(0xFF666D7F, holder.getTitle().getCurrentTextColor());
        assertEquals(app.getResources().getColor(R.color.ahlib_color24), holder.getSource().getCurrentTextColor());

        holder.resetAllViewState();
        assertEquals(View.GONE, holder.title.getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.divider_line1).getVisibility());
    }

    /** Video cards show the play mark on the thumbnail; audio cards show the mask and play icon and no tags. */
    @Test
    public void videoAndAudioCardsMarkTheirThumbnail() {
        ArticleVideoCardView_V2 video = new ArticleVideoCardView_V2(app);
        ArticleVideoCardView_V2.ArticleVideoCardViewHolder_V2 holder = video.getViewHolder();
        assertSame(holder, video.getViewHolder());
        assertEquals(View.VISIBLE, holder.getControllView().getVisibility());
        assertNotNull(holder.getControllView().getCompoundDrawables()[0]);
        assertEquals(View.VISIBLE, holder.videoThumbpicView.getVisibility());

        ArticleAudioCardView_V2 audio = new ArticleAudioCardView_V2(app);
        ArticleAudioCardView_V2.ArticleAudioCardViewHolder_V2 audioHolder = audio.getViewHolder();
        assertEquals(View.VISIBLE, audioHolder.getMaskView().getVisibility());
        assertEquals(View.VISIBLE, audioHolder.getAudioPlayView().getVisibility());
        assertEquals(View.GONE, audioHolder.tag1.getVisibility());
    }

    /** A top-player video card takes its video and shows the duration label only while the player is idle. */
    @Test
    public void videoCardTakesItsVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoBizCardView card = new VideoBizCardView(activity, true);
        activity.setContentView(card);
        card.setVideoData(new MediaInfo("vid-1"));
        assertEquals("vid-1", card.getVideoView().getContentMediaInfo().mVId);
        card.setShowVideoDuration(true);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ahlib_video_duration_right).getVisibility());
        card.showVideoDuration(false);
        assertEquals(View.INVISIBLE, card.findViewById(R.id.video_layout_layer).getVisibility());
        card.setListPosition(2);
        assertEquals(2, card.getVideoView().getTag());
    }

    /** From the app's start, a video card shows its video's cover and plays the copy the back end names for it. */
    @Test
    @Config(application = AHApplication.class)
    public void videoCardShowsItsCoverAndPlays() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://vod.example/video/v1002/sd.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 100));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        VideoBizCardView card = new VideoBizCardView(controller.get(), true);
        controller.get().setContentView(card);
        card.setVideoData(new MediaInfo("v1002"));
        AHVideoBizView player = card.getVideoView();
        player.setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
            @Override
            public boolean onInterceptAlert() {
                return true;
            }
        });
        player.setThumbImageUrl("https://img.example/video/v1002.jpg");
        ImageView cover = player.getInitialLayout().getThumbImageView();
        Await.until("the cover", () -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 320);

        player.clickStartPlay();
        Await.until("the copies", () -> player.getCurrentVideoInfo() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(player.isPlay());
        controller.destroy();
    }
}
