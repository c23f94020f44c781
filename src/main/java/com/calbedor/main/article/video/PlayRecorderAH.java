/*
 * Singleton that remembers recent playback positions per screen, keyed by the KEY_ constants. Each
 * key maps to a LinkedList of strings shaped as value, connector, position. These lists are
 * created on demand by obtainList. addProgress replaces any entry for the same value and keeps
 * only the newest three. getProgress parses the position back out, and deleteProgress and
 * clearProgress remove entries.
 */
package com.calbedor.main.article.video;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.calbedor.main.article.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

public class PlayRecorderAH {

    public static final int KEY_FIRST = 1;
    //沉浸稿子页
    public static final int KEY_IMMERSIVE = 2;
    public static final int KEY_VIDEO_LIST = 3;
    public static final int KEY_ORIGINAL_LIST = 4;
    public static final int KEY_ORIGINAL_VIDEO_LIST = 5;

    public static final int KEY_AUTO_SHOW = 6;
    public static final int KEY_FINAL_PAGE = 7;


    private static PlayRecorderAH mInstance;
    /**
     * Lists are added per key the first time any method touches that key, and are never removed,
     * only emptied.
     */
    private SparseArray<List<String>> playRecordList;
    /**
     * Separator placed between the value and the position inside each stored entry.
     */
    private String connector;

    public static PlayRecorderAH getInstance() {
        if (mInstance == null) {
            synchronized (PlayRecorderAH.class) {
                if (mInstance == null) {
                    mInstance = new PlayRecorderAH();
                }
            }
        }
        return mInstance;
    }

    {
        playRecordList = new SparseArray<>();
        connector = "\u32a3";
    }

    private PlayRecorderAH() {

    }

    public void addProgress(int key, String value, int position) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Removing first keeps each value at most once per key, and re-adding moves it to the
        // newest end. With a, b, c stored, adding b gives a, c, b.
        deleteProgress(key, value);
        List<String> list = obtainList(key);
        //只保持3位的记录
        list.add(value + connector + position);
        // The oldest entry is dropped from the front. With a, b, c stored, adding d gives b, c, d.
        if (list.size() > 3) {
            list.remove(0);
        }
    }

    public void clearProgress(int key) {
        // Even clearing goes through obtainList, so a key never used before gets an empty list
        // registered.
        List<String> list = obtainList(key);
        if (!list.isEmpty()) {
            list.clear();
        }
    }

    public void deleteProgress(int key, String value) {
        List<String> list = obtainList(key);
        deleteProgress(list, value);
    }

    private void deleteProgress(List<String> list, String value) {
        if (TextUtils.isEmpty(value) || list == null) {
            return;
        }
        String s;
        for (int i = 0; i < list.size(); i++) {
            s = list.get(i);
            // Matching is by the value part, so only the entry stored for value is removed.
            if (!TextUtils.isEmpty(s) && s.startsWith(value + connector)) {
                // Stepping i back re-examines the element that shifted into slot i after the
                // removal.
                list.remove(i--);
            }
        }
    }

    /**
     * Returns 0 for an empty value or when no entry matches. An entry for v1 with position 35
     * yields 35 after parsing with StringUtil.getInt, which falls back to 0.
     */
    public int getProgress(int key, String value) {

        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        List<String> list = obtainList(key);
        String s = "0";
        for (String p : list) {
            if (TextUtils.isEmpty(p)) {
                continue;
            }
            // The first entry stored for value wins, and a miss or an entry without a position
            // part yields 0. Values must not contain the connector, or the split picks the wrong
            // part.
            if (p.startsWith(value + connector)) {
                String[] spliStr = p.split(connector);
                s = spliStr.length > 1 ? spliStr[1] : "0";
                break;
            }
        }
        return StringUtil.getInt(s, 0);
    }

    @NonNull
    private List<String> obtainList(int key) {
        List<String> list = playRecordList.get(key);
        if (list == null) {
            list = new LinkedList<>();
            playRecordList.put(key, list);
        }
        return list;
    }

}
