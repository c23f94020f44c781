/*
 * Shows the images of one folder in a grid and lets the user pick several of them, or in crop mode
 * sends one tapped image to a crop screen. The folder's list comes from the "image_map" extra and
 * is looked up by the "path" extra. The current picks live in three places that must be changed
 * together: the static selectImages list, the adapter's record set, and the thumbnail views in
 * downLayout. The number of thumbnails is what both caps and displays the count. onCreate reads
 * the extras and then calls init, which wires the listeners and rebuilds thumbnails from
 * selectImages, while fillUI puts the folder's images into the grid. The chosen paths go back to
 * the caller under SELECTED_IMAGE_LIST, either from the finish button or after a crop succeeds.
 */
package com.calbedor.mainlib.business.ui.selectimg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.ui.selectimg.adapter.SelectImagesAdapter;
import com.calbedor.mainlib.business.ui.selectimg.bean.Image;
import com.calbedor.mainlib.business.ui.selectimg.bean.SerializableMap;
import com.calbedor.mainlib.business.ui.selectimg.view.ImagesGridView;
import com.calbedor.mainlib.business.ui.selectimg.view.NativeImageView;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.uikit.loading.AHUILoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class SelectImagesActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request code for the crop screen; onActivityResult acts only on this code.
     */
    public static final int REQUEST_CROP_PHOTO = 34;
    public static final String TAG = "SelectImagesActivity";//标记
     public static final String BUNDLE_SELECT_IMAGES = "bundle_select_images";//一个Bundle的key
     public static final String SELECTED_IMAGE_LIST = "selected_image_list";//选中的图片
     /**
      * Intent key for the selection mode; the value 1 turns on single-image crop mode, and any
      * other value (default 0) means multi-select.
      */
     public static final String SELECTED_TYPE = "crop_single_image";//是否剪切
     /**
      * Intent key for the selection limit; if it is absent the limit is 10.
      */
     public static final String MAX_SELECT_NUM = "maxSelectNum";

     /**
      * Key into imageMap for the folder this screen shows, read from the "path" extra.
      */
     private String path = "";
    /**
     * Static, so every instance shares it; init restores thumbnails from whatever it holds, and
     * the finish button clears it after handing it back.
     */
    public static ArrayList<String> selectImages = new ArrayList<String>();//选中的图片路径

    private ImagesGridView gridview;
    /**
     * Compared against the thumbnail count rather than selectImages.size(); init may lower it
     * based on SelectDirectoryActivity.hasPublishCount.
     */
    private int maxSelectNum = 10;//最多选择的张数,默认为10
    private SelectImagesAdapter imageGridViewAdapter;//适配器

    private TextView tvNumber;//按钮  数量
    private TextView tvFinish;//按钮  完成
    private HorizontalScrollView mHScrollView;
    /**
     * Copy of the requested limit used only for the hint text, so the hasPublishCount reduction
     * does not change the hint.
     */
    private int directoryMaxCount;

    private LinearLayout downLayout;

    private TextView tvTitle;
    private TextView tvBack;
    private View root;
    private TextView txtImageCountHint;
    private RelativeLayout selectImageLayout;//大布局
    private AHUILoadingView loading;
    private View mSelectePhotoCountView;
    /**
     * Folder path mapped to its images; fillUI reads the entry for path.
     */
    private Map<String, ArrayList<Image>> imageMap;

    //默认选择方式
    private int mSelecteType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setPvEnabled(false);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        maxSelectNum = intent.getIntExtra(MAX_SELECT_NUM, 10);
        directoryMaxCount = maxSelectNum;
        // The launching intent must carry extras with "image_map", since the map is used without a
        // null check.
        SerializableMap serializableMap = (SerializableMap) intent.getExtras().getSerializable("image_map");

        mSelecteType=getIntent().getIntExtra(SELECTED_TYPE, 0);
        if (selectImages == null) {
            selectImages = new ArrayList<String>();
        }
        imageMap=serializableMap.getImageMap();
        openThreadInActivity = true;
        setContentView(R.layout.ahlib_select_image);
        init();
    }

    public void init() {
        selectImageLayout = (RelativeLayout) findViewById(R.id.select_image_layout);
        loading = (AHUILoadingView) findViewById(R.id.loadingLayout);
        downLayout = (LinearLayout) findViewById(R.id.downLayout);
        gridview = (ImagesGridView) findViewById(R.id.gridview);
        //适配器
        imageGridViewAdapter = new SelectImagesAdapter(SelectImagesActivity.this,mSelecteType);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(this);
        txtImageCountHint = (TextView) findViewById(R.id.ImageCountHint);


        // A limit of 0 shows as 10 only in the hint, e.g. an extra of 0 gives "最多只能添加10张图片", while
        // maxSelectNum itself stays 0.
        directoryMaxCount = directoryMaxCount == 0 ? 10 : directoryMaxCount;
        txtImageCountHint.setText("最多只能添加" + directoryMaxCount + "张图片");
        mSelectePhotoCountView = findViewById(R.id.rl_number);
        mHScrollView = (HorizontalScrollView) findViewById(R.id.hScrollLayout);
        root = findViewById(R.id.select_image_layout);
        tvTitle = (TextView) findViewById(R.id.nativeTitle);
        tvBack = (TextView) findViewById(R.id.tv_cancel);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Crop mode hides the finish button, thumbnail strip, hint and counter, because a tap goes
        // straight to cropping.
        if(1==mSelecteType){
            tvFinish.setVisibility(View.GONE);
            mHScrollView.setVisibility(View.GONE);
            this.txtImageCountHint.setVisibility(View.GONE);
            mSelectePhotoCountView.setVisibility(View.GONE);
        }
        //从选择文件夹界面获得最多可选择的数量
        int hasPublishCount = SelectDirectoryActivity.hasPublishCount;
        // Keeps the combined total at 50, e.g. hasPublishCount 45 gives maxSelectNum 5; at 40 or
        // below the intent value stands, and above 50 the limit turns negative so every add is
        // refused.
        if (hasPublishCount > 40) {
            maxSelectNum = 50 - hasPublishCount;
        }

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps at positions past the end of the adapter's list are ignored.
                if (position >= imageGridViewAdapter.getList().size()) {
                    return;
                }
                final Image image = imageGridViewAdapter.getList().get(position);

                if(1==mSelecteType){
                    startCropActivity(image.getPath(),22);
                    return;
                }

                // getChildAt indexes only the visible children, so the adapter position is offset
                // by the first visible position; an off-screen cell yields null and only the data
                // is updated.
                View item = gridview.getChildAt(position - gridview.getFirstVisiblePosition());
                TextView tvSelect = null;
                if(item!=null){
                    tvSelect = (TextView) item.findViewById(R.id.radio_select);
                }

                // A tap on an image that is already picked removes it from the static list and the
                // record set, and removes its thumbnail by matching the path tag.
                if (imageGridViewAdapter.getRecordSelected().contains(image.getPath())) {
                    selectImages.remove(image.getPath());
                    imageGridViewAdapter.getRecordSelected().remove(imageGridViewAdapter.getList().get(position).getPath());
                    if (tvSelect != null) {
                        tvSelect.setSelected(false);
                    }
                    for (int i = 0; i < downLayout.getChildCount(); i++) {
                        View thumbView = downLayout.getChildAt(i);
                        if (thumbView.getTag().equals(image.getPath())) {
                            downLayout.removeView(thumbView);
                        }
                    }
                } else {
                    // With maxSelectNum 10 and 10 thumbnails present, a new tap shows the toast
                    // and nothing is added.
                    if (downLayout.getChildCount() < maxSelectNum) {
                        selectImages.add(image.getPath());
                        imageGridViewAdapter.getRecordSelected().add(imageGridViewAdapter.getList().get(position).getPath());
                        if (tvSelect != null) {
                            tvSelect.setSelected(true);
                        }
                        // Each thumbnail is tagged with its image path; both tap handlers and
                        // removal find it through that tag.
                        final View downItem = View.inflate(SelectImagesActivity.this, R.layout.ahlib_select_images_down_item, null);
                        NativeImageView nativeImageView = (NativeImageView) downItem.findViewById(R.id.imageView);
                        String tag = image.getPath();
                        downItem.setTag(tag);
                        nativeImageView.setNativeImagePath(tag, 70, 70);
                        downItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String tag = (String) downItem.getTag();
                                setDownItemListener(tag);
                            }
                        });
                        downLayout.addView(downItem);
                        int[] location = new int[2];
                        downItem.getLocationInWindow(location);
                        mHScrollView.scrollTo(location[1] + 200, location[0]);
                    } else {
                        Toast.makeText(SelectImagesActivity.this, "一次最多选择" + maxSelectNum + "张照片", Toast.LENGTH_LONG).show();
                    }
                }
                setVisibleNumver();
            }
        });
        initStaticUI();
        // Re-marks and re-adds thumbnails for paths already in the static list, so earlier picks
        // reappear when the screen opens again.
        for (int i = 0; i < selectImages.size(); i++) {
            String tag = selectImages.get(i);
            imageGridViewAdapter.getRecordSelected().add(tag);
            final View view = View.inflate(SelectImagesActivity.this, R.layout.ahlib_select_images_down_item, null);
            NativeImageView nativeImageView = (NativeImageView) view.findViewById(R.id.imageView);
            view.setTag(tag);
            nativeImageView.setNativeImagePath(tag, 70, 70);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = view.getTag() + "";
                    setDownItemListener(tag);
                }
            });
            downLayout.addView(view);
        }
        // Redraws the grid so the restored marks show.
        imageGridViewAdapter.notifyDataSetChanged();
        setVisibleNumver();
        onSkinChangedActivity();
    }

    /**
     * Opens the crop screen only if the file exists, passing fromType as FROM_TYPE; for a missing
     * file the tap does nothing.
     */
    private void startCropActivity(String path,int fromType) {
        File imageFile = new File(path);
        if (imageFile.exists()) {
            Intent intent = new Intent(SelectImagesActivity.this, CropPhotoActivity.class);
            intent.putExtra("FROM_TYPE", fromType);
            intent.putExtra("IMAGE_PATH", path);
            startActivityForResult(intent, REQUEST_CROP_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On RESULT_OK the cropped file's path from "SAVE_PATH" is appended to selectImages
            // and the screen closes with the list; a cancelled crop leaves this screen open.
            case REQUEST_CROP_PHOTO:{
               if(RESULT_OK==resultCode){
                   String path =data.getStringExtra("SAVE_PATH");
                   selectImages.add(path);
                   finishAndResult();
               }
            }
        }
    }
    /**
     * Returns selectImages in a new intent under SELECTED_IMAGE_LIST and closes the screen.
     */
    private void finishAndResult() {
        Intent intent=new Intent();
        intent.putStringArrayListExtra(SELECTED_IMAGE_LIST, selectImages);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void LoadDataBegin() {
        super.LoadDataBegin();
        loading.setLoadingType(4);
    }

    @Override
    public void loadData() throws ApiException {
        super.loadData();
    }

    @Override
    public void fillUI() {
        super.fillUI();
        loading.dismiss();
        // The grid shows imageMap's list for this folder path, and the adapter is then given a
        // reference to the grid.
        imageGridViewAdapter.setList(imageMap.get(path));
        gridview.setAdapter(imageGridViewAdapter);
        imageGridViewAdapter.setGridview(gridview);
    }

    /**
     * 设置显示数字——照片数量
     */
    private void setVisibleNumver() {
        // Three states: crop mode hides both the hint and the strip; no thumbnails shows the hint
        // only; otherwise shows the strip only. The counter reads count/limit, e.g. "3/10".
        if (1==mSelecteType) {
            txtImageCountHint.setVisibility(View.INVISIBLE);
            mHScrollView.setVisibility(View.INVISIBLE);
        } else if (downLayout.getChildCount() == 0) {

            txtImageCountHint.setVisibility(View.VISIBLE);
            mHScrollView.setVisibility(View.INVISIBLE);
        } else {
            txtImageCountHint.setVisibility(View.INVISIBLE);
            mHScrollView.setVisibility(View.VISIBLE);
        }

        tvNumber.setText(downLayout.getChildCount() + "/" + maxSelectNum);
    }

    /**
     * dowmLayout监听事件
     *
     * @param tag
     */
    private void setDownItemListener(String tag) {
        // Runs when a thumbnail is tapped, and does nothing unless the adapter has the path
        // recorded. It removes the path from both stores, unchecks the matching grid cell if that
        // cell is on screen, then removes the thumbnail and refreshes the counter.
        if (imageGridViewAdapter.getRecordSelected().contains(tag)) {
            selectImages.remove(tag);
            imageGridViewAdapter.getRecordSelected().remove(tag);
            int position = -1;
            // The loop does not stop at the first match, so the last matching position is the one
            // used.
            for (int i = 0; i < imageGridViewAdapter.getList().size(); i++) {
                if (imageGridViewAdapter.getList().get(i).getPath().equals(tag)) {
                    position = i;
                }
            }
            if (position != -1) {
                View view = gridview.getChildAt(position - gridview.getFirstVisiblePosition());
                TextView tvSelect = null;
                if (view != null) {
                    tvSelect = (TextView) view.findViewById(R.id.radio_select);
                }
                if (tvSelect != null) {
                    tvSelect.setSelected(false);
                }
            }
            for (int i = 0; i < downLayout.getChildCount(); i++) {
                View view = downLayout.getChildAt(i);
                if (view.getTag().equals(tag)) {
                    downLayout.removeView(view);
                    setVisibleNumver();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Sends the list back by reusing the launching intent with the list added, then clears the
        // static list so the next opening starts with no picks.
        if (v.getId() == R.id.tv_finish) {
            Intent intent = getIntent();
            Bundle data = new Bundle();
            data.putStringArrayList(SELECTED_IMAGE_LIST, selectImages);
            intent.putExtras(data);
            setResult(RESULT_OK, intent);
            finish();
            this.selectImages.clear();
        }
    }
    /**
     * 设置换肤
     */
    @Override
    public void onSkinChangedActivity() {
        // Looks up the title and background colors by resource name, for the skin change.
        tvTitle.setTextColor(ResUtil.getColor(this, "ahlib_textcolor03"));
        root.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor01"));
    }

    /**
     * Has no body; init calls it before it restores the thumbnails.
     */
    private void initStaticUI() {
    }
}
