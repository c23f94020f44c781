/*
 * Draws an optional filled circle on top of a RadioButton, after the button has drawn itself. Each
 * setter stores its value and calls invalidate, so the next onDraw uses the new value. showBadge
 * and hideBadge only decide whether the circle is drawn; color, radius and offsets are kept
 * between toggles.
 */
package com.miravex.autohome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.calbedor.speed.R;

public class BadgeRadioButton extends RadioButton {

    /**
     * Radius in pixels, passed straight to drawCircle; 5 unless setBadgeRadius changes it.
     */
    private int radius = 5;
    /**
     * Offsets added to the view's center, on top of the right and bottom padding, to move the
     * circle away from the middle.
     */
    private int paddingHorizontal = 0;
    private int paddingVertical = 0;
    private Paint paint = new Paint();
    private boolean isShowBadge = false;

    public BadgeRadioButton(Context context) {
        super(context);
        initBadge();
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBadge();
    }

    public BadgeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBadge();
    }

    /**
     * Each constructor calls this, so the color from resources replaces Paint's default before the
     * first draw. Anti-aliasing smooths the circle's edge.
     */
    private void initBadge() {
        paint.setColor(getResources().getColor(R.color.textcolor07));
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isShowBadge) {
            // Integer division, so odd sizes round down: width 100, right padding 8 and
            // paddingHorizontal 10 give x = 50 + 18 = 68; height 40 with bottom padding 4 and
            // paddingVertical 0 gives y = 24.
            canvas.drawCircle(getMeasuredWidth() / 2 + (paddingHorizontal + getPaddingRight()), getMeasuredHeight() / 2 + (paddingVertical + getPaddingBottom()), radius, paint);
        }
    }

    public void setBadgeColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setBadgeRadius(int r) {
        radius = r;
        invalidate();
    }

    public void setBadgePadding(int ph, int pv) {
        paddingHorizontal = ph;
        paddingVertical = pv;
        invalidate();
    }

    public void showBadge() {
        isShowBadge = true;
        invalidate();
    }

    public void hideBadge() {
        isShowBadge = false;
        invalidate();
    }
}
