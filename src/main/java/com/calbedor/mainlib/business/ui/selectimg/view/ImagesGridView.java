package com.calbedor.mainlib.business.ui.selectimg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 选图页的图片网格（四列，等距）。
 */
public class ImagesGridView extends GridView {

    public ImagesGridView(Context context) {
        this(context, null);
    }

    public ImagesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        int spacing = (int) (2 * getResources().getDisplayMetrics().density);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
    }
}
