package com.calbedor.mainlib.business.view.brandlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.commonlib.view.headerlistview.AHPinnedHeaderListView;
import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.commonlib.view.headerlistview.LetterListView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.Screens;
import com.calbedor.uikit.loading.AHUILoadingView;
import com.miravex.autohome.MainTestApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainTestApplication.class)
public class CarBrandWrapperDialogActivityTest {
    @Rule
    public final Screens screens = new Screens();


    @Before
    public void setUp() throws Exception {
        BackendServer.start();
    }

    @Test
    public void theLetterIndexJumpsAndAClickReturnsTheBrand() throws Exception {
        Intent intent = new Intent().putExtra("mChooseDeep", 1);
        Activity activity = screens.start(CarBrandWrapperDialogActivity.class, intent);
        final CarBrandListView view = (CarBrandListView) activity.findViewById(R.id.car_brand_list_view);
        Await.until("brands", () -> !view.getBrandsAdapter().isEmpty());

        CarBrandAdapter adapter = (CarBrandAdapter) view.getBrandsAdapter();
        assertEquals("热门", adapter.getSections().get(0));
        int sectionD = adapter.getSections().indexOf("D");

        // Touch "D" on the index: the hot group's letter "热" and A, B, C come before it.
        AHQuickIndexListView quickIndex = view.getBrandListView();
        LetterListView letters = quickIndex.getLetterListView();
        int rows = adapter.getSections().size();
        float row = (float) letters.getHeight() / rows;
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, letters.getWidth() / 2f, row * sectionD + row / 2, 0));
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, letters.getWidth() / 2f, row * sectionD + row / 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AHPinnedHeaderListView list = quickIndex.getListView();
        int headerD = adapter.getPositionForSection(sectionD);
        assertEquals(headerD, list.getFirstVisiblePosition());

        // Each brand's logo, served by the back end, replaces the placeholder.
        final ImageView logo = (ImageView) list.getChildAt(1).findViewById(R.id.brand_logo);
        Await.until("the logo", () -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 80);

        // The first brand under D.
        int position = headerD + 1;
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        Bundle allData = shadowOf(activity).getResultIntent().getBundleExtra("allData");
        assertEquals(1, allData.getInt("brandId"));
        assertEquals("大众", allData.getString("brandName"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowSetToNoLogoKeepsThePlaceholderAfterAnEarlierLogoLoads() throws Exception {
        Activity activity = screens.start(CarBrandWrapperDialogActivity.class, new Intent().putExtra("mChooseDeep", 1));
        final CarBrandListView view = (CarBrandListView) activity.findViewById(R.id.car_brand_list_view);
        Await.until("brands", () -> !view.getBrandsAdapter().isEmpty());
        RemoteImageView logo = (RemoteImageView) view.getBrandListView().getListView().getChildAt(1).findViewById(R.id.brand_logo);

        logo.setImageUrl("https://car2.img.carportal.example/carlogo/110.png");
        logo.setImageUrl("");
        ThreadPoolExecutor dispatcher = ReflectionHelpers.getField(ImageLoader.getInstance(), "dispatcher");
        ThreadPoolExecutor loaders = ReflectionHelpers.getField(ImageLoader.getInstance(), "loaders");
        Await.until("the logo loads", () -> dispatcher.getCompletedTaskCount() == dispatcher.getTaskCount()
                && loaders.getCompletedTaskCount() == loaders.getTaskCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ahlib_carback, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    /** A server with no brands: the list says so instead of loading for good. */
    @Test
    public void anEmptyBrandListShowsNoData() throws Exception {
        Path data = Files.createTempDirectory("server-data");
        Files.write(data.resolve("brands.json"), "[]".getBytes(StandardCharsets.UTF_8));
        System.setProperty("speed.server.data", data.toString());
        // An earlier test's brand list, cached by the net layer, would be shown first.
        File[] cached = AHNetConfigs.getInstance().getContext() == null ? null
                : new File(AHNetConfigs.getInstance().getContext().getCacheDir(), "ahnet").listFiles();
        for (int i = 0; cached != null && i < cached.length; i++) {
            cached[i].delete();
        }
        try {
            Activity activity = screens.start(CarBrandWrapperDialogActivity.class, new Intent().putExtra("mChooseDeep", 1));
            final AHUILoadingView state = (AHUILoadingView) activity.findViewById(R.id.car_brand_list_view).findViewById(R.id.error_layout);
            Await.until("the no-data state", () -> state.getErrorState() == AHUILoadingView.TYPE_NO_DATA);
        } finally {
            System.clearProperty("speed.server.data");
        }
    }

    /** A link that sets the strip's width and has a parameter whose name only contains "alpha". */
    @Test
    public void aLinkWithMarginAndWithoutAlphaValueStarts() throws Exception {
        Intent intent = new Intent().setData(Uri.parse("autospeed://carbrand?marginLeft=60&noalpha=1")).putExtra("mChooseDeep", 1);
        Activity activity = screens.start(CarBrandWrapperDialogActivity.class, intent);
        View strip = activity.findViewById(R.id.v_left);
        assertEquals(ScreenUtils.dpToPxInt(activity, 60), strip.getLayoutParams().width);
        assertEquals(0.4f, strip.getAlpha(), 0f);
        Await.requestsLanded();
    }
}
