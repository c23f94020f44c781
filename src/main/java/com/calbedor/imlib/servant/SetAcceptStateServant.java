/*
 * Sets whether a conversation notifies or is muted: setAcceptState maps the conversation type to a
 * text tag and the notification status to a number, stores them with the token and conversation id
 * in the params field, signs them, and POSTs to SET_ACCEPT_STATE. getPostParams sends that field
 * as the form body, and the reply is read as a raw NetModel. Each call replaces the field with a
 * fresh list.
 */
package com.calbedor.imlib.servant;

import com.calbedor.imlib.core.ConversationType;
import com.calbedor.imlib.message.Conversation;
import com.calbedor.imlib.modle.NetModel;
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

public class SetAcceptStateServant extends IMBaseServant<NetModel> {

    private List<NameValuePair> params = new LinkedList<>();

    /**
     * 设置免打扰
     */
    public void setAcceptState(String token, ConversationType conversationType, String conversationId, Conversation.NotificationStatus notificationStatus,
                               ResponseListener<NetModel> listener) {
        params = new LinkedList<>();

        String type;
        int acceptState;

        // PRIVATE maps to "user", GROUP to "group" and PERIODICAL to "periodical". Any other type,
        // or null, sends an empty conversationType.
        if (conversationType == ConversationType.PRIVATE) {
            type = "user";
        } else if (conversationType == ConversationType.GROUP) {
            type = "group";
        } else if (conversationType == ConversationType.PERIODICAL) {
            type = "periodical";
        } else {
            type = "";
        }
        // DO_NOT_DISTURB gives 2, and every other status, null included, gives 1. For example, a
        // muted GROUP conversation goes out as conversationType=group, acceptState=2.
        if (notificationStatus == Conversation.NotificationStatus.DO_NOT_DISTURB) {
            acceptState = 2;
        } else if (notificationStatus == Conversation.NotificationStatus.NOTIFY) {
            acceptState = 1;
        } else {
            acceptState = 1;
        }

        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("conversationType", type));
        params.add(new BasicNameValuePair("conversationId", conversationId));
        params.add(new BasicNameValuePair("acceptState", String.valueOf(acceptState)));

        // All four pairs are in place before signing, so _sign covers them.
        addCommonParamsAndSign(params);
        getData(UrlConstant.SET_ACCEPT_STATE, listener);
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
    public NetModel parseData(String data) throws JSONException {
        Type type = new TypeToken<NetModel>() {
        }.getType();
        return GsonUtil.parseJson(data, type);
    }
}
