package com.calbedor.gcbcommon.servant;

import com.calbedor.gcbcommon.base.Constant;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a chat room how the user's opening of its red packet went (1 got the result, 2 failed);
 * the back end posts the reply message into the room.
 */
public class RedPacketReplyServant extends BaseServant<Boolean> {
    private final Map<String, String> mParams = new HashMap<>();

    public void send(String redPacketId, String targetId, int status, ResponseListener<Boolean> listener) {
        User user = UserHelper.getUser();
        mParams.put("redpacketid", redPacketId);
        mParams.put("targetid", targetId);
        mParams.put("status", String.valueOf(status));
        mParams.put("userid", String.valueOf(UserHelper.getUserId()));
        mParams.put("uc_ticket", user == null ? "" : user.getUserToken());
        setUrl(Constant.SEND_RED_PACKET_REPLY);
        getData(listener);
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }

    @Override
    public Map<String, String> getPostParams() {
        return mParams;
    }

    @Override
    public Boolean parseData(String data) throws Exception {
        return new JSONObject(data).optInt("returncode", -1) == 0;
    }
}
