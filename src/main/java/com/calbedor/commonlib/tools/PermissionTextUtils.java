package com.calbedor.commonlib.tools;

import android.Manifest;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The text asking the user to allow permissions, naming what they are for.
 */
public class PermissionTextUtils {

    public static String join(Context context, List<String> permissions) {
        Set<String> names = new LinkedHashSet<>();
        if (permissions != null) {
            for (String permission : permissions) {
                names.add(name(permission));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(name);
        }
        return "请在设置中开启" + sb + "权限，以正常使用该功能";
    }

    private static String name(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机";
        }
        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "麦克风";
        }
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        }
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return "位置";
        }
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)
                || Manifest.permission.CALL_PHONE.equals(permission)) {
            return "电话";
        }
        return "相关";
    }
}
