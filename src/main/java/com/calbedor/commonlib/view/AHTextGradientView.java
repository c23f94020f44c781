package com.calbedor.commonlib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that can draw its text with a colour gradient (left to right). Plain setText drops
 * the gradient; setGradientText keeps it in the gradient style.
 */
public class AHTextGradientView extends TextView {
    private static final int[] GRADIENT = {Color.parseColor("#3D7BFF"), Color.parseColor("#00C6FF")};
    private boolean mGradientStyle;
    private boolean mGradient;

    public AHTextGradientView(Context context) {
        this(context, null);
    }

    public AHTextGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true: the new style, text given through setGradientText is drawn with the gradient. */
    public void setGradientStyle(boolean gradientStyle) {
        mGradientStyle = gradientStyle;
        applyShader();
    }

    public void setGradientText(CharSequence text) {
        setText(text);
        mGradient = true;
        applyShader();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mGradient = false;
        super.setText(text, type);
        applyShader();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyShader();
    }

    private void applyShader() {
        if (mGradientStyle && mGradient) {
            float width = Math.max(1, getPaint().measureText(String.valueOf(getText())));
            getPaint().setShader(new LinearGradient(0, 0, width, 0, GRADIENT, null, Shader.TileMode.CLAMP));
        } else {
            getPaint().setShader(null);
        }
        invalidate();
    }
}
