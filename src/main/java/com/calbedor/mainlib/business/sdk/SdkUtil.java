/*
 * Static helpers that wrap a few platform lookups so callers get null or false instead of an
 * exception. Two of them read the A/B test version bound to a variable key, through a normal and a
 * "Sync" lookup. Another checks the festival switch. A private helper queries a plugin content
 * provider for an "app used" flag packed in JSON. The two voice-service toggles have empty bodies.
 */
package com.calbedor.mainlib.business.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.mainlib.business.switchcoltrol.Switch4Festival818;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtil {
    private static final String TAG = "SdkUtil";
    /**
     * Public and non-final, used as the log tag for is818Event failures.
     */
    public static String TAG_818 = "is818Event";
    /**
     * A null or empty key skips the lookup, and any exception is printed; both cases return null.
     * The key and result are logged either way.
     */
    public static String getSdkABVersion(String key) {
        String version = null;
        try {
            if (!TextUtils.isEmpty(key)) {
                version = AHABTesting.get().getTestVersionWithVariable(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.i(TAG, "getSdkABVersion ["+key+ " -> "+ version+ "]");
        return version;
    }

    /**
     * Same contract as getSdkABVersion, but uses the SDK's synchronous lookup.
     */
    public static String getSdkABVersionSync(String key) {
        String version = null;
        try {
            if (!TextUtils.isEmpty(key)) {
                version = AHABTesting.get().getTestVersionWithVariableSync(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.i(TAG, "getSdkABVersionSync ["+key+ " -> "+ version+ "]");
        return version;
    }

    /**
     * Catches Throwable, so even errors raised by the switch code are logged and reported as
     * false.
     */
    public static boolean is818Event(){

        try{
            return Switch4Festival818.isSwitchOn4Platform();
        }catch (Throwable t){
            LogUtil.e(TAG_818,"is818Event",t);
            return false;
        }
    }

    public static void toggleVoiceService(Context cxt, boolean enable) {

    }

    public static void toggleVoiceService(Context cxt, boolean currOn, boolean reverse) {
    }

    /**
     * Returns true only for a reply shaped like {"returncode":0,"result":{"appused":1}}. An empty
     * reply, a non-zero returncode, a missing key or malformed JSON all return false.
     */
    private static boolean isUsed(){
        // The provider authority carries the client's spec data suffix, so each client variant
        // queries its own provider.
        String host = "content://com.calbedor.plugin.assistant.data.appinfo" + AHClientConfig.getInstance().getSpecDataSuffix();
        String path = "/getappused";
        Uri sdkUri = Uri.parse(host + path);
        // buildUpon followed by build adds nothing, so the URI is equivalent to the parsed one.
        Uri.Builder builder = sdkUri.buildUpon();
        sdkUri = builder.build();
        String json = PluginDataHelper.getData(sdkUri);
        LogUtil.i(TAG, "isUsed json:"+ json);
        if(!TextUtils.isEmpty(json)){
            try {
                JSONObject object = new JSONObject(json);
                // getInt throws JSONException when the key is missing or not numeric; the catch
                // below turns that into false.
                int result = object.getInt("returncode");
                if(result == 0){
                    JSONObject o = object.getJSONObject("result");
                    int appused = o.getInt("appused");
                    return appused == 1;
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return false;
    }
}
