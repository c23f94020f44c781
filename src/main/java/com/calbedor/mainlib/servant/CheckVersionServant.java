package com.calbedor.mainlib.servant;

import com.calbedor.mainlib.common.bean.UpdateVersionInfo;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.constant.UrlConst;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.ResponseListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

/**
 * 检查更新: 报上本机版本, 取回是否有新版本及其提示和下载地址. returncode 非 0 时按失败交给监听.
 */
public class CheckVersionServant extends BaseServant<UpdateVersionInfo> {

    public void checkVersion(ResponseListener<UpdateVersionInfo> listener) {
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("platform", "2"));
        params.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        params.add(new BasicNameValuePair("channel", AHBaseApplication.getInstance().getUMSChannelValue()));
        params.add(new BasicNameValuePair("deviceid", DeviceHelper.getIMEI()));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, UrlConst.API_CHECK_VERSION_URL);
        getData(formatter.getFormatUrl(), listener);
    }

    @Override
    public UpdateVersionInfo parseData(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        if (json.optInt("returncode", -1) != 0) {
            throw new Exception(json.optString("message"));
        }
        JSONObject result = json.getJSONObject("result");
        UpdateVersionInfo info = new UpdateVersionInfo();
        info.setIsUpdate(result.optInt("isupdate"));
        info.setNewversion(result.optString("newversion"));
        info.setTitle(result.optString("title"));
        info.setContent(result.optString("content"));
        info.setDownloadurl(result.optString("downloadurl"));
        return info;
    }
}
