package com.calbedor.onekeylogin;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.onekeylogin.util.TimeUtil;

/**
 * 一键登录: 取本机 SIM 卡的号码(中间四位掩码)与运营商. 预取的结果留作下次 getPhoneInfo 直接使用.
 */
public class AHOneKeyLoginHelper {
    private static final String TAG = "AHOneKeyLoginHelper";
    private static final AHOneKeyLoginHelper INSTANCE = new AHOneKeyLoginHelper();

    private PhoneAndCompanyInfo mPreloaded;

    public interface GetPhoneInfoCallback {
        void onGetPhoneInfoCallback(PhoneAndCompanyInfo phoneInfo);

        void oFail(String message);
    }

    public static AHOneKeyLoginHelper getInstance() {
        return INSTANCE;
    }

    /** 预取本机号码; 取不到时不留结果. */
    public void preLoadCode() {
        getPhoneInfo(new GetPhoneInfoCallback() {
            @Override
            public void onGetPhoneInfoCallback(PhoneAndCompanyInfo phoneInfo) {
                mPreloaded = phoneInfo;
            }

            @Override
            public void oFail(String message) {
                LogUtil.d(TAG, "preLoadCode fail: " + message);
            }
        });
    }

    public void getPhoneInfo(GetPhoneInfoCallback callback) {
        long start = System.currentTimeMillis();
        PhoneAndCompanyInfo cached = mPreloaded;
        if (cached != null) {
            mPreloaded = null;
            callback.onGetPhoneInfoCallback(cached);
            return;
        }
        Context context = AHOenKeyLogin.getContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            callback.oFail("未检测到SIM卡");
            return;
        }
        String company = company(tm.getSimOperator());
        if (company == null) {
            callback.oFail("不支持的运营商");
            return;
        }
        String number;
        try {
            number = tm.getLine1Number();
        } catch (SecurityException e) {
            callback.oFail("没有读取本机号码的权限");
            return;
        }
        if (number != null && number.startsWith("+86")) {
            number = number.substring(3);
        }
        if (TextUtils.isEmpty(number) || number.length() != 11) {
            callback.oFail("获取本机号码失败");
            return;
        }
        PhoneAndCompanyInfo info = new PhoneAndCompanyInfo();
        info.phone = number.substring(0, 3) + "****" + number.substring(7);
        info.company = company;
        TimeUtil.printCostTime(start, TAG, "getPhoneInfo");
        callback.onGetPhoneInfoCallback(info);
    }

    /** MCC+MNC 到运营商名称; 非国内运营商为 null. */
    private static String company(String simOperator) {
        if (simOperator == null) {
            return null;
        }
        switch (simOperator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "中国移动";
            case "46001": case "46006": case "46009":
                return "中国联通";
            case "46003": case "46005": case "46011":
                return "中国电信";
            default:
                return null;
        }
    }
}
