package com.calbedor.floatingball;

import android.text.TextUtils;

import com.calbedor.floatingball.utils.SpUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Adds and removes the floating ball's entries (stored by {@link SpUtil}) and tells the one
 * listener, the open ball page, that they changed. An entry is known by its scheme; adding it
 * again moves it to the top.
 */
public class DBManager {
    private static final DBManager INSTANCE = new DBManager();

    private DataBaseChangeListener mListener;

    public interface DataBaseChangeListener {
        void onDatabaseChange();
    }

    public static DBManager instance() {
        return INSTANCE;
    }

    public void setDataBaseChangeListener(DataBaseChangeListener listener) {
        mListener = listener;
    }

    public synchronized void add(String type, FloatWindowInfo info) {
        if (info == null || TextUtils.isEmpty(info.getSchema())) {
            return;
        }
        List<FloatWindowInfo> list = SpUtil.getWindowInfos(type);
        removeSchema(list, info.getSchema());
        list.add(0, info);
        SpUtil.saveWindowInfos(type, list);
        notifyChange();
    }

    public synchronized boolean remove(String type, String schema) {
        List<FloatWindowInfo> list = SpUtil.getWindowInfos(type);
        if (!removeSchema(list, schema)) {
            return false;
        }
        SpUtil.saveWindowInfos(type, list);
        notifyChange();
        return true;
    }

    private static boolean removeSchema(List<FloatWindowInfo> list, String schema) {
        boolean removed = false;
        for (Iterator<FloatWindowInfo> it = list.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getSchema(), schema)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private void notifyChange() {
        DataBaseChangeListener listener = mListener;
        if (listener != null) {
            listener.onDatabaseChange();
        }
    }
}
