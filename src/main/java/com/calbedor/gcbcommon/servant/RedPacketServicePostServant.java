package com.calbedor.gcbcommon.servant;

import android.content.Context;

import com.calbedor.gcbcommon.base.Constant;
import com.calbedor.gcbcommon.bean.RedPacketBean;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.ResponseListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 拆红包: posts the logged-in user's claim on a packet; the back end answers with the amount got
 * or why not.
 */
public class RedPacketServicePostServant extends BaseServant<RedPacketBean> {
    private String mRedPacketId;

    public void getRequestParams(Context context, String redPacketId, ResponseListener<RedPacketBean> listener) {
        mRedPacketId = redPacketId;
        setUrl(Constant.RED_PACKET_SERVICES);
        getData(listener);
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        User user = UserHelper.getUser();
        params.put("redpacketid", mRedPacketId);
        params.put("userid", String.valueOf(UserHelper.getUserId()));
        params.put("uc_ticket", user == null ? "" : user.getUserToken());
        params.put("appid", Constant.APP_ID);
        return params;
    }

    @Override
    public RedPacketBean parseData(String data) throws Exception {
        return new Gson().fromJson(data, RedPacketBean.class);
    }
}
