package com.calbedor.mainlib.business.view.videoplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calbedor.common.player.utils.ViewFilletedCornerHelper;

/**
 * 卡片里业务播放器的容器: 把放进来的播放器裁成圆角.
 */
public class AHVideoBizViewFather extends FrameLayout {
    private final ViewFilletedCornerHelper mCornerHelper = new ViewFilletedCornerHelper();

    public AHVideoBizViewFather(Context context) {
        this(context, null);
    }

    public AHVideoBizViewFather(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHVideoBizViewFather(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setCornerRadius(float radius) {
        mCornerHelper.setCornerRadius((int) radius);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCornerHelper.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mCornerHelper.dispatchDrawBegin(canvas);
        super.dispatchDraw(canvas);
        mCornerHelper.dispatchDrawEnd(canvas);
    }
}
