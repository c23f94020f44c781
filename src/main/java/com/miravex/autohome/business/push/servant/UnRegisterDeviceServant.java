/*
 * Asks the push server to unregister this device for one push channel and reads the JSON reply
 * into a CommonResultEntity. unRegisterDevice builds an ordered parameter list from the push type,
 * device, client version and current user. It then appends a timestamp and a signature over that
 * list and formats it into the unreg URL. Finally it logs the key values and passes the URL with
 * the listener to the inherited getData. parseData applies the same returncode and message rules
 * as the push settings save request.
 */
package com.miravex.autohome.business.push.servant;

import android.os.Build;

import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.PlatformEncryption;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.business.push.util.PushUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消注册设备
 */
public class UnRegisterDeviceServant extends BaseServant<CommonResultEntity> {

    /** 日志TAG*/
    private final String TAG = UnRegisterDeviceServant.class.getSimpleName();
    
    /**
     * 取消注册设备
     * @param userId 用户ID(仅用于日志)
     * @param pushType 推送类型标识
     * @param listener
     */
    public void unRegisterDevice(int userId, String pushType,
            ResponseListener<CommonResultEntity> listener) {
        // The first entries carry fixed values and the client version; v here and softVersion
        // below both hold the same AHClientConfig version string.
        List<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("a", "18"));
        list.add(new BasicNameValuePair("pm", "2"));
        list.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        list.add(new BasicNameValuePair("appId", "YOUR_APP_ID"));// 软件id
        // pushType is a push type key, not an Android Context; both deviceType and deviceToken are
        // looked up from it.
        String deviceType = PushUtil.getPushPVId(pushType);
        list.add(new BasicNameValuePair("deviceType", deviceType));
        // The token is kept in a local so the debug log below prints exactly the value that was
        // sent.
        String deviceToken = GexinConfigData.getDeviceToken(pushType);
		list.add(new BasicNameValuePair("deviceToken", deviceToken));// 设备ID
        list.add(new BasicNameValuePair("dnType", android.os.Build.MODEL));
        list.add(new BasicNameValuePair("sysVersion",
                android.os.Build.VERSION.RELEASE));
        list.add(new BasicNameValuePair("softName", "autohome"));
        list.add(new BasicNameValuePair("softVersion", AHClientConfig
                .getInstance().getAhClientVersion()));

        // Unlike the settings save request, DeviceId here comes from DeviceHelper.getIMEI rather
        // than PushUtil.getDeviceId.
        list.add(new BasicNameValuePair("DeviceId", DeviceHelper.getIMEI()));

        //--------------用户信息通用处理开始----------------------//
        User user = UserHelper.getUser();
        // Without a logged-in user, the euserId and auth keys are still sent as empty strings, so
        // the key set does not change.
        if (null != user) {
            String euserid = String.valueOf(user.getUserId());
            String auth = user.getUserToken();

            list.add(new BasicNameValuePair("euserId", PlatformEncryption
                    .encode(euserid)));
            list.add(new BasicNameValuePair("auth", auth));
        } else {
            list.add(new BasicNameValuePair("euserId", ""));
            list.add(new BasicNameValuePair("auth", ""));
        }

        // 添加签名固定参数
        list.add(new BasicNameValuePair("_appid", "push"));
        list.add(new BasicNameValuePair("_timestamp", TimeStampHelper
                .getTimeStamp()));
        // Must remain the last pair added, because getInterfaceSign sees only the pairs already in
        // the list and a later addition would fall outside _sign.
        list.add(new BasicNameValuePair("_sign", SignHelper.getInterfaceSign(list)));

        String url = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, list, "https://push.app.example/user/unreg")
                .getFormatUrl();
        // userId appears only in this log line; the request itself identifies the user through
        // euserId and auth taken from UserHelper.
        LogUtil.d("GexinServiceimpl", "unRegisterDevice userId: "+userId +" deviceType:"+ deviceType +" deviceToken:"+deviceToken);
        this.getData(url, listener);
    }

    /**
     * 解析
     */
    @Override
    public CommonResultEntity parseData(String data) throws Exception {
        LogUtil.d(TAG, "" + data);
        CommonResultEntity resultEntity = new CommonResultEntity();
        try {
            JSONObject json = new JSONObject(data);
            // A non-integer returncode throws NumberFormatException, which escapes the
            // JSONException handler; a missing returncode key throws JSONException instead.
            int returnCode = Integer.parseInt(json.getString("returncode"));
            // 当存在失败结果时,能够提取出message内容
            resultEntity.setReturnCode(returnCode);
            // Nonzero codes need a message field, so code 2 with message x gives return code 2 and
            // message x; code 0 leaves the message unset.
            if (returnCode != 0) {
                resultEntity.setMessage(json.getString("message"));
            }
            return resultEntity;
        } catch (JSONException e) {
            // JSON errors, including a missing message on failure, are rethrown as ApiException
            // code -20002 with the cause attached.
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }

	@Override
	public boolean isAntiHijackEnable() {
		return false;
	}

}
