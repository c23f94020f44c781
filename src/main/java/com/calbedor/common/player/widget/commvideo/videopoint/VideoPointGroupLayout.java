package com.calbedor.common.player.widget.commvideo.videopoint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 打点列表的容器, 宽度对应视频总时长: 一个打点条目的宽度折合多少毫秒用来判断当前播放落在哪个打点上.
 */
public class VideoPointGroupLayout extends FrameLayout {
    /** 打点条目的宽度(dp). */
    private static final int ITEM_WIDTH_DP = 96;
    private int mTotalMills;

    public VideoPointGroupLayout(Context context) {
        this(context, null);
    }

    public VideoPointGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalMills(int totalMills) {
        mTotalMills = totalMills;
    }

    /** 一个条目宽度折合的时长(毫秒); 还没有尺寸或时长时为0. */
    public int getTimeDurationByItemWidth() {
        int width = getWidth();
        if (width <= 0 || mTotalMills <= 0) {
            return 0;
        }
        float itemWidth = ITEM_WIDTH_DP * getResources().getDisplayMetrics().density;
        return (int) ((long) mTotalMills * (long) itemWidth / width);
    }
}
