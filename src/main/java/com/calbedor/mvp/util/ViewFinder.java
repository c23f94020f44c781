package com.calbedor.mvp.util;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;

/**
 * 在一个根 View 下查找控件，找到的控件按 id 缓存
 */
public class ViewFinder {

    private final View mRootView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewFinder(View rootView) {
        mRootView = rootView;
    }

    public <VIEW extends View> VIEW find(@IdRes int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mRootView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return (VIEW) view;
    }

    public <VIEW extends View> VIEW find(@IdRes int id, View.OnClickListener l) {
        VIEW view = find(id);
        if (view != null) {
            view.setOnClickListener(l);
        }
        return view;
    }
}
