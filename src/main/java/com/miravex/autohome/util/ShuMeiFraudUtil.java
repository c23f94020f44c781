/*
 * Wraps the SmAntiFraud SDK behind a lazily created singleton: an A/B test version decides whether
 * the feature is on, and the SDK's device id serves as a token sent through FraudServant under the
 * tag "sm". Exceptions while reading the token or sending are caught and printed, and a failed
 * token read yields an empty string.
 */
package com.miravex.autohome.util;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.commontools.android.LogUtils;
import com.miravex.autohome.servant.FraudServant;
import com.ishumei.smantifraud.SmAntiFraud;

public class ShuMeiFraudUtil {
    private static final String TAG = "ShuMeiFraudUtil";
    private static volatile ShuMeiFraudUtil instance;
    private static String sVersion;

    public static ShuMeiFraudUtil getInstance()
    {
        if (instance == null)
        {
            synchronized (ShuMeiFraudUtil.class) {
                if (instance == null) {
                    instance = new ShuMeiFraudUtil();
                }
            }
        }
        return instance;
    }

    public boolean isShuMeiEnable()
    {
        // A non-empty version is cached in the static field, and an empty one is fetched again on
        // every call; only a non-empty version other than X or A enables the feature.
        if(TextUtils.isEmpty(sVersion)){
            sVersion = AHABTesting.get().getTestVersionWithVariable("APP_FAST_SHUMEI_FRAUD");
        }
        LogUtil.i(TAG, "###150_test_shumei:" + sVersion);
        return !TextUtils.isEmpty(sVersion) && !"X".equals(sVersion)  && !"A".equals(sVersion);
    }

    /**
     * 获取数美生成的token
     * @return
     */
    public  String getShuMeiToken() {
        String token="";
        try {
            token= SmAntiFraud.getDeviceId();
        }catch (Exception ex)
        {
            ex.printStackTrace();
            LogUtils.e("----------->数美token获取失败"+ex.toString());
        }
        return token;
    }

    public void sendFraudMsg(Context context)
    {
        try
        {
            FraudServant fraudServant=new FraudServant();
            fraudServant.sendFraud(context,"sm",getShuMeiToken());
        }catch (Exception ex)
        {
            ex.printStackTrace();

        }
    }
}
