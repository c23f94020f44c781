package com.calbedor.mainlib.common.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull to refresh: a header above one content view. Pulling the content down (while it cannot
 * scroll up) shows the header; released past getRatioOfHeaderToHeightRefresh of the header height
 * it refreshes (the content stays at the header height until refreshComplete), else it goes back.
 * The header, and any added handler, hears each stage (status 1 init, 2 prepare, 3 loading,
 * 4 complete).
 */
public class Pull2RefreshFrameLayout extends FrameLayout {
    public static final byte STATUS_INIT = 1;
    public static final byte STATUS_PREPARE = 2;
    public static final byte STATUS_LOADING = 3;
    public static final byte STATUS_COMPLETE = 4;

    public interface OnRefreshListener {
        void onRefreshBegin(Pull2RefreshFrameLayout frame);
    }

    private final List<Pull2RefreshUiHandler> mHandlers = new ArrayList<>();
    private final Pull2RefreshIndicator mIndicator = new Pull2RefreshIndicator();
    private final int mTouchSlop;
    private View mHeaderView;
    private View mContentView;
    private OnRefreshListener mRefreshListener;
    private byte mStatus = STATUS_INIT;
    private final float mRatioOfHeaderToHeightRefresh = 1.2f;
    private final float mResistance = 1.7f;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean mUnderTouch;

    public Pull2RefreshFrameLayout(Context context) {
        this(context, null);
    }

    public Pull2RefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The header view; it is also the first UI handler when it is one. */
    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
            if (mHeaderView instanceof Pull2RefreshUiHandler) {
                mHandlers.remove(mHeaderView);
            }
        }
        mHeaderView = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (header instanceof Pull2RefreshUiHandler) {
            mHandlers.add(0, (Pull2RefreshUiHandler) header);
        }
    }

    public void addPtrUIHandler(Pull2RefreshUiHandler handler) {
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public float getRatioOfHeaderToHeightRefresh() {
        return mRatioOfHeaderToHeightRefresh;
    }

    private View content() {
        if (mContentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeaderView) {
                    mContentView = getChildAt(i);
                    break;
                }
            }
        }
        return mContentView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int offset = mIndicator.getCurrentPos();
        if (mHeaderView != null) {
            int h = mHeaderView.getMeasuredHeight();
            mIndicator.setHeaderHeight(h);
            mHeaderView.layout(0, offset - h, mHeaderView.getMeasuredWidth(), offset);
        }
        View content = content();
        if (content != null) {
            content.layout(0, offset, content.getMeasuredWidth(), offset + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || mHeaderView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                mUnderTouch = true;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (!mDragging) {
                    boolean pullDown = ev.getY() - mDownY > mTouchSlop && !content.canScrollVertically(-1);
                    mDragging = pullDown || mIndicator.getCurrentPos() > 0;
                }
                if (mDragging && (dy > 0 || mIndicator.getCurrentPos() > 0)) {
                    moveTo(mIndicator.getCurrentPos() + Math.round(dy / mResistance));
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                if (mIndicator.getCurrentPos() > 0) {
                    onRelease();
                    if (mDragging) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    private void moveTo(int pos) {
        int old = mIndicator.getCurrentPos();
        mIndicator.setCurrentPos(pos);
        int now = mIndicator.getCurrentPos();
        if (now == old && !(now == 0 && mStatus == STATUS_COMPLETE)) {
            return;
        }
        if (old == 0 && now > 0 && mStatus == STATUS_INIT) {
            mStatus = STATUS_PREPARE;
            for (Pull2RefreshUiHandler handler : mHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        requestLayout();
        for (Pull2RefreshUiHandler handler : mHandlers) {
            handler.onUIPositionChange(this, mUnderTouch, mStatus, mIndicator);
        }
        if (now == 0 && mStatus == STATUS_COMPLETE || now == 0 && mStatus == STATUS_PREPARE) {
            mStatus = STATUS_INIT;
            for (Pull2RefreshUiHandler handler : mHandlers) {
                handler.onUIReset(this);
            }
        }
    }

    private void onRelease() {
        int headerHeight = mHeaderView.getMeasuredHeight();
        if (mStatus == STATUS_PREPARE && mIndicator.getCurrentPercent() >= mRatioOfHeaderToHeightRefresh) {
            mStatus = STATUS_LOADING;
            moveTo(headerHeight);
            for (Pull2RefreshUiHandler handler : mHandlers) {
                handler.onUIRefreshBegin(this);
            }
            if (mRefreshListener != null) {
                mRefreshListener.onRefreshBegin(this);
            }
        } else if (mStatus == STATUS_LOADING) {
            moveTo(headerHeight);
        } else {
            moveTo(0);
        }
    }

    /** The refresh is over: the header is told and the content goes back to the top. */
    public void refreshComplete() {
        if (mStatus != STATUS_LOADING) {
            return;
        }
        mStatus = STATUS_COMPLETE;
        for (Pull2RefreshUiHandler handler : mHandlers) {
            handler.onUIRefreshComplete(this);
        }
        moveTo(0);
    }
}
