package com.calbedor.mainlib.business.ttssdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 朗读列表和当前播放位置
 */
public class VoiceDataManager {
    private final List<VoiceBean> mList = new ArrayList<>();
    private int mIndex = 0;

    public void setData(List<VoiceBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mIndex = 0;
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public void clear() {
        mList.clear();
        mIndex = 0;
    }

    public int size() {
        return mList.size();
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean setIndex(int index) {
        if (index < 0 || index >= mList.size()) {
            return false;
        }
        mIndex = index;
        return true;
    }

    public boolean hasNext() {
        return mIndex + 1 < mList.size();
    }

    public VoiceBean getCurrent() {
        return mIndex < mList.size() ? mList.get(mIndex) : null;
    }
}
