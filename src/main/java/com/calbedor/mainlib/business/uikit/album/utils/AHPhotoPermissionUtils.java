/*
 * Requests runtime permissions for the album picker through the AHPermission builder and handles
 * denial through a confirm/cancel dialog. Both request methods follow the same loop. On denial,
 * the user is asked again, either directly or after a trip to system settings if a permission was
 * permanently denied. The fragment's comeBack flag, shared across these calls, marks that the
 * current request follows a return from settings. A second denial in that state closes the screen
 * instead of prompting again, so the loop ends after one settings round.
 */
package com.calbedor.mainlib.business.uikit.album.utils;

import android.app.Activity;
import android.view.View;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Permission;
import com.calbedor.business.permission.Setting;
import com.calbedor.commonlib.tools.PermissionTextUtils;
import com.calbedor.uikit.album.SelectDirectoryFragment;
import com.calbedor.uikit.qr.view.AHCustomDialog;

import java.util.List;

public class AHPhotoPermissionUtils {
    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile AHPhotoPermissionUtils instance;

    public static AHPhotoPermissionUtils getInstance(){
        if (instance == null){
            synchronized (AHPhotoPermissionUtils.class){
                if (instance == null){
                    instance = new AHPhotoPermissionUtils();
                }
            }
        }
        return  instance;
    }

    public void requestStorageCameraPermissions(final Activity context, final SelectDirectoryFragment fragment) {
        // Asks for storage and camera together; the granted callback does nothing.
        AHPermission.with(context).runtime().permission(Permission.Group.STORAGE,Permission.Group.CAMERA).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {

            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(final List<String> permissions) {
                // comeBack is true only when this denial follows a return from system settings.
                // The activity is finished and the method returns without showing the dialog below.
                if (fragment.isComeBack()) {
                    fragment.setComeBack(false);
                    context.finish();
                    return;
                }
                // Computed before the dialog opens and captured by the click listener, so it
                // reflects the denial that triggered this prompt.
                boolean hasAlwaysDeniedPermission = AHPermission.hasAlwaysDeniedPermission(context, permissions);
                AHCustomDialog.showOKAndCancelDialog(context, "提示", PermissionTextUtils.join(context, permissions), "同意",  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A permanently denied permission cannot be re-requested by a normal
                        // prompt, so the user is sent to system settings. When they return,
                        // comeBack is set and the request runs again; another denial then finishes
                        // the activity at the check above.
                        if (hasAlwaysDeniedPermission) {
                            AHPermission.with(context).runtime().setting().onComeback(new Setting.Action() {
                                @Override
                                public void onAction() {
                                    fragment.setComeBack(true);
                                    requestStorageCameraPermissions(context, fragment);
                                }
                            }).start();

                        } else {
                            // Permission was denied only this time, so the request is shown again
                            // with no settings detour and comeBack stays false.
                            requestStorageCameraPermissions(context, fragment);
                        }
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling leaves the picker entirely instead of continuing without the
                        // permissions.
                        context.finish();
                    }
                });
            }
        }).start();

    }

    /**
     * Storage-only version of the same loop, where a grant starts the image scan and every exit
     * goes through finishAndClear on the fragment instead of finishing the activity.
     */
    public void requestPermissions(final Activity context, final SelectDirectoryFragment fragment) {
        AHPermission.with(context).runtime().permission(Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                fragment.scanImages();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(final List<String> permissions) {
                // Example: deny, accept the dialog, leave settings still denied, and the
                // re-request denies again; comeBack is true, so it is cleared and the picker
                // closes.
                if (fragment.isComeBack()) {
                    fragment.setComeBack(false);
                    fragment.finishAndClear();
                    return;
                }
                boolean hasAlwaysDeniedPermission = AHPermission.hasAlwaysDeniedPermission(context, permissions);
                AHCustomDialog.showOKAndCancelDialog(context, "提示", PermissionTextUtils.join(context, permissions), "同意",  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasAlwaysDeniedPermission) {
                            AHPermission.with(context).runtime().setting().onComeback(new Setting.Action() {
                                @Override
                                public void onAction() {
                                    fragment.setComeBack(true);
                                    requestPermissions(context, fragment);
                                }
                            }).start();

                        } else {
                            requestPermissions(context, fragment);
                        }
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.finishAndClear();
                    }
                });
            }
        }).start();
    }
}
