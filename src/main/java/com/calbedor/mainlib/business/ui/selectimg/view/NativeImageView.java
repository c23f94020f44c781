package com.calbedor.mainlib.business.ui.selectimg.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示本地图片，按给定的 dp 尺寸缩小采样，避免整图解码。
 */
public class NativeImageView extends ImageView {

    public NativeImageView(Context context) {
        this(context, null);
    }

    public NativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeImagePath(String path, int widthDp, int heightDp) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (widthDp * density);
        int height = (int) (heightDp * density);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
