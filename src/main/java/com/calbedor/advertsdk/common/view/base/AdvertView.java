package com.calbedor.advertsdk.common.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.business.view.splash.AdvertSplashInnerHolder;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.util.L;

/**
 * 广告视图：界面与逻辑由持有者（holder）提供
 */
public class AdvertView extends FrameLayout {

    private AdvertSplashInnerHolder mHolder;
    private String mVisibleStatisticsTag = "";

    public AdvertView(Context context) {
        super(context);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewHolderWithInit(AdvertSplashInnerHolder holder) {
        mHolder = holder;
        removeAllViews();
        holder.initView(this);
    }

    /**
     * 曝光统计的标签，记在曝光日志中
     */
    public void setVisibleStatisticsTag(String tag) {
        mVisibleStatisticsTag = tag;
    }

    public void bindData(AdvertItemBean itemBean, int position) {
        L.d(L.TAG, mVisibleStatisticsTag + " bindData " + position);
        if (mHolder != null) {
            mHolder.bindData(itemBean);
        }
    }
}
