package com.calbedor.mainlib.business.reactnative.view.navigationbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 导航的标签条: 一行可横向滚动的标题, 选中项加粗变色, 下方指示条停在选中项下
 * (或按页面滑动的位置 offset 停在两项之间).
 */
public class AHRNTabStripView extends HorizontalScrollView {

    public interface OnTabSelectListener {
        void onTabSelect(int index);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#111E36");

    private final LinearLayout mTabs;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private float mTextSize = 16f;
    private int mSelected = -1;
    private float mOffset = -1f;
    private OnTabSelectListener mListener;

    public AHRNTabStripView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        mTabs.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(Color.parseColor("#3D7EFF"));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setTextSize(float sp) {
        mTextSize = sp;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    public void setTitles(String[] titles) {
        mTabs.removeAllViews();
        int padding = (int) (12 * mDensity);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(index);
                    if (mListener != null) {
                        mListener.onTabSelect(index);
                    }
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        int selected = mSelected;
        mSelected = -1;
        setSelected(Math.max(0, Math.min(selected, titles.length - 1)));
    }

    public int getTabCount() {
        return mTabs.getChildCount();
    }

    public int getSelected() {
        return mSelected;
    }

    public void setSelected(int index) {
        if (index < 0 || index >= mTabs.getChildCount()) {
            if (index >= 0 && mTabs.getChildCount() == 0) {
                mSelected = index;
            }
            return;
        }
        mSelected = index;
        mOffset = -1f;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            tab.getPaint().setFakeBoldText(i == index);
        }
        View tab = mTabs.getChildAt(index);
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        invalidate();
    }

    /** 页面滑动位置, 如 1.5 为第 1, 2 页之间 */
    public void setOffset(float offset) {
        mOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float position = mOffset >= 0 ? mOffset : mSelected;
        int left = (int) Math.floor(position);
        if (left < 0 || left >= mTabs.getChildCount()) {
            return;
        }
        View from = mTabs.getChildAt(left);
        View to = mTabs.getChildAt(Math.min(left + 1, mTabs.getChildCount() - 1));
        float fraction = position - left;
        float center = (from.getLeft() + from.getRight()) / 2f * (1 - fraction) + (to.getLeft() + to.getRight()) / 2f * fraction;
        float half = 8 * mDensity;
        canvas.drawRect(center - half, getHeight() - 3 * mDensity, center + half, getHeight(), mIndicatorPaint);
    }
}
