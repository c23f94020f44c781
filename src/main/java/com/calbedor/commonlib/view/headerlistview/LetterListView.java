package com.calbedor.commonlib.view.headerlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index at a list's right edge: one row per letter; touching or sliding over it reports
 * the letter under the finger. The current letter is drawn highlighted.
 */
public class LetterListView extends View {

    /** One index entry: the letter shown, the section key it stands for and the list section. */
    public static class LetterEntity {
        public String letter;
        public String data;
        public int section;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(LetterEntity entity);

        void onTouchingEnd();
    }

    private final List<LetterEntity> mLetters = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private int mChoose = -1;
    private String mCurrentLetter;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(List<LetterEntity> letters) {
        mLetters.clear();
        if (letters != null) {
            mLetters.addAll(letters);
        }
        setVisibility(mLetters.isEmpty() ? GONE : VISIBLE);
        requestLayout();
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    public void setCurrentLetter(String letter) {
        mCurrentLetter = letter;
        invalidate();
    }

    private float rowHeight() {
        return mLetters.isEmpty() ? 0 : (float) getHeight() / mLetters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        for (int i = 0; i < mLetters.size(); i++) {
            LetterEntity entity = mLetters.get(i);
            boolean current = i == mChoose || (mChoose < 0 && entity.data != null && entity.data.equals(mCurrentLetter));
            mPaint.setColor(current ? Color.parseColor("#3D7BFF") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(current);
            canvas.drawText(entity.letter, getWidth() / 2f, row * i + row / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) {
            return false;
        }
        int index = (int) (event.getY() / rowHeight());
        index = Math.max(0, Math.min(mLetters.size() - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(mLetters.get(index));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mListener != null) {
                    mListener.onTouchingEnd();
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
