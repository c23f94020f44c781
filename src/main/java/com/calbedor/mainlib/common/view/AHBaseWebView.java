package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.webview.view.AHWebView;

/**
 * The app's plain web view for its own pages (no JS bridge), placed in layouts.
 */
public class AHBaseWebView extends AHWebView {
    public AHBaseWebView(Context context) {
        super(context);
    }

    public AHBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
