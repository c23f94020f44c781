package com.calbedor.gcbcommon.servant;

import com.calbedor.gcbcommon.base.Constant;
import com.calbedor.gcbcommon.bean.RedPacketConfigRequestBean;
import com.calbedor.gcbcommon.bean.RedPacketConfigResponseBean;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.ResponseListener;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 红包配置: the packet a business (live room, club floor...) has now, or none (null).
 */
public class RedPacketConfigServant extends BaseServant<RedPacketConfigResponseBean> {

    public void getRequestParams(RedPacketConfigRequestBean bean, ResponseListener<RedPacketConfigResponseBean> listener) {
        setUrl(Constant.RED_PACKET_CONFIG + "?biztype=" + bean.bizType + "&bizid=" + bean.bizId
                + "&userid=" + UserHelper.getUserId());
        getData(listener);
    }

    @Override
    public RedPacketConfigResponseBean parseData(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        if (json.optInt("returncode", -1) != 0) {
            throw new Exception(json.optString("message"));
        }
        JSONObject result = json.optJSONObject("result");
        return result == null ? null : new Gson().fromJson(result.toString(), RedPacketConfigResponseBean.class);
    }
}
