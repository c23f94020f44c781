package com.calbedor.commonlib.view.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list adapter over sections (a title and its items, in map order). Each section is one header
 * row followed by its item rows; subclasses make the two kinds of row views.
 */
public abstract class SimpleSectionAdapter<T> extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final List<String> mSections = new ArrayList<>();
    private final List<List<T>> mItems = new ArrayList<>();

    public void setData(Map<String, ? extends List<T>> data) {
        mSections.clear();
        mItems.clear();
        if (data != null) {
            for (Map.Entry<String, ? extends List<T>> entry : new LinkedHashMap<>(data).entrySet()) {
                mSections.add(entry.getKey());
                mItems.add(entry.getValue() != null ? entry.getValue() : new ArrayList<T>());
            }
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        setData(null);
    }

    public List<String> getSections() {
        return mSections;
    }

    public T getItem(int section, int position) {
        return mItems.get(section).get(position);
    }

    /** The list position of a section's header row. */
    public int getPositionForSection(int section) {
        int position = 0;
        for (int i = 0; i < section && i < mItems.size(); i++) {
            position += mItems.get(i).size() + 1;
        }
        return position;
    }

    /** The section a list position (header or item row) belongs to. */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < mItems.size(); i++) {
            int end = start + mItems.get(i).size() + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        return Math.max(0, mItems.size() - 1);
    }

    /** The item index within its section, or -1 for a header row. */
    public int getPositionInSection(int position) {
        return position - getPositionForSection(getSectionForPosition(position)) - 1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSection(position) == -1;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (List<T> items : mItems) {
            count += items.size() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int inSection = getPositionInSection(position);
        return inSection < 0 ? mSections.get(getSectionForPosition(position)) : getItem(getSectionForPosition(position), inSection);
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
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSection(position);
        if (inSection < 0) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, inSection, convertView, parent);
    }

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);
}
