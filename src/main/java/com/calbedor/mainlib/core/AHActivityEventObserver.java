/*
 * Static registry that sends activity results and new intents to listeners stored under int keys.
 * The register and unregister methods add and remove entries in one shared SparseArray, and each
 * notify method looks up its key and calls that listener if one exists. Every access is
 * synchronized on the array, so listener callbacks run while the lock is held. In debug mode,
 * exceptions thrown by listeners propagate to the caller, and otherwise they are caught and
 * printed.
 */
package com.calbedor.mainlib.core;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.calbedor.commontools.android.LogUtils;

public final class AHActivityEventObserver {
    public interface AHActivityEventListener{
        void onActivityResult(Activity activity,int requestCode, int resultCode,
                              Intent data);
        void onNewIntent(Activity activity,Intent intent);
    }

    /**
     * Holds one listener per key, so registering again under the same key replaces the earlier
     * listener.
     */
    private static SparseArray<AHActivityEventListener> sListeners = new SparseArray<>();
    private static String TAG = "AHActivityEventObserver";

    public static void notifyActivityResult(int key, Activity activity, int requestCode, int resultCode, Intent data) {
        synchronized (sListeners) {
            AHActivityEventListener listener;
            // The debug branch lets listener exceptions reach the caller, while the other branch
            // swallows them after printing the stack trace.
            if (LogUtils.isDebug) {
                listener = sListeners.get(key);
                if (listener != null){
                    listener.onActivityResult(activity,requestCode,resultCode,data);
                }
            } else {
                try {
                    listener = sListeners.get(key);
                    if (listener != null){
                        listener.onActivityResult(activity,requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void notifyNewIntent(int key,Activity activity,Intent intent){
        synchronized (sListeners) {
            AHActivityEventListener listener;
            if (LogUtils.isDebug) {
                listener = sListeners.get(key);
                if (listener != null){
                    listener.onNewIntent(activity,intent);
                }
            } else {
                try {
                    listener = sListeners.get(key);
                    if (listener != null){
                        listener.onNewIntent(activity,intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void  register(int key,AHActivityEventListener listener){
        synchronized (sListeners){
            // A null listener is ignored, so any listener already under that key stays.
            if (listener != null){
                // The logged size is the count before this put.
                LogUtils.i(TAG,"register " + key + " size "+sListeners.size());
                sListeners.put(key,listener);
            }
        }
    }

    public static void unregister(int key){
        synchronized (sListeners){
            LogUtils.i(TAG,"unregister " + key + " size "+sListeners.size());
            // Removing a key that has no entry leaves the array unchanged.
            sListeners.remove(key);
        }
    }
}
