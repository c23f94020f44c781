package com.calbedor.operatesdk.common.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;

import java.util.Arrays;
import java.util.List;

/**
 * The container of one operate item: once bound, it reports the item's show PV the first time it
 * is on screen, and its click PV on {@link #clickPv()}, with the item's monitor URLs (pvdata
 * "pvurls"/"clickurls", comma separated) going to the advert reporter.
 */
public class OperateView extends FrameLayout {
    public static final String EVENT_SHOW = "operate_show";
    public static final String EVENT_CLICK = "operate_click";

    private OperateItemBean mItemBean;
    private OperateReportManager.AdvertReporter mAdvertReporter;
    private boolean mShowReported;
    private boolean mWatchVisible = true;

    public OperateView(Context context) {
        super(context);
    }

    public OperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(OperateItemBean itemBean, OperateReportManager.AdvertReporter advertReporter) {
        mItemBean = itemBean;
        mAdvertReporter = advertReporter;
        mShowReported = false;
        mWatchVisible = true;
        if (isShown() && getWindowVisibility() == VISIBLE) {
            reportShow();
        }
    }

    public void clickPv() {
        if (mItemBean == null) {
            return;
        }
        OperateReportManager.reportPV(mItemBean, EVENT_CLICK, "click");
        if (mAdvertReporter != null) {
            mAdvertReporter.reportAdvertClick(mItemBean, urls("clickurls"));
        }
    }

    /** Stops reporting the show PV of the bound item. */
    public void removeVisibleStatistics() {
        mWatchVisible = false;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE && isShown()) {
            reportShow();
        }
    }

    private void reportShow() {
        if (mItemBean == null || mShowReported || !mWatchVisible) {
            return;
        }
        mShowReported = true;
        OperateReportManager.reportPV(mItemBean, EVENT_SHOW, "show");
        if (mAdvertReporter != null) {
            mAdvertReporter.reportAdvertShow(mItemBean, urls("pvurls"));
        }
    }

    private List<String> urls(String key) {
        String value = mItemBean.pvdata == null ? null : mItemBean.pvdata.get(key);
        return TextUtils.isEmpty(value) ? null : Arrays.asList(value.split(","));
    }
}
