package com.calbedor.mainlib.business.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calbedor.commonlib.view.headerlistview.AHPinnedHeaderListView;
import com.calbedor.commonlib.view.headerlistview.SimpleSectionAdapter;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.location.bean.LocationEntity;
import com.calbedor.mainlib.business.view.locationlistview.LocationCityListView;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import org.json.JSONObject;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class LocationProvinceCityActivityTest {
    @Rule
    public final Screens screens = new Screens();


    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aProvinceThenACityIsTheResult() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LocationProvinceCityActivity.invoke(host, "深圳");
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity picker = screens.start(LocationProvinceCityActivity.class, started);
        final AHPinnedHeaderListView provinces = find(picker.findViewById(R.id.location_list_view), AHPinnedHeaderListView.class);
        final SimpleSectionAdapter<?> adapter = provinces.getSectionAdapter();
        Await.until("provinces", () -> adapter.getSections().contains("G"));
        // The rows before the provinces: the located city and nationwide.
        assertEquals("深圳", ((LocationEntity) adapter.getItem(0, 0)).getName());
        assertEquals("全国", ((LocationEntity) adapter.getItem(1, 0)).getName());

        int guangdong = adapter.getPositionForSection(adapter.getSections().indexOf("G")) + 1;
        provinces.performItemClick(null, guangdong, guangdong);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LocationCityListView cityList = (LocationCityListView) picker.findViewById(R.id.city_list_view_1);
        assertEquals(View.VISIBLE, cityList.getVisibility());
        ListView cities = find(cityList, ListView.class);
        assertEquals(3, cities.getAdapter().getCount());
        cities.performItemClick(null, 1, 1);

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        CityEntity city = result.getParcelableExtra(LocationProvinceCityActivity.INTENT_CITY_ENTITY);
        LocationEntity province = result.getParcelableExtra(LocationProvinceCityActivity.INTENT_LOCATION_ENTITY);
        assertEquals("440300", city.getId());
        assertEquals("深圳", city.getName());
        assertEquals("440000", province.getId());
        assertEquals("广东", province.getName());
        Intent broadcast = shadowOf(picker.getApplication()).getBroadcastIntents().get(0);
        assertEquals(LocationProvinceCityActivity.ACTION_RESULT, broadcast.getAction());
    }

    @Test
    public void anH5CallerWithoutNationwideGetsJson() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autospeed://location?fromH5=true&needallcountry=1"));
        Activity picker = screens.start(LocationProvinceCityActivity.class, intent);
        final AHPinnedHeaderListView provinces = find(picker.findViewById(R.id.location_list_view), AHPinnedHeaderListView.class);
        final SimpleSectionAdapter<?> adapter = provinces.getSectionAdapter();
        Await.until("provinces", () -> adapter.getSections().contains("Z"));
        assertFalse(adapter.getSections().contains("全国"));

        // Search a city by part of its name and pick it.
        EditText search = find(picker.findViewById(R.id.location_list_view), EditText.class);
        search.setText("波");
        // The results list lies over the province list, in the same frame.
        ListView results = (ListView) ((android.view.ViewGroup) provinces.getParent().getParent()).getChildAt(1);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);

        JSONObject json = new JSONObject(shadowOf(picker).getResultIntent().getStringExtra("native_async_dat"));
        assertEquals("330200", json.getString("cityId"));
        assertEquals("宁波", json.getString("cityName"));
        assertEquals("330000", json.getString("provinceId"));
        assertEquals("浙江", json.getString("provinceName"));
    }
}
