package com.miravex.autohome.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.advertsdk.business.view.splash.IAdvertSplash;
import com.calbedor.advertsdk.common.download.AdvertProloadManager;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.speed.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

/**
 * The splash advert module over the logo layout's advert view, against the replacement back end, on a
 * phone-sized screen (pads and foldables get no advert).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi", application = AttachedApp.class)
public class AdvertSplashModuleTest {

    private final List<String> mEvents = new ArrayList<>();
    private Activity mActivity;
    private AdvertView mAdvertView;
    private AdvertSplashModule mModule;

    /** The splash host: ready at once, records what the module tells it. */
    private final IAdvertSplash mHost = new IAdvertSplash() {
        @Override
        public boolean isAppReady() {
            return true;
        }

        @Override
        public void onAdvertClick() {
            mEvents.add("click");
        }

        @Override
        public void onAdvertShowStart() {
            mEvents.add("show");
        }

        @Override
        public void onAdvertFinish() {
            mEvents.add("finish");
        }
    };

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mActivity.setContentView(R.layout.logo);
        mAdvertView = mActivity.findViewById(R.id.splash_advert_view);
        mModule = new AdvertSplashModule(mActivity, new WeakReference<>(mHost));
        mModule.setAdvertView(mAdvertView);
    }

    @After
    public void tearDown() {
        System.clearProperty("speed.server.data");
    }

    /** Runs the main looper in step with the real clock until the condition holds. */
    private static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void theServersAdvertShowsForItsTimeThenEnds() throws Exception {
        mModule.getStartUpAdInfo(true);
        assertTrue(mModule.isLoading());
        until("advert shown", () -> mEvents.contains("show"));
        assertTrue(mModule.isShowingAdvert());
        assertFalse(mModule.isLoading());
        assertNotNull(((ImageView) mAdvertView.findViewById(R.id.advert_splash_image)).getDrawable());
        assertEquals("点击跳过", ((TextView) mAdvertView.findViewById(R.id.tv_pass)).getText().toString());
        until("advert end", () -> mEvents.contains("finish"));
        assertFalse(mModule.isShowingAdvert());
        assertEquals("[show, finish]", mEvents.toString());
    }

    @Test
    public void skippingEndsTheAdvertAtOnce() throws Exception {
        mModule.getStartUpAdInfo(true);
        until("advert shown", () -> mEvents.contains("show"));
        mAdvertView.findViewById(R.id.skip_layout).performClick();
        assertEquals("[show, finish]", mEvents.toString());
        assertFalse(mModule.isShowingAdvert());
    }

    @Test
    public void beforeConsentTheAdvertWaitsForIt() throws Exception {
        mModule.getStartUpAdInfo(false);
        assertFalse(mModule.isLoading());
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mEvents.isEmpty());
        mModule.onUserAcceptedPrivacy();
        until("advert shown", () -> mEvents.contains("show"));
    }

    @Test
    public void withoutAnAdvertTheSplashIsToldToGoOn() throws Exception {
        Path data = Files.createTempDirectory("server-data");
        Files.write(data.resolve("pagecards.json"), "{}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("speed.server.data", data.toString());
        mModule.getStartUpAdInfo(true);
        until("advert end", () -> mEvents.contains("finish"));
        assertFalse(mModule.isShowingAdvert());
        assertFalse(mModule.isLoading());
        assertFalse(mEvents.contains("show"));
    }

    @Test
    public void aVideoAdvertIsNotCutShortByAPauseAndResume() throws Exception {
        String video = "https://img.carportal.example/splash/v.mp4";
        Path data = Files.createTempDirectory("server-data");
        Files.write(data.resolve("pagecards.json"), ("{\"speed_splash_page\": [{\"land\": \"autospeed://article?id=1001\", "
                + "\"img\": \"\", \"video\": \"" + video + "\", \"showtime\": 3, \"skipBtn\": 1}]}").getBytes(StandardCharsets.UTF_8));
        Files.createDirectories(data.resolve("splash"));
        Files.write(data.resolve("splash/v.mp4"), new byte[1024]);
        System.setProperty("speed.server.data", data.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AdvertProloadManager.getCacheFile(video).getPath()),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        mModule.getStartUpAdInfo(true);
        until("advert shown", () -> mEvents.contains("show"));
        mModule.onPause();
        mModule.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[show]", mEvents.toString());
        assertTrue(mModule.isShowingAdvert());
    }
}
