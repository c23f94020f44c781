/*
 * Static registry that maps a tag to one listener and forwards popup events to it. notify looks up
 * the tag and passes the scheme URL and the event to that listener. Every access to the map is
 * synchronized on it, so the listener also runs while the lock is held. In debug builds a
 * listener's exception propagates to the caller; otherwise it is caught and printed.
 */
package com.calbedor.mainlib.common.panel;

import com.calbedor.commontools.android.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 监听弹窗相关的行为数据返回
 */
public final class AHPopEventObserver {

    private static String TAG = "AHPopEventObserver";

    /**
     * Payload handed unchanged to the listener; nothing here reads its fields.
     */
    public static class AHEvent{
        public int sendCode;
        public PopParams params;
        public String message;
    }

    public interface PopEventListener{
        void handleEvent(String tag, AHEvent event);
    }

    /**
     * One listener per tag: registering the same tag again replaces the earlier listener.
     */
    private static Map<String, PopEventListener> sListeners = new HashMap<>();

    public static void notify(String tag, String schemeUrl, AHEvent event){
        synchronized (sListeners){
            PopEventListener listener = sListeners.get(tag);
            if (LogUtils.isDebug){
                // debug 模式暴露异常，其他模式不暴露
                if (listener != null){
                    // The listener receives schemeUrl as its tag argument, not the tag used for
                    // the lookup.
                    listener.handleEvent(schemeUrl,event);
                }
            }else{
                try {
                    if (listener != null){
                        listener.handleEvent(schemeUrl,event);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public static void register(String tag, PopEventListener listener){
        synchronized (sListeners) {
            // A null listener is ignored and leaves any existing entry in place.
            if (listener != null) {
                LogUtils.i(TAG,"register " + tag + " size " + sListeners.size());
                sListeners.put(tag, listener);
            }
        }
    }

    public static void unregister(String tag){
        synchronized (sListeners) {
            // The logged size is taken before the removal.
            LogUtils.i(TAG,"unregister " + tag + " size " + sListeners.size());
            sListeners.remove(tag);
        }
    }
}
