package com.calbedor.commonlib.view.refreshableview.tipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * The tip bar at the top of a refreshable list (e.g. "12 new articles"): it goes away once the
 * list scrolls or its header is pulled.
 */
public class RefreshableTopView extends TextView {

    public RefreshableTopView(Context context) {
        super(context);
    }

    public RefreshableTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param offset how far the list has scrolled since the tip showed, in pixels
     */
    public void onScroll(AbsListView view, int offset) {
        if (offset != 0) {
            hide();
        }
    }

    public void onPullHeader() {
        hide();
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
