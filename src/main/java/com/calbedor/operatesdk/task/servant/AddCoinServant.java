/*
 * Posts a coin credit request. addCoin stores the channel id and amount in fields, then starts the
 * base-class request, which reads them back through getPostParams when it builds the POST body.
 * The body is signed by joining the salt, every key and value in ascending key order, and the salt
 * again, then taking the upper-case MD5 digest of that text. The response is logged and handed to
 * the base parser unchanged.
 */
package com.calbedor.operatesdk.task.servant;

import android.util.Log;

import com.calbedor.commonlib.tools.EncryptionUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.operatesdk.task.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AddCoinServant extends BaseServant<Void> {
    private static final String TAG="TaskServant";


    private String channelid;
    private String amount;
    /**
     * The fields must be set before getData, because getPostParams reads them when the request
     * body is built.
     */
    public void addCoin(String channelid, String amount, ResponseListener<Void> responseListener) {
        this.channelid = channelid;
        this.amount = amount;
        String url = "https://mobile.app.example/speedgrow_v1.0.0/coin/addcoin";
        getData(url, responseListener);
    }

    public Void parseData(String result) throws Exception {
        Log.e("=====", result);
        return super.parseData(result);
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("v", AHClientConfig.getInstance().getAhClientVersion());
        params.put("pm", "2");
        params.put("a", "18");
        params.put("source_channel_id", channelid);
        params.put("user_id", UserUtils.getUserId()+"");
        params.put("coin_amount", amount);
        // The signature covers only the six entries put above, since _sign itself is added after
        // the map has been hashed.
        params.put("_sign", getPostSignature(params, "YOUR_SIGN_SALT"));
        return params;
    }

    // post签名
    private String getPostSignature(Map<String, String> params, String salt) {
//        TreeMap的字典序由key的ascii码升序
        Map<String, String> map = new TreeMap<String, String>();
        for (String key : params.keySet()) {
            map.put(key, params.get(key));
        }

        // For params {a=18, pm=2} the hashed text is salt + "a18" + "pm2" + salt, so changing any
        // value or key changes the digest.
        StringBuffer buf = new StringBuffer();
        buf.append(salt);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            buf.append(entry.getKey());
            buf.append(entry.getValue());
        }
        buf.append(salt);
        return EncryptionUtil.md5s(buf.toString()).toUpperCase();
    }


    @Override
    public long getConnectTimeoutMillis() {
        return 3 * 1000;
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }
}
