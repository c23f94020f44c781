package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import android.support.v4.app.Fragment;

import com.calbedor.mainlib.business.ui.commonbrowser.test.H5PerformanceManager;

/**
 * Page of the common browser on the system web view. When it goes away, a running H5 check run
 * counts its current page as done.
 */
public class CommonBrowserFragment extends Fragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
        H5PerformanceManager.get().onDestory(this);
    }
}
