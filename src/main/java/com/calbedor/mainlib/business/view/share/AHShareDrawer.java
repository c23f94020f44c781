package com.calbedor.mainlib.business.view.share;

import android.content.Context;

import com.calbedor.ahshare.AHBaseShareDrawer;

/**
 * 主程序使用的分享抽屉 (分享组件的 AHBaseShareDrawer); 以 Activity 创建时才能分享到第三方平台.
 */
public class AHShareDrawer extends AHBaseShareDrawer {
    public AHShareDrawer(Context context) {
        super(context);
    }
}
