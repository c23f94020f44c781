package com.calbedor.mainlib.common.view;

import android.support.v4.app.Fragment;

import com.calbedor.mainlib.core.IPageToken;

/**
 * The app's base fragment. Its page token names the page for popups targeting it; by default the
 * fragment's class name.
 */
public class BaseFragment extends Fragment implements IPageToken {
    private String mPageToken;
    private boolean mIsExistViewPage;

    public void setPageToken(String pageToken) {
        mPageToken = pageToken;
    }

    /** Marks the fragment as one page of a ViewPager, shown and hidden by the pager. */
    public void setIsExistViewPage(boolean isExistViewPage) {
        mIsExistViewPage = isExistViewPage;
    }

    public boolean isExistViewPage() {
        return mIsExistViewPage;
    }

    @Override
    public String getPageToken() {
        return mPageToken != null ? mPageToken : getClass().getSimpleName();
    }
}
