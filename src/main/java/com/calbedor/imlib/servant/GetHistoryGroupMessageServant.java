/*
 * Fetches a page of group history: getHistoryMessage puts the token, group id, a starting
 * timestamp and a page size into signed query parameters on the GET_HISTORY_GROUP_MESSAGE address
 * and hands the finished URL to getData. The JSON reply is read into a GetGroupMessageModel. All
 * request data lives in the built URL, so nothing is stored on the instance between calls.
 */
package com.calbedor.imlib.servant;

import com.calbedor.imlib.modle.GetGroupMessageModel;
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
 * 获取历史群消息
 */
public class GetHistoryGroupMessageServant extends IMBaseServant<GetGroupMessageModel> {
    public void getHistoryMessage(String token, String groupId, long firstMsgTimestamp, int size, ResponseListener<GetGroupMessageModel> listener) {

        List<NameValuePair> nlp = new LinkedList<>();

        nlp.add(new BasicNameValuePair("token", token));
        nlp.add(new BasicNameValuePair("groupId", groupId));
        // Numbers go out as decimal text; for example, a size of 20 becomes "20".
        nlp.add(new BasicNameValuePair("firstMsgTimestamp", String.valueOf(firstMsgTimestamp)));
        nlp.add(new BasicNameValuePair("size", String.valueOf(size)));

        // Comes after the four pairs so that _sign covers them. Anything added after this point
        // would be unsigned.
        addCommonParamsAndSign(nlp);
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, nlp, UrlConstant.GET_HISTORY_GROUP_MESSAGE);
        String url = urlFormatter.getFormatUrl();
        getData(url, listener);
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }

    @Override
    public GetGroupMessageModel parseData(String data) throws JSONException {
        Type type = new TypeToken<GetGroupMessageModel>() {
        }.getType();
        return GsonUtil.parseJson(data, type);
    }
}
