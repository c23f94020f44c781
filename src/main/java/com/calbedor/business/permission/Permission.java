package com.calbedor.business.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限组
 */
public final class Permission {

    public static final class Group {
        public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.GET_ACCOUNTS};
        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
        public static final String[] SENSORS = {Manifest.permission.BODY_SENSORS};
        public static final String[] SMS = {Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS};
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private static final String[][] GROUPS = {Group.CALENDAR, Group.CAMERA, Group.CONTACTS, Group.LOCATION,
            Group.MICROPHONE, Group.SENSORS, Group.SMS, Group.STORAGE};
    private static final String[] GROUP_NAMES = {"日历", "相机", "通讯录", "位置信息", "麦克风", "身体传感器", "短信", "存储空间"};

    /**
     * 权限对用户说的名字 (按权限组), 每组一次, 顺序同参数.
     */
    public static List<String> transformText(Context context, String... permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            for (int i = 0; i < GROUPS.length; i++) {
                if (Arrays.asList(GROUPS[i]).contains(permission) && !names.contains(GROUP_NAMES[i])) {
                    names.add(GROUP_NAMES[i]);
                }
            }
        }
        return names;
    }
}
