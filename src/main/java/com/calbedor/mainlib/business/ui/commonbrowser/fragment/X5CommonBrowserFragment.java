package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import android.support.v4.app.Fragment;

import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJSLifeCycle;

import com.calbedor.mainlib.business.ui.commonbrowser.test.H5PerformanceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of the common browser on the X5 engine's web view. When it goes away, a running H5 check run
 * counts its current page as done.
 */
public class X5CommonBrowserFragment extends Fragment {

    /**
     * What kind of page shows: the help/feedback page gets the plugin list in its cookies, the
     * mall cashier and the pay-success page close the whole browser stack.
     */
    public enum PAGE_IDENTY {
        GENERAL, HELP_FEED, MALL_CASHIER, PAY_SUCCESS
    }

    /**
     * Hides the location and device fields of the user agent.
     */
    public interface SecretInterface {
        String secret(String str);
    }

    private final List<CommJSLifeCycle> mCommJSLifeCycles = new ArrayList<>();

    public void addCommJSLifeCycle(CommJSLifeCycle lifeCycle) {
        if (lifeCycle != null && !mCommJSLifeCycles.contains(lifeCycle)) {
            mCommJSLifeCycles.add(lifeCycle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (CommJSLifeCycle lifeCycle : new ArrayList<>(mCommJSLifeCycles)) {
            lifeCycle.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (CommJSLifeCycle lifeCycle : new ArrayList<>(mCommJSLifeCycles)) {
            lifeCycle.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        H5PerformanceManager.get().onDestory(this);
    }
}
