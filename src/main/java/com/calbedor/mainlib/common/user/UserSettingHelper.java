package com.calbedor.mainlib.common.user;

import com.calbedor.mainlib.business.db.SpHelper;

/**
 * The user's notice settings, kept in the common settings: "1" notices on (the default), "0" off.
 */
public class UserSettingHelper {

    public static final String KEY_NOTICE_USER_MSG = "setting_notice_user_msg";
    public static final String KEY_NOTICE_SYS_MSG = "setting_notice_sys_msg";

    public static String getSettingNoticeUserMsg() {
        return SpHelper.getString(KEY_NOTICE_USER_MSG, "1");
    }

    public static String getSettingNoticeSysMsg() {
        return SpHelper.getString(KEY_NOTICE_SYS_MSG, "1");
    }
}
