package com.calbedor.mainlib.business.reactnative.view.selectcarcustomdataview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseSimpleViewManager;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车系选择器(数据由 JS 给): data 为分组 [{title, items: [{id, name}]}], 显示为带组标题的列表;
 * 点选一项发 onSelect {section, index, id, name}.
 */
public class AHRNSelectCarCustomDataViewManager extends AHBaseSimpleViewManager<ListView> {

    public AHRNSelectCarCustomDataViewManager(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNSelectCarCustomDataView";
    }

    /** 列表的一行: 组标题(index 为 -1)或组里的一项 */
    static class Row {
        final int section;
        final int index;
        final String id;
        final String name;

        Row(int section, int index, String id, String name) {
            this.section = section;
            this.index = index;
            this.id = id;
            this.name = name;
        }
    }

    static class RowAdapter extends BaseAdapter {
        final List<Row> rows = new ArrayList<>();

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Row getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).index < 0 ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            return rows.get(position).index >= 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = rows.get(position);
            TextView text = convertView instanceof TextView ? (TextView) convertView : newRowView(parent.getContext(), row.index < 0);
            text.setText(row.name);
            return text;
        }

        private TextView newRowView(Context context, boolean header) {
            TextView text = new TextView(context);
            float density = context.getResources().getDisplayMetrics().density;
            text.setPadding((int) (16 * density), (int) ((header ? 4 : 12) * density), 0, (int) ((header ? 4 : 12) * density));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, header ? 12 : 15);
            text.setTextColor(Color.parseColor(header ? "#828CA0" : "#111E36"));
            if (header) {
                text.setBackgroundColor(Color.parseColor("#F8F9FC"));
            }
            return text;
        }
    }

    @Override
    protected ListView createViewInstance(ThemedReactContext reactContext) {
        final ListView list = new ListView(reactContext);
        list.setAdapter(new RowAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Row row = (Row) parent.getItemAtPosition(position);
                WritableMap event = Arguments.createMap();
                event.putInt("section", row.section);
                event.putInt("index", row.index);
                event.putString("id", row.id);
                event.putString("name", row.name);
                AHRNViewEvent.emit(list, "onSelect", event);
            }
        });
        return list;
    }

    @ReactProp(name = "data")
    public void setData(ListView list, ReadableArray data) {
        RowAdapter adapter = (RowAdapter) list.getAdapter();
        adapter.rows.clear();
        for (int s = 0; data != null && s < data.size(); s++) {
            ReadableMap section = data.getMap(s);
            if (section.hasKey("title")) {
                adapter.rows.add(new Row(s, -1, null, section.getString("title")));
            }
            ReadableArray items = section.hasKey("items") ? section.getArray("items") : null;
            for (int i = 0; items != null && i < items.size(); i++) {
                ReadableMap item = items.getMap(i);
                String id = !item.hasKey("id") ? null : item.getType("id") == ReadableType.Number
                        ? String.valueOf((long) item.getDouble("id")) : item.getString("id");
                adapter.rows.add(new Row(s, i, id, item.hasKey("name") ? item.getString("name") : ""));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onSelect");
    }
}
