package com.calbedor.business.permission.listener;

import java.util.List;

/**
 * 权限申请结果监控
 */
public interface IMRequestState {

    void callbackSucceed(List<String> permissionSucceedList);

    void callbackFailed(List<String> permissionTotalList, List<String> permissionFailedList);
}
