/*
 * Collects app, device, build and system-property values plus caller parameters into the inherited
 * mParamsMap, then builds the upload string. The constructor stores the start time and custom map,
 * serialises the custom map to JSON, then runs cipherContent. cipherContent calls
 * composeBaseObject, fills the map, then serialises mFingerPrintContent (not mParamsMap) in one of
 * two ways. In debug mode it writes that JSON as plain text. Otherwise CipherUtil encrypts it and
 * containerUploadContent assembles the content, key and MD5 checksum fields.
 */
package com.calbedor.fingerprintagent.objects;

import android.content.Context;

import com.calbedor.fingerprintagent.utils.CipherUtil;
import com.calbedor.fingerprintagent.utils.DeviceUtil;
import com.calbedor.fingerprintagent.utils.MD5Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerPrintInfo extends BaseInfo{

    private static final String TAG = "FingerPrint_FingerPrintInfo";

    /**
     * Caller's custom parameters, kept by reference. They are copied into mParamsMap last, so they
     * can replace collected keys of the same name.
     */
    private HashMap<String,String> mCustParam;

    /**
     * JSON text of the custom parameters. It stays "" when the map is null or empty.
     */
    private String mCustArgv = "";
    /**
     * Both cipher fields are filled only on the non-debug path. In debug mode they stay "", so the
     * debug string carries an empty key and a checksum of the empty string.
     */
    private String mCipherContent = "";
    private String mCipherKey = "";

    /**
     * Gathers the custom entries. A JSONException on one entry is printed and that entry is
     * skipped.
     */
    private JSONObject mCustArgsObject = new JSONObject();


    /**
     * mStratTime and mCustParam must be set before cipherContent runs, because it reads mCustParam
     * to append the custom entries.
     */
    public FingerPrintInfo(Context context, String startTime, HashMap<String,String> customParam){
        super(context);
        mStratTime = startTime;
        mCustParam = customParam;
        initMap(customParam);
        cipherContent();
    }

    private void initMap(HashMap<String,String> customParam){
        if (customParam != null && !customParam.isEmpty()) {
            Iterator iter = customParam.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();

                try {
                    mCustArgsObject.put(key, val);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Re-serialised after every entry. With two entries the string is built twice, and
                // the second version holds both.
                mCustArgv = mCustArgsObject.toString();

            }
        }
    }

    @Override
    protected void containerUploadContent(){
        // Form-style body: content=X&key=Y&checksum=md5(X). The checksum covers only the ciphered
        // content, not the key.
        mUploadContent = "content=" + mCipherContent + "&key=" + mCipherKey + "&checksum=" + MD5Util.md5Content(mCipherContent);
    }

    @Override
    protected void cipherContent(){
        try {
            composeBaseObject();
            mParamsMap.put("app_name", DeviceUtil.getAppName(mContext));                            //应用名称
            mParamsMap.put("app_version_code", DeviceUtil.getVersionCode(mContext));                //应用version code
            mParamsMap.put("app_version_name", DeviceUtil.getVersionName(mContext));                //应用version name
            mParamsMap.put("app_package_name", DeviceUtil.getPackageName(mContext));                //应用包名
            mParamsMap.put("app_process_name", DeviceUtil.getProcessName(mContext));

            mParamsMap.put("uuid", DeviceUtil.getUUID());
            mParamsMap.put("dpi", DeviceUtil.getDPI(mContext));
            mParamsMap.put("boot_time", DeviceUtil.getBootTime());

            mParamsMap.put("os_name", DeviceUtil.getOSName());                                      //操作系统名称
            mParamsMap.put("os_version", DeviceUtil.getOSVersion());                                //操作系统版本
            mParamsMap.put("system_time", DeviceUtil.getSystemTime());                              //系统时间
            mParamsMap.put("screen_resolution", DeviceUtil.getScreenResolution(mContext));          //手机分辨率
            mParamsMap.put("target_sdk_version", DeviceUtil.getTargetSdkVersion(mContext));         //包中目标使用的sdk版本
            // Boolean checks here and below are sent as the strings "1" or "0".
            mParamsMap.put("wifi_is_proxy", DeviceUtil.isWifiProxy(mContext)?"1":"0");              //当前wifi网络是否被设置代理
            mParamsMap.put("wifi_proxy_info", DeviceUtil.getWifiProxyInfo(mContext));               //wifi代理信息
            mParamsMap.put("network_connection_type", DeviceUtil.getNetWorkConnectionType(mContext));//网络类型判断
            mParamsMap.put("system_brightness", DeviceUtil.getSystemBrightness(mContext));          //系统亮度
            mParamsMap.put("system_volume", DeviceUtil.getSystemVolume(mContext));                  //系统音量

            mParamsMap.put("total_memory", DeviceUtil.getMemoryTotal(mContext));                   //内存总量
            mParamsMap.put("avail_memory", DeviceUtil.getMemoryAvail(mContext));                   //可用内存量
            mParamsMap.put("threshold_memory", DeviceUtil.getMemoryThreshold(mContext));                    //触发内存阀值


            // Each value is stored exactly as the DeviceUtil call returns it. None of them is
            // checked or converted here.
            mParamsMap.put("gsm_cell_location", DeviceUtil.getGsmCellLocation(mContext));

            mParamsMap.put("cpu_cores", DeviceUtil.getCPUCores());                                  //CPU核数
            mParamsMap.put("cpu_max_freq", DeviceUtil.getCpuMaxFreq());                            //CPU最大主频
            mParamsMap.put("is_emulator", DeviceUtil.isEmulator(mContext)?"1":"0");                  //是否模拟器
            mParamsMap.put("is_root", DeviceUtil.isRoot()?"1":"0");                               //是否root
            mParamsMap.put("input_method_list", DeviceUtil.getInputMethodList(mContext));           //输入法列表
            mParamsMap.put("sensor_list", DeviceUtil.getSensorList(mContext));                      //传感器列表
            mParamsMap.put("baseband_version", DeviceUtil.getBasebandVersion());
            mParamsMap.put("kernel_version", DeviceUtil.getKernelVersion());

            mParamsMap.put("user_agent", DeviceUtil.getUserAgent());
            mParamsMap.put("local_zone", DeviceUtil.getLocalZone());                                //默认时区名称

            mParamsMap.put("build_cpu_abi", DeviceUtil.getCpu_abi());
            mParamsMap.put("build_cpu_abi2", DeviceUtil.getCpu_abi2());
            mParamsMap.put("build_device", DeviceUtil.getDevice());
            mParamsMap.put("build_display", DeviceUtil.getDisplay());
            mParamsMap.put("build_board", DeviceUtil.getBoard());
            mParamsMap.put("build_model", DeviceUtil.getModel());
            mParamsMap.put("build_manufacturer", DeviceUtil.getManufacturer());
            mParamsMap.put("build_brand", DeviceUtil.getBrand());
            mParamsMap.put("build_hardware", DeviceUtil.getHardware());
            mParamsMap.put("build_product", DeviceUtil.getProduct());
            mParamsMap.put("build_fingerprint", DeviceUtil.getFingerprint());

            // Raw system properties read by name. They are sent next to the Build-based values
            // above, so both sources of the same facts appear in the upload.
            mParamsMap.put("ro_product_board", DeviceUtil.getSystemProperties("ro.product.board"));
            mParamsMap.put("ro_product_model", DeviceUtil.getSystemProperties("ro.product.model"));
            mParamsMap.put("ro_product_device", DeviceUtil.getSystemProperties("ro.product.device"));
            mParamsMap.put("ro_build_display_id", DeviceUtil.getSystemProperties("ro.build.display.id"));
            mParamsMap.put("ro_product_manufacturer", DeviceUtil.getSystemProperties("ro.product.manufacturer"));
            mParamsMap.put("ro_product_brand", DeviceUtil.getSystemProperties("ro.product.brand"));
            mParamsMap.put("ro_hardware", DeviceUtil.getSystemProperties("ro.hardware"));
            mParamsMap.put("ro_product_name", DeviceUtil.getSystemProperties("ro.product.name"));
            mParamsMap.put("ro_build_fingerprint", DeviceUtil.getSystemProperties("ro.build.fingerprint"));

            // Custom entries go in after every collected value, so a custom key such as "uuid"
            // overwrites the collected one.
            if(mCustParam != null){
                for (Object o : mCustParam.entrySet()) {
                    Map.Entry<String, String> entry = (Map.Entry) o;
                    mParamsMap.put(entry.getKey(), entry.getValue());
                }
            }

            // Debug mode sends the JSON unencrypted and skips containerUploadContent, so the key
            // and checksum come from the still-empty cipher fields.
            if (FingerPrintConstants.debugMode) {
                mUploadContent = "content=" + mFingerPrintContent.toString() + "&key=" + mCipherKey + "&checksum=" + MD5Util.md5Content(mCipherContent);
            } else {
                // CipherUtil's map supplies the "content" and "key" entries. A missing entry
                // yields null, which string concatenation writes as "null".
                HashMap<String, String> cipherMap = CipherUtil.cipherContent(mFingerPrintContent.toString());
                mCipherContent = cipherMap.get("content");
                mCipherKey = cipherMap.get("key");
                containerUploadContent();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
	}


}
