package com.calbedor.mainlib.business.reactnative.view.navigationbar;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * 二级导航: 小号标题的标签条.
 */
public class AHRNSecondlyNavigationView extends AHRNTabNavigationManager<AHRNTabStripView> {

    public AHRNSecondlyNavigationView(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNSecondlyNavigationView";
    }

    @Override
    protected AHRNTabStripView createViewInstance(ThemedReactContext reactContext) {
        AHRNTabStripView view = new AHRNTabStripView(reactContext);
        view.setTextSize(14f);
        listen(view);
        return view;
    }
}
