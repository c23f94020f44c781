/*
 * Chooses which permission dialog type to show for a request that may include READ_PHONE_STATE and
 * WRITE_EXTERNAL_STORAGE, keeping per-instance state across calls. getTypeByPermissions turns the
 * requested list, and optionally whether each permission is permanently denied, into a dialog-type
 * code. It stores that code for isShowAlwayDenied and counts each non-zero result. Two pending
 * flags let one call note a permanent denial and a later call turn it into a permanently-denied
 * dialog. isOn gates the permanently-denied outcomes, and clear resets everything.
 */
package com.miravex.autohome.util;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.runtime.setting.RuntimeSettingPage;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.miravex.autohome.business.permission.AHPermissionDialog;

import java.util.List;

public class LogoPermissionModule {

    /**
     * A/B key read in isOn; only the value "on", ignoring case, enables permanently-denied
     * dialogs.
     */
    private final static String ABTEST_TAG = "LOGO_ALWAY_DENIED_STORAGE";

    /**
     * Type code from the last getTypeByPermissions call, including 0 once the cap applies; clear
     * resets it to 0.
     */
    private int mAHPermissionType;

    /**
     * Set during a combined phone+storage request when storage is permanently denied and isOn is
     * true; a later call with storage still denied consumes it.
     */
    private  boolean sHasAlwayDeniedStorage = false;
    /**
     * Phone counterpart of the storage flag; getTypeByPermissions checks it before the storage
     * flag.
     */
    private  boolean sHasAlwaysDeniedPhone = false;

    /**
     * Number of non-zero types computed so far; at 3 or more every result is forced to 0 until
     * clear.
     */
    private int mShowDialogIndex;

    private Activity mActivity;

    public LogoPermissionModule(Activity activity) {
        if (LogUtil.isDebug) {
            LogUtil.v(AHPermissionDialog.TAG, "LogoPermissionModule : " + activity.hashCode() + " mShowDialogIndex " + mShowDialogIndex);
        }
        mActivity = activity;
    }

    /**
     * True while either pending flag is waiting to be consumed by a later getTypeByPermissions
     * call.
     */
    public boolean hasAlwayDenied() {
        return sHasAlwayDeniedStorage || sHasAlwaysDeniedPhone;
    }

    public boolean isShowAlwayDenied() {
        return mAHPermissionType == AHPermissionDialog.TYPE_SHOW_ALWAY_ENIND_ALL
                || mAHPermissionType == AHPermissionDialog.TYPE_SHOW_ALWAY_DENIED_PHONE
                || mAHPermissionType == AHPermissionDialog.TYPE_SHOW_ALWAY_DENIED_STORAGE;
    }

    /**
     * Synchronized so concurrent calls cannot interleave updates to the flags and counter; a null
     * list leaves type at 0.
     */
    public synchronized int getTypeByPermissions(final List<String> permissions, final boolean isShouldShowRequestPermissionRationale) {
        int type = 0;
        if (permissions != null) {
            LogUtil.v(AHPermissionDialog.TAG, "getTypeByPermissions " + TextUtils.join("、", permissions));
            boolean needReqPhone = permissions.contains(Manifest.permission.READ_PHONE_STATE);
            boolean needReqStorage = permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean alwaysDeniedPhone = false;
            boolean alwaysDeniedStorage = false;
            // When the rationale flag is false both denial values stay false, so only the plain
            // phone, storage or combined types, or 0, can result.
            if (isShouldShowRequestPermissionRationale) {
                alwaysDeniedPhone = AHPermission.hasAlwaysDeniedPermission(mActivity,
                        Manifest.permission.READ_PHONE_STATE);
                alwaysDeniedStorage = AHPermission.hasAlwaysDeniedPermission(mActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            LogUtil.v(AHPermissionDialog.TAG, "test isExternalStorageWritable = " + SysUtil.isExternalStorageWritable());

            // A pending flag fires only if the same permission is still permanently denied now,
            // and is cleared so it fires once.
            if (sHasAlwaysDeniedPhone && alwaysDeniedPhone) {
                sHasAlwaysDeniedPhone = false;
                if (!alwaysDeniedStorage) {
                    type = AHPermissionDialog.TYPE_SHOW_ALWAY_DENIED_PHONE;
                } else {
                    // 两个权限都被永久拒绝
                    type = AHPermissionDialog.TYPE_SHOW_ALWAY_ENIND_ALL;
                }
            } else if (sHasAlwayDeniedStorage && alwaysDeniedStorage) {
                sHasAlwayDeniedStorage = false;
                if (!alwaysDeniedPhone) {
                    type = AHPermissionDialog.TYPE_SHOW_ALWAY_DENIED_STORAGE;
                } else {
                    // 两个权限都被永久拒绝
                    type = AHPermissionDialog.TYPE_SHOW_ALWAY_ENIND_ALL;
                }
            } else {
                // Example: both requested, phone permanently denied, storage not, isOn true; the
                // phone flag is set and TYPE_SHOW_STORAGE returned, so the next such call returns
                // TYPE_SHOW_ALWAY_DENIED_PHONE.
                if (needReqPhone && needReqStorage) {
                    if (alwaysDeniedPhone && alwaysDeniedStorage) {
                        // With the switch off, type stays 0 and no dialog is chosen.
                        if (isOn()) {
                            type = AHPermissionDialog.TYPE_SHOW_ALWAY_ENIND_ALL;
                        }
                    } else if (!alwaysDeniedStorage) {
                        if (alwaysDeniedPhone) {
                            if (isOn()) {
                                sHasAlwaysDeniedPhone = true;
                            }
                            type = AHPermissionDialog.TYPE_SHOW_STORAGE;
                        } else {
                            type = AHPermissionDialog.TYPE_SHOW_PHONE_AND_STORAGE;
                        }
                    } else {
                        if (isOn()) {
                            sHasAlwayDeniedStorage = true;
                        }
                        type = AHPermissionDialog.TYPE_SHOW_PHONE;
                    }
                } else if (!needReqPhone) {
                    if (needReqStorage) {
                        if (!alwaysDeniedStorage) {
                            type = AHPermissionDialog.TYPE_SHOW_STORAGE;
                        } else if (isOn()) {
                            type = AHPermissionDialog.TYPE_SHOW_ALWAY_DENIED_STORAGE;
                        }
                    }
                } else {
                    if (alwaysDeniedPhone) {
                        if (isOn()) {
                            type = AHPermissionDialog.TYPE_SHOW_ALWAY_DENIED_PHONE;
                        }
                    } else {
                        type = AHPermissionDialog.TYPE_SHOW_PHONE;
                    }
                }
            }
        }

        // Only non-zero types count toward the cap.
        if (type != 0) {
            mShowDialogIndex++;
        }

        // Example: three calls giving non-zero types push the counter to 1, 2, 3; the third and
        // every later call return 0, since the counter only drops in clear.
        if (mShowDialogIndex >= 3) {
            LogUtil.e(AHPermissionDialog.TAG, "type = 0 in mShowDialogIndex > 3");
            type = 0;
        }

        LogUtil.v(AHPermissionDialog.TAG, "type " + type + " sHasAlwayDeniedStorage " + sHasAlwayDeniedStorage + " sHasAlwaysDeniedPhone " + sHasAlwaysDeniedPhone + " mShowDialogIndex " + mShowDialogIndex);
        // Stored after the cap so isShowAlwayDenied reflects the value actually returned.
        mAHPermissionType = type;
        return type;
    }

    /**
     * AB开关 & 魅族6.0以下版本禁止
     *
     * @return true 开启弹窗， false 禁止弹窗
     */
    private boolean isOn() {
        boolean isOn = false;
        // The finally block logs the decision on both the early Meizu return and the normal path.
        try {
            // 魅族手机6.0以下系统的手机上不显示弹窗
            if (RuntimeSettingPage.MARK != null && RuntimeSettingPage.MARK.contains("meizu") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                LogUtil.e(AHPermissionDialog.TAG, "魅族手机6.0以下系统的手机，不显示永久拒绝弹窗");
                return isOn;
            }
            String onOff =  SdkUtil.getSdkABVersionSync(ABTEST_TAG);
            // Any other value, including null, leaves the switch off.
            if ("on".equalsIgnoreCase(onOff)) {
                isOn = true;
            }
        } finally {
            LogUtil.v(AHPermissionDialog.TAG, "显示 永久拒绝弹窗 " + isOn);
        }
        return isOn;
    }

    /**
     * Resets the type, both pending flags and the counter, so the three-dialog cap starts over.
     */
    public void clear() {
        mAHPermissionType = 0;
        sHasAlwayDeniedStorage = false;
        sHasAlwaysDeniedPhone = false;
        mShowDialogIndex = 0;
    }
}
