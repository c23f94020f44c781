/*
 * Sends the user's push notification preferences to the push server and turns its JSON reply into
 * a CommonResultEntity. saveSettings stores the entity in a field and collects device, client,
 * user and preference parameters into one ordered list. It then appends a timestamp and a
 * signature computed over that list, formats everything into the request URL and passes it with
 * the caller's listener to the inherited getData. parseData overrides the base class to read the
 * reply's returncode and, on failure, its message.
 */
package com.miravex.autohome.business.push.servant;

import android.os.Build;
import android.util.Log;

import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.PlatformEncryption;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.business.push.bean.GenxinSettingEntity;
import com.miravex.autohome.business.push.util.PushUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveSettingServant extends BaseServant<CommonResultEntity>
{

    /**
     * Holds the entity from the latest saveSettings call; the four preference parameters are read
     * from it, so a null entity makes that step throw NullPointerException.
     */
    private GenxinSettingEntity settingEntity;

    /**
     * 保存推送设置
     * 
     * @param userid 用户ID
     * @param entity 保存的实体对象
     */
    public void saveSettings(int userid, GenxinSettingEntity entity,
            ResponseListener<CommonResultEntity> listener)
    {
        this.settingEntity = entity;
        // A LinkedList keeps insertion order for the signature helper and URL formatter that
        // consume the pairs.
        List<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("appId", "YOUR_APP_ID"));// 软件id
        list.add(new BasicNameValuePair("deviceType", PushUtil
                .getDeviceType()));
        list.add(new BasicNameValuePair("deviceToken", PushUtil
                .getDeviceToken()));// 设备ID
        list.add(new BasicNameValuePair("dnType", android.os.Build.MODEL));
        list.add(new BasicNameValuePair("sysVersion",
                android.os.Build.VERSION.RELEASE));
        list.add(new BasicNameValuePair("softName", "autohome"));
        list.add(new BasicNameValuePair("softVersion", AHClientConfig
                .getInstance().getAhClientVersion()));

        list.add(new BasicNameValuePair("DeviceId", PushUtil.getDeviceId()));

        //--------------用户信息通用处理开始----------------------//
        User user = UserHelper.getUser();
        // With no logged-in user, euserId and auth are still sent as empty strings, so the request
        // has the same keys either way.
        if (null != user) {
        	String euserid = String.valueOf(user.getUserId());
        	String auth = user.getUserToken();
        	
        	// The numeric user id is converted to text and passed through
        	// PlatformEncryption.encode, while the token is sent unchanged.
        	list.add(new BasicNameValuePair("euserId", com.calbedor.mainlib.common.util.PlatformEncryption
        			.encode(euserid)));
        	list.add(new BasicNameValuePair("auth", auth));
        } else {
        	list.add(new BasicNameValuePair("euserId", ""));
        	list.add(new BasicNameValuePair("auth", ""));
        }
        //--------------用户信息通用处理结束----------------------//
        list.add(new BasicNameValuePair("AllowSystem", String.valueOf(this.settingEntity.getAllowSystem())));// 系统
        list.add(new BasicNameValuePair("AllowPerson", String.valueOf(this.settingEntity.getAllowPerson())));// 个人设置
        list.add(new BasicNameValuePair("StartTime", String.valueOf(this.settingEntity.getStartTime())));// 开始时间
        list.add(new BasicNameValuePair("EndTime", String.valueOf(this.settingEntity.getEndTime())));// 结束时间

        list.add(new BasicNameValuePair("comefrom", "1"));// 是从客户端提交,接口判断
        // 添加签名固定参数
        list.add(new BasicNameValuePair("_appid", "push"));
        list.add(new BasicNameValuePair("_timestamp", TimeStampHelper
                .getTimeStamp()));
        // The signature is computed over every pair added so far, so it must stay the last pair
        // added; anything appended after this line would not be covered by _sign.
        list.add(new BasicNameValuePair("_sign", SignHelper.getInterfaceSign(list)));

        String url = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, list, "https://push.app.example/user/clientsetting/batchsave")
                .getFormatUrl();

        // Hands the finished URL and the caller's listener to the inherited getData.
        getData(url, listener);
    }

    @Override
    public boolean isAntiHijackEnable() {
    	return false;
    }

    @Override
    public CommonResultEntity parseData(String data) throws ApiException
    {
        Log.i("setpush", "parseData" + data);
        CommonResultEntity resultEntity = new CommonResultEntity();
        try
        {
            JSONObject json = new JSONObject(data);

            // returncode is read as a string and parsed, so text that is not an integer throws
            // NumberFormatException, which the JSONException handler below does not convert.
            int returnCode = Integer.parseInt(json.getString("returncode"));
            // 当存在失败结果时,能够提取出message内容
            resultEntity.setReturnCode(returnCode);
            // A message is read only on failure: {"returncode":"0"} yields code 0 and no message,
            // while {"returncode":"5","message":"x"} yields code 5 and message x; a nonzero code
            // without a message key throws JSONException.
            if(returnCode != 0)
            {
                resultEntity.setMessage(json.getString("message"));
            }
            return resultEntity;
        }
        catch(JSONException e)
        {
            // Any JSONException, including a missing returncode or message key, is rethrown as
            // ApiException code -20002 with the cause attached.
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }
}
