package com.calbedor.uikit.album.iface;

import android.app.Activity;
import android.content.Context;

import com.calbedor.uikit.album.bean.SelectedPictureEntity;

import java.util.ArrayList;

/**
 * What the album screens ask of their host: permissions, the camera, the big-picture screen, the
 * way back from it, toasts and the selection.
 */
public interface AlbumOperationIface {
    void requestAlbumPermissions();

    void requestCameraPermissions();

    void openCamera(Activity activity, int requestCode, int picType, boolean isCrop, boolean isSingleImage,
                    String cropBasePath, String cropPath, String originalPhotoBasePath);

    void customToastTip(Context context, int duration, String tip);

    /** Back from the big-picture screen with its selection; finish: the user confirmed it. */
    void goSelectDirectory(Activity activity, boolean finish, SelectedPictureEntity entity);

    void onBigPicLook(Activity activity, int position, SelectedPictureEntity entity, int requestCode);

    void onSelectedResult(ArrayList<String> selectedImageList);
}
