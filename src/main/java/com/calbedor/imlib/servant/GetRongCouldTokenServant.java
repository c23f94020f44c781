/*
 * Requests a chat-service token for a user: getToken puts the user id, the given ticket and an app
 * key into signed query parameters on the GET_RONGCOULD_TOKEN address and sends the finished URL
 * through getData. The reply is read as a NetModel of GetTokenModel, the same shape as the other
 * token request. Both timeout limits are set to 60, and nothing is kept on the instance.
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
 * 获取融云token
 */
public class GetRongCouldTokenServant extends IMBaseServant<NetModel<GetTokenModel>> {
    public void getToken(int userId, String token, ResponseListener<NetModel<GetTokenModel>> listener) {

        List<NameValuePair> nlp = new LinkedList<>();

        nlp.add(new BasicNameValuePair("userId", String.valueOf(userId)));
        nlp.add(new BasicNameValuePair("uc_ticket", token));
        nlp.add(new BasicNameValuePair("appKey", "YOUR_APP_KEY"));
        // Runs after the three pairs so they are included in the signature.
        addCommonParamsAndSign(nlp);
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, nlp, UrlConstant.GET_RONGCOULD_TOKEN);
        String url = urlFormatter.getFormatUrl();
        getData(url, listener);
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }

    @Override
    public NetModel<GetTokenModel> parseData(String data) throws JSONException {
        // The anonymous subclass keeps the nested generic type, so Gson can build GetTokenModel
        // inside NetModel.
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
