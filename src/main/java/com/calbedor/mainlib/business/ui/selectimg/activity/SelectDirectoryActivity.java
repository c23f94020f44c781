package com.calbedor.mainlib.business.ui.selectimg.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mainlib.business.ui.selectimg.bean.Image;
import com.calbedor.mainlib.business.ui.selectimg.bean.SerializableMap;
import com.calbedor.mainlib.business.ui.selectimg.view.NativeImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * 选择相册目录：按目录列出相册（MediaStore）中的图片（封面、名称、张数），点目录进入该目录的
 * 选图页，选图结果原样返回调用方。"hasPublishCount" 是调用方已发布的图片数，选图页据此限制张数。
 */
public class SelectDirectoryActivity extends Activity {
    private static final int REQUEST_SELECT_IMAGES = 35;

    /** How many pictures the caller has published already (read by the picking screen). */
    public static int hasPublishCount;

    private final LinkedHashMap<String, ArrayList<Image>> mImageMap = new LinkedHashMap<>();
    private final ArrayList<String> mDirs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasPublishCount = getIntent().getIntExtra("hasPublishCount", 0);
        scan();
        ListView list = new ListView(this);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mDirs.size();
            }

            @Override
            public Object getItem(int position) {
                return mDirs.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int size = (int) (64 * getResources().getDisplayMetrics().density);
                LinearLayout row = new LinearLayout(SelectDirectoryActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                String dir = mDirs.get(position);
                ArrayList<Image> images = mImageMap.get(dir);
                NativeImageView cover = new NativeImageView(SelectDirectoryActivity.this);
                cover.setScaleType(NativeImageView.ScaleType.CENTER_CROP);
                cover.setNativeImagePath(images.get(0).getPath(), 64, 64);
                row.addView(cover, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(SelectDirectoryActivity.this);
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                name.setPadding(size / 4, 0, 0, 0);
                name.setText(new File(dir).getName() + "（" + images.size() + "）");
                row.addView(name);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectDirectoryActivity.this, SelectImagesActivity.class);
                String dir = mDirs.get(position);
                intent.putExtra("path", dir);
                // Only the tapped folder goes into the intent: the picking screen shows no other.
                intent.putExtra("image_map", new SerializableMap(Collections.singletonMap(dir, mImageMap.get(dir))));
                intent.putExtra(SelectImagesActivity.MAX_SELECT_NUM, getIntent().getIntExtra(SelectImagesActivity.MAX_SELECT_NUM, 10));
                intent.putExtra(SelectImagesActivity.SELECTED_TYPE, getIntent().getIntExtra(SelectImagesActivity.SELECTED_TYPE, 0));
                startActivityForResult(intent, REQUEST_SELECT_IMAGES);
            }
        });
        setContentView(list);
    }

    /** Groups the album's existing pictures by folder, newest first. */
    private void scan() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(column);
                File file = path == null ? null : new File(path);
                if (file == null || !file.isFile()) {
                    continue;
                }
                String dir = file.getParent();
                if (!mImageMap.containsKey(dir)) {
                    mImageMap.put(dir, new ArrayList<Image>());
                    mDirs.add(dir);
                }
                mImageMap.get(dir).add(new Image(path));
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_IMAGES && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
