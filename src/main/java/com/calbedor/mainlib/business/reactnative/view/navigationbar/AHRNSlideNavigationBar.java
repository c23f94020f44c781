package com.calbedor.mainlib.business.reactnative.view.navigationbar;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * 侧滑消息页面导航: 标签条的指示条跟随页面滑动位置 offset(页序号, 可为小数).
 */
public class AHRNSlideNavigationBar extends AHRNTabNavigationManager<AHRNTabStripView> {

    public AHRNSlideNavigationBar() {
        super(null);
    }

    @Override
    public String getName() {
        return "AHRNSlideNavigationBar";
    }

    @Override
    protected AHRNTabStripView createViewInstance(ThemedReactContext reactContext) {
        AHRNTabStripView view = new AHRNTabStripView(reactContext);
        view.setTextSize(15f);
        listen(view);
        return view;
    }

    @ReactProp(name = "offset", defaultFloat = -1f)
    public void setOffset(AHRNTabStripView view, float offset) {
        view.setOffset(offset);
    }
}
