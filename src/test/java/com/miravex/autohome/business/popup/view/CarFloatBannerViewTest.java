package com.miravex.autohome.business.popup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.panel.Callback;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.speed.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.miravex.autohome.MainTestApplication;
import com.miravex.autohome.business.popup.bean.CarFloatBean;
import com.miravex.autohome.business.popup.bean.LoginSignConfig;
import com.miravex.autohome.business.popup.servant.CarFloatServant;
import com.miravex.autohome.business.popup.util.AHCarFloatHelper;
import com.miravex.autohome.business.popup.util.AHCarFloatViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainTestApplication.class)
public class CarFloatBannerViewTest {

    /**
     * The car float: the picked city's cards come from the back end and are kept for the day; the
     * banner shows a card with the field of its type highlighted, and its close button closes it.
     */
    @Test
    public void cityCardsShowInTheBannerAndCloseCloses() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        SpHelper.commitString(LocationHelper.KEY_CHOSE_CITY_ID, "110100");
        final AtomicReference<List<CarFloatBean>> received = new AtomicReference<>();
        new CarFloatServant().getCarFloatConfig(new ResponseListener<List<CarFloatBean>>() {
            @Override
            public void onReceiveData(List<CarFloatBean> cards, EDataFrom from, Object tag) {
                received.set(cards);
            }
        });
        Await.until("car float cards", () -> received.get() != null);
        List<CarFloatBean> cards = received.get();
        assertEquals(2, cards.size());
        assertEquals("北京", cards.get(0).cityname);
        assertTrue(AHCarFloatHelper.getString("car_float_save_config_data", "").contains("---[{"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarFloatBannerView banner = new CarFloatBannerView(activity, cards);
        final AtomicBoolean closed = new AtomicBoolean();
        banner.setCloseHandler(new CarFloatBannerView.CloseHandler() {
            @Override
            public void close() {
                closed.set(true);
            }
        });
        activity.setContentView(banner);
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = banner.findViewById(R.id.banner_title);
        Spanned text = (Spanned) title.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals("2万元", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        banner.findViewById(R.id.close_img).performClick();
        assertTrue(closed.get());
    }

    /** A login guide granted its popup slot but given no picture hands the slot on: the next popup shows. */
    @Test
    public void loginGuideWithoutPictureLetsTheNextPopupShow() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        PopHelper.resetStaticResource();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AHCarFloatViewManager manager = AHCarFloatViewManager.getInstance();
        manager.init(activity);
        final LoginSignConfig config = new LoginSignConfig();
        config.setImageurl("");
        PopHelper.requestShow(AHCarFloatViewManager.USERGROWTH_USER_LOGIN_GUIDE_ID, new Callback() {
            @Override
            public Activity getContext() {
                return activity;
            }

            @Override
            public boolean onShowSuccess() {
                manager.showUserLoginGuideNew(config);
                return true;
            }

            @Override
            public void onShowRejected(int errorCode, String message) {
            }
        });
        final AtomicBoolean next = new AtomicBoolean();
        PopHelper.requestShow(9, new Callback() {
            @Override
            public Activity getContext() {
                return activity;
            }

            @Override
            public boolean onShowSuccess() {
                next.set(true);
                return true;
            }

            @Override
            public void onShowRejected(int errorCode, String message) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the next popup shows", next.get());
        PopHelper.requestDismiss(9);
        manager.releaseCarFloatData();
    }
}
