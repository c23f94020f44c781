package com.calbedor.ahblock;

import android.content.Context;

/**
 * 卡顿监控的配置与上报，由宿主提供
 */
public interface IBlockContext {

    /**
     * 主线程一次消息处理超过该毫秒数视为卡顿
     */
    long getBlockThreshold();

    /**
     * 发现卡顿：卡顿时长（至发现时）与当时主线程的调用栈
     */
    void onBlock(Context context, long blockMillis, String mainStack);
}
