package com.calbedor.mainlib.core;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pager adapter of the app's tabbed screens.
 */
public abstract class AHBaseFragmentPagerAdapter extends FragmentPagerAdapter {
    public AHBaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
