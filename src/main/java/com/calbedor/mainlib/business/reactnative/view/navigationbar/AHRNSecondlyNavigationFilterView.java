package com.calbedor.mainlib.business.reactnative.view.navigationbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseSimpleViewManager;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 带筛选按钮的二级导航: 左边标签条(onTabSelect {index}), 右边"筛选"(onFilterPress).
 */
public class AHRNSecondlyNavigationFilterView extends AHBaseSimpleViewManager<LinearLayout> {

    public AHRNSecondlyNavigationFilterView() {
        super(null);
    }

    @Override
    public String getName() {
        return "AHRNSecondlyNavigationFilterView";
    }

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        final LinearLayout root = new LinearLayout(reactContext);
        final AHRNTabStripView tabs = new AHRNTabStripView(reactContext);
        tabs.setTextSize(14f);
        tabs.setOnTabSelectListener(new AHRNTabStripView.OnTabSelectListener() {
            @Override
            public void onTabSelect(int index) {
                WritableMap event = Arguments.createMap();
                event.putInt("index", index);
                AHRNViewEvent.emit(root, "onTabSelect", event);
            }
        });
        root.addView(tabs, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        root.addView(filterButton(reactContext, root), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    private TextView filterButton(Context context, final View root) {
        TextView filter = new TextView(context);
        filter.setText(R.string.rnv_nav_filter);
        filter.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        filter.setPadding(padding, 0, padding, 0);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AHRNViewEvent.emit(root, "onFilterPress", null);
            }
        });
        return filter;
    }

    @ReactProp(name = "titles")
    public void setTitles(LinearLayout view, ReadableArray titles) {
        String[] values = new String[titles == null ? 0 : titles.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = titles.getString(i);
        }
        ((AHRNTabStripView) view.getChildAt(0)).setTitles(values);
    }

    @ReactProp(name = "selectedIndex", defaultInt = 0)
    public void setSelectedIndex(LinearLayout view, int index) {
        ((AHRNTabStripView) view.getChildAt(0)).setSelected(index);
    }

    @ReactProp(name = "filterText")
    public void setFilterText(LinearLayout view, String text) {
        ((TextView) view.getChildAt(1)).setText(text == null ? view.getContext().getString(R.string.rnv_nav_filter) : text);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onTabSelect", "onFilterPress");
    }
}
