/*
 * A full-screen dialog that shows an image with a close area. Tapping the image opens
 * landPageScheme, calls ClickHandler.commit and posts an analytics event. Tapping the close area
 * only calls ClickHandler.close, so dismissing is left to the handler. The constructor stores the
 * context and config and inflates the layout sized to the screen. setBg then fills the picture
 * view with a stretched bitmap.
 */
package com.miravex.autohome.business.popup.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.speed.R;
import com.miravex.autohome.business.popup.bean.LoginSignConfig;

import java.lang.ref.WeakReference;

public class ImageDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private WeakReference<Context> mWeakContext;
    public View contentView;
    private Activity activity;
    private RelativeLayout rootView;
    private AHPictureView mPictureView;
    private RelativeLayout closeView;
    private ImageView commitView;
    private LoginSignConfig data;
    public static final int OPERATE_LOGIN_GUIDE_REQUEST_CODE = 7442725;
    /**
     * Empty by default, so until it is set a tap on the image opens nothing but still reaches
     * commit.
     */
    private String landPageScheme = "";

    private ClickHandler mClickHandler;

    public void setLandPageScheme(String landPageScheme) {
        this.landPageScheme = landPageScheme;
    }

    /**
     * The context must be an Activity; init casts it outside any try, so another context type
     * makes construction throw.
     */
    public ImageDialog(@NonNull Context context, int themeResId, LoginSignConfig data) {
        super(context, themeResId);
        init(context, data);
    }

    private void init(Context mContext, LoginSignConfig data) {
        this.mContext = mContext;
        this.data = data;
        mWeakContext = new WeakReference<Context>(mContext);
        activity = ((Activity) mWeakContext.get());
        initView();
    }

    public void setData(LoginSignConfig data) {
        this.data = data;
    }

    public void setClickHandler(ClickHandler handler) {
        mClickHandler = handler;
    }

    public void setBg(Bitmap bitmap) {
        // FIT_XY stretches the bitmap to the picture view's bounds regardless of its aspect ratio.
        AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources(), ImageView.ScaleType.FIT_XY);
        mPictureView.setDisplayOptions(options);
        mPictureView.setImageBitmap(bitmap);
    }

    private void initView() {
        // Any failure is printed and dropped, leaving whichever views were assigned before it.
        try {
            contentView = getContentView();
            rootView = (RelativeLayout) contentView.findViewById(R.id.root_view);

            mPictureView = (AHPictureView) contentView.findViewById(R.id.av_image);
            mPictureView.setOnClickListener(this);
            closeView = (RelativeLayout) contentView.findViewById(R.id.closeview);
            closeView.setOnClickListener(this);
            setCanceledOnTouchOutside(false);
            // Comes before reading the layout params: the view was inflated with no parent, and
            // setting it as content gives it params.
            setContentView(contentView);

            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // Pixel sizes from ScreenUtils, e.g. 1080 by 1920, replace the params the content
            // window assigned.
            params.width = ScreenUtils.getScreenWidth(mContext);
            params.height = ScreenUtils.getScreenHeight(mContext);
            contentView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getContentView() {
        // Inflates a new view with no parent on each call; initView calls it once.
        return LayoutInflater.from(mContext).inflate(R.layout.imagedialog, null);
    }

    private void attachView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.av_image:
                // Repeated taps inside ClickUtil's fast-double-click window are ignored entirely,
                // including the analytics event.
                if (!ClickUtil.isFastDoubleClick()) {
                    if (!TextUtils.isEmpty(landPageScheme)) {
                        // Any scheme starting with "http", https included, opens the in-app
                        // browser; anything else goes out as an ACTION_VIEW intent.
                        if (landPageScheme.startsWith("http")) {
                            CommBrowserActivity.invoke(mContext, landPageScheme);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(landPageScheme));
                            IntentHelper.startActivity(mContext, intent);
                        }
                    }

                    // Runs whether or not a landing page was opened.
                    if (mClickHandler != null) {
                        mClickHandler.commit();
                    }
                    UmsAnalytics.postEventWithParams("auto_activity_101_allhongbao", new UmsParams());
                }
                break;
            case R.id.closeview:
                // Only notifies the handler; the dialog stays open unless the handler dismisses
                // it.
                if (mClickHandler != null) {
                    mClickHandler.close();
                }
                break;
        }
    }

    public interface ClickHandler {
        public void commit();

        public void close();
    }

    int lastDecorViewHeight = 0;
}
