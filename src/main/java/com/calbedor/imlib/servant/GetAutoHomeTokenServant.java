/*
 * Requests a token for a user: getToken puts the user id, the given ticket and an app key into
 * signed query parameters on the GET_AUTOHOME_TOKEN address and passes the finished URL to
 * getData. The JSON reply is read into a NetModel wrapping a GetTokenModel. No request state is
 * kept on the instance, and the two timeout overrides set both limits to 60 for this call.
 */
package com.calbedor.imlib.servant;

import com.calbedor.imlib.modle.GetTokenModel;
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
 * 获取token
 */
public class GetAutoHomeTokenServant extends IMBaseServant<NetModel<GetTokenModel>> {
    public void getToken(int userId, String token, ResponseListener<NetModel<GetTokenModel>> listener) {

        List<NameValuePair> nlp = new LinkedList<>();

        nlp.add(new BasicNameValuePair("userId", String.valueOf(userId)));
        nlp.add(new BasicNameValuePair("uc_ticket", token));
        nlp.add(new BasicNameValuePair("appKey", "YOUR_APP_KEY"));
        // Must run after the three pairs above, since the sign is computed over the list as it
        // stands at that moment.
        addCommonParamsAndSign(nlp);
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, nlp, UrlConstant.GET_AUTOHOME_TOKEN);
        String url = urlFormatter.getFormatUrl();
        getData(url, listener);
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }

    @Override
    public NetModel<GetTokenModel> parseData(String data) throws JSONException {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can fill the
        // GetTokenModel nested inside NetModel.
        Type type = new TypeToken<NetModel<GetTokenModel>>() {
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
