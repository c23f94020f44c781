package com.calbedor.mainlib.business.bar;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Top bar background picture: with scale type MATRIX the picture is scaled to cover the view and
 * aligned to its top edge (what overflows is cut off at the bottom and evenly at the sides), so a
 * tall skin picture shows its top part behind the bar.
 */
public class AlignedCropImageView extends ImageView {

    public AlignedCropImageView(Context context) {
        this(context, null);
    }

    public AlignedCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        alignTop();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        alignTop();
    }

    private void alignTop() {
        Drawable d = getDrawable();
        if (getScaleType() != ScaleType.MATRIX || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.max((float) width / d.getIntrinsicWidth(), (float) height / d.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - d.getIntrinsicWidth() * scale) / 2f, 0);
        setImageMatrix(matrix);
    }
}
