package com.calbedor.mainlib.business.ui.selectimg.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An image view showing a network picture: the default picture until the picture has loaded (and
 * when it cannot be loaded or the image loader is not started).
 */
public class RemoteImageView extends ImageView {
    private int mDefaultImage;

    public RemoteImageView(Context context) {
        this(context, null);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImage(@DrawableRes int resId) {
        mDefaultImage = resId;
        setImageResource(resId);
    }

    public void setImageUrl(String url) {
        if (mDefaultImage != 0) {
            setImageResource(mDefaultImage);
        }
        if (!TextUtils.isEmpty(url) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, this);
        } else if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().cancelDisplayTask(this);
        }
    }
}
