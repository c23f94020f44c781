package com.calbedor.mainlib.business.reactnative.view.navigationbar;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * 一级导航: 大号标题的标签条.
 */
public class AHRNPrimaryNavigationView extends AHRNTabNavigationManager<AHRNTabStripView> {

    public AHRNPrimaryNavigationView(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNPrimaryNavigationView";
    }

    @Override
    protected AHRNTabStripView createViewInstance(ThemedReactContext reactContext) {
        AHRNTabStripView view = new AHRNTabStripView(reactContext);
        view.setTextSize(17f);
        listen(view);
        return view;
    }
}
