package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.view.View;

/**
 * View holder of the second-generation cards: the same shared sub-views as BaseCardViewHolder,
 * bound from the v2 footer layout, which carries the same ids.
 */
public abstract class BaseCardViewHolder_V2 extends BaseCardViewHolder {

    public BaseCardViewHolder_V2(View view) {
        super(view);
    }
}
