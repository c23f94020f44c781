package com.calbedor.mainlib.business.reactnative.view.reuselist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 复用列表: RN 渲染的各行视图按序放进 RecyclerView, 只有滑到可见区的行挂在列表上
 * (行容器复用); 行的大小取 RN 为它测量的大小. 滑到距末尾 threshold 行内时回调一次, 行数变化后重新计.
 */
public class AHRNListView extends RecyclerView {

    public interface OnListListener {
        void onEndReached();

        void onScroll(int offsetX, int offsetY);
    }

    private final List<View> mRows = new ArrayList<>();
    private int mThreshold = 2;
    private boolean mEndReported;
    private OnListListener mListener;
    private int mOffsetX;
    private int mOffsetY;

    public AHRNListView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(new RowContainer(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                RowContainer container = (RowContainer) holder.itemView;
                View row = mRows.get(position);
                if (row.getParent() != container) {
                    if (row.getParent() != null) {
                        ((ViewGroup) row.getParent()).removeView(row);
                    }
                    container.removeAllViews();
                    container.addView(row);
                }
            }

            @Override
            public int getItemCount() {
                return mRows.size();
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mOffsetX += dx;
                mOffsetY += dy;
                if (mListener != null) {
                    mListener.onScroll(mOffsetX, mOffsetY);
                }
                checkEndReached();
            }
        });
    }

    public void setOnListListener(OnListListener listener) {
        mListener = listener;
    }

    public void setHorizontal(boolean horizontal) {
        ((LinearLayoutManager) getLayoutManager()).setOrientation(horizontal ? HORIZONTAL : VERTICAL);
    }

    public void setEndReachedThreshold(int threshold) {
        mThreshold = Math.max(0, threshold);
    }

    void checkEndReached() {
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (!mEndReported && last != NO_POSITION && last >= mRows.size() - 1 - mThreshold) {
            mEndReported = true;
            if (mListener != null) {
                mListener.onEndReached();
            }
        }
    }

    public void addRow(View row, int index) {
        mRows.add(index, row);
        mEndReported = false;
        getAdapter().notifyItemInserted(index);
    }

    public void removeRowAt(int index) {
        View row = mRows.remove(index);
        mEndReported = false;
        if (row.getParent() != null) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
        getAdapter().notifyItemRemoved(index);
    }

    public int getRowCount() {
        return mRows.size();
    }

    public View getRowAt(int index) {
        return mRows.get(index);
    }

    /** 行容器: 大小就是 RN 给行视图测出的大小, 不再重新测量 */
    private static class RowContainer extends FrameLayout {
        RowContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View row = getChildCount() > 0 ? getChildAt(0) : null;
            setMeasuredDimension(row == null ? 0 : row.getMeasuredWidth(), row == null ? 0 : row.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            if (getChildCount() > 0) {
                View row = getChildAt(0);
                row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            }
        }
    }
}
