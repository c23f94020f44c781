package com.calbedor.mainlib.business.reactnative.view.bigtitle;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseSimpleViewManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * 大标题: 大号粗体标题与副标题. 页面上滑时 JS 传 collapse(0..1): 标题从 26sp 缩到 17sp, 副标题渐隐.
 */
public class AHRNBigTitleManager extends AHBaseSimpleViewManager<LinearLayout> {

    private static final float TITLE_SIZE = 26f;
    private static final float TITLE_SIZE_COLLAPSED = 17f;

    public AHRNBigTitleManager(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNBigTitle";
    }

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        LinearLayout root = new LinearLayout(reactContext);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(reactContext);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_SIZE);
        title.setTextColor(Color.parseColor("#111E36"));
        title.getPaint().setFakeBoldText(true);
        title.setSingleLine(true);
        root.addView(title);
        TextView subTitle = new TextView(reactContext);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subTitle.setTextColor(Color.parseColor("#828CA0"));
        subTitle.setVisibility(View.GONE);
        root.addView(subTitle);
        return root;
    }

    @ReactProp(name = "title")
    public void setTitle(LinearLayout root, String title) {
        ((TextView) root.getChildAt(0)).setText(title);
    }

    @ReactProp(name = "subTitle")
    public void setSubTitle(LinearLayout root, String subTitle) {
        TextView view = (TextView) root.getChildAt(1);
        view.setText(subTitle);
        view.setVisibility(subTitle == null || subTitle.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @ReactProp(name = "collapse", defaultFloat = 0f)
    public void setCollapse(LinearLayout root, float collapse) {
        collapse = Math.max(0f, Math.min(1f, collapse));
        ((TextView) root.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                TITLE_SIZE - (TITLE_SIZE - TITLE_SIZE_COLLAPSED) * collapse);
        root.getChildAt(1).setAlpha(1f - collapse);
    }
}
