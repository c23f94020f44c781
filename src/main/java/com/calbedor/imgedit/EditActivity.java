package com.calbedor.imgedit;

import com.calbedor.mainlib.business.ui.selectimg.activity.CropPhotoActivity;

/**
 * 图片编辑（新裁剪）：与旧裁剪同样按 "ratio" 从中间裁剪，图片取自 "imagepath"，结果路径放在
 * "savepath"。
 */
public class EditActivity extends CropPhotoActivity {
    @Override
    protected String inputPathKey() {
        return "imagepath";
    }

    @Override
    protected String resultPathKey() {
        return "savepath";
    }
}
