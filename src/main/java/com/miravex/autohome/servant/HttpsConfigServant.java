package com.miravex.autohome.servant;

import com.calbedor.mainlib.business.view.videoplayer.model.FeedBackNameTypeInfo;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.bean.HttpsConfigEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉取HTTPS配置（走HTTPS的域名、播放器硬解配置）
 */
public class HttpsConfigServant extends BaseServant<HttpsConfigEntity> {

    private static final String URL = "https://mobile.app.example/speed/config/httpsconfig";

    public void fetchHttpsConfig(ResponseListener<HttpsConfigEntity> listener) {
        getData(URL, listener);
    }

    @Override
    public HttpsConfigEntity parseData(String json) throws Exception {
        JSONObject result = new JSONObject(json).getJSONObject("result");
        JSONObject mediacodec = result.getJSONObject("mediacodec");
        ArrayList<FeedBackNameTypeInfo> nametypes = new ArrayList<>();
        JSONArray array = mediacodec.optJSONArray("nametype");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            nametypes.add(new FeedBackNameTypeInfo(item.getString("name"), item.getString("type")));
        }
        return new HttpsConfigEntity(strings(result.getJSONArray("apilist")), strings(result.getJSONArray("h5list")),
                new HttpsConfigEntity.MediacodecEntity(mediacodec.optBoolean("openmediacodec"),
                        mediacodec.optString("supporttypes"), nametypes));
    }

    private static List<String> strings(JSONArray array) throws Exception {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
