/*
 * Fetches a page of subscription history: getHistoryMessage puts the token, periodical id, a
 * starting timestamp and a page size into signed query parameters on the
 * GET_HISTORY_PERIODICAL_MESSAGE address and passes the finished URL to getData. The JSON reply is
 * read into a GetPeriodicalMessageModel. Each call builds its own list and URL, so calls share no
 * state.
 */
package com.calbedor.imlib.servant;

import com.calbedor.imlib.modle.GetPeriodicalMessageModel;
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
 * 获取历史订阅号消息
 */
public class GetHistoryPeriodicalMessageServant extends IMBaseServant<GetPeriodicalMessageModel> {
    public void getHistoryMessage(String token, String periodicalId, long firstMsgTimestamp, int size, ResponseListener<GetPeriodicalMessageModel> listener) {

        List<NameValuePair> nlp = new LinkedList<>();

        nlp.add(new BasicNameValuePair("token", token));
        nlp.add(new BasicNameValuePair("periodicalId", periodicalId));
        // The long timestamp and int size are turned into decimal strings; for example, 20 becomes
        // "20".
        nlp.add(new BasicNameValuePair("firstMsgTimestamp", String.valueOf(firstMsgTimestamp)));
        nlp.add(new BasicNameValuePair("size", String.valueOf(size)));

        // Signing has to follow the business pairs, because _sign is computed only over what is
        // already in the list.
        addCommonParamsAndSign(nlp);
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, nlp, UrlConstant.GET_HISTORY_PERIODICAL_MESSAGE);
        String url = urlFormatter.getFormatUrl();
        getData(url, listener);
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }

    @Override
    public GetPeriodicalMessageModel parseData(String data) throws JSONException {
        Type type = new TypeToken<GetPeriodicalMessageModel>() {
        }.getType();
        return GsonUtil.parseJson(data, type);
    }
}
