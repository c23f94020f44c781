/*
 * Posts analytics events through UmsAnalytics. addPV reports a bottom-bar tab tap with the user id
 * and a tab-specific type id. initSettingUmeng reports the current push-message settings, night
 * mode and login state as separate open/close or logged-in/out events. TabCarClickVariable is
 * public static state that addPV attaches only to taps on tab index 2.
 */
package com.miravex.autohome.util;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.user.UserSettingHelper;
import com.calbedor.mainlib.common.util.ResUtil;

public class MainActivityPv {
	/**
	 * Sent as ab_version on index-2 taps; empty until something assigns it.
	 */
	public static String TabCarClickVariable = "";
	public static void addPV(int index, String url) {
		UmsParams params = new UmsParams();
		User user = UserHelper.getUser();
		// "0" is sent as the user id when no user is available.
		String uid = "0";
		if (user != null) {
			uid = String.valueOf(user.getUserId());
		}
		params.put("userid", uid, 1);
		// For index 3 a blank url posts a separate tab4_black_clicked event and the bottom_bar
		// event then goes out without typeid; otherwise typeid and url come from stored tab
		// config.
		if (index == 3) {
			if ("about:blank".equals(url)) {
				UmsParams param = new UmsParams();
				param.put("version", AHClientConfig.getInstance().getAhClientServerVersion());
				UmsAnalytics.postEventWithParamsStatus("tab4_black_clicked",
						param);
			} else {
				params.put("typeid", SpHelper.getTabConfigName(), 2);
				params.put("url", SpHelper.getTabConfigScheme(), 4);
			}
		} else {
			// The type id is one-based: index 0 sends "1".
			params.put("typeid", String.valueOf(index + 1), 2);
		}
		if(index == 2){
			// 点击量ab测试打点
			params.put("ab_variable", "main_tab_car_click");
			params.put("ab_version", TabCarClickVariable);
			LogUtil.i("abtest","TabCarClickVariable = "+TabCarClickVariable);
		}
		UmsAnalytics.postEventWithParams("bottom_bar", params);
	}
	
	public static void initSettingUmeng(){
		// Any Throwable is caught and printed, so a failing read skips only the remaining events.
		try{
			// 消息
			if ("0".equals(UserSettingHelper.getSettingNoticeUserMsg())) {
				UmsAnalytics.postEvent("special_event_owner_info_push_open");
			} else {
				UmsAnalytics.postEvent("special_event_owner_info_push_close");
			}
			// 系统消息
			if ("0".equals(UserSettingHelper.getSettingNoticeSysMsg())) {
				UmsAnalytics.postEvent("special_event_sys_info_push_open");
			} else {
				UmsAnalytics.postEvent("special_event_sys_info_push_close");
			}

			// 夜间模式
			if (ResUtil.isNightMode()) {
				UmsAnalytics
						.postEvent("special_event_night_mode_open");
			} else {
				UmsAnalytics
						.postEvent("special_event_night_mode_close");
			}
			// 登录
			if (UserHelper.isLogin()) {
				UmsAnalytics
						.postEvent("special_event_logined");
			} else {
				UmsAnalytics
						.postEvent("special_event_unlogin");
			}
		} catch (Throwable tr) {
			tr.printStackTrace();
		}
	}
}
