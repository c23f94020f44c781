package com.miravex.autohome.business.popup.servant;

import android.content.Context;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.google.gson.Gson;
import com.miravex.autohome.business.popup.bean.ClipboardEntity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

/**
 * 剪切板口令查询：口令对应的活动、邀请人和弹窗样式；口令无效（returncode 102）时返回未找到
 */
public class ClipboardServant extends BaseServant<ClipboardEntity> {

    private static final String URL = "https://activity.app.example/api/acti_copyentry/getconfig";
    private static final int CODE_NOT_FOUND = 102;

    public void getClipboardInfo(String command, ResponseListener<ClipboardEntity> listener) {
        List<NameValuePair> parmList = new LinkedList<>();
        Context context = PluginContext.getInstance().getContext();
        parmList.add(new BasicNameValuePair("a", "18"));
        parmList.add(new BasicNameValuePair("pm", "2"));
        parmList.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        parmList.add(new BasicNameValuePair("command", command));
        parmList.add(new BasicNameValuePair("userid", UserHelper.getUserId() + ""));
        parmList.add(new BasicNameValuePair("deviceid", context == null ? "" : AHDeviceUtils.getDeviceId(context)));
        getData(URLFormatter.getEqualsListsReqURL2(URL, parmList), listener);
    }

    @Override
    public ClipboardEntity parseData(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        if (json.optInt("returncode") == CODE_NOT_FOUND) {
            ClipboardEntity entity = new ClipboardEntity();
            entity.isFound = false;
            entity.openStatus = 1;
            return entity;
        }
        JSONObject result = json.optJSONObject("result");
        return result == null ? null : new Gson().fromJson(result.toString(), ClipboardEntity.class);
    }
}
