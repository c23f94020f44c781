package com.calbedor.mainlib.business.setting;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 打开"建议反馈"页面时通知关心它的模块
 */
public class OpenFeedBackListenerManager {

    public interface OpenFeedBackListener {
        void onOpenFeedBack();
    }

    private static final OpenFeedBackListenerManager sInstance = new OpenFeedBackListenerManager();

    private final List<OpenFeedBackListener> mListeners = new CopyOnWriteArrayList<>();

    public static OpenFeedBackListenerManager get() {
        return sInstance;
    }

    public void addOpenFeedBackListener(OpenFeedBackListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOpenFeedBackListener(OpenFeedBackListener listener) {
        mListeners.remove(listener);
    }

    public void notifyOpenFeedBackListener() {
        for (OpenFeedBackListener listener : mListeners) {
            listener.onOpenFeedBack();
        }
    }
}
