package com.calbedor.commonlib.view.headerlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list over a {@link SimpleSectionAdapter} whose current section title stays pinned at the top
 * while its items scroll; clicks are reported by section and position in the section.
 */
public class AHPinnedHeaderListView extends ListView {
    private SimpleSectionAdapter<?> mSectionAdapter;
    private View mPinnedHeader;
    private int mPinnedSection = -1;

    public AHPinnedHeaderListView(Context context) {
        this(context, null);
    }

    public AHPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mSectionAdapter = adapter instanceof SimpleSectionAdapter ? (SimpleSectionAdapter<?>) adapter : null;
        mPinnedHeader = null;
        mPinnedSection = -1;
        super.setAdapter(adapter);
    }

    public SimpleSectionAdapter<?> getSectionAdapter() {
        return mSectionAdapter;
    }

    /** Scrolls so that a section's title row is at the top. */
    public void setSelectionToSection(int section) {
        if (mSectionAdapter != null && section >= 0 && section < mSectionAdapter.getSections().size()) {
            setSelection(mSectionAdapter.getPositionForSection(section) + getHeaderViewsCount());
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int rawPosition = position - getHeaderViewsCount();
                if (mSectionAdapter == null || rawPosition < 0 || rawPosition >= mSectionAdapter.getCount()) {
                    return;
                }
                int section = mSectionAdapter.getSectionForPosition(rawPosition);
                int inSection = mSectionAdapter.getPositionInSection(rawPosition);
                if (inSection < 0) {
                    listener.onSectionClick(parent, view, section, id);
                } else {
                    listener.onItemClick(parent, view, section, inSection, id);
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (mSectionAdapter == null || mSectionAdapter.isEmpty() || first < 0 || getChildCount() == 0) {
            return;
        }
        int section = mSectionAdapter.getSectionForPosition(first);
        if (mPinnedHeader == null || section != mPinnedSection) {
            mPinnedHeader = mSectionAdapter.getSectionHeaderView(section, mPinnedHeader, this);
            mPinnedSection = section;
            mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedHeader.layout(0, 0, getWidth(), mPinnedHeader.getMeasuredHeight());
        }
        // The next section's title pushes the pinned one up as it arrives.
        int offset = 0;
        int nextHeader = mSectionAdapter.getPositionForSection(section + 1) + getHeaderViewsCount() - getFirstVisiblePosition();
        if (section + 1 < mSectionAdapter.getSections().size() && nextHeader < getChildCount()) {
            offset = Math.min(0, getChildAt(nextHeader).getTop() - mPinnedHeader.getHeight());
        }
        canvas.save();
        canvas.translate(0, offset);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }

    public static abstract class OnItemClickListener {
        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }
}
