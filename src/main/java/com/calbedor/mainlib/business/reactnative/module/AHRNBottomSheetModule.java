package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.content.DialogInterface;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.UiThreadUtil;

/**
 * BottomSheet模块: 菜单弹窗, 回点中条目的下标; 取消时回 -1.
 */
public class AHRNBottomSheetModule extends AHBaseJavaModule {

    public AHRNBottomSheetModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNBottomSheetModule";
    }

    @ReactMethod
    public void show(ReadableArray items, final Promise promise) {
        final Activity activity = getCurrentActivity();
        if (activity == null || items == null || items.size() == 0) {
            promise.reject("-1", activity == null ? "Activity is Null" : "菜单为空");
            return;
        }
        final String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.getString(i);
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final boolean[] picked = new boolean[1];
                AHCustomDialog dialog = new AHCustomDialog(activity);
                dialog.setMenuItem(names, new AHCustomDialog.MenuDialogOnClickListener() {
                    @Override
                    public void onMenuItemClick(String menuItemString, int position) {
                        picked[0] = true;
                        promise.resolve(position);
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (!picked[0]) {
                            promise.resolve(-1);
                        }
                    }
                });
                dialog.show();
            }
        });
    }
}
