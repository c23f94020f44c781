/*
 * Base for the IM requests: it turns anti-hijack off and gives subclasses one routine that appends
 * shared, signed parameters.
 */
package com.calbedor.imlib.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.SignHelper;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * IM基类
 */
public class IMBaseServant<T> extends BaseServant<T> {

    /**
     * 是否启动反劫持，默认不开启
     *
     * @return<code>true</code>启动反劫持
     */
    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }

    /**
     * 添加公共的参数+签名
     *
     * @param nlp
     */
    public void addCommonParamsAndSign(List<NameValuePair> nlp) {
        // A null list is left untouched and nothing is signed.
        if (nlp == null) {
            return;
        }

        nlp.add(new BasicNameValuePair("sdkVersion", "2.2.5"));
        nlp.add(new BasicNameValuePair("_appid", "YOUR_APP_ID"));
        String timeStamp = String.valueOf(System.currentTimeMillis());
        nlp.add(new BasicNameValuePair("_timestamp", timeStamp));
        // 最后添加签名
        String sign = SignHelper.getInterfaceSign(nlp);
        // The sign covers every pair already present. For example, four business pairs plus the
        // three above make seven signed pairs, and _sign becomes the eighth.
        nlp.add(new BasicNameValuePair("_sign", sign));
    }
}
