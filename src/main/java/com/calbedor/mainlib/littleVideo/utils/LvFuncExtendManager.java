/*
 * Links the host app to the short-video plugin for licence-plate recognition from an image and for
 * checking that the plugin is installed. Requests go out through ContentResolver.call on the
 * plugin's base URI, or through an intent that opens the record page. Replies come back as
 * broadcasts to a receiver that the constructor registers, and the receiver hands them to the
 * callback given through setCallback. The receiver reaches the manager only through a
 * SoftReference. dispose() unregisters the receiver and should be called when the owner is done.
 */
package com.calbedor.mainlib.littleVideo.utils;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.abtest.utils.UriUtils;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.lang.ref.SoftReference;

public class LvFuncExtendManager {

    private static final String TAG = "LvFuncExtendManager";
    private LvFuncBroadcastReceiver mCallFuncBroadcastReceiver;
    /**
     * Guards unregister, because unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered.
     */
    private boolean mRegistedReceiver;
    private Context mContext;

    public LvFuncExtendManager(Context context) {
        mContext = context;
        // The receiver is registered before any callback can be set, so broadcasts that arrive
        // before setCallback are dropped.
        mCallFuncBroadcastReceiver = new LvFuncBroadcastReceiver(this);
        register();
    }

    private void register() {
        if (mContext != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LvPageControllConstants.ACTION_IMAGE_IDENTIFY_CARPLATE);
            intentFilter.addAction(LvPageControllConstants.ACTION_DETECT_LITTLEVIDEO_PLUGIN);
            intentFilter.addAction(LvPageControllConstants.ACTION_PLUGIN_DOWNLOAD_CALLBACK);
            mContext.registerReceiver(mCallFuncBroadcastReceiver, intentFilter);
            mRegistedReceiver = true;
        }
    }

    private void unregister() {
        if (mContext != null) {
            if (mRegistedReceiver) {
                mContext.unregisterReceiver(mCallFuncBroadcastReceiver);
            }
            // Cleared in every case, so calling dispose again does nothing.
            mRegistedReceiver = false;
        }
    }

    public void dispose() {
        unregister();
    }

    /**
     * Sends the image path and a tag to the plugin provider. The result comes back later as an
     * ACTION_IMAGE_IDENTIFY_CARPLATE broadcast carrying the same tag, which lets the caller match
     * it to the request. An empty path or a null context sends nothing.
     */
    public void identifyCarPlateByPic(String path, String tag) {
        if (TextUtils.isEmpty(path) || mContext == null) {
            return;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Bundle args = new Bundle();
        args.putString(LvPageControllConstants.PARAMS_IMAGE_IDENTIFY_CARPLATE_PATH, path);
        args.putString(LvPageControllConstants.PARAMS_IMAGE_IDENTIFY_CARPLATE_TAG, tag);
        if (resolver != null) {
            resolver.call(UriUtils.createUri(LvPageControllConstants.BASE_CONTENT_URL), LvPageControllConstants.CALL_METHOD_IDENTIFY_CARPLATE_PIC, null, args);
        }
    }

    /**
     * Same provider method as the path overload, but it puts the bitmap itself into the call
     * Bundle.
     */
    public void identifyCarPlateByPic(Bitmap bitmap, String tag) {
        if (bitmap == null || mContext == null) return;
        ContentResolver resolver = mContext.getContentResolver();
        Bundle args = new Bundle();
        args.putParcelable(LvPageControllConstants.PARAMS_IMAGE_IDENTIFY_CARPLATE_SOURCE_BITMAP, bitmap);
        args.putString(LvPageControllConstants.PARAMS_IMAGE_IDENTIFY_CARPLATE_TAG, tag);
        if (resolver != null) {
            resolver.call(com.calbedor.commontools.java.UriUtils.createUri(LvPageControllConstants.BASE_CONTENT_URL), LvPageControllConstants.CALL_METHOD_IDENTIFY_CARPLATE_PIC, null, args);
        }
    }

    /**
     * Opens the record page through the app's export scheme with lv_identify_pic_carplate=1. The
     * answer arrives as ACTION_DETECT_LITTLEVIDEO_PLUGIN, meaning installed, or as a
     * plugin-download-failure broadcast, meaning not installed.
     */
    public void detectLittleVideoPluginInfo() {
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setData(com.calbedor.commontools.java.UriUtils.addParameter(AHClientConfig.getInstance().getExportScheme() + "://littlevideorecord", "lv_identify_pic_carplate", "1"));
            IntentHelper.invokeActivity(mContext, intent);
        }
    }


    /**
     * Called from onReceive of a receiver registered without a Handler, so calls come on the main
     * thread.
     */
    public static interface OnLvFuncCallback {
        public void onIdentifyCarPlateComplete(final String ret, final String tag);

        /**
         * 小视频插件检查安装结果
         *
         * @param hasInstalled true 已安装
         *                     false 未安装，且下载安装失败
         */
        public void onLittleVideoPluginDetectInfo(boolean hasInstalled);
    }

    public void setCallback(OnLvFuncCallback callback) {
        this.mCallback = callback;
    }

    private OnLvFuncCallback mCallback;

    private static class LvFuncBroadcastReceiver extends BroadcastReceiver {

        /**
         * Lets the manager be collected while the receiver is still registered. Once it is
         * cleared, every broadcast is ignored.
         */
        private SoftReference<LvFuncExtendManager> softReference;

        public LvFuncBroadcastReceiver(LvFuncExtendManager manager) {
            softReference = new SoftReference<>(manager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && softReference != null && softReference.get() != null) {
                LvFuncExtendManager manager = softReference.get();
                String action = intent.getAction();
                // Any detect broadcast counts as installed, and the intent's extras are not read.
                if (LvPageControllConstants.ACTION_DETECT_LITTLEVIDEO_PLUGIN.equals(action)) {
                    if (manager.mCallback != null) {
                        manager.mCallback.onLittleVideoPluginDetectInfo(true);
                    }
                    LogUtils.d(TAG, "littlevideo plugin has install");
                } else if (LvPageControllConstants.ACTION_IMAGE_IDENTIFY_CARPLATE.equals(action)) {
                    LogUtils.d(TAG, "received result by detecting carplate of image");
                    if (manager.mCallback != null) {
                        if (action.equals(LvPageControllConstants.ACTION_IMAGE_IDENTIFY_CARPLATE)) {
                            String ret = intent.getStringExtra(LvPageControllConstants.RESPONSE_IMAGE_IDENTIFY_CARPLATE);
                            String tag = intent.getStringExtra(LvPageControllConstants.PARAMS_IMAGE_IDENTIFY_CARPLATE_TAG);
                            manager.mCallback.onIdentifyCarPlateComplete(ret, tag);
                        }
                    }
                } else if (LvPageControllConstants.ACTION_PLUGIN_DOWNLOAD_CALLBACK.equals(action)) {
                    String event = intent.getStringExtra(LvPageControllConstants.KEY_DOWNLOAD_PLUGINS_EVENT);
                    String packageName = intent.getStringExtra(LvPageControllConstants.KEY_DOWNLOAD_PLUGINS_PACKAGENAME);
                    if (!TextUtils.isEmpty(event)) {
                        if (LvPageControllConstants.EVENT_PLUGINFILE_DOWNLAOD_FAILED.equals(event)) {
                            if (LvPageControllConstants.LV_PLUGIN_NAME.equals(packageName)) {
                                if (manager.mCallback != null) {
                                    manager.mCallback.onLittleVideoPluginDetectInfo(false);
                                }
                                LogUtils.d(TAG, "littlevideo plugin download fail");
                            }
                        }
                    }
                }
            }
        }


    }

}
