package com.calbedor.business.permission;

import android.Manifest;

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
}
