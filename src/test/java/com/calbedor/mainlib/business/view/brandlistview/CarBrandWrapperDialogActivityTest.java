package com.calbedor.mainlib.business.view.brandlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.calbedor.commonlib.view.headerlistview.AHPinnedHeaderListView;
import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.commonlib.view.headerlistview.LetterListView;
import com.calbedor.mainlib.R;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.Screens;
import com.miravex.autohome.MainTestApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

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
}
