package com.calbedor.uikit.banner.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.uikit.banner.config.IndicatorConfig;

/**
 * Base of the banner page indicators. The banner tells it the page count ({@link #onPageChanged})
 * and each selected page ({@link #onBannerSelected}); as a {@link ViewPager.OnPageChangeListener}
 * it follows a pager's selected page, the position taken modulo the page count (a looping banner
 * pads its pages).
 */
public abstract class BaseIndicator extends View implements ViewPager.OnPageChangeListener {
    protected IndicatorConfig config = new IndicatorConfig();

    public BaseIndicator(Context context) {
        this(context, null);
    }

    public BaseIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorConfig getIndicatorConfig() {
        return config;
    }

    /**
     * The banner's pages changed: the indicator measures itself for the new count.
     */
    public void onPageChanged(int count, int currentPosition) {
        config.setIndicatorSize(count);
        config.setCurrentPosition(currentPosition);
        requestLayout();
    }

    public void onBannerSelected(int realCurrentIndex) {
        config.setCurrentPosition(realCurrentIndex);
        invalidate();
    }

    /**
     * Back to the first page, e.g. after the banner's data was replaced.
     */
    public void reset() {
        config.setCurrentPosition(0);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int count = config.getIndicatorSize();
        if (count > 0) {
            onBannerSelected(position % count);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
