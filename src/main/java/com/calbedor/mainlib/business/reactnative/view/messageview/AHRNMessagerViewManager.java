package com.calbedor.mainlib.business.reactnative.view.messageview;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseSimpleViewManager;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 消息入口: "消息"按钮带未读数角标(count, 超过 maxCount 显示 "maxCount+", 0 不显示;
 * showDot 时只显示红点); 点按发 onPress.
 */
public class AHRNMessagerViewManager extends AHBaseSimpleViewManager<FrameLayout> {

    private static final int DEFAULT_MAX = 99;

    public AHRNMessagerViewManager(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNMessagerView";
    }

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext reactContext) {
        final FrameLayout root = new FrameLayout(reactContext);
        TextView entry = new TextView(reactContext);
        entry.setText(R.string.rnv_message);
        entry.setGravity(Gravity.CENTER);
        root.addView(entry, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView badge = new TextView(reactContext);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        int padding = (int) PixelUtil.toPixelFromDIP(4);
        badge.setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FF4A4A"));
        background.setCornerRadius(PixelUtil.toPixelFromDIP(8));
        badge.setBackground(background);
        badge.setVisibility(View.GONE);
        badge.setTag(new int[]{0, DEFAULT_MAX, 0});
        root.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                (int) PixelUtil.toPixelFromDIP(16), Gravity.TOP | Gravity.END));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AHRNViewEvent.emit(root, "onPress", null);
            }
        });
        return root;
    }

    /** 角标状态 {count, maxCount, showDot} 存在角标的 tag 里 */
    private static void updateBadge(FrameLayout root, int index, int value) {
        TextView badge = (TextView) root.getChildAt(1);
        int[] state = (int[]) badge.getTag();
        state[index] = value;
        int count = state[0];
        boolean dot = state[2] != 0;
        // 红点是 8dp 的圆, 数字角标高 16dp
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badge.getLayoutParams();
        params.height = (int) PixelUtil.toPixelFromDIP(dot ? 8 : 16);
        params.width = dot ? params.height : FrameLayout.LayoutParams.WRAP_CONTENT;
        badge.setLayoutParams(params);
        badge.setText(dot ? "" : count > state[1] ? state[1] + "+" : String.valueOf(count));
        badge.setVisibility(dot || count > 0 ? View.VISIBLE : View.GONE);
    }

    @ReactProp(name = "count", defaultInt = 0)
    public void setCount(FrameLayout root, int count) {
        updateBadge(root, 0, Math.max(0, count));
    }

    @ReactProp(name = "maxCount", defaultInt = DEFAULT_MAX)
    public void setMaxCount(FrameLayout root, int maxCount) {
        updateBadge(root, 1, maxCount);
    }

    @ReactProp(name = "showDot")
    public void setShowDot(FrameLayout root, boolean showDot) {
        updateBadge(root, 2, showDot ? 1 : 0);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onPress");
    }
}
