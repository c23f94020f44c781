/*
 * Keeps three debug switches, for HTTP DNS, reverse proxy and anti-hijack, as booleans in a
 * private SharedPreferences file opened once from the plugin context in the static initializer.
 * Each setter writes one key and commits it, and each getter reads its key with a default of true.
 * Every Throwable is logged and swallowed, so a failed getter returns true and a failed setter
 * loses the write.
 */
package com.miravex.autohome.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.calbedor.framework.core.PluginContext;

public class MultiProcessSpUtils {
	private static final String TAG = MultiProcessSpUtils.class.getSimpleName();

	private static final String ServiceFloating_HTTPDNS = "service_floating_httpdns";
	private static final String ServiceFloating_REVERSE = "service_floating_reverseDebug";
	private static final String ServiceFloating_ANTIHIJACK = "service_floating_antihijackDebug";

	private static SharedPreferences mSp;

	static{
		Context appContext = PluginContext.getInstance().getContext();
		mSp = appContext.getSharedPreferences("hotfix_servent_sp",
				Context.MODE_PRIVATE);;
	}

	public static void setHttpDnsDebug(boolean isOpen){
		try {
			Editor ed = mSp.edit();
			ed.putBoolean(ServiceFloating_HTTPDNS, isOpen);
			// commit writes to disk synchronously on the calling thread before returning.
			ed.commit();
		} catch (Throwable t) {
			LogUtil.e(TAG, "", t);
		}
	}

	public static boolean getHttpDNSDebugEnable() {
		// Stays true when the key is unset or the read throws.
		boolean ret = true;
		try {
			ret = mSp.getBoolean(ServiceFloating_HTTPDNS, true);
			return ret;
		} catch (Throwable e) {
			LogUtil.e(TAG, "", e);
		}
		return ret;
	}

	public static void setReverseDebug(boolean isOpen){
		try {
			Editor ed = mSp.edit();
			ed.putBoolean(ServiceFloating_REVERSE, isOpen);
			ed.commit();
		} catch (Throwable t) {
			LogUtil.e(TAG, "", t);
		}
	}

	public static boolean getReverseProxyDebugEnable() {
		boolean ret = true;
		try {
			ret = mSp.getBoolean(ServiceFloating_REVERSE, true);
			return ret;
		} catch (Throwable t) {
			LogUtil.e(TAG, "", t);
		}
		return ret;
	}

	public static void setAntihijackDebug(boolean isOpen){
		try {
			Editor ed = mSp.edit();
			ed.putBoolean(ServiceFloating_ANTIHIJACK, isOpen);
			ed.commit();
		} catch (Throwable t) {
			LogUtil.e(TAG, "", t);
		}
	}

	public static boolean getAntiHijackDebugEnable() {
		boolean ret = true;
		try {
			ret = mSp.getBoolean(ServiceFloating_ANTIHIJACK, true);
			return ret;
		} catch (Throwable t) {
			LogUtil.e(TAG, "", t);
		}
		return ret;
	}
}
