package com.calbedor.mvp.base;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类：持有界面（弱引用，界面销毁后不被 Presenter 留住），并接收界面的生命周期回调
 */
public abstract class AbsBasePresenter<VIEW extends IBaseUI> {

    private WeakReference<VIEW> mViewRef;

    public void attachView(VIEW view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * 当前绑定的界面，未绑定或已解绑时为 null
     */
    public VIEW getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
