/*
 * Exposes a one-key-login phone lookup to React Native as the JS module "AHRNOneKeyLoginModule".
 * fetch asks the AHOneKeyLoginHelper singleton for phone info and settles the JS promise from that
 * callback. Both outcomes go through createPhoneInfoData, which wraps the data in a JSON string
 * with returncode, message and result.
 */
package com.calbedor.mainlib.business.reactnative.module;

import android.text.TextUtils;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.onekeylogin.AHOneKeyLoginHelper;
import com.calbedor.onekeylogin.PhoneAndCompanyInfo;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * app 一键登录模块
 *
 */
public class AHRNOneKeyLoginModule extends ReactContextBaseJavaModule {

	private static final String TAG = "AHRNOneKeyLoginModule";

	Gson gson = new Gson();
	private ReactApplicationContext reactContext;

	public AHRNOneKeyLoginModule(ReactApplicationContext reactContext) {
		super(reactContext);
		this.reactContext = reactContext;
	}

	/**
	 * Success needs a non-null phoneInfo and an empty oFailMsg; anything else gets returncode -1.
	 * Before serializing, the device id is written into phoneInfo itself. result holds Gson's
	 * output as a string, so JS must parse it a second time.
	 */
	private String createPhoneInfoData(PhoneAndCompanyInfo phoneInfo, String oFailMsg) {
		JSONObject jsonObject = new JSONObject();
		try {
			if (phoneInfo != null && TextUtils.isEmpty(oFailMsg)) {
				jsonObject.put("returncode", 0);
				jsonObject.put("message", "success");
				phoneInfo.device_id = AHDeviceUtils.getDeviceId(AHBaseApplication.getContext());
				jsonObject.put("result", gson.toJson(phoneInfo));
			} else {
				jsonObject.put("returncode", -1);
				jsonObject.put("message", oFailMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@ReactMethod
	public void fetch(final Promise promise) {
		LogUtil.d(TAG, "fetch >>> in thread name : " + Thread.currentThread().getName());
		AHOneKeyLoginHelper.getInstance().getPhoneInfo(new AHOneKeyLoginHelper.GetPhoneInfoCallback() {
			@Override
			public void onGetPhoneInfoCallback(PhoneAndCompanyInfo phoneInfo) {
				// A null phoneInfo here still resolves the promise, but the envelope then carries
				// returncode -1.
				promise.resolve(createPhoneInfoData(phoneInfo, null));
			}

			@Override
			public void oFail(String message) {
				// The rejection message is the whole JSON envelope, not just the helper's message.
				promise.reject("-1", createPhoneInfoData(null, message));
			}
		});
	}

	@Override
	public String getName() {
		return "AHRNOneKeyLoginModule";
	}
}
