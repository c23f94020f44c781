package com.calbedor.gcbcommon.servant;

import com.calbedor.gcbcommon.base.Constant;
import com.calbedor.gcbcommon.bean.RedPacketInfoResponseBean;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.ResponseListener;
import com.google.gson.Gson;

/**
 * 红包状态: the packet's state for the user (open time, left time, taken or not, what is left) and
 * the first page of those who took one.
 */
public class RedPacketInfoServant extends BaseServant<RedPacketInfoResponseBean> {

    public void getRequestParams(String redPacketId, int pageSize, ResponseListener<RedPacketInfoResponseBean> listener) {
        setUrl(Constant.RED_PACKET_INFO + "?redpacketid=" + redPacketId + "&pagesize=" + pageSize
                + "&userid=" + UserHelper.getUserId());
        getData(listener);
    }

    @Override
    public RedPacketInfoResponseBean parseData(String data) throws Exception {
        return new Gson().fromJson(data, RedPacketInfoResponseBean.class);
    }
}
