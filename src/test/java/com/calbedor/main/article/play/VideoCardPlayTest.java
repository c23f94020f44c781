package com.calbedor.main.article.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.play.view.MuteVideoCompleteView;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.AttachedApp;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.BackendServer;

/**
 * A video card set up muted by its presenter; continued play moves its player's state views and
 * settings to a new player in the same place, and the card then holds the new one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class VideoCardPlayTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void presenterSetsUpMutedCardAndPlayerMovesOn() {
        VideoBizCardView_V2 card = new VideoBizCardView_V2(activity);
        activity.setContentView(card);
        final int[] bound = {-1};
        NewVideoCardPresenter presenter = new NewVideoCardPresenter() {
            @Override
            protected void bindData(VideoBizCardView_V2 cardView, ArticleCardEntity cardEntity, int position) {
                bound[0] = position;
            }

            @Override
            protected void inspectPlayStateLayout(VideoBizCardView_V2 cardView) {
                cardView.getVideoView().setCompleteLayout(new MuteVideoCompleteView(cardView.getContext()));
            }

            @Override
            protected boolean isInterceptToucheEventInVideoLayout() {
                return true;
            }

            @Override
            protected boolean onIntercept234GAlert() {
                return true;
            }

            @Override
            protected boolean isMuteMode() {
                return true;
            }
        };
        presenter.processCardView(card, new ArticleCardEntity(), 4);
        AHVideoBizView player = card.getVideoView();
        assertEquals(4, bound[0]);
        assertTrue(player.isQuietPlayMode());
        assertFalse(player.isAutoGainFocusEnabled());
        assertTrue(player.isInterceptTouchEvent());
        assertTrue(player.getShowVideo234GAlertCallback().onInterceptAlert());
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, card.getDescendantFocusability());

        MuteVideoCompleteView complete = (MuteVideoCompleteView) player.getCompleteLayout();
        player.setTag(4);
        ViewGroup parent = (ViewGroup) player.getParent();
        ContinuedPlayUtilsAH.replacePlayerView(player, null);

        AHVideoBizView moved = card.getVideoView();
        assertNotSame(player, moved);
        assertSame(parent, moved.getParent());
        assertNull(player.getParent());
        assertSame(complete, moved.getCompleteLayout());
        assertNotSame(complete, player.getCompleteLayout());
        assertTrue(moved.isQuietPlayMode());
        assertTrue(moved.getShowVideo234GAlertCallback().onInterceptAlert());
        assertEquals(4, ContinuedPlayUtilsAH.getSinglePosition(moved, -1));
    }
}
