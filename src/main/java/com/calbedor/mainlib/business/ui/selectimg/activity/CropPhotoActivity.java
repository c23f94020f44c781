package com.calbedor.mainlib.business.ui.selectimg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.commontools.android.graphics.AHBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪：把图片（"IMAGE_PATH"）从中间裁成宽高比 "ratio"（宽/高），"imageLimitWidth" 大于 0 时
 * 再缩到不超过该宽度；预览后“确定”存为 JPEG，路径以 "SAVE_PATH" 返回，“取消”不返回结果。
 */
public class CropPhotoActivity extends Activity {
    private Bitmap mCropped;

    protected String inputPathKey() {
        return "IMAGE_PATH";
    }

    protected String resultPathKey() {
        return "SAVE_PATH";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap source = AHBitmapFactory.decodeFile(getIntent().getStringExtra(inputPathKey()), null);
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mCropped = crop(source, getIntent().getFloatExtra("ratio", 1.0f), getIntent().getIntExtra("imageLimitWidth", -1));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageBitmap(mCropped);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        FrameLayout buttons = new FrameLayout(this);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        buttons.addView(cancel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        buttons.addView(ok, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
        root.addView(buttons);
        setContentView(root);
    }

    /** The largest centred part of the given width/height ratio, scaled down to limitWidth. */
    static Bitmap crop(Bitmap source, float ratio, int limitWidth) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratio > 0) {
            if ((float) width / height > ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        if (limitWidth > 0 && width > limitWidth) {
            cropped = Bitmap.createScaledBitmap(cropped, limitWidth, Math.round((float) height * limitWidth / width), true);
        }
        return cropped;
    }

    private void save() {
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            mCropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(resultPathKey(), file.getAbsolutePath()));
        finish();
    }
}
