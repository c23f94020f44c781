/*
 * Fetches payment parameters for a payment started from a web page, and parses them.
 * getPayOrderInfo records the pay type, reads a jump URL out of a JSON string and issues a GET to
 * it through BaseServant. getHeaders attaches the WebView cookies stored for that URL's host, so
 * the request carries the page's session. parseData branches on the recorded type to fill a
 * CarMallPayInfoResult. mUrl and mPayType are instance state that only getPayOrderInfo sets, so
 * headers and parsing depend on that call having run first for the same order.
 */
package com.calbedor.mainlib.pay;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.calbedor.commontools.java.UriUtils;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.uikit.toast.AHUIToast;
import com.calbedor.webview.view.X5WebViewClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 *  获得订单item
 */
public class X5CarMallPayOrderInfoServant extends BaseServant<CarMallPayInfoResult>{
	public static final String TAG = "CarMallPayOrderInfoServant";
	private String mUrl = "";
	private X5WebViewClient.PAY_TYPE mPayType;

	/**
	 * info must be a JSON object with a "jumpurl" key; optString gives "" when the key is absent,
	 * so such input ends in the "支付失败" toast and no request is sent.
	 */
	public void getPayOrderInfo(Context context, ResponseListener<CarMallPayInfoResult> mListener, X5WebViewClient.PAY_TYPE type, String info) {
		mPayType = type;
		try {
			JSONObject object = new JSONObject(info);
			mUrl = object.optString("jumpurl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(mUrl)){
			AHUIToast.makeTopIconText(context, 2, "支付失败", "", 0);
			return;
		}
		// 0: GET
		setMethod(0);
		getData(mUrl, mListener);
	}

	@Override
	public CarMallPayInfoResult parseData(String response) throws Exception {
		CarMallPayInfoResult result = new CarMallPayInfoResult();
		switch (mPayType){
			case ALIPAY:
				parseALIPAYResult(response, result);
				break;
			case WXPAY:
				parseWXPAYResult(response, result);
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * The inner "result" value is read as a string and parsed again before "finalParams" is taken
	 * from it. A JSONException is logged and swallowed, so fields set before the failure stay,
	 * e.g. returncode 0 with no "result" key gives a result with code 0 and no pay info.
	 */
	private void parseALIPAYResult(String response, CarMallPayInfoResult result){
		try {
			JSONObject object = new JSONObject(response);
			result.setReturnCode(object.getInt("returncode"));
			result.setMessage(object.getString("message"));
			if (result.getReturnCode() == 0) {
				JSONObject jsonobject = new JSONObject(object.getString("result"));
				result.setAlipayinfo(jsonobject.getString("finalParams"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inner fields use optString/optDouble, so a missing field becomes "" (or NaN for money)
	 * instead of aborting the parse; only a missing top-level returncode, message or result stops
	 * it.
	 */
	public static void parseWXPAYResult(String response, CarMallPayInfoResult result) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			result.setReturnCode(jsonObject.getInt("returncode"));
			result.setMessage(jsonObject.getString("message"));
			if (result.getReturnCode() == 0) {
				JSONObject resultObject = new JSONObject(jsonObject.getString("result"));
				result.setAlipayinfo(resultObject.optString("alipayinfo"));
				result.setMoney(resultObject.optDouble("money"));
				result.setTitle(resultObject.optString("title"));
				result.setTimestamp(resultObject.optString("timestamp"));
				result.setAppid(resultObject.optString("appid"));
				result.setPartnerid(resultObject.optString("partnerid"));
				result.setPrepayId(resultObject.optString("prepayid"));
				result.setNonceStr(resultObject.optString("noncestr"));
				result.setPackageapp(resultObject.optString("package"));
				result.setSign(resultObject.optString("sign"));
				result.setKjpayinfo(resultObject.optString("kjpayinfo"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isAntiHijackEnable() {
		return false;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = super.getHeaders();
		if (!TextUtils.isEmpty(mUrl)) {
			CookieManager cookieManager = CookieManager.getInstance();
			if (cookieManager != null) {
				String host = UriUtils.getHost(mUrl);
				String cookies = cookieManager.getCookie(host);
				LogUtil.i(TAG, "Host = " + host);
				LogUtil.i(TAG, "Cookie present = " + !TextUtils.isEmpty(cookies));
				if (!TextUtils.isEmpty(cookies)) {
					headers.put("Cookie", cookies);
				}
			}
		}
		return headers;
	}
}
