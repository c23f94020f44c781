package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header above its rows and a load-more footer below them. The
 * header opens as the list, at its top, is pulled down; each part can be switched off, which takes
 * it out of the list.
 */
public class AHRefreshableListView extends ListView {
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private float mDownY = -1;

    public AHRefreshableListView(Context context) {
        this(context, null);
    }

    public AHRefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = hintView(context, "下拉刷新");
        mHeaderView.setHeight(0);
        mFooterView = hintView(context, "加载更多");
        addHeaderView(mHeaderView, null, false);
        addFooterView(mFooterView, null, false);
    }

    private static TextView hintView(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (enabled != mPullRefreshEnabled) {
            mPullRefreshEnabled = enabled;
            if (enabled) {
                addHeaderView(mHeaderView, null, false);
            } else {
                removeHeaderView(mHeaderView);
            }
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (enabled != mLoadMoreEnabled) {
            mLoadMoreEnabled = enabled;
            if (enabled) {
                addFooterView(mFooterView, null, false);
            } else {
                removeFooterView(mFooterView);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPullRefreshEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mDownY >= 0 && ev.getY() > mDownY) {
                        // The header follows the finger at half its distance.
                        mHeaderView.setHeight((int) ((ev.getY() - mDownY) / 2));
                    }
                    break;
                default:
                    mDownY = -1;
                    mHeaderView.setHeight(0);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
