package com.calbedor.business.permission.runtime;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Rationale;
import com.calbedor.business.permission.RequestExecutor;
import com.calbedor.business.permission.bridge.PermissionActivity;
import com.calbedor.business.permission.listener.IPermissionCallback;
import com.calbedor.business.permission.util.LogUtil;
import com.calbedor.business.permission.util.MRequestStateObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一次运行时权限申请：已全部授予时直接回调onGranted；否则（定位权限先经宿主的定位弹窗）
 * 对曾被拒绝的权限先展示Rationale，再经PermissionActivity向系统申请，按结果回调onGranted或onDenied
 */
public class MRequest implements RequestExecutor, PermissionActivity.RequestListener {

    /**
     * 宿主的定位权限弹窗结果
     */
    public interface LocationPermissionListener {
        void onPermission();

        void onDenied();
    }

    private final Context mContext;
    private final List<String> mPermissions;
    private Rationale<List<String>> mRationale;
    private Action<List<String>> mGranted;
    private Action<List<String>> mDenied;
    private List<String> mDeniedPermissions;

    MRequest(Context context, String[] permissions) {
        mContext = context;
        mPermissions = new ArrayList<>(Arrays.asList(permissions));
    }

    public MRequest rationale(Rationale<List<String>> rationale) {
        mRationale = rationale;
        return this;
    }

    public MRequest onGranted(Action<List<String>> granted) {
        mGranted = granted;
        return this;
    }

    public MRequest onDenied(Action<List<String>> denied) {
        mDenied = denied;
        return this;
    }

    public void start() {
        mDeniedPermissions = AHPermission.getDeniedPermissions(mContext, mPermissions);
        LogUtil.d(AHPermission.TAG, "start " + mPermissions + " denied " + mDeniedPermissions);
        if (mDeniedPermissions.isEmpty()) {
            dispatchResult();
            return;
        }
        List<IPermissionCallback> callbacks = AHPermission.getPermissionCallbacks();
        if (mContext instanceof Activity && !callbacks.isEmpty() && needLocation(mDeniedPermissions)) {
            callbacks.get(0).onLocation((Activity) mContext, new LocationPermissionListener() {
                @Override
                public void onPermission() {
                    showRationaleOrExecute();
                }

                @Override
                public void onDenied() {
                    dispatchResult();
                }
            });
            return;
        }
        showRationaleOrExecute();
    }

    private static boolean needLocation(List<String> permissions) {
        return permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                || permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void showRationaleOrExecute() {
        List<String> rationaleList = new ArrayList<>();
        for (String permission : mDeniedPermissions) {
            if (AHPermission.shouldShowRationale(mContext, permission)) {
                rationaleList.add(permission);
            }
        }
        if (mRationale != null && !rationaleList.isEmpty()) {
            mRationale.showRationale(mContext, rationaleList, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        try {
            PermissionActivity.requestPermission(mContext, mDeniedPermissions.toArray(new String[0]), this);
        } catch (Exception e) {
            LogUtil.e(AHPermission.TAG, "requestPermission " + e);
            for (IPermissionCallback callback : AHPermission.getPermissionCallbacks()) {
                callback.onLogReport(1, 0, String.valueOf(e));
            }
            dispatchResult();
        }
    }

    @Override
    public void cancel() {
        dispatchResult();
    }

    @Override
    public void onRequestCallback() {
        dispatchResult();
    }

    private void dispatchResult() {
        List<String> denied = AHPermission.getDeniedPermissions(mContext, mPermissions);
        if (denied.isEmpty()) {
            MRequestStateObserver.getInstance().notifySucceed(mPermissions);
            if (mGranted != null) {
                mGranted.onAction(mPermissions);
            }
        } else {
            MRequestStateObserver.getInstance().notifyFailed(mPermissions, denied);
            if (mDenied != null) {
                mDenied.onAction(denied);
            }
        }
    }
}
