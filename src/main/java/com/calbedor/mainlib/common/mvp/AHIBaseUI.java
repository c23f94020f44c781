package com.calbedor.mainlib.common.mvp;

import android.content.DialogInterface;

import com.calbedor.mvp.base.IBaseUI;
import com.calbedor.uikit.loading.AHUILoadingView;

/**
 * 界面公共能力：提示、进度框、加载视图（type 0 普通提示，1、2、其他为带图标提示）
 */
public interface AHIBaseUI extends IBaseUI {

    void showToast(String msg);

    void showToast(String msg, int type);

    void showProgressDialog(String message, boolean isCancelable, boolean isCanceledOnTouchOutside);

    void showProgressDialog(String message, boolean isCancelable, boolean isCanceledOnTouchOutside, DialogInterface.OnCancelListener onCancelListener);

    void hideProgressDialog();

    void setLoadingView(AHUILoadingView loadingView);

    void setLoadingView(AHUILoadingView customLoadingView, AHUILoadingView.LoadActionListener loadActionListener);

    void showLoadingView(int type);

    AHUILoadingView getLoadingView();

    void hideLoadingView();
}
