package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs bound to a ViewPager: one tab per page, titled by the pager adapter; a
 * tap selects the page, the selected tab is highlighted (and enlarged when text zoom is on) and kept
 * in view. The tabs follow the adapter's data changes; page changes are handed on to the listener.
 */
public class AHViewPagerTabBar extends AHWrapperHorizontalScrollView {
    private static final int TEXT_SIZE_SP = 15;
    private static final int COLOR_SELECTED = 0xFF111E36;
    private static final int COLOR_NORMAL = 0xFF828CA0;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mDelegateListener;
    private int mCurrentPosition;
    private int mZoomTextSize = TEXT_SIZE_SP;
    private PagerAdapter mObservedAdapter;

    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            updateTabStyles();
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                smoothScrollTo(Math.max(0, tab.getLeft() - getTabMargins()), 0);
            }
            if (mDelegateListener != null) {
                mDelegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrollStateChanged(state);
            }
        }
    };

    public AHViewPagerTabBar(Context context) {
        super(context);
    }

    public AHViewPagerTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Called from the base constructor: they build the views into the base's fields only.
    @Override
    protected FrameLayout getTabsRootLayout() {
        FrameLayout root = new FrameLayout(getContext());
        addView(root, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    protected TabbarLinearLayout getTabsContainer() {
        TabbarLinearLayout container = new TabbarLinearLayout(getContext());
        ViewGroup parent = tabsRootLayout != null ? tabsRootLayout : this;
        parent.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    @Override
    protected TabsBadgeLayer getTabsBadgeLayer() {
        TabsBadgeLayer layer = new TabsBadgeLayer(getContext());
        tabsRootLayout.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    @Override
    protected int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    protected int getTabMargins() {
        return dp(8);
    }

    @Override
    protected int getTabPadding() {
        return dp(8);
    }

    /** The selected tab's text size in sp; the others keep the normal size. */
    public void enableTextSizeZoom(int textSizeSp) {
        mZoomTextSize = textSizeSp;
        updateTabStyles();
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    /** Binds the tabs to the pager and its present adapter. */
    public void setViewPager(ViewPager pager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        PagerAdapter old = mObservedAdapter;
        if (old != null) {
            old.unregisterDataSetObserver(mAdapterObserver);
        }
        mViewPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        mObservedAdapter = pager.getAdapter();
        if (mObservedAdapter != null) {
            mObservedAdapter.registerDataSetObserver(mAdapterObserver);
        }
        mCurrentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** The adapter of the bound pager, whose data changes rebuild the tabs. */
    public PagerAdapter getAdapter() {
        return mViewPager == null ? null : mViewPager.getAdapter();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(getTabPadding(), 0, getTabPadding(), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            TabbarLinearLayout.LayoutParams params = new TabbarLinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.leftMargin = getTabMargins();
            params.rightMargin = getTabMargins();
            tabsContainer.addView(tab, params);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == mCurrentPosition;
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mZoomTextSize : TEXT_SIZE_SP);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
