/*
 * Shows a popup image described by a URI string whose query parameters give the picture URL,
 * target link, scale mode, title and page token. setData rejects landscape screens and a missing
 * picture URL, then calls showView to inflate and size the layout and loadPicture to fetch the
 * image. A GIF is downloaded to a file and other images are loaded as bitmaps. The window is
 * reported as shown through onNotification only after the picture is in place, and any failure
 * reports CLOSE_WINDOW instead. Clicks on the image or the exit area report JUMP_OUT or
 * CLOSE_WINDOW, and every show, close and click also posts an analytics event that carries the
 * mapped page index.
 */
package com.miravex.autohome.business.popup.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commontools.android.HttpDownloader;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.view.plugin.AHBaseRemoteView;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.speed.R;
import com.miravex.autohome.business.popup.util.OperatePvUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 远端加载图片
 */
public class RemoteImagePopView extends AHBaseRemoteView implements View.OnClickListener {

    /**
     * Assigned in showView; both load callbacks write into it, so showView must run before
     * loadPicture.
     */
    private AHPictureView pictureView;

    /**
     * Required: setData closes the window when it is empty, and a ".gif" suffix here selects the
     * download path in loadPicture.
     */
    private String picUrl;

    /**
     * Null when the URI has no "targeturl" parameter; onClick then opens nothing but still reports
     * JUMP_OUT.
     */
    private String targetUrl;

    /**
     * Passed only through transferIndex into the analytics payloads.
     */
    private String pageToken;

    /**
     * Only the value "2" selects the full-width layout; any other value, including null, uses the
     * framed size.
     */
    private String imageScaleType;

    /**
     * Computed in showView and applied to both the container and the image view.
     */
    private int imageWidth;

    private int imageHeight;

    private String title;

    public RemoteImagePopView(Context context) {
        super(context);
    }

    public RemoteImagePopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteImagePopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(String data) {
        try {
            if (ScreenUtils.isLandscape(getContext())) {
                LogUtils.e("Pop", "横屏页面不展示图片弹窗");
                onNotification(CLOSE_WINDOW, null);
                return;
            }

            Uri uri = Uri.parse(data);
            if (uri != null) {
                picUrl = uri.getQueryParameter("picurl");
                if (TextUtils.isEmpty(picUrl)) {
                    onNotification(CLOSE_WINDOW, null);
                    return;
                }
                targetUrl = uri.getQueryParameter("targeturl");
                imageScaleType = uri.getQueryParameter("imagehscaletype");
                title = uri.getQueryParameter("title");
                pageToken = uri.getQueryParameter("pageToken");
                // Layout comes before loading because the asynchronous callbacks set content on
                // pictureView.
                showView();
                loadPicture();
            }

        } catch (Exception e) {
            e.printStackTrace();
            onNotification(CLOSE_WINDOW, null);
        }
    }


    /**
     * Example for the framed mode on a 1080 px wide screen at density 3: 48dp is 144 px, so the
     * width is 1080 − 288 = 792 and the height is (int)(792 × 1.34) = 1061.
     */
    private void showView() {
        View.inflate(getContext(), R.layout.operate_image_pop, this);

        int screenWidth = ScreenUtils.getScreenWidth(AHBaseApplication.getContext());
        //图片比例满幅
        if ("2".equals(imageScaleType)) {
            // Full-width mode uses the whole screen width and a 1.1 height ratio, so 1080 px wide
            // gives 1188 px high.
            imageWidth = screenWidth;
            imageHeight = (int) (imageWidth * 1.1f);
            // Pads and foldables ignore the screen width and use a fixed 375dp width, keeping the
            // same ratio.
            if (AHPadAdaptUtil.isPad(AHBaseApplication.getContext()) || AHPadAdaptUtil.isFoldable(AHBaseApplication.getContext())) {
                imageWidth = ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 375f);
                imageHeight = (int) (imageWidth * 1.1f);
            }
            // Only the full-width mode asks the host for a full-screen window.
            onNotification(FULL_SCREEN_WINDOW, null);
        } else {
            imageWidth = screenWidth - 2 * ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 48f);
            // The 280dp fallback applies only when the computed width is exactly zero.
            if (imageWidth == 0) {
                imageWidth = ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 280f);
            }
            imageHeight = (int) (imageWidth * 1.34);
            if (AHPadAdaptUtil.isPad(AHBaseApplication.getContext()) || AHPadAdaptUtil.isFoldable(AHBaseApplication.getContext())) {
                imageWidth = ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 280f);
                imageHeight = (int) (imageWidth * 1.34);
            }
        }

        // The container and the image get identical sizes, so the image fills the popup.
        RelativeLayout popLayout = (RelativeLayout) findViewById(R.id.operate_pop_layout);
        RelativeLayout.LayoutParams layoutParmas = (RelativeLayout.LayoutParams) popLayout.getLayoutParams();
        layoutParmas.width = imageWidth;
        layoutParmas.height = imageHeight;
        popLayout.setLayoutParams(layoutParmas);

        pictureView = (AHPictureView) findViewById(R.id.operate_pop_img);
        //设置图片尺寸
        RelativeLayout.LayoutParams mImageLayoutParmas = (RelativeLayout.LayoutParams) pictureView.getLayoutParams();
        mImageLayoutParmas.width = imageWidth;
        mImageLayoutParmas.height = imageHeight;
        pictureView.setLayoutParams(mImageLayoutParmas);

        pictureView.setOnClickListener(this);

        View exitLayout = findViewById(R.id.operate_pop_exit_layout);
        exitLayout.setOnClickListener(this);

    }

    private void loadPicture() {
        // The suffix test is case-sensitive and checks the whole URL string.
        if (picUrl.endsWith(".gif")) {
            // Stays null when the storage directory is unavailable, and is then passed to the
            // downloader as null.
            String targetFilePath = null;
            File fileDir = DiskUtil.SaveDir.getSDCARD();
            if (fileDir != null && fileDir.exists()) {
                // A fixed file name, so each GIF download writes to the same path.
                targetFilePath = fileDir.getAbsolutePath() + File.separator + "operate.gif";
            }
            // 下载GIF图片
            HttpDownloader mHttpDownloader = new HttpDownloader();
            mHttpDownloader.asyncDownload(picUrl, targetFilePath, new HashMap<String, String>(), new HttpDownloader.HttpDownloaderListener() {
                @Override
                public void onProgress(String url, int totalLength, float progress,
                                       float speed) {
                }

                @Override
                public void onSucceed(final String path) {
                    // 属于子线程，通过Handler让UI执行
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                pictureView.setPictureGifUrl("file://" + path, true);
                                AHDisplayOptions options = AHDisplayOptions.newInstance(getContext().getResources(), ImageView.ScaleType.CENTER_CROP);
                                pictureView.setDisplayOptions(options);

                                //PV事件
                                onNotification(SHOW_WINDOW, null);
                                // The exposure event is sent together with SHOW_WINDOW, only after
                                // the image has been set.
                                UmsAnalytics.postEventWithShowParams("operate_window", OperatePvUtil.generatePvForOperateDialog(transferIndex(pageToken), targetUrl, title));
                            }
                        });
                    }
                }

                @Override
                public void onFailed(String url, int errcode) {
                    // A failed download closes the popup, so it never appears without an image.
                    onNotification(CLOSE_WINDOW, null);
                }
            });

        } else {
            // Non-GIF images go through the shared picture helper and are set directly in its
            // success callback.
            AHPictureHelper.getInstance().loadBitmap(picUrl, new BitmapLoadListener() {

                @Override
                public void onSuccess(final String url, final Bitmap bitmap) {
                    pictureView.setImageBitmap(bitmap);
                    //PV事件
                    onNotification(SHOW_WINDOW, null);
                    UmsAnalytics.postEventWithShowParams("operate_window", OperatePvUtil.generatePvForOperateDialog(transferIndex(pageToken), targetUrl, title));
                }

                @Override
                public void onFailure(String url, Throwable throwable) {
                    onNotification(CLOSE_WINDOW, null);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.operate_pop_exit_layout:
                onNotification(CLOSE_WINDOW, this);
                UmsAnalytics.postEventWithParams("operate_window_close", OperatePvUtil.generatePvForOperateDialog(transferIndex(pageToken), targetUrl, title));
                break;
            case R.id.operate_pop_img:
                try {
                    if (targetUrl != null) {
                        Intent intent = new Intent();
                        // HTTP and HTTPS links open through the app's in-app browser scheme, with
                        // the whole link encoded as the "url" query value.
                        if (targetUrl.startsWith("http")) {
                            String urlEncode = URLEncoder.encode(targetUrl, "UTF-8");
                            String url;
                            if (UserHelper.isLogin()) {
                                url = URLEncoder.encode(targetUrl + (targetUrl.contains("?") ? "&" : "?") + "auth=" + URLEncoder.encode(UserHelper.getUser().getUserToken(), "UTF-8"), "UTF-8");
                            } else {
                                url = urlEncode;
                            }
                            intent.setData(Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://insidebrowser?url=" + url));
                            IntentHelper.startActivity(getContext(), intent);
                        } else {
                            // Links with any other scheme are passed unchanged as the intent data.
                            intent.setData(Uri.parse(targetUrl));
                            IntentHelper.startActivity(getContext(), intent);
                        }
                    }

                } catch (Exception e) {
                    // Launch errors are only printed, so the notification and analytics below
                    // still run.
                    e.printStackTrace();
                }

                onNotification(JUMP_OUT, this);
                UmsAnalytics.postEventWithParams("operate_window_button", OperatePvUtil.generatePvForOperateDialog(transferIndex(pageToken), targetUrl, title));
                break;
        }

    }

    /**
     * 本地的pageToken是0-4，转换为ums上报用的1-5，其他值原样返回
     */
    private String transferIndex(String index) {
        // A null token stays null, so the analytics payload gets null for the index.
        if (index == null) {
            return null;
        }
        if ("0".equals(index)) {
            return "1";
        } else if ("1".equals(index)) {
            return "2";
        } else if ("2".equals(index)) {
            return "3";
        } else if ("3".equals(index)) {
            return "4";
        } else if ("4".equals(index)) {
            return "5";
        }
        return index;
    }
}
