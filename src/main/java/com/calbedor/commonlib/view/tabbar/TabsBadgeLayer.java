package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * Draws the badges of a tab strip over its tabs: each badge at its tab's top right corner plus the
 * badge's offsets, shifted by the strip's horizontal scroll.
 */
public class TabsBadgeLayer extends View {
    private final SparseArray<Badge> mBadges = new SparseArray<>();
    private AHWrapperHorizontalScrollView mRoot;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public TabsBadgeLayer(Context context) {
        this(context, null);
    }

    public TabsBadgeLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mStrokePaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(10 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTabsRootLayout(AHWrapperHorizontalScrollView root) {
        mRoot = root;
    }

    public void showBadge(int position, Badge badge) {
        mBadges.put(position, badge);
        invalidate();
    }

    public void clearBadge(int position) {
        mBadges.remove(position);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRoot == null || mRoot.tabsContainer == null) {
            return;
        }
        for (int i = 0; i < mBadges.size(); i++) {
            Badge badge = mBadges.valueAt(i);
            View tab = mRoot.tabsContainer.getChildAt(mBadges.keyAt(i));
            if (tab == null) {
                continue;
            }
            float x = tab.getRight() + badge.horizontalOffset * mDensity - mRoot.getHorizontalOffset();
            float y = tab.getTop() + badge.verticalOffset * mDensity;
            mFillPaint.setColor(badge.type == 3 ? Color.parseColor("#FF9500") : Color.parseColor("#FF3B30"));
            if (badge.type == 1) {
                float r = 3.5f * mDensity;
                canvas.drawCircle(x, y, r + badge.strokeWidth, mStrokePaint);
                canvas.drawCircle(x, y, r, mFillPaint);
            } else {
                String text = badge.text == null ? "" : badge.text;
                float h = 14 * mDensity;
                float w = Math.max(h, mTextPaint.measureText(text) + 8 * mDensity);
                RectF rect = new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
                RectF rim = new RectF(rect);
                rim.inset(-badge.strokeWidth, -badge.strokeWidth);
                canvas.drawRoundRect(rim, rim.height() / 2, rim.height() / 2, mStrokePaint);
                canvas.drawRoundRect(rect, h / 2, h / 2, mFillPaint);
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, mTextPaint);
            }
        }
    }
}
