/*
 * Routes each incoming push Intent to a handler and reports how it was routed. receivePushInfo
 * picks one of three paths: starting the push service with the Intent, giving it to the first
 * registered callback, or running PushServiceModule.doStartCommand in place. It then logs the
 * chosen path and elapsed time and queues an analytics event through report. Callbacks live in a
 * static list that registerPushCallback, unRegisterPushCallback and callBack access under one
 * lock, so registration and delivery do not interleave.
 */
package com.miravex.autohome.business.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.miravex.autohome.business.push.callback.IPushCallback;
import com.miravex.autohome.business.push.util.PushUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PushService {

	private static final int JOB_ID = 128368;
	private static final String KEY_TOKEN = "clientid";
	/**
	 * This Intent extra is read only to label the log line and the analytics event, and it may be
	 * null.
	 */
	private static final String KEY_PUSH_TYPE = "pushType";
	private static final String KEY_MESSAGETYPE = "messageType";
	private static final String KEY_MESSAGE = "payload";
	/**
	 * Class name passed to PushUtil.isServiceRunning to decide whether that service is already
	 * running.
	 */
	private static final String PUSH_SERVICE = "com.miravex.autohome.business.push.service.GexinServiceimpl";
	/**
	 * The list is guarded by CALLBACK_LOCK, and registration order decides which callback receives
	 * an Intent in callBack.
	 */
	private static List<IPushCallback> pushCallbacks = new ArrayList<IPushCallback>();
	private static final Object CALLBACK_LOCK = new Object();
	
	/**
	 * 统一处理推送消息
	 * @param context
	 * @param intent
	 */
	public static void receivePushInfo(@NonNull final Context context, @NonNull final Intent intent) {
		// Defaults to not forcing startService, so on API 26+ the running-service check applies.
		receivePushInfo(context, intent, false);
	}

	public static void receivePushInfo(@NonNull final Context context, @NonNull final Intent intent, boolean forceStartService) {
		try {
			long start = System.currentTimeMillis();
			String type = "";
			// On API 26+, startService from the background can throw IllegalStateException, so
			// there the Intent goes to a live callback or is processed in place; forceStartService
			// skips this branch.
			if (!forceStartService && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Short-circuit order matters here: callBack runs, and may consume the Intent,
				// only when the service is running. If the service is not running or no non-null
				// callback exists, the Intent is processed in this process.
				if(!PushUtil.isServiceRunning(context, PUSH_SERVICE) || !callBack(intent)) {
					// 进程未保活， 直接onStartCommand
					new PushServiceModule(context).doStartCommand(intent);
					type = "doStartCommand";
				} else{
					type = "callBack";
				}
			} else {
				// Below API 26, or when forced, the service receives the Intent through its start
				// command.
				context.startService(intent);
				type = "startService";
			}
			
			String pushType = intent.getStringExtra(KEY_PUSH_TYPE);
			long end = System.currentTimeMillis();
			// The elapsed wall time of the routing is measured here; for example, a start of 1000
			// and an end of 1012 give 12, reported as the string 12.
			long costTime = end - start;
			LogUtil.e("GexinServiceimpl", "=====> 统一处理广播收到消息 pushType:" + pushType + " type:" + type+" 耗时 "+ costTime +"ms");
			report(context, type, pushType, costTime);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void registerPushCallback(IPushCallback callback) {
		synchronized (CALLBACK_LOCK) {
			pushCallbacks.add(callback);
		}
	}

	public static void unRegisterPushCallback(IPushCallback callback) {
		synchronized (CALLBACK_LOCK) {
			pushCallbacks.remove(callback);
		}
	}

	/**
	 * Delivers only to the first non-null callback: with [null, A, B], only A gets the Intent and
	 * true is returned. An empty or all-null list returns false.
	 */
	public static boolean callBack(Intent intent) {
		Log.e("GexinServiceimpl", ">> PushService callBack pushCallbacks size:" + pushCallbacks.size());
		synchronized (CALLBACK_LOCK) {
			for (IPushCallback callback : pushCallbacks) {
				if (callback != null) {
					callback.onReceive(intent);
					return true;
				}
			}
		}
		return false;
	}

    /**
     * Wraps the analytics call in a Runnable handed to ColdStartupUtil.post; exceptions from
     * posting and from running the task are both caught and printed.
     */
    private static void report(@NonNull final Context context, final String type,
                        final String pushType,
                        final long costTime) {
        try {
            ColdStartupUtil.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The event carries pushType, the routing label and the cost in
                        // milliseconds as strings; pushType is null when the Intent lacked that
                        // extra.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("pushType", pushType);
                        map.put("type", type);
                        map.put("costTime", String.valueOf(costTime));
                        UmsAnalytics.postEvent(AHBaseApplication.getContext(), "push_receive_deal_info", null, map);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
