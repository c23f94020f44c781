package com.calbedor.uikit.album;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.uikit.album.bean.SelectedPictureEntity;
import com.calbedor.uikit.album.iface.AlbumOperationIface;
import com.calbedor.uikit.album.iface.NotificationSelectedResult;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册选图：列出相册（MediaStore）中的图片，第一格为拍照。点图片选中/取消（单选时直接完成），
 * 长按看大图，“完成”交出所选图片。选图状态取自宿主 Activity 的 "pictrue_entity"。
 */
public class SelectDirectoryFragment extends Fragment {
    public static final int REQUEST_BIG_PICTURE = 3001;
    public static final int REQUEST_TAKE_PHOTO = 3002;
    /** The host activity's intent extra holding the file a camera shot goes to. */
    public static final String EXTRA_PHOTO_PATH = "camera_photo_path";

    private AlbumOperationIface mAlbumOperationIface;
    private NotificationSelectedResult mSelectedResult;
    private SelectedPictureEntity mEntity;
    private final ArrayList<String> mImages = new ArrayList<>();
    private boolean mComeBack;
    private ImageAdapter mAdapter;
    private TextView mFinishView;

    public void setAlbumOperationIface(AlbumOperationIface iface) {
        mAlbumOperationIface = iface;
    }

    public void setNotificationSelectedResult(NotificationSelectedResult result) {
        mSelectedResult = result;
    }

    public boolean isComeBack() {
        return mComeBack;
    }

    public void setComeBack(boolean comeBack) {
        mComeBack = comeBack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        mEntity = (SelectedPictureEntity) getActivity().getIntent().getSerializableExtra("pictrue_entity");
        if (mEntity == null) {
            mEntity = new SelectedPictureEntity();
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        FrameLayout bar = new FrameLayout(context);
        TextView cancel = barText(context, "取消", Gravity.LEFT | Gravity.CENTER_VERTICAL);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAndClear();
            }
        });
        bar.addView(cancel);
        bar.addView(barText(context, "相册", Gravity.CENTER));
        mFinishView = barText(context, "", Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mFinishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver(new ArrayList<>(mEntity.mSelectImageList), false);
            }
        });
        bar.addView(mFinishView);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        GridView grid = new GridView(context);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    onCameraClick();
                } else {
                    toggle(mImages.get(position - 1));
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0 || mAlbumOperationIface == null) {
                    return false;
                }
                mEntity.mLookImageList = new ArrayList<>(mImages);
                mAlbumOperationIface.onBigPicLook(getActivity(), position - 1, mEntity, REQUEST_BIG_PICTURE);
                return true;
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        updateFinish();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host asks for the storage permission; once granted it calls scanImages.
        if (mAlbumOperationIface != null) {
            mAlbumOperationIface.requestAlbumPermissions();
        }
    }

    private TextView barText(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(15), 0, dp(15), 0);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Lists the album's pictures, newest first (files that are gone are left out). */
    public void scanImages() {
        mImages.clear();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    if (path != null && new File(path).isFile()) {
                        mImages.add(path);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void toggle(String path) {
        ArrayList<String> selected = mEntity.mSelectImageList;
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (mEntity.mMaxSelectNum == 1) {
            selected.clear();
            selected.add(path);
            deliver(new ArrayList<>(selected), false);
        } else if (selected.size() >= mEntity.mMaxSelectNum) {
            if (mAlbumOperationIface != null) {
                String tip = mEntity.mMaxSelectNumTip != null ? mEntity.mMaxSelectNumTip
                        : "最多选择" + mEntity.mMaxSelectNum + "张图片";
                mAlbumOperationIface.customToastTip(getActivity(), Toast.LENGTH_SHORT, tip);
            }
        } else {
            selected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateFinish();
    }

    private void updateFinish() {
        if (mFinishView != null) {
            mFinishView.setText("完成(" + mEntity.mSelectImageList.size() + "/" + mEntity.mMaxSelectNum + ")");
        }
    }

    private void deliver(ArrayList<String> list, boolean fromCamera) {
        if (mSelectedResult != null) {
            mSelectedResult.onResult(list, fromCamera);
        }
    }

    private void onCameraClick() {
        if (mAlbumOperationIface == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mAlbumOperationIface.requestCameraPermissions();
            return;
        }
        mAlbumOperationIface.openCamera(getActivity(), REQUEST_TAKE_PHOTO, mEntity.mSelecteType, false,
                mEntity.mMaxSelectNum == 1, "", "", "");
    }

    /**
     * Opens the system camera; the shot goes to a new file of the app's pictures folder, shared
     * through the FileProvider of the given authority.
     */
    public void takePhoto(String authority) {
        Activity activity = getActivity();
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        activity.getIntent().putExtra(EXTRA_PHOTO_PATH, file.getAbsolutePath());
        Uri uri = FileProvider.getUriForFile(activity, authority, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void clearSelected() {
        mEntity.mSelectImageList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        updateFinish();
    }

    public void finishAndClear() {
        clearSelected();
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_BIG_PICTURE && data != null) {
            SelectedPictureEntity back = (SelectedPictureEntity) data.getSerializableExtra("pictrue_entity");
            if (back != null) {
                mEntity.mSelectImageList = back.mSelectImageList;
            }
            mAdapter.notifyDataSetChanged();
            updateFinish();
            if (data.getBooleanExtra("bundle_flag_finish", false)) {
                deliver(new ArrayList<>(mEntity.mSelectImageList), false);
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            String path = getActivity().getIntent().getStringExtra(EXTRA_PHOTO_PATH);
            if (path != null && new File(path).isFile()) {
                ArrayList<String> list = new ArrayList<>();
                list.add(path);
                deliver(list, true);
            }
        }
    }

    /** A thumbnail of about the given size. */
    static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (size > 0 && options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : mImages.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            FrameLayout cell = convertView instanceof FrameLayout ? (FrameLayout) convertView : null;
            if (cell == null) {
                cell = new FrameLayout(context);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(110)));
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(context);
                mark.setTextColor(Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                cell.addView(mark, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.RIGHT | Gravity.TOP));
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            if (position == 0) {
                image.setImageBitmap(null);
                image.setBackgroundColor(Color.parseColor("#555555"));
                mark.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mark.setText("拍照");
                mark.setBackgroundColor(Color.TRANSPARENT);
            } else {
                String path = mImages.get(position - 1);
                image.setBackgroundColor(Color.parseColor("#EEEEEE"));
                image.setImageBitmap(decode(path, dp(110)));
                mark.setLayoutParams(new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.RIGHT | Gravity.TOP));
                int index = mEntity.mSelectImageList.indexOf(path);
                mark.setText(index >= 0 ? String.valueOf(index + 1) : "");
                mark.setBackgroundColor(index >= 0 ? Color.parseColor("#3D7BFF") : Color.parseColor("#66000000"));
            }
            return cell;
        }
    }
}
