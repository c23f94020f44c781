package com.calbedor.mainlib.business.cardbox.nonoperate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A small text label of a card's footer (a tag such as "original" or "top").
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the tag, or takes it out of the layout.
     */
    public void visible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
