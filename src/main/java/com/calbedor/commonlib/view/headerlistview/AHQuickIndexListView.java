package com.calbedor.commonlib.view.headerlistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A sectioned list with a letter index at its right edge: touching a letter jumps the list to that
 * letter's section (and shows the letter large in the middle while touching); scrolling the list
 * highlights the letter of the section at the top.
 */
public class AHQuickIndexListView extends FrameLayout {
    private final AHPinnedHeaderListView mListView;
    private final LetterListView mLetterView;
    private TextView mOverlay;

    public AHQuickIndexListView(Context context) {
        this(context, null);
    }

    public AHQuickIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new AHPinnedHeaderListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLetterView = new LetterListView(context);
        mLetterView.setVisibility(GONE);
        addView(mLetterView, new LayoutParams(dp(24), LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        mLetterView.setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(LetterListView.LetterEntity entity) {
                if (entity.section >= 0) {
                    mListView.setSelectionToSection(entity.section);
                } else {
                    mListView.setSelection(0);
                }
                if (mOverlay != null) {
                    mOverlay.setText(entity.letter);
                    mOverlay.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onTouchingEnd() {
                if (mOverlay != null) {
                    mOverlay.setVisibility(GONE);
                }
            }
        });
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public AHPinnedHeaderListView getListView() {
        return mListView;
    }

    public LetterListView getLetterListView() {
        return mLetterView;
    }

    public void setDividerHeight(int height) {
        mListView.setDividerHeight(height);
    }

    public void setOnItemClickListener(AHPinnedHeaderListView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /** The listener hears scrolls over content only: not while the list is empty. */
    public void setOnScrollListener(final AbsListView.OnScrollListener listener) {
        mListView.setOnScrollListener(listener == null ? null : new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void addHeaderView(View view) {
        mListView.addHeaderView(view);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setAdapter(ListAdapter adapter, List<LetterListView.LetterEntity> letters) {
        mListView.setAdapter(adapter);
        mLetterView.setLetters(letters);
    }

    /** Highlights the index letter of the section key now at the top of the list. */
    public void updateLetterIndex(String sectionName) {
        mLetterView.setCurrentLetter(sectionName);
    }

    /** Puts the large letter shown while the index is touched in the middle of the given parent. */
    public void initOverlay(Activity activity, ViewGroup parent) {
        if (mOverlay != null || parent == null) {
            return;
        }
        mOverlay = new TextView(activity);
        mOverlay.setTextColor(Color.WHITE);
        mOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        mOverlay.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#99000000"));
        bg.setCornerRadius(dp(8));
        mOverlay.setBackground(bg);
        mOverlay.setVisibility(GONE);
        ViewGroup.LayoutParams lp;
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(dp(70), dp(70));
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp = rlp;
        } else if (parent instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(dp(70), dp(70), Gravity.CENTER);
        } else {
            lp = new ViewGroup.LayoutParams(dp(70), dp(70));
        }
        parent.addView(mOverlay, lp);
    }
}
