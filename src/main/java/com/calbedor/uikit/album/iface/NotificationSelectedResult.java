package com.calbedor.uikit.album.iface;

import java.util.ArrayList;

/**
 * 选图结束：所选图片路径，以及是否来自拍照。
 */
public interface NotificationSelectedResult {
    void onResult(ArrayList<String> selectedImageList, boolean isCameraCome);
}
