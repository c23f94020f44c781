package com.calbedor.mainlib.common.permission.rationales;

import android.content.Context;
import android.view.View;

import com.calbedor.business.permission.Rationale;
import com.calbedor.business.permission.RequestExecutor;
import com.calbedor.commonlib.tools.PermissionTextUtils;
import com.calbedor.commonlib.view.alert.AHCustomDialog;

import java.util.List;

/**
 * 再次申请曾被拒绝的权限前，说明需要哪些权限：继续则再次申请，取消则结束这次申请
 */
public class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        AHCustomDialog.showOKAndCancelDialog(context, "提示", PermissionTextUtils.join(context, permissions),
                "继续", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        executor.execute();
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        executor.cancel();
                    }
                });
    }
}
