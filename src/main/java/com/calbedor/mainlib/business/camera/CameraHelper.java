package com.calbedor.mainlib.business.camera;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.provider.MediaStore;

import com.calbedor.uikit.album.SelectDirectoryFragment;

import java.io.File;

/**
 * 拍照：打开系统相机，照片存到应用图片目录下的新文件（路径记在宿主 Activity 的 intent 上），
 * 结果以相册的拍照请求码回到宿主。
 */
public class CameraHelper {
    /** The app's FileProvider (manifest) that shares the photo file with the camera. */
    public static final String AUTHORITY = "com.miravex.autohome.FileProvider";

    /**
     * @param maxWidth, maxHeight limits the caller has for the picture (the system camera takes no
     *                  size, the shot is kept as taken)
     * @param ratio     the crop ratio the caller will use afterwards
     */
    public static void openCamera(Activity activity, int maxWidth, int maxHeight, boolean isCrop, boolean isSingle,
                                  float ratio, String cropBasePath, String cropPath, String originalPhotoBasePath) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        activity.getIntent().putExtra(SelectDirectoryFragment.EXTRA_PHOTO_PATH, file.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, SelectDirectoryFragment.REQUEST_TAKE_PHOTO);
    }
}
