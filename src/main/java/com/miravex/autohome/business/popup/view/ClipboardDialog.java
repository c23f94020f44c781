/*
 * Native variant of the clipboard dialog that closes through a ClipboardDialogManager. Its refresh
 * repeats the parent's with its own log tag. On hide it asks PopHelper to dismiss its pop slot,
 * clears and dismisses through the manager if one was set, then dismisses itself unless the
 * activity is finishing.
 */
package com.miravex.autohome.business.popup.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.miravex.autohome.business.popup.ClipboardDialogManager;
import com.miravex.autohome.business.popup.bean.ClipboardEntity;
import com.miravex.autohome.business.popup.util.OperatePvUtil;

/**
 * @deprecated native方式展示内推弹层的弹窗
 */
@Deprecated
public class ClipboardDialog extends CommonClipboardDialog {

    public final static String TAG = "ClipboardDialog";
    private ClipboardDialogManager mDialogManager;

    public ClipboardDialog(@NonNull Context context, int themeResId, ClipboardEntity entity) {
        super(context, themeResId, entity);
    }

    public void setDialogManager(ClipboardDialogManager mDialogManager) {
        this.mDialogManager = mDialogManager;
    }

    @Override
    public void refresh(ClipboardEntity entity) {
        if (entity == null)
            return;
        this.entity = entity;
        if (entity.isFound) {
            OperatePvUtil.clipboardPvShow("app_cz_windows", entity.activityId);
        }
        LogUtil.i("popo", "5.clipboard ClipboardDialog refresh");
        setView();
    }

    public Activity getCurrentAttachActivity() {
        // Throws ClassCastException if the dialog was created with a non-Activity context.
        return (Activity) mContext;
    }

    @Override
    public void hideDialog() {
        PopHelper.requestDismiss(ClipboardDialogManager.POP_ID);
        // Without a manager, only the PopHelper request and the final dismiss run.
        if (mDialogManager != null) {
            mDialogManager.clearData();
            mDialogManager.dismissNativeDialog();
        }
        if (!isActivityFinishing())
            dismiss();
    }
}
