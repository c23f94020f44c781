package com.calbedor.business.permission.listener;

import android.app.Activity;

import com.calbedor.business.permission.runtime.MRequest;

/**
 * 宿主提供的权限扩展：定位权限申请前的说明弹窗、错误上报
 */
public interface IPermissionCallback {

    void onLocation(Activity activity, MRequest.LocationPermissionListener permissionListener);

    void onLogReport(int errorCode, int status, String result);
}
