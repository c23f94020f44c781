package com.calbedor.mainlib.business.reactnative.view.navigationbar;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseSimpleViewManager;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * ActionBar: 左边返回(onBackPress), 中间标题, 右边按钮文字(onRightPress, 无文字时隐藏).
 */
public class AHRNNavigationBar extends AHBaseSimpleViewManager<FrameLayout> {

    private static final int BACK = 0;
    private static final int TITLE = 1;
    private static final int RIGHT = 2;

    public AHRNNavigationBar(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNNavigationBar";
    }

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext reactContext) {
        final FrameLayout bar = new FrameLayout(reactContext);
        int padding = (int) (12 * reactContext.getResources().getDisplayMetrics().density);
        button(bar, R.string.rnv_nav_back, "onBackPress", Gravity.START | Gravity.CENTER_VERTICAL, padding);
        TextView title = new TextView(reactContext);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.parseColor("#111E36"));
        title.getPaint().setFakeBoldText(true);
        title.setSingleLine(true);
        bar.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView right = button(bar, 0, "onRightPress", Gravity.END | Gravity.CENTER_VERTICAL, padding);
        right.setVisibility(View.GONE);
        return bar;
    }

    private TextView button(final FrameLayout bar, int text, final String event, int gravity, int padding) {
        TextView button = new TextView(bar.getContext());
        if (text != 0) {
            button.setText(text);
        }
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, 0, padding, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AHRNViewEvent.emit(bar, event, null);
            }
        });
        bar.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, gravity));
        return button;
    }

    @ReactProp(name = "title")
    public void setTitle(FrameLayout bar, String title) {
        ((TextView) bar.getChildAt(TITLE)).setText(title);
    }

    @ReactProp(name = "titleColor", customType = "Color")
    public void setTitleColor(FrameLayout bar, Integer color) {
        ((TextView) bar.getChildAt(TITLE)).setTextColor(color == null ? Color.parseColor("#111E36") : color);
    }

    @ReactProp(name = "rightText")
    public void setRightText(FrameLayout bar, String text) {
        TextView right = (TextView) bar.getChildAt(RIGHT);
        right.setText(text);
        right.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @ReactProp(name = "hideBack")
    public void setHideBack(FrameLayout bar, boolean hide) {
        bar.getChildAt(BACK).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onBackPress", "onRightPress");
    }
}
