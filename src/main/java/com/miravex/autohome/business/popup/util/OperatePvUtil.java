/*
 * Builds UmsParams sets for operation popups and clipboard jumps and posts them through
 * UmsAnalytics. The popup path starts at reportClicEvent or reportShowEvent, which read location,
 * type and server statistics from an OperatePropaBean. It then runs through
 * generateNewPvForOperateDialog, which turns these values into one parameter set. Click reports go
 * to postEventWithParams and show reports to postEventWithShowParams. The clipboard helpers and
 * generatePvForOperateDialog fill their sets directly and share no state.
 */
package com.miravex.autohome.business.popup.util;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.miravex.autohome.business.popup.bean.OperatePropaBean;
import com.miravex.autohome.util.SysUtil;

import java.util.HashMap;

/**
 * 此工具类用于处理埋点统计
 * 
 */
public class OperatePvUtil {

	/**
	 * 组装新pv:operationid由位置和类型拼接而成,再附加服务端下发的统计参数
	 * 
	 * @param operatetypeindex
	 *            位置
	 * @param operatetype
	 *            类型
	 * @param uaParams
	 *            待上报数据的hashmap,若无可传null,函数内部会处理
	 * @return 组装好的统计参数
	 */
	public static UmsParams generateNewPvForOperateDialog(int operatetypeindex, int operatetype,
			HashMap<String, String> uaParams) {
		UmsParams umsparams = new UmsParams();
		// The id joins position and type with a semicolon, so position 2 and type 0 give
		// "opreate_popup2;0".
		String operationId = String.format("opreate_popup%d;%d", operatetypeindex, operatetype);
		LogUtil.d("AHOperateDialog", "opid >>>" + operationId);
		umsparams.put("operationid", operationId);
		// A null uaParams leaves only operationid in the set; otherwise every entry of the map is
		// copied across.
		if (uaParams != null) {
			for (String key : uaParams.keySet()) {
				umsparams.put(key, uaParams.get(key));
			}
		}

		return umsparams;
	}

	public static void reportClicEvent(OperatePropaBean operatePropaBean) {
		// Nothing is posted when the bean or its statistic object is null, so callers need no
		// checks of their own.
		if (operatePropaBean != null && operatePropaBean.getOperateStatistic() != null) {
			UmsAnalytics.postEventWithParams("operation_location",
					generateNewPvForOperateDialog(operatePropaBean.getLocation(), operatePropaBean.getType(),
							operatePropaBean.getOperateStatistic().getParams()));
		}
	}

	public static void reportShowEvent(OperatePropaBean operatePropaBean) {
		if (operatePropaBean != null && operatePropaBean.getOperateStatistic() != null) {
			// Sends the same parameters as the click report, but under a different event id and
			// through the show variant of the post call.
			UmsAnalytics.postEventWithShowParams("operation_location_sight",
					generateNewPvForOperateDialog(operatePropaBean.getLocation(), operatePropaBean.getType(),
							operatePropaBean.getOperateStatistic().getParams()));
		}
	}

	/**
	 * 从剪切板跳转页使用，这里要加上eventinfo参数
	 *
	 */
	public static void clipboardPvClickForJump(String eventId, String objectId, String businessType) {
		UmsParams papams = new UmsParams();
		papams.put("objectid", objectId, 0x01);
		// Reports "1" while SysUtil.isFirstInstall is set and "0" otherwise.
		papams.put("type", SysUtil.isFirstInstall ? "1" : "0", 0x03);
		papams.put("eventinfo", businessType, 0x05);
		UmsAnalytics.postEventWithParams(eventId, papams);
	}

	/**
	 * 点击上报
	 *
	 */
	public static void clipboardPvClick(String eventId, String objectId) {
		UmsParams papams = new UmsParams();
		papams.put("objectid", objectId, 0x01);
		UmsAnalytics.postEventWithParams(eventId, papams);
	}

	/**
	 * 展现上报
	 *
	 */
	public static void clipboardPvShow(String eventId, String objectId) {
		UmsParams papams = new UmsParams();
		papams.put("objectid", objectId, 0x01);
		UmsAnalytics.postEventWithShowParams(eventId, papams);
	}

	/**
	 * 组装弹窗Pv相关的参数:经纬度、城市、位置、用户、url和标题
	 * 
	 */
	public static UmsParams generatePvForOperateDialog(String position, String url, String title) {
		UmsParams papams = new UmsParams();
		papams.put("lat", LocationHelper.getInstance().getCurrentLatitude(), 0x01);
		papams.put("lot", LocationHelper.getInstance().getCurrentLongitude(), 0x02);
		// City id and user id are turned into strings by appending an empty string.
		papams.put("cityid", LocationHelper.getInstance().getCurrentCityId() + "", 0x03);
		papams.put("position", position, 0x04);
		papams.put("userid", UmsAnalytics.getUserId() + "", 0x05);
		papams.put("url", url, 0x06);
		papams.put("title", title, 0x07);
		return papams;
	}

}
