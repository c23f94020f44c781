package com.calbedor.main.article.play.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.calbedor.ahcardviewlib.R;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.common.view.AHLabelView;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.AttachedApp;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class MuteVideoViewsTest {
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

    /** The complete overlay of a live video shows its badge and count; a replay shows a plain badge and no sound bars. */
    @Test
    public void completeViewShowsLiveState() {
        MuteVideoCompleteView complete = new MuteVideoCompleteView(app);
        IVideoCompleteView state = complete;
        assertEquals(complete.findViewById(R.id.repeat), state.getPlayButtonView());
        View container = complete.findViewById(R.id.state_container);

        complete.setShowPlay(true, "1.2万");
        assertEquals(View.GONE, container.getVisibility());

        complete.setPlayView(true);
        complete.setShowPlay(true, "1.2万");
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("1.2万", ((TextView) complete.findViewById(R.id.state_text)).getText().toString());
        assertEquals(View.GONE, complete.getDuration().getVisibility());
        assertNotNull(((AHPictureView) complete.findViewById(R.id.state_gif)).getDrawable());

        complete.setShowPlay(false, "回放");
        assertEquals(View.GONE, complete.findViewById(R.id.state_gif).getVisibility());
        complete.setPlayView(false);
        assertEquals(View.GONE, container.getVisibility());
    }

    /** The error overlay shows the duration label and loads its thumbnail with the given info. */
    @Test
    public void errorViewLoadsThumbnail() {
        MuteVideoErrorView error = new MuteVideoErrorView(app);
        error.setThumbImage("https://img.example/t.jpg", "03:20", new ImageInfo("{}", "list"), AHResizeOptions.forDimensions(320, 180));
        AHLabelView duration = error.findViewById(R.id.duration);
        assertEquals("03:20", duration.getTextView().getText().toString());
        assertEquals(View.VISIBLE, duration.getVisibility());
        assertTrue(error.getThumbImageView().getTag() instanceof ImageInfo);
        assertNotNull(((AHPictureView) error.getThumbImageView()).getController());
    }
}
