/*
 * Hosts a full-screen picture viewer by placing a BigPictureFragment into this activity's layout
 * and handing it an album callback object. Key presses go straight to the fragment. Of the
 * callbacks, only goSelectDirectory has any effect: it returns a result that points at
 * AHPhotoPickerActivity, then closes this screen.
 */
package com.calbedor.mainlib.business.uikit.album.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.calbedor.mainlib.R;
import com.calbedor.uikit.album.BigPictureFragment;
import com.calbedor.uikit.album.bean.SelectedPictureEntity;
import com.calbedor.uikit.album.iface.AlbumOperationIface;

import java.util.ArrayList;

public class AHBigPictureActivity extends FragmentActivity {

    /**
     * Created in onCreate, so onKeyDown relies on onCreate having run first.
     */
    private BigPictureFragment mBigPictureFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_album);
        mBigPictureFragment = new BigPictureFragment();
        // The callback field is set when the instance is built, before onCreate runs, so it is
        // already non-null here.
        mBigPictureFragment.setAlbumOperationIface(mAlbumOperationIface);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mBigPictureFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's return value is the whole answer; the activity's default key handling is
        // never called.
        return mBigPictureFragment.onKeyDown(keyCode, event);
    }

    /**
     * Every callback except goSelectDirectory has an empty body, so those fragment requests end
     * here with no effect.
     */
    private AlbumOperationIface mAlbumOperationIface = new AlbumOperationIface() {
        @Override
        public void onBigPicLook(Activity activity, int type, SelectedPictureEntity pictrueEntity, int position) {

        }

        @Override
        public void openCamera(Activity activity, int maxPhotoNum, int currentPhotoNum, boolean needCrop, boolean openSevenModule, String fromPageId, String filePrefix, String saveDir) {

        }

        @Override
        public void onSelectedResult(ArrayList<String> list) {

        }

        @Override
        public void requestAlbumPermissions() {

        }

        @Override
        public void customToastTip(Context activity, int type, String tip) {

        }

        @Override
        public void requestCameraPermissions() {

        }

        @Override
        public void goSelectDirectory(Activity activity, boolean flag, SelectedPictureEntity pictrueEntity) {
            // Reuses the intent that started the caller's activity, so its existing extras go back
            // along with the two added below.
            Intent intent = activity.getIntent();
            intent.setClass(activity, AHPhotoPickerActivity.class);
            intent.putExtra("pictrue_entity", pictrueEntity);
            intent.putExtra("bundle_flag_finish", flag);
            // The intent is only returned as result data and is not started here; the caller reads
            // the class, entity and flag from it.
            setResult(RESULT_OK, intent);
            finish();
        }
    };
}
