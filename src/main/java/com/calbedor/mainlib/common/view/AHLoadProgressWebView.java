package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.calbedor.mainlib.business.view.jsbridgewebview.BaseJSBridgeWebView;

/**
 * The JS bridge web view with a thin load-progress bar along its top, shown while a page loads
 * unless its host (an {@link ILoadProgressBarShow} context) turns it off. Its chrome client hands
 * the progress on through {@link #setLoadProgress}.
 */
public class AHLoadProgressWebView extends BaseJSBridgeWebView {

    /** Implemented by a host that decides whether the bar shows. */
    public interface ILoadProgressBarShow {
        boolean isLoadProgressBarShow();
    }

    private final ProgressBar mProgressBar;

    public AHLoadProgressWebView(Context context) {
        this(context, null);
    }

    public AHLoadProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(View.GONE);
        int height = (int) (2 * getResources().getDisplayMetrics().density);
        addView(mProgressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    /** The page's load progress, 0 to 100: the bar shows until it reaches 100. */
    public void setLoadProgress(int progress) {
        boolean show = !(getContext() instanceof ILoadProgressBarShow)
                || ((ILoadProgressBarShow) getContext()).isLoadProgressBarShow();
        mProgressBar.setProgress(progress);
        mProgressBar.setVisibility(show && progress < 100 ? View.VISIBLE : View.GONE);
    }
}
