package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small label (a video's duration, a tag) drawn as text on a rounded background; its style picks
 * the colours and size.
 */
public class AHLabelView extends FrameLayout {
    /** white text on translucent black, over a video picture */
    public static final int STYLE_VIDEO_DURATION = 18;
    /** the same, a little larger, at the right bottom of a video card */
    public static final int STYLE_VIDEO_DURATION_RIGHT = 19;

    private final TextView mTextView;
    private final GradientDrawable mBackground = new GradientDrawable();

    public AHLabelView(Context context) {
        this(context, null);
    }

    public AHLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine(true);
        mTextView.setIncludeFontPadding(false);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setBackground(mBackground);
        setStyle(0);
    }

    public void setStyle(int style) {
        float density = getResources().getDisplayMetrics().density;
        switch (style) {
            case STYLE_VIDEO_DURATION:
            case STYLE_VIDEO_DURATION_RIGHT:
                mBackground.setColor(0x99000000);
                mBackground.setStroke(0, 0);
                mBackground.setCornerRadius(2 * density);
                mTextView.setTextColor(0xFFFFFFFF);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style == STYLE_VIDEO_DURATION ? 11 : 12);
                int padding = (int) (4 * density);
                mTextView.setPadding(padding, (int) density, padding, (int) density);
                break;
            default:
                // a grey outlined tag
                mBackground.setColor(0x00000000);
                mBackground.setStroke(Math.max(1, (int) (density / 2)), 0xFF8C96A6);
                mBackground.setCornerRadius(2 * density);
                mTextView.setTextColor(0xFF8C96A6);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                break;
        }
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }
}
