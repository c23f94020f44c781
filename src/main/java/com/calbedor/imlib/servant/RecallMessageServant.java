/*
 * Recalls a sent message: recallMessage fills the params field with the token, message id, channel
 * id, source tag and marker, signs it, chooses the recall address by conversation type, and starts
 * a POST through getData. getPostParams turns that same field into the form body, so the field is
 * the only link between the two. The reply is read as a raw NetModel.
 */
package com.calbedor.imlib.servant;

import com.calbedor.imlib.core.ConversationType;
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

public class RecallMessageServant extends IMBaseServant<NetModel> {

    /**
     * Holds the signed pairs of the most recent recallMessage call, and getPostParams reads it.
     * Each call replaces it with a fresh list.
     */
    private List<NameValuePair> params = new LinkedList<>();

    /**
     * 撤回消息
     */
    public void recallMessage(ConversationType type, String token, long channelId, String msgId, String marker,
                            ResponseListener<NetModel> listener) {
        String url;
        params = new LinkedList<>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("msgId", msgId));
        params.add(new BasicNameValuePair("channelId", String.valueOf(channelId)));
        params.add(new BasicNameValuePair("source", "android.speed"));
        params.add(new BasicNameValuePair("marker", marker));

        addCommonParamsAndSign(params);

        // The address is not part of the signed pairs, so signing can happen before this choice.
        // Any other type, null included, leaves url as an empty string, and getData is still
        // called with it.
        if (type == ConversationType.PRIVATE) {
            url = UrlConstant.RECALL_USER_MESSAGE;
        } else if (type == ConversationType.GROUP) {
            url = UrlConstant.RECALL_GROUP_MESSAGE;
        } else if (type == ConversationType.PERIODICAL) {
            url = UrlConstant.RECALL_PERIODICAL_MESSAGE;
        } else {
            url = "";
        }
        getData(url, listener);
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
