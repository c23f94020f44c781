package com.calbedor.mainlib.common.mvp;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mvp.base.AbsBasePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AHBaseMVPFragmentTest {

    public static class PageFragment extends AHBaseMVPFragment<AbsBasePresenter> {
        @Override
        public void onSkinChanged() {
        }
    }

    /** A page outside a pager starts the page view that a switch asks for. */
    @Test
    public void pageOutsideAPagerStartsTheSwitchedPageView() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment page = new PageFragment();
        page.setPvLabel("car_detail");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.pvSwitchFragment(new UmsParams());
        assertEquals("car_detail", ReflectionHelpers.getStaticField(UmsAnalytics.class, "mCurrActivityName"));
    }
}
