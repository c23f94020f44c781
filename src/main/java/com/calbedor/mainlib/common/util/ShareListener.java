package com.calbedor.mainlib.common.util;

import com.calbedor.mainlib.common.bean.AlertEntity;
import com.calbedor.mainlib.common.bean.ShareEventEntity;

/**
 * 弹窗 (升级/运营) 上的操作回调: 分享按钮, 图片点击, 运营弹窗和 H5 弹窗的退出.
 */
public interface ShareListener {
    void shareClick(AlertEntity.BtnEntity obj, ShareEventEntity shareEventEntity);

    void ImageClick(int position);

    void operateDialogExitClick(boolean isEnter);

    void operateH5ExitClick(boolean okOrCancel);
}
