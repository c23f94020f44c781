/*
 * Serves as a sample plugin view that shows a picture named by the picurl query parameter of its
 * data URI. setData inflates the layout and starts an asynchronous bitmap load, which ends in
 * SHOW_WINDOW or CLOSE_WINDOW through the base class's listener. Tapping the picture sends
 * CLOSE_WINDOW and shows a toast.
 */
package com.calbedor.mainlib.business.view.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.mainlib.R;

/**
 * 描述 : 插件测试实现
 */
public class TestLoadPluginView extends AHBaseRemoteView implements View.OnClickListener{

	private String picUrl;

    private ImageView pictureView;

	public TestLoadPluginView(Context context) {
		super(context);
	}

	public TestLoadPluginView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public TestLoadPluginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setData(String url) {
		// A null url does nothing at all; no close notification is sent.
		if(url != null){
			try{
				Uri uri = Uri.parse(url);
				picUrl = uri.getQueryParameter("picurl");
				if(TextUtils.isEmpty(picUrl)){
					onNotification(CLOSE_WINDOW, null);
					return;
				}
				// showView must run before loadPicture, because the success callback writes into
				// pictureView.
				showView();
				loadPicture();
			}catch (Exception e){
				e.printStackTrace();
				// Unlike the other close paths, this one passes the view itself as the object.
				onNotification(CLOSE_WINDOW, this);
			}
		}
	}

	/**
	 * 填充插件的view
	 */
	private void showView(){
		// Attaching to this frame means each call to setData inflates another copy of the layout.
		LayoutInflater.from(getContext()).inflate(R.layout.ahlib_test_view, this);
		pictureView = (ImageView) findViewById(R.id.ahlib_test_pic);
        pictureView.setOnClickListener(this);
	}

	/**
	 * 加载图片
	 */
	private void loadPicture() {
		AHPictureHelper.getInstance().loadBitmap(picUrl, new BitmapLoadListener() {
			@Override
			public void onSuccess(String url, Bitmap bitmap) {
				pictureView.setImageBitmap(bitmap);
				// The show request goes out only after the bitmap is set, so the host never
				// displays an empty picture.
				onNotification(SHOW_WINDOW, null);
			}

			@Override
			public void onFailure(String url, Throwable t) {
				onNotification(CLOSE_WINDOW, null);
			}
		});
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ahlib_test_pic){
			//关闭插件的回调
            onNotification(CLOSE_WINDOW, null);
            Toast.makeText(getContext(), "点击了图片", Toast.LENGTH_SHORT).show();
        }
    }
}
