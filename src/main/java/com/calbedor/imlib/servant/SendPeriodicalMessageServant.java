/*
 * Posts a subscription message: sendMessage rebuilds the params field with the token, periodical
 * id, message type, content, channel id, source tag, marker and a persistence flag, then signs it
 * and calls getData on SEND_PERIODICAL_MESSAGE. getPostParams converts that field into the form
 * body, and the JSON reply becomes a NetModel of PeriodicalMessage. The field is replaced on every
 * call, so the body reflects the latest sendMessage.
 */
package com.calbedor.imlib.servant;

import com.calbedor.imlib.core.MessageFactory;
import com.calbedor.imlib.modle.NetModel;
import com.calbedor.imlib.system.PeriodicalMessage;
import com.calbedor.imlib.util.GsonUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 发送订阅号消息
 */
public class SendPeriodicalMessageServant extends IMBaseServant<NetModel<PeriodicalMessage>> {

    /**
     * Written by sendMessage and read by getPostParams; this is the only state the two share.
     */
    private List<NameValuePair> params = new LinkedList<>();

    public void sendMessage(String token, long channelId, String periodicalId, String msgType, String content, String marker,
                            ResponseListener<NetModel<PeriodicalMessage>> listener) {
        params = new LinkedList<>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("periodicalId", periodicalId));
        params.add(new BasicNameValuePair("msgType", msgType));
        params.add(new BasicNameValuePair("msgContent", content));
        params.add(new BasicNameValuePair("channelId", String.valueOf(channelId)));
        params.add(new BasicNameValuePair("source", "android.speed"));
        params.add(new BasicNameValuePair("marker", marker));
        // isPersisted becomes "1" when MessageFactory.isSaveDB(msgType) returns true, otherwise
        // "0". The value depends only on the message type.
        params.add(new BasicNameValuePair("isPersisted", MessageFactory.isSaveDB(msgType) ? "1" : "0"));

        addCommonParamsAndSign(params);
        getData(UrlConstant.SEND_PERIODICAL_MESSAGE, listener);
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }

    @Override
    public Map<String, String> getPostParams() {
        return SignHelper.convertNameValuePairToMap(params);
    }

    @Override
    public NetModel<PeriodicalMessage> parseData(String data) throws JSONException {
        Type type = new TypeToken<NetModel<PeriodicalMessage>>() {
        }.getType();
        return GsonUtil.parseJson(data, type);
    }
}
