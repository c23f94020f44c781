package com.calbedor.mainlib.business.reactnative.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.mainlib.R;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;

/**
 * RN 视图里的网络/本地图片: 经应用的图片库加载, 结果只放进仍在等这张图的 ImageView.
 */
public final class AHRNImages {

    public interface OnImageListener {
        void onImage(ImageView view, Bitmap bitmap);
    }

    private AHRNImages() {
    }

    public static void load(final ImageView view, final String url, final OnImageListener listener) {
        view.setTag(R.id.rnv_image_url, url);
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
            @Override
            public void onSuccess(String loaded, Bitmap bitmap) {
                if (url.equals(view.getTag(R.id.rnv_image_url))) {
                    view.setImageBitmap(bitmap);
                    if (listener != null) {
                        listener.onImage(view, bitmap);
                    }
                }
            }

            @Override
            public void onFailure(String failed, Throwable throwable) {
            }
        });
    }
}
