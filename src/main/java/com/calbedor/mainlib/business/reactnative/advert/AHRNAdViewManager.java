package com.calbedor.mainlib.business.reactnative.advert;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.view.ReactViewGroup;

/**
 * 广告容器 View: 子视图由 JS 画出广告; 原生看它在屏幕上是否露出 (至少一半), 露出与移出时经 AHRNAdEventModule
 * 发 registerAdvertEventListener 事件 {adid, visible}, 供 JS 做曝光统计.
 */
public class AHRNAdViewManager extends ViewGroupManager<AHRNAdViewManager.AdContainer> {

    @Override
    public String getName() {
        return "AHRNAdView";
    }

    @Override
    protected AdContainer createViewInstance(ThemedReactContext reactContext) {
        return new AdContainer(reactContext);
    }

    @ReactProp(name = "adid")
    public void setAdId(AdContainer view, String adid) {
        view.mAdId = adid;
    }

    public static class AdContainer extends ReactViewGroup implements ViewTreeObserver.OnPreDrawListener {
        private final Rect mRect = new Rect();
        String mAdId = "";
        private boolean mVisible;

        public AdContainer(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            getViewTreeObserver().addOnPreDrawListener(this);
        }

        @Override
        protected void onDetachedFromWindow() {
            getViewTreeObserver().removeOnPreDrawListener(this);
            update(false);
            super.onDetachedFromWindow();
        }

        @Override
        public boolean onPreDraw() {
            boolean shown = isShown() && getWidth() > 0 && getHeight() > 0 && getGlobalVisibleRect(mRect)
                    && (long) mRect.width() * mRect.height() * 2 >= (long) getWidth() * getHeight();
            update(shown);
            return true;
        }

        void update(boolean visible) {
            if (visible == mVisible) {
                return;
            }
            mVisible = visible;
            AHRNAdEventModule.notify(JavaOnlyMap.of("adid", mAdId, "visible", visible));
        }
    }
}
