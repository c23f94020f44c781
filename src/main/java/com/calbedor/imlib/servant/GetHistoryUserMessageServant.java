/*
 * Fetches a page of one-to-one chat history: getHistoryMessage puts the token, the other user's
 * id, a starting timestamp and a page size into signed query parameters on the
 * GET_HISTORY_USER_MESSAGE address and passes the URL to getData. The JSON reply is read into a
 * GetUserMessageModel. The user id arrives here as a String and is sent unchanged.
 */
package com.calbedor.imlib.servant;

import com.calbedor.imlib.modle.GetUserMessageModel;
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
 * 获取历史单聊消息
 */
public class GetHistoryUserMessageServant extends IMBaseServant<GetUserMessageModel> {
    public void getHistoryMessage(String token, String userId, long firstMsgTimestamp, int size, ResponseListener<GetUserMessageModel> listener) {

        List<NameValuePair> nlp = new LinkedList<>();

        nlp.add(new BasicNameValuePair("token", token));
        nlp.add(new BasicNameValuePair("userId", userId));
        nlp.add(new BasicNameValuePair("firstMsgTimestamp", String.valueOf(firstMsgTimestamp)));
        // Numeric arguments become decimal text; for example, a size of 20 becomes "20".
        nlp.add(new BasicNameValuePair("size", String.valueOf(size)));
        // Placed after all four pairs so the signature covers them.
        addCommonParamsAndSign(nlp);

        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, nlp, UrlConstant.GET_HISTORY_USER_MESSAGE);
        String url = urlFormatter.getFormatUrl();
        getData(url, listener);
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }

    @Override
    public GetUserMessageModel parseData(String data) throws JSONException {
        Type type = new TypeToken<GetUserMessageModel>() {
        }.getType();
        return GsonUtil.parseJson(data, type);
    }
}
