package com.calbedor.commonlib.view.imageview;

import android.net.Uri;
import android.view.View;

/**
 * 图片加载结果回调.
 */
public interface LoadCallback<INFO, ANIM> {
    void onSuccess(Uri imageUri, View targetView, INFO info, ANIM animatable);

    void onFailure(Uri imageUri, View targetView, Throwable throwable);
}
