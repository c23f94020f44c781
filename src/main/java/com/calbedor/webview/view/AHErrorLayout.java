package com.calbedor.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.webview.R;

/**
 * The web view's default load-error view: an error picture in the middle; a click on it is the
 * user's retry.
 */
public class AHErrorLayout extends FrameLayout {
    private final ImageView mErrorImage;

    public AHErrorLayout(Context context) {
        this(context, null);
    }

    public AHErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mErrorImage = new ImageView(context);
        mErrorImage.setId(R.id.autohome_img_error_layout);
        mErrorImage.setImageResource(R.drawable.autohome_img_error);
        addView(mErrorImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mErrorImage.setOnClickListener(listener);
    }
}
