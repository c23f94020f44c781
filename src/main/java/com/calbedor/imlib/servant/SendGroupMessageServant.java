/*
 * Posts a group chat message: sendMessage rebuilds the params field with the token, group id,
 * message type, content, channel id, source tag, marker and a persistence flag, then signs it and
 * calls getData on SEND_GROUP_MESSAGE. getPostParams turns that field into the form body, and the
 * reply is read as a NetModel of GroupMessage. Each call replaces the field, so getPostParams
 * returns the list built by the latest sendMessage.
 */
package com.calbedor.imlib.servant;

import com.calbedor.imlib.core.MessageFactory;
import com.calbedor.imlib.modle.NetModel;
import com.calbedor.imlib.system.GroupMessage;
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
 * 发送群聊消息
 */
public class SendGroupMessageServant extends IMBaseServant<NetModel<GroupMessage>> {

    /**
     * Shared between sendMessage, which fills it, and getPostParams, which reads it.
     */
    private List<NameValuePair> params = new LinkedList<>();

    public void sendMessage(String token, long channelId, String groupId, String msgType, String content, String marker,
                            ResponseListener<NetModel<GroupMessage>> listener) {

        params = new LinkedList<>();

        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("msgType", msgType));
        params.add(new BasicNameValuePair("msgContent", content));
        params.add(new BasicNameValuePair("channelId", String.valueOf(channelId)));
        params.add(new BasicNameValuePair("source", "android.speed"));
        params.add(new BasicNameValuePair("marker", marker));
        // isPersisted is "1" when MessageFactory.isSaveDB(msgType) is true and "0" otherwise, so
        // the flag follows the message type rather than a caller choice.
        params.add(new BasicNameValuePair("isPersisted", MessageFactory.isSaveDB(msgType) ? "1" : "0"));

        addCommonParamsAndSign(params);
        getData(UrlConstant.SEND_GROUP_MESSAGE, listener);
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
    public NetModel<GroupMessage> parseData(String data) throws JSONException {
        Type type = new TypeToken<NetModel<GroupMessage>>() {
        }.getType();
        return GsonUtil.parseJson(data, type);
    }
}
