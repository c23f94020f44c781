/*
 * Requests the bottom-style icon settings with a GET and turns the JSON reply into an
 * ActivityIconEntity. getActivityIconServant builds the versioned URL, passes it through
 * HttpHttpsManager and hands it with the listener to getData. getMethod and parseData are the
 * BaseServant overrides for that request.
 */
package com.miravex.autohome.servant;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.bean.ActivityIconEntity;

import org.json.JSONObject;

public class ActivityIconServant extends BaseServant<ActivityIconEntity> {

	public void getActivityIconServant(ResponseListener<ActivityIconEntity> listener) {
		// The client version from AHClientConfig is appended as the last query value, v.
		String url = "https://mobile.app.carportal.example/discover_v8.2.5/discover/getbottomstyle?pm=2&a=18&v=" + AHClientConfig.getInstance().getAhClientVersion();
		url = HttpHttpsManager.getInstance().getCurrentUrl(url);
		getData(url, listener);
	}
	@Override
	public int getMethod() {
		return Method.GET;
	}

	private static final String TAG = "CARPORTAL";
	@Override
	public ActivityIconEntity parseData(String json) throws Exception {
		LogUtil.d(TAG,"data = "+json);
		JSONObject root = new JSONObject(json);
		int returncode = root.getInt("returncode");
		String message = root.getString("message");
		ActivityIconEntity activityIconEntity = new ActivityIconEntity();
		activityIconEntity.setReturnCode(returncode);
		activityIconEntity.setMessage(message);
		if(returncode == 0){
			JSONObject result = root.getJSONObject("result");
			String pathurl = result.getString("pathurl");
			String pathmd5 = result.getString("pathmd5");
			String filemd5 = result.getString("filemd5");
			String starttime = result.getString("starttime");
			String endtime = result.getString("endtime");
			activityIconEntity.setPathUrl(pathurl);
			activityIconEntity.setPathmd5(pathmd5);
			activityIconEntity.setFilemd5(filemd5);
			activityIconEntity.setStarttime(starttime);
			activityIconEntity.setEndtime(endtime);
		}
		return activityIconEntity;
	}
}
