package com.calbedor.mainlib.business.reactnative.view.refreshview;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * 刷新头部: state 0 下拉, 1 松开刷新, 2 刷新中, 3 刷新完成; progress 为下拉进度 0..1.
 */
public class AHRNRefreshHeaderManager extends SimpleViewManager<AHRNRefreshHeaderView> {

    private static final String REACT_CLASS = "AHRNRefreshHeader";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected AHRNRefreshHeaderView createViewInstance(ThemedReactContext reactContext) {
        return new AHRNRefreshHeaderView(reactContext);
    }

    @ReactProp(name = "state", defaultInt = AHRNRefreshHeaderView.STATE_PULL)
    public void setState(AHRNRefreshHeaderView view, int state) {
        view.setState(state);
    }

    @ReactProp(name = "progress", defaultFloat = 0f)
    public void setProgress(AHRNRefreshHeaderView view, float progress) {
        view.setPullProgress(progress);
    }
}
