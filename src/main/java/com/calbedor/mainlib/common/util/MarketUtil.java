/*
 * Prompts the user to update the app and sends them to a market page or a direct APK download.
 * showMarketDialog builds a dialog on the current activity. Its confirm button chooses between
 * opening this app's market page and SysUtil.downloadApk, using getInstalledMarketPkgs to learn
 * whether any market can open that page. The static isShowDialog flag stops a second dialog while
 * one is up, and AppMarketListener is told which action ran.
 */
package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.utils.SysUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 应用市场更新工具
 */

public class MarketUtil {
    private static final String TAG = "MarketUtil";
    /**
     * Set once the dialog is shown and cleared by either button; while it is true,
     * showMarketDialog returns without doing anything.
     */
    private static boolean isShowDialog = false;

    public static ArrayList<String> getInstalledMarketPkgs(Context context) {
        ArrayList<String> pkgs = new ArrayList<>();
        if (context == null) {
            return pkgs;
        }
        // Asks the package manager which activities can open this app's market page; the packages
        // of those activities are taken as the installed markets.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        // A null context or no matching activity gives an empty list, never null.
        if (list == null || list.size() == 0) {
            return pkgs;
        }
        for (int i = 0; i < list.size(); i++) {
            // A package appears once per matching activity; entries whose package is empty or
            // cannot be read are skipped.
            String pkgName = "";
            try {
                pkgName = list.get(i).activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(pkgName)) {
                pkgs.add(pkgName);
            }
        }
        return pkgs;
    }

    /**
     * 点击确定----如果是手机是三星，需要判断是否有应用市场
     */
    public static void showMarketDialog(AppMarketListener appMarketListener) {
        LogUtil.i(TAG, "-------> showDialog");
        if (isShowDialog) {
            return;
        }
        final Activity activity = UserHelper.getCurrentActivity();
        final AHCustomDialog customDialog = new AHCustomDialog(activity);
        customDialog.setTitle("更新提醒");
        customDialog.setMessage("请更新至最新版本，参与活动", Gravity.CENTER);
        customDialog.setCancelBtnOnClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                isShowDialog = false;
                if (null != appMarketListener) {
                    appMarketListener.onAppMarket("Cancel", "");
                }
            }
        });
        customDialog.setOkBtnOnClickListener("去更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                isShowDialog = false;
                try {
                    if (MIUIUtils.isSamsung() && getInstalledMarketPkgs(activity).size() == 0) {   //三星手机如果没有市场，只能直接下载安装包
                        String url = "https://downloads.example/app/latest.apk";
                        SysUtil.downloadApk(activity, "示例应用", url);
                        if (null != appMarketListener) {
                            appMarketListener.onAppMarket("Download", "");
                        }
                    } else {
                        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(it);
                    }
                    // "Update" is reported whenever the try body completes without
                    // ActivityNotFoundException.
                    if (null != appMarketListener) {
                        appMarketListener.onAppMarket("Update", "");
                    }
                } catch (ActivityNotFoundException exception) {
                    // When opening the market page throws ActivityNotFoundException, the download
                    // fallback runs and reports "Download".
                    String url = "https://downloads.example/app/latest.apk";
                    SysUtil.downloadApk(activity, "示例应用", url);
                    if (null != appMarketListener) {
                        appMarketListener.onAppMarket("Download", "");
                    }
                }
            }
        });
        customDialog.show();
        // The flag is set after show(), so the guard above only stops calls made after this one
        // returns.
        isShowDialog = true;
    }

    /**
     * action is one of "Cancel", "Update" or "Download"; every call in this file passes an empty
     * string for type.
     */
    public interface AppMarketListener {
        void onAppMarket(String action, String type);
    }
}
