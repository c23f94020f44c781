package com.calbedor.mainlib.business.ui.selectimg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.commontools.android.graphics.AHBitmapFactory;

import java.util.ArrayList;

/**
 * 多图浏览：翻看选中的图片（"key_multi_bundle"，拍照进入时停在新照片 "key_take_photo_pos"），
 * “完成”把这些图片交回（KEY_FORM_MultiLook）。返回时若要求取消也回调
 * （"key_intent_callback_when_cancel"），则以 key_from_look_finish 告知。
 */
public class MutiPicLookActivity extends Activity {
    private ArrayList<String> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImages = getIntent().getStringArrayListExtra("key_multi_bundle");
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageBitmap(AHBitmapFactory.decodeFile(mImages.get(position)));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("KEY_FORM_MultiLook", true);
                data.putStringArrayListExtra("key_multi_bundle", mImages);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(done, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        setContentView(root);
        int position = getIntent().getIntExtra("key_take_photo_pos", -1);
        if (position >= 0 && position < mImages.size()) {
            pager.setCurrentItem(position, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getBooleanExtra("key_intent_callback_when_cancel", false)) {
            Intent data = new Intent();
            data.putExtra("KEY_FORM_MultiLook", true);
            data.putExtra("key_from_look_finish", true);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
