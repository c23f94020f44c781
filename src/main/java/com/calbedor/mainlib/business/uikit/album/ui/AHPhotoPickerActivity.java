/*
 * Runs an album picker screen: it reads launch options from intent extras, or only a maximum count
 * from a data URI, into a SelectedPictureEntity and hosts SelectDirectoryFragment, which reports
 * picks through the NotificationSelectedResult callback. Depending on the pick type and flags, a
 * pick is sent to the multi-picture preview (request 7799), to one of two crop screens
 * (REQUEST_CROP_PHOTO), or returned to the caller at once. onActivityResult turns the preview or
 * crop outcome into this activity's own result and finishes it. The static invoke methods only
 * build the extras that onCreate reads and start the screen for a result, normally with request
 * code 2001.
 */
package com.calbedor.mainlib.business.uikit.album.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.floatingball.AHFloatingBall;
import com.calbedor.imgedit.EditActivity;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.camera.CameraHelper;
import com.calbedor.mainlib.business.ui.selectimg.activity.CropPhotoActivity;
import com.calbedor.mainlib.business.ui.selectimg.activity.MutiPicLookActivity;
import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;
import com.calbedor.mainlib.business.uikit.album.utils.AHPhotoPermissionUtils;
import com.calbedor.mainlib.business.uikit.album.utils.AHPhotoUtils;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.uikit.album.SelectDirectoryFragment;
import com.calbedor.uikit.album.bean.SelectedPictureEntity;
import com.calbedor.uikit.album.iface.AlbumOperationIface;
import com.calbedor.uikit.album.iface.NotificationSelectedResult;
import com.calbedor.webview.util.ToastUtils;

import java.util.ArrayList;

public class AHPhotoPickerActivity extends BaseFragmentActivity {
    private static final String TAG = AHPhotoPickerActivity.class.getSimpleName();

    /**
     * Request code shared by both crop screens; onActivityResult tells them apart only through
     * corpMode when it picks the extra that holds the saved path.
     */
    public static final int REQUEST_CROP_PHOTO = 34;

    /**
     * Created in onCreate; it receives forwarded results, permission requests and the camera call,
     * and its selection is cleared when a single-pick crop or preview is backed out of.
     */
    private SelectDirectoryFragment mSelectDirectoryFragment;

    /**
     * Filled from the launch extras and put back into this activity's intent under
     * "pictrue_entity"; its mMaxSelectNum decides the single-pick branches in onResult and
     * onActivityResult.
     */
    private SelectedPictureEntity mPictureEntity;

    /**
     * Value of the "crop_single_image" extra; it stays 0 when the extra is absent or the screen is
     * opened by URI, and it selects the branch taken in onResult.
     */
    private int picType;

    /**
     * From "key_multi_look"; when true, every non-empty pick goes to MutiPicLookActivity instead
     * of the crop or direct-return paths.
     */
    private boolean mIsClickFinishToMulti;

    /**
     * Chooses which camera path openCamera uses: CameraHelper when false, the fragment's takePhoto
     * when true.
     */
    private boolean mChooseCamera;

    private boolean isCrop;

    /**
     * Replaced by each non-empty list from onResult; it starts empty, so the 7799 fallback branch
     * returns an empty list if no pick was recorded.
     */
    private ArrayList<String> mSelectImageList; //本次选择的图片

    /**
     * Separate copy of the preselected paths, created only when the "selected_image_list" extra is
     * present; camera shots are appended to it in the 7799 branch without touching
     * mPictureEntity's list.
     */
    private ArrayList<String> mLocalChooseImageList;

    /**
     * "0" selects CropPhotoActivity and its "SAVE_PATH" result key; any other value selects
     * EditActivity and "savepath".
     */
    private String corpMode = "0";

    /**
     * Aspect ratio passed to both crop screens and to CameraHelper.
     */
    private float ratio = 1.0f;

    /**
     * -1 means no width limit was given; only the old crop screen receives this value.
     */
    private int imageLimitWidth = -1;

    /**
     * Rebuilt by setTopicImageInfo just before a direct result is returned.
     */
    private ArrayList<SelectImageEntity> mTopicImageList = new ArrayList<>();

    /**
     * Only consulted for picType 3 with a maximum of 1: when false, a pick is returned without
     * cropping.
     */
    private boolean isCropWhenMultiMaxOne = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply R.id.fragment_content, the container the fragment is placed into
        // below.
        setContentView(R.layout.act_photo_picker);

        mPictureEntity = new SelectedPictureEntity();
        mSelectImageList = new ArrayList<>();
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // A data URI takes precedence over every extra: only maxSelectNum is read from it, and all
        // other options keep their field defaults.
        if (uri == null) {
            if (intent.hasExtra("crop_single_image")) {
                picType = intent.getIntExtra("crop_single_image", 0);
                // The launch type maps onto the entity's selection type as 0→1, 1→0, 2→0, 3→2; any
                // other value leaves mSelecteType at the entity's default.
                switch (picType) {
                    case 0:
                        mPictureEntity.mSelecteType = 1;
                        break;
                    case 1:
                        mPictureEntity.mSelecteType = 0;
                        break;
                    case 2:
                        mPictureEntity.mSelecteType = 0;
                        break;
                    case 3:
                        mPictureEntity.mSelecteType = 2;
                        break;
                } //图片选择类型
            }

            if(intent.hasExtra("Key_Choose_Camera")){
                mChooseCamera = intent.getBooleanExtra("Key_Choose_Camera", false);
            }

            if (intent.hasExtra("maxSelectNum")) { //最大选择数量
                // Guarded by hasExtra, so the fallback of 10 applies only when the extra holds a
                // non-int value.
                mPictureEntity.mMaxSelectNum = intent.getIntExtra("maxSelectNum", 10);
            }

            if (intent.hasExtra("selected_image_list")) { //已经选择的图片 初始化
                ArrayList<String> integerArrayList = intent.getStringArrayListExtra("selected_image_list");
                // The extra can hold a null list; it is turned into an empty list so the copy loop
                // and the fragment never see null.
                if (integerArrayList == null) {
                    integerArrayList = new ArrayList<>();
                }
                mPictureEntity.mSelectImageList = integerArrayList;

                // Copied element by element so that adding camera paths later does not change the
                // list held by mPictureEntity.
                mLocalChooseImageList = new ArrayList<>();
                for (String select : integerArrayList) {
                    mLocalChooseImageList.add(select);
                }
            }

            if (intent.hasExtra("maxSelectTip")) { //提示
                mPictureEntity.mMaxSelectNumTip = intent.getStringExtra("maxSelectTip");
            }

            if (intent.hasExtra("corp_img")) { //裁剪
                corpMode = intent.getStringExtra("corp_img");
            }

            if(intent.hasExtra("ratio")){//图片比例
                ratio = getIntent().getFloatExtra("ratio", 1.0f);
            }

            if (intent.hasExtra("key_multi_look")) { //图片浏览模式
                mIsClickFinishToMulti = getIntent().getBooleanExtra("key_multi_look", false);
            }

            if(intent.hasExtra("imageLimitWidth")){//是否设置输出图片的宽度限制
                imageLimitWidth = getIntent().getIntExtra("imageLimitWidth",-1);
            }

            if (intent.hasExtra("multi_camera_only_one_is_crop")) { //最大选择为1的时候 相机拍照是否需要裁剪
                isCropWhenMultiMaxOne = intent.getBooleanExtra("multi_camera_only_one_is_crop", true);
            }

        } else {
            // Example: "?maxSelectNum=3" gives 3, while a missing, empty or non-numeric value such
            // as "abc" keeps 10, and the parse error is only printed.
            String maxNumStr = uri.getQueryParameter("maxSelectNum");
            int maxNum = 10;
            if (!TextUtils.isEmpty(maxNumStr)) {
                try {
                    maxNum = Integer.parseInt(maxNumStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            mPictureEntity.mMaxSelectNum = maxNum;
        }
        // The entity is written into this activity's own intent before the fragment transaction is
        // created and committed.
        intent.putExtra("pictrue_entity", mPictureEntity);

        mSelectDirectoryFragment = new SelectDirectoryFragment();
        mSelectDirectoryFragment.setAlbumOperationIface(mAlbumOperationIface);
        mSelectDirectoryFragment.setNotificationSelectedResult(mSelectedResult);
        // replace rather than add, so only one directory fragment sits in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,
                mSelectDirectoryFragment).commit();
        // Enter animation; finish() plays the matching slide-out.
        AHPhotoPickerActivity.this.overridePendingTransition(R.anim.ahlib_in_from_bottom,
                R.anim.ahlib_flip_over_alpha_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode = " + requestCode + " , resultCode = " + resultCode);

        // resultCode 0 is RESULT_CANCELED: a cancelled crop in single-pick mode clears the
        // fragment's selection and keeps the picker open for another pick, returning before super
        // is called.
        if (0 == resultCode && REQUEST_CROP_PHOTO == requestCode && mPictureEntity.mMaxSelectNum == 1) {
            if (mSelectDirectoryFragment != null)
                mSelectDirectoryFragment.clearSelected();
            return;
        }

        // Any other non-OK result is dropped here and is not forwarded to the fragment.
        if (RESULT_OK != resultCode)
            return;
        // Every OK result that carries data goes to the fragment first, whatever its request code,
        // including the big-picture preview's caller-chosen code.
        if (data != null)
            mSelectDirectoryFragment.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CROP_PHOTO:
                String cropPath;
                // The old crop screen ("0") reports its path under "SAVE_PATH" and the new one
                // under "savepath"; without data the path is "".
                if ("0".equals(corpMode)) {
                    cropPath = data != null ? data.getStringExtra("SAVE_PATH") : "";
                } else {
                    cropPath = data != null ? data.getStringExtra("savepath") : "";
                }

                // The caller always gets a one-element list; if the crop result lacks the key,
                // that element is null because getStringExtra returns null.
                ArrayList<String> resultData = new ArrayList<>();
                resultData.add(cropPath);
                Intent intent = new Intent();
                intent.putStringArrayListExtra("selected_image_list", resultData);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // 7799 is the code onResult uses when it opens the multi-picture preview.
            case 7799:
                Intent resultIntent = data == null ? new Intent() : data;
                // Closed from the preview with its finish flag in single-pick mode: the selection
                // is cleared and the picker stays open instead of returning.
                if (data != null && data.getBooleanExtra("KEY_FORM_MultiLook", false) && data.getBooleanExtra("key_from_look_finish", false) && mPictureEntity.mMaxSelectNum == 1) {
                    if (mSelectDirectoryFragment != null)
                        mSelectDirectoryFragment.clearSelected();
                    return;
                }

                // Result from the preview: its list is passed on, but after a camera shot it is
                // appended to the preselected copy, e.g. preselected [a, b] plus returned [c]
                // gives "key_multi_bundle" = [a, b, c].
                if (data != null && data.hasExtra("KEY_FORM_MultiLook") && data.getBooleanExtra("KEY_FORM_MultiLook", false)) {
                    if (resultIntent.hasExtra("key_multi_bundle")) {
                        try {
                            ArrayList<String> list = resultIntent.getStringArrayListExtra("key_multi_bundle");
                            if (isCamera) {
                                mLocalChooseImageList.addAll(list);
                            }
                            resultIntent.putStringArrayListExtra("key_multi_bundle", isCamera ? mLocalChooseImageList : list);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "REQUEST_MULTI_LOOK 错误" + e.toString());
                        }
                    }
                    setResult(RESULT_OK, resultIntent);
                } else {
                    // Not from the preview: return the last pick recorded by onResult under the
                    // same key.
                    resultIntent.putStringArrayListExtra("key_multi_bundle", mSelectImageList);
                    setResult(RESULT_OK, resultIntent);
                }

                finish();
                break;
        }
        // Reached only for OK results that did not return early, after setResult and finish were
        // already called where a branch handled the code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by the fragment with the picked paths and whether they came from the camera.
     */
    private NotificationSelectedResult mSelectedResult = new NotificationSelectedResult() {
        @Override
        public void onResult(ArrayList<String> selectedImageList, boolean isCameraCome) {
            // Stored for the 7799 branch of onActivityResult, which decides whether to merge the
            // preselected list.
            isCamera = isCameraCome;
            // A null or empty pick is ignored and the picker stays open.
            if(selectedImageList!=null && selectedImageList.size()>0) {
                mSelectImageList = selectedImageList;
                LogUtil.d(TAG, "------------------>选图结束" + selectedImageList.get(0));
                if (mIsClickFinishToMulti) {
                    // Guards against a double tap opening the preview twice.
                    if(ClickUtil.isFastDoubleClick()){
                        return;
                    }
                    Intent intent = new Intent(AHPhotoPickerActivity.this, MutiPicLookActivity.class);
                    intent.putExtra("key_is_has_default_choose", false);

                    // In single-pick mode the preview is asked to report back on cancel; the 7799
                    // branch handles that case by clearing the selection.
                    if(mPictureEntity.mMaxSelectNum == 1){
                        intent.putExtra("key_intent_callback_when_cancel",true);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("key_multi_bundle", selectedImageList);
                    bundle.putBoolean("key_intent_from_camera", isCameraCome);
                    bundle.putBoolean("key_is_has_default_choose", isCameraCome);
                    // Index of the camera shot, which is the last entry: for three paths from the
                    // camera this is 2, otherwise -1.
                    bundle.putInt("key_take_photo_pos", isCameraCome ? selectedImageList.size() - 1 : -1);

                    intent.putExtras(bundle);
                    startActivityForResult(intent, 7799);
                } else {
                    // Only the first path is cropped; the crop paths return a single path even if
                    // more were picked.
                    String path = selectedImageList.get(0);
                    // Type 1 always crops, type 2 always returns, type 3 crops only for a maximum
                    // of 1 with isCropWhenMultiMaxOne set, and any other type, including 0,
                    // returns the list directly.
                    if (1 == picType) {
                        if("0".equals(corpMode)) {//旧裁剪
                            startCropActivity(path, 22);
                        } else {//新裁剪
                            startNewCropActivity(path);
                        }
                    } else if (2 == picType) {//相机模式数据返回
                        setResultData(selectedImageList);
                    } else if (3 == picType) {//拍照或相册选取
                        //最多选一张时裁剪,其他情况不裁剪
                        if(mPictureEntity.mMaxSelectNum == 1 && isCropWhenMultiMaxOne){
                            if("0".equals(corpMode)) {//旧裁剪
                                startCropActivity(path, 22);
                            } else {//新裁剪
                                startNewCropActivity(path);
                            }
                        } else {
                            setResultData(selectedImageList);
                        }
                    } else {
                        setResultData(selectedImageList);
                    }
                }
            }
        }
    };


    /**
     * Rebuilds mTopicImageList from the given paths, skipping any file that does not exist, so the
     * result can be shorter than the input; an empty or null list leaves it empty.
     */
    public void setTopicImageInfo(ArrayList<String> selectedImageList) {
        mTopicImageList.clear();
        if (null != selectedImageList && selectedImageList.size() > 0) {
            for (int i = 0; i < selectedImageList.size(); i++) {
                String path = selectedImageList.get(i);
                if (AHPhotoUtils.getInstance().nativeFileExists(path)) {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    // With inJustDecodeBounds only the image size is read into the options and no
                    // pixels are decoded, so outWidth and outHeight carry the dimensions.
                    o.inJustDecodeBounds = true;
                    AHBitmapFactory.decodeFile(path, o);
                    int imageWidth = o.outWidth;
                    int imageHeight = o.outHeight;
                    SelectImageEntity imageEntity = new SelectImageEntity();
                    imageEntity.setPath(path);
                    imageEntity.setWidth(imageWidth);
                    imageEntity.setHeight(imageHeight);
                    mTopicImageList.add(imageEntity);
                }
            }
        }
    }

    private AlbumOperationIface mAlbumOperationIface = new AlbumOperationIface() {
        @Override
        public void requestAlbumPermissions() {
            // Album permission requests are handed to the permission helper together with the
            // fragment.
            AHPhotoPermissionUtils.getInstance().requestPermissions(AHPhotoPickerActivity.this, mSelectDirectoryFragment);
        }

        @Override
        public void requestCameraPermissions() {
            AHPhotoPermissionUtils.getInstance().requestStorageCameraPermissions(AHPhotoPickerActivity.this, mSelectDirectoryFragment);

        }

        @Override
        public void openCamera(Activity activity, int requestCode, int picType, boolean isCrop, boolean isSingleImage, String cropBasePath, String cropPath, String originalPhotoBasePath) {
            // Every argument passed in by the fragment is ignored: the CameraHelper path uses
            // fixed sizes, the activity's ratio and empty paths, while the other path uses the
            // fragment's own takePhoto.
            if(!mChooseCamera) {
                CameraHelper.openCamera(AHPhotoPickerActivity.this, 1920, 800, false, false, ratio, "", "", "");
            }else{
                mSelectDirectoryFragment.takePhoto("com.miravex.autohome.FileProvider");
            }
        }

        @Override
        public void customToastTip(Context context, int duration, String tip) {
            // A duration of 0 (LENGTH_SHORT) or 1 is passed through as given; any other value,
            // such as 5, is shown as LENGTH_LONG.
            if ((duration == Toast.LENGTH_SHORT) || (1 == duration)) {
                Toast.makeText(AHPhotoPickerActivity.this, tip, duration).show();
            } else {
                Toast.makeText(AHPhotoPickerActivity.this, tip, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void goSelectDirectory(Activity fragmentActivity, boolean isCrop, SelectedPictureEntity selectedPictureEntity) {

        }

        @Override
        public void onBigPicLook(Activity activity, int position, SelectedPictureEntity selectedPictureEntity, int result_code_album_picture) {
            // Opens the big-picture view at the given position; its OK result with data is
            // forwarded to the fragment by onActivityResult under the caller's request code.
            Intent intent = new Intent(AHPhotoPickerActivity.this, AHBigPictureActivity.class);
            intent.putExtra("current_page", position);
            intent.putExtra("pictrue_entity", selectedPictureEntity);
            startActivityForResult(intent, result_code_album_picture);
        }

        @Override
        public void onSelectedResult(ArrayList<String> selectedImageList) {
        }
    };

    /**
     * Set on every onResult call; false until the fragment reports a pick.
     */
    private boolean isCamera=false;

    /**
     * 启动裁剪页面
     *
     * @param path     原始图片path
     * @param fromType 裁剪模式
     */
    private void startCropActivity(String path, int fromType) {
        // A missing file only shows a toast, so no crop result arrives and the picker stays open.
        if (AHPhotoUtils.getInstance().nativeFileExists(path)) {
            Intent intent = new Intent(AHPhotoPickerActivity.this, CropPhotoActivity.class);
            intent.putExtra("FROM_TYPE", fromType);
            intent.putExtra("IMAGE_PATH", path);
            intent.putExtra("ratio",ratio);
            intent.putExtra("imageLimitWidth",imageLimitWidth);
            startActivityForResult(intent, REQUEST_CROP_PHOTO);
        } else {
            ToastUtils.showMessage(this, "图片不存在，code 100");
        }
    }

    /**
     * Same flow as startCropActivity but for the new editor, which receives the path and ratio
     * only, without imageLimitWidth.
     */
    private void startNewCropActivity(String path) {
        if (AHPhotoUtils.getInstance().nativeFileExists(path)) {
            Intent intent = new Intent(AHPhotoPickerActivity.this, EditActivity.class);
            intent.putExtra("imagepath", path);
            intent.putExtra("ratio",ratio);
            startActivityForResult(intent, REQUEST_CROP_PHOTO);
        }else{
            ToastUtils.showMessage(this, "图片不存在，code 101");
        }
    }

    /**
     * Opens the picker as a single crop (type 1) with preselected paths; the context must be an
     * Activity because it is cast to start the picker for a result.
     */
    public static void invoke(Context context, int maxSelectNum, ArrayList<String> selectedImageList) {
        LogUtil.d("dyf", "from-className--" + context.getClass());
        if (selectedImageList == null) {
            selectedImageList = new ArrayList<>();
        }

        Intent intent = new Intent();
        intent.putExtra("maxSelectNum", maxSelectNum);
        intent.putExtra("crop_single_image", 1);
        intent.putStringArrayListExtra("selected_image_list", selectedImageList);
        intent.setClass(context, AHPhotoPickerActivity.class);

        ((Activity) context).startActivityForResult(intent, 2001);

    }

    /**
     * Same as the crop variant but with type 0, so picks are returned without cropping.
     */
    public static void invokeMultiSelect(Context context, int maxSelectNum, ArrayList<String> selectedImageList) {
        LogUtil.d("dyf", "from-className--" + context.getClass());
        if (selectedImageList == null) {
            selectedImageList = new ArrayList<>();
        }

        Intent intent = new Intent();
        intent.putExtra("maxSelectNum", maxSelectNum);
        intent.putExtra("crop_single_image", 0);
        intent.putStringArrayListExtra("selected_image_list", selectedImageList);
        intent.setClass(context, AHPhotoPickerActivity.class);

        ((Activity) context).startActivityForResult(intent, 2001);

    }

    /**
     * 相机拍照模式，不带回显
     */
    public static void invoke(Context context) {
        // Type 2 with no maxSelectNum extra, so the entity keeps its own default maximum and picks
        // are returned directly.
        LogUtil.d("dyf", "from-className--" + context.getClass());

        Intent intent = new Intent();
        intent.putExtra("crop_single_image", 2);
        intent.setClass(context, AHPhotoPickerActivity.class);
        ((Activity) context).startActivityForResult(intent, 2001);
    }

    /**
     * 相机拍照模式，从Fragment启动
     */
    public static void invoke(Fragment fragment){
        // Does nothing when the fragment is null or its activity is missing or finishing.
        if (fragment == null) {
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        if(activity != null && !activity.isFinishing()){
            invoke(activity);
        }
    }

    /**
     * 选择图片
     */
    public static void invoke(Context context, int maxSelectNum, String maxSelectNumTip,
                              int selectType, ArrayList<String> selectedImageList) {
        // Passes a width of 0, which is not negative and is therefore sent as an imageLimitWidth
        // extra of 0.
        invoke(context,maxSelectNum,maxSelectNumTip,selectType,selectedImageList,1.0f,0);
    }

    /**
     * 为RN单独封装的方法
     * */
    public static void invokeRnOpenAlbum(Context context, int maxSelectNum, String maxSelectNumTip,
                                         int selectType, ArrayList<String> selectedImageList) {
        // Uses the open-album variant with ratio 1.0 and width 0.
        invokeOpenAlbum(context,maxSelectNum,maxSelectNumTip,selectType,selectedImageList,1.0f,0);
    }
    /**
     * 为RN单独封装的方法
     * */
    public static void invokeRN(Context context, int maxSelectNum, String maxSelectNumTip,
                                int selectType, ArrayList<String> selectedImageList,int rnIsShowCamera,int isMulti) {
        // Delegates with ratio 1.0 and width 0; the camera and multi flags decide the ratio, crop
        // mode and request code.
        invokeRN(context,maxSelectNum,maxSelectNumTip,selectType,selectedImageList,1.0f,0,rnIsShowCamera,isMulti);
    }

    //选择图片，可设置图片比例和输出宽度限制
    public static void invoke(Context context, int maxSelectNum, String maxSelectNumTip,
                              int selectType, ArrayList<String> selectedImageList,float ratio,int imageLimitWidth){
        if(selectedImageList == null){
            selectedImageList = new ArrayList<>();
        }
        Intent intent = new Intent();
        intent.putExtra("maxSelectNum", maxSelectNum);
        intent.putExtra("maxSelectTip",maxSelectNumTip);
        intent.putExtra("crop_single_image", selectType);

        intent.putExtra("ratio",ratio);
        // A negative width sends no extra, so the activity keeps its default of -1.
        if(imageLimitWidth >= 0) {
            intent.putExtra("imageLimitWidth", imageLimitWidth);
        }

        intent.putStringArrayListExtra("selected_image_list", selectedImageList);
        intent.setClass(context, AHPhotoPickerActivity.class);
        ((Activity) context).startActivityForResult(intent, 2001);
    }

    /**
     * 选图新裁剪逻辑，corpMode的值是“0”时使用旧裁剪，否则使用新裁剪
     */
    public static void invokeNewCorp(Context context, int maxSelectNum, String maxSelectNumTip,
                                     int selectType, ArrayList<String> selectedImageList,float ratio,String corpMode) {

        // Like the ratio variant, but it also chooses the crop screen through corp_img and sends
        // no width limit.
        if(selectedImageList == null){
            selectedImageList = new ArrayList<>();
        }
        Intent intent = new Intent();
        intent.putExtra("maxSelectNum", maxSelectNum);
        intent.putExtra("maxSelectTip",maxSelectNumTip);
        intent.putExtra("crop_single_image", selectType);
        intent.putExtra("corp_img", corpMode);
        intent.putExtra("ratio",ratio);
        intent.putStringArrayListExtra("selected_image_list", selectedImageList);
        intent.setClass(context, AHPhotoPickerActivity.class);
        ((Activity) context).startActivityForResult(intent, 2001);

    }

    /**
     * 选图新裁剪逻辑,有图片宽度限制，corpMode的值是“0”时使用旧裁剪，否则使用新裁剪
     */
    public static void invokeNewCorp(Context context, int maxSelectNum, String maxSelectNumTip,
                                     int selectType, ArrayList<String> selectedImageList,float ratio,String corpMode,int imageLimitWidth) {

        if(selectedImageList == null){
            selectedImageList = new ArrayList<>();
        }
        Intent intent = new Intent();
        intent.putExtra("maxSelectNum", maxSelectNum);
        intent.putExtra("maxSelectTip",maxSelectNumTip);
        intent.putExtra("crop_single_image", selectType);
        intent.putExtra("corp_img", corpMode);
        intent.putExtra("ratio",ratio);

        if(imageLimitWidth >= 0) {
            intent.putExtra("imageLimitWidth", imageLimitWidth);
        }

        intent.putStringArrayListExtra("selected_image_list", selectedImageList);
        intent.setClass(context, AHPhotoPickerActivity.class);
        ((Activity) context).startActivityForResult(intent, 2001);

    }

    public static void invokeOpenAlbum(Context context, int maxSelectNum, String maxSelectNumTip,
                                 int selectType, ArrayList<String> selectedImageList,float ratio,int imageLimitWidth){
        if(selectedImageList == null){
            selectedImageList = new ArrayList<>();
        }
        Intent intent = new Intent();
        //-2表示单选，且拍照后不裁剪
        if(maxSelectNum==-2){
            maxSelectNum=1;
            intent.putExtra("multi_camera_only_one_is_crop",false);
        }
        intent.putExtra("maxSelectNum", maxSelectNum);
        //最大选图提示语
        intent.putExtra("maxSelectTip",maxSelectNumTip);
        //选图类型
        //0:多图选取；1：单选可裁剪；2：相机拍照，无选图；3：单选可裁剪,拍照也可裁剪；
        intent.putExtra("crop_single_image", selectType);

        intent.putStringArrayListExtra("selected_image_list", selectedImageList);
        intent.putExtra("ratio",ratio);

        if(imageLimitWidth >= 0) {
            intent.putExtra("imageLimitWidth", imageLimitWidth);
        }
        intent.setClass(context, AHPhotoPickerActivity.class);
        ((Activity) context).startActivityForResult(intent, 2001);
    }

    /**
     * 为RN封装的方法，isMulti为0时选图后进入多图浏览
     */
    public static void invokeRN(Context context, int maxSelectNum, String maxSelectNumTip,
                                int selectType, ArrayList<String> selectedImageList,float ratio,int imageLimitWidth,int rnIsShowCamera,int isMulti){
        // Debug-only logging of the two integer flags.
        if (LogUtils.isDebug) {
            LogUtils.d(TAG,",,,,invokeRN  rnIsShowCamera:"+rnIsShowCamera+",,,isMulti:"+isMulti);
        }
        if(selectedImageList == null){
            selectedImageList = new ArrayList<>();
        }
        Intent intent = new Intent();

        //选图类型
        //0:多图选取；1：单选可裁剪；2：相机拍照，无选图；3：单选可裁剪,拍照也可裁剪；
        intent.setClass(context, AHPhotoPickerActivity.class);
        intent.putStringArrayListExtra("selected_image_list", selectedImageList);
        intent.putExtra("maxSelectNum", maxSelectNum);
        intent.putExtra("maxSelectTip",maxSelectNumTip);
        intent.putExtra("crop_single_image", selectType);
        // When both isMulti and rnIsShowCamera are 0, the ratio is forced to 3/4 and the given
        // ratio is ignored.
        intent.putExtra("ratio",isMulti==0&&rnIsShowCamera==0?3f/4:ratio);
        // Always "1", so any crop from this entry point uses the new editor.
        intent.putExtra("corp_img","1");

        // isMulti 0 turns on the preview path and also makes the caller's request code 7799; 1
        // turns it off; any other value sends no extra, which leaves the preview path off, and
        // uses 2001.
        if(isMulti==0){
            intent.putExtra("key_multi_look",true);
        }else if(isMulti==1){
            intent.putExtra("key_multi_look",false);
        }

        if(imageLimitWidth >= 0) {
            intent.putExtra("imageLimitWidth", imageLimitWidth);
        }

        ((Activity) context).startActivityForResult(intent, isMulti==0?7799:2001);
    }

    /**
     * 选单张图带回显
     */
    public static void invokeSinglePicture(Context context, boolean addPhoto, ArrayList<String> selectedImageList) {
        //单选，可裁剪
        if (addPhoto) {
            // addPhoto gives a single crop pick with a maximum of 1; otherwise a single pick
            // without crop.
            invoke(context, 1, selectedImageList);
        } else {
            invoke(context, selectedImageList);
        }
    }

    /**
     * 选图，单张，带回显ArrayList<String> selectedImageList
     */
    public static void invoke(Context context,ArrayList<String> selectedImageList) {
        LogUtil.d("dyf", "from-className--" + context.getClass());
        if (selectedImageList == null) {
            selectedImageList = new ArrayList<>();
        }

        Intent intent = new Intent();
        // No "crop_single_image" is sent, so picType stays 0 and the pick is returned without
        // cropping.
        intent.putExtra("maxSelectNum", 1);
        intent.putStringArrayListExtra("selected_image_list", selectedImageList);
        intent.setClass(context, AHPhotoPickerActivity.class);
        ((Activity) context).startActivityForResult(intent, 2001);
    }

    /**
     * 选图结果处理
     */
    private void setResultData(ArrayList<String> selectedImageList) {
        // A null list is treated as empty, which yields RESULT_FIRST_USER below.
        if (selectedImageList == null) {
            selectedImageList = new ArrayList<>();
        }
        setTopicImageInfo(selectedImageList);

        // The launching intent is reused as the result, so the caller also gets back the original
        // extras and the "pictrue_entity" added in onCreate.
        Intent data = getIntent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("selected_image_list", selectedImageList);
        bundle.putParcelableArrayList("topic_selected_image_list", mTopicImageList);
        data.putExtras(bundle);

        // An empty pick is reported as RESULT_FIRST_USER rather than RESULT_OK, so callers can
        // tell "nothing chosen" from a real result.
        if (selectedImageList.isEmpty()) {
            setResult(RESULT_FIRST_USER, data);
        } else {
            setResult(RESULT_OK, data);
        }
        finish();
        mTopicImageList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        AHFloatingBall.instance().onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event finishes the screen; the super call still runs, so the
        // base class also sees the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with a slide-out on every finish, including the one
        // from setResultData.
        AHPhotoPickerActivity.this.overridePendingTransition(0, R.anim.ahlib_out_from_bottom);
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }
}
