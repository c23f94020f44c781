package com.calbedor.mainlib.business.reactnative.view.cardview;

import android.graphics.Color;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.view.ReactViewGroup;

/**
 * 结构化回复的卡片容器: 圆角(cornerRadius), 阴影高度(cardElevation), 底色(cardBackgroundColor, 默认白).
 */
public class RNCardViewManager extends ViewGroupManager<ReactViewGroup> {

    @Override
    public String getName() {
        return "RNCardView";
    }

    @Override
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        ReactViewGroup card = new ReactViewGroup(reactContext);
        card.setBackgroundColor(Color.WHITE);
        card.setClipToOutline(true);
        return card;
    }

    @ReactProp(name = "cornerRadius", defaultFloat = 0f)
    public void setCornerRadius(ReactViewGroup card, float radius) {
        card.setBorderRadius(PixelUtil.toPixelFromDIP(radius));
    }

    @ReactProp(name = "cardElevation", defaultFloat = 0f)
    public void setCardElevation(ReactViewGroup card, float elevation) {
        card.setElevation(PixelUtil.toPixelFromDIP(elevation));
    }

    @ReactProp(name = "cardBackgroundColor", customType = "Color")
    public void setCardBackgroundColor(ReactViewGroup card, Integer color) {
        card.setBackgroundColor(color == null ? Color.WHITE : color);
    }
}
