/*
 * Asks whether IM is switched on for a user: getIMSwitchData puts a fixed source tag, the user id
 * and the app's version name into signed query parameters on the IMSWITCH address and passes the
 * finished URL to getData. The JSON reply is read into a NetModel of IMSwitchModel. Nothing is
 * kept between calls, and both timeout limits are raised to 60 for this request.
 */
package com.calbedor.imlib.servant;

import com.calbedor.framework.core.Globals;
import com.calbedor.imlib.modle.IMSwitchModel;
import com.calbedor.imlib.modle.NetModel;
import com.calbedor.imlib.util.GsonUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * IM开关
 */
public class IMSwitchServant extends IMBaseServant<NetModel<IMSwitchModel>> {
    public void getIMSwitchData(int userId, ResponseListener<NetModel<IMSwitchModel>> listener) {

        List<NameValuePair> nlp = new LinkedList<>();
        nlp.add(new BasicNameValuePair("source", "android.speed"));
        nlp.add(new BasicNameValuePair("userId", String.valueOf(userId)));
        // The version name is read from Globals on every call, so it follows the installed build.
        nlp.add(new BasicNameValuePair("version", Globals.getVersionName()));
        // Added last so the signature covers source, userId and version.
        addCommonParamsAndSign(nlp);

        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, nlp, UrlConstant.IMSWITCH);
        String url = urlFormatter.getFormatUrl();
        getData(url, listener);
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }

    @Override
    public NetModel<IMSwitchModel> parseData(String data) throws JSONException {
        Type type = new TypeToken<NetModel<IMSwitchModel>>() {
        }.getType();
        return GsonUtil.parseJson(data, type);
    }

    @Override
    public int getSocketTimeOut() {
        return 60;
    }

    @Override
    public int getConnectionTimeOut() {
        return 60;
    }
}
