/*
 * Posts a one-to-one chat message: sendMessage rebuilds the params field with the token, channel
 * id, target user id, message type, content, source tag, marker and a persistence flag, then signs
 * it and calls getData on SEND_MESSAGE_USER. getPostParams turns that field into the form body,
 * and the reply is read as a NetModel of UserMessage. A new call replaces the field, so the body
 * holds the latest message.
 */
package com.calbedor.imlib.servant;

import com.calbedor.imlib.core.MessageFactory;
import com.calbedor.imlib.modle.NetModel;
import com.calbedor.imlib.system.UserMessage;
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
 * 发送单聊消息
 */
public class SendSingleMessageServant extends
        IMBaseServant<NetModel<UserMessage>> {

    /**
     * Filled by sendMessage and turned into the form body by getPostParams.
     */
    private List<NameValuePair> params = new LinkedList<>();

    public void sendMessage(String token, long channelId, String userId, String msgType, String content, String marker,
                            ResponseListener<NetModel<UserMessage>> listener) {

        params = new LinkedList<>();

        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("channelId", String.valueOf(channelId)));
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("msgType", msgType));
        params.add(new BasicNameValuePair("msgContent", content));
        params.add(new BasicNameValuePair("source", "android.speed"));
        params.add(new BasicNameValuePair("marker", marker));
        // "1" when MessageFactory.isSaveDB(msgType) is true and "0" otherwise, so whether the
        // message is persisted is decided from its type alone.
        params.add(new BasicNameValuePair("isPersisted", MessageFactory.isSaveDB(msgType) ? "1" : "0"));

        addCommonParamsAndSign(params);
        getData(UrlConstant.SEND_MESSAGE_USER, listener);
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
    public NetModel<UserMessage> parseData(String data) throws JSONException {
        Type type = new TypeToken<NetModel<UserMessage>>() {
        }.getType();
        return GsonUtil.parseJson(data, type);
    }
}
