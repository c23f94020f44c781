package com.calbedor.business.permission;

import android.content.Context;

/**
 * 用户曾拒绝过的权限，再次申请前向用户说明理由；说明后由executor继续或取消申请
 */
public interface Rationale<T> {

    void showRationale(Context context, T data, RequestExecutor executor);
}
