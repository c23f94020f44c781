/*
 * Abstract vertical card layout that builds its header, body and footer through three init hooks,
 * in that order. A card made in code runs the hooks in its one-argument constructor, while an
 * inflated card runs them in onFinishInflate. setStyle only stores the style, which getStyle
 * returns.
 */
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseCardView extends LinearLayout implements CardInterface {

    public Context mContext;
    protected int mStyle = 0;

    public BaseCardView(Context context) {
        super(context);
        this.mContext = context;
        // This runs before any subclass constructor body.
        initView();
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        initHeaderView(this);
        initBodyView(this);
        initFooterView(this);
    }

    public int getStyle() {
        return mStyle;
    }

    /**
     * 所有卡片形态统一通过此方法设置
     */
    public void setStyle(int style) {
        this.mStyle = style;
    }
}
