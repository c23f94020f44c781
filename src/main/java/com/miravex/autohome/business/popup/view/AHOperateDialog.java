/*
 * Shows a full-image operation popup. setupView builds the content inside an OperateView and sizes
 * it. renderingDialog then loads the picture, downloading GIFs to a file and loading other formats
 * as bitmaps, and calls show only from a success callback; on failure it tells the listener and
 * PopHelper and dismisses. A tap on the image routes to a home tab, the in-app browser or a plain
 * intent, while the close button and back key record a close; each of these three paths posts an
 * analytics event and dismisses. Two static maps keyed by message id hold flags shared across
 * instances, and init clears both.
 */
package com.miravex.autohome.business.popup.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commontools.android.HttpDownloader;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.view.base.OperateView;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;
import com.calbedor.speed.R;
import com.calbedor.uikit.loading.AHUILoadingView;
import com.miravex.autohome.business.popup.OperatePopListener;
import com.miravex.autohome.business.popup.bean.OperateNewBean;
import com.miravex.autohome.business.popup.util.AHOperateDialogManager;
import com.miravex.autohome.business.popup.util.AHSpOperateHelper;
import com.miravex.autohome.business.popup.util.OperateDialogLogReporter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AHOperateDialog extends Dialog implements View.OnClickListener {
    /**
     * Found by id in initView, so it stays null until setupView has run. The load callbacks in
     * renderingDialog set its content.
     */
    private AHPictureView mAdImg;
    private OperatePopListener mImgClickListenner;
    /**
     * Loading spinner; initView hides it, and the bitmap success path hides it again before
     * showing.
     */
    private ProgressBar mProgeress;
    private OperateDialogListener mDialogListener;
    /**
     * Zero-based slot passed to renderingDialog. Analytics report it plus one, so slot 0 is sent
     * as position 1.
     */
    private int mPosition;
    /**
     * Set by renderingDialog only when the bean has a non-empty picture URL. The click, key and
     * close handlers read its msgid, targeturl and title.
     */
    private OperateNewBean.ResourcedataBean data = null;
    /**
     * Static, so the flags are shared by every dialog instance and outlive each one. Keys are
     * message ids turned into strings; only init empties the map.
     */
    public static HashMap<String, Boolean> isAlreadyShowAdMap = new HashMap<String, Boolean>();
    /**
     * Set by the back key and the close button; an image tap does not set it.
     */
    public static HashMap<String, Boolean> isCloseAdMapClick = new HashMap<String, Boolean>();
    private OperateView operateView;
    private AHUILoadingView errorLayout;
    /**
     * Picks the layout in initView: "2" gives a full-window image, any other value the inset card.
     * Nothing in this class changes it, so the card layout is the one used.
     */
    private String imagehscaletype = "1";
    /**
     * Pixel sizes computed by initView and applied to both the container and the picture view.
     */
    private int imageWidth;
    private int imageHeight;
    private Context mContext;

    /**
     * Overwrites any earlier flag stored for the same id.
     */
    public static void setAlreadyShowAd(String msgid, boolean isshow) {
        isAlreadyShowAdMap.put(msgid, isshow);

    }

    /**
     * An id that was never set reads as false, so an unknown popup counts as not yet shown.
     */
    public static boolean getAlreadyShowAd(String msgid) {
        if (isAlreadyShowAdMap.containsKey(msgid)) {
            return isAlreadyShowAdMap.get(msgid);
        }
        return false;
    }

    public static void setCloseAdClick(String msgid, boolean isshow) {
        isCloseAdMapClick.put(msgid, isshow);

    }

    /**
     * Unknown ids read as false, meaning not closed.
     */
    public static boolean getCloseAdClick(String msgid) {
        if (isCloseAdMapClick.containsKey(msgid)) {
            return isCloseAdMapClick.get(msgid);
        }
        return false;
    }

    /**
     * Afterwards every message id reads as neither shown nor closed.
     */
    public static void init() {
        LogUtil.d("AHOperateDialog", " AHOperateDialog init  ");
        isAlreadyShowAdMap.clear();
        isCloseAdMapClick.clear();
    }

    public void setImgClickListener(OperatePopListener imgClickListenner) {
        this.mImgClickListenner = imgClickListenner;
    }

    public void setOperateDialogListener(OperateDialogListener dialogListener) {
        this.mDialogListener = dialogListener;
    }

    /**
     * The context is kept because setupView inflates with it and the load callbacks cast it to
     * Activity to check isFinishing.
     */
    public AHOperateDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Same as the one-argument constructor, with a dialog theme passed through.
     */
    public AHOperateDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setupView(OperateNewBean.ResourcedataBean resourcedataBean) {
        // The OperateView wrapper is what dismiss and onClick later use for visible and click
        // statistics.
        operateView = new OperateView(mContext);
        View view = View.inflate(mContext, R.layout.operate_show, null);
        operateView.addView(view);
        setContentView(operateView);
        initView();
    }

    /**
     * 尺寸变化后，重新刷新
     */
    public void onSizeChange() {
        // Needs setupView to have set the content view first, since initView looks every view up
        // by id.
        initView();
    }

    /**
     * Sizes the card from the current screen width, then wires the click, key and close listeners.
     * It can run more than once, and each run replaces the listeners.
     */
    private void initView() {
        int screenWidth = ScreenUtils.getScreenWidth(AHBaseApplication.getContext());
        ScreenUtils.getScreenHeight(AHBaseApplication.getContext());
        // Full-width mode: the height is 1.1 times the width, so a 1080px screen gives 1080 by
        // 1188. Pads and foldables use a fixed 375dp width instead. The window loses its decor
        // padding and is stretched to fill the screen.
        if ("2".equals(imagehscaletype)) {
            imageWidth = screenWidth;
            imageHeight = (int) ((1.1f) * imageWidth);
            if (AHPadAdaptUtil.isPad(AHBaseApplication.getContext()) || AHPadAdaptUtil.isFoldable(AHBaseApplication.getContext())) {
                imageWidth = ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 375);
                imageHeight = (int) ((1.1f) * imageWidth);
            }
            if (getWindow() != null && getWindow().getDecorView() != null) {
                Window window = getWindow();
                View view = window.getDecorView();
                if (view != null) {
                    view.setPadding(0, 0, 0, 0);
                }
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
            }
        } else {
            // Card mode keeps a 48dp margin on each side, with height 1.34 times width. At 1080px
            // and density 3 the width is 1080 - 2*144 = 792 and the height is (int)1061.28 = 1061.
            imageWidth = screenWidth - 2 * ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 48);
            // A zero width falls back to 280dp.
            if (imageWidth == 0) {
                imageWidth = ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 280);
            }
            imageHeight = (int) (imageWidth * (1.34));
            // Pads and foldables ignore the screen width: 280dp gives 840 by (int)1125.6 = 1125 at
            // density 3.
            if (AHPadAdaptUtil.isPad(AHBaseApplication.getContext()) || AHPadAdaptUtil.isFoldable(AHBaseApplication.getContext())) {
                imageWidth = ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 280);
                imageHeight = (int) (imageWidth * (1.34));
            }
        }
        // The container and the picture get the same size, so the image fills the card exactly.
        // The casts expect both views to carry RelativeLayout params.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.operate_show_layout);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams1.width = imageWidth;
        layoutParams1.height = imageHeight;
        relativeLayout.setLayoutParams(layoutParams1);
        mAdImg = (AHPictureView) findViewById(R.id.operate_show_img);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mAdImg.getLayoutParams();
        layoutParams2.width = imageWidth;
        layoutParams2.height = imageHeight;
        mAdImg.setLayoutParams(layoutParams2);
        mAdImg.setOnClickListener(this);
        // The back key counts as a close. It flags the message id, tells the listener the exit was
        // not a click-through and posts operate_window_close. Returning true consumes the key, so
        // the dialog's default back handling does not run.
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    setCloseAdClick("" + data.msgid, true);
                    mImgClickListenner.operateDialogExitClick(false);
                    UmsAnalytics.postEventWithParams("operate_window_close", generatePvForOperateDialog(mPosition + 1, data.targeturl, data.title));
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        mProgeress = (ProgressBar) findViewById(R.id.operate_show_loading_progress);
        errorLayout = (AHUILoadingView) findViewById(R.id.errorLayout);
        mProgeress.setVisibility(View.GONE);
        // Touches outside do not close the popup, so it is left only through the back key, the
        // close button or an image tap.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.operate_show_exit_layout).setOnClickListener(this);
    }


    /**
     * Static reporter that forwards monitor URLs for shows and clicks to
     * AdvertReporter.sendReportOnce. Both callbacks skip a null list.
     */
    static OperateReportManager.AdvertReporter advertReporter = new OperateReportManager.AdvertReporter() {
        @Override
        public void reportAdvertShow(OperateItemBean itemBean, List<String> monitorUrls) {
            if (monitorUrls != null) {
                AdvertReporter.sendReportOnce(monitorUrls);
            }
        }

        @Override
        public void reportAdvertClick(OperateItemBean bean, List<String> monitorUrls) {
            if (monitorUrls != null) {
                AdvertReporter.sendReportOnce(monitorUrls);
            }
        }
    };

    /**
     * Does nothing when the bean or its picture URL is empty, and the dialog then stays unshown.
     * Otherwise it records the position and data, then loads the picture. show is only called from
     * a success callback, so the popup never appears before its image is ready.
     */
    public void renderingDialog(final OperateNewBean.ResourcedataBean resourcedataBean, final int position) {
        if (resourcedataBean != null && !TextUtils.isEmpty(resourcedataBean.picurl)) {
            mPosition = position;
            this.data = resourcedataBean;

            if (resourcedataBean.picurl.endsWith(".gif")) {
                File sdcardFile = DiskUtil.SaveDir.getSDCARD();
                String filePath = null;
                if (sdcardFile != null && sdcardFile.exists()) {
                    filePath = sdcardFile.getAbsolutePath() + File.separator + "operate.gif";
                }
                final String finalFilePath = filePath;
                new HttpDownloader().asyncDownload(resourcedataBean.picurl, filePath, new HashMap<String, String>(), new HttpDownloader.HttpDownloaderListener() {
                    @Override
                    public void onProgress(String url, int totalLength, float progress, float speed) {

                    }

                    @Override
                    public void onSucceed(String filePath) {
                        // When the download callback arrives off the main thread, the view work
                        // and show are posted to the main looper. The isFinishing check skips show
                        // over an Activity that is closing.
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mContext == null || ((Activity) mContext).isFinishing()) {
                                        return;
                                    }
                                    mAdImg.setPictureGifUrl("file://" + finalFilePath, true);
                                    // GIFs are center-cropped to fill the fixed card size.
                                    AHDisplayOptions displayOptions = AHDisplayOptions.newInstance(getContext().getResources(), ImageView.ScaleType.CENTER_CROP);
                                    mAdImg.setDisplayOptions(displayOptions);
                                    AHOperateDialog.this.show();
                                    OperateDialogLogReporter.postOperateDialogLog(186013, true, "download operate image Completed ");
                                }
                            });

                        }

                    }


                    @Override
                    public void onFailed(String url, int statusCode) {
                        // On failure the popup is dropped: the listener gets false, the manager
                        // marks this slot as not shown, and PopHelper.requestDismiss is called for
                        // OPEARTE_AD. dismiss then runs even though show never did.
                        mImgClickListenner.operateDialogExitClick(false);
                        AHOperateDialogManager.setOperateDialogIsShow(position, false);
                        PopHelper.requestDismiss(AHOperateDialogManager.OPEARTE_AD);
                        dismiss();
                        OperateDialogLogReporter.postOperateDialogLog(186014, true, "download operate image failed ");
                    }
                });
            } else {
                // Other formats load as a bitmap. The bitmap is set before the Activity check, and
                // show sits in a try, so an exception from it is logged instead of thrown.
                AHPictureHelper.getInstance().loadBitmap(resourcedataBean.picurl, new BitmapLoadListener() {
                    @Override
                    public void onSuccess(String msg, Bitmap bitmap) {
                        mAdImg.setImageBitmap(bitmap);
                        try {
                            if (mContext == null || ((Activity) mContext).isFinishing()) {
                                return;
                            }
                            mProgeress.setVisibility(View.GONE);
                            AHOperateDialog.this.show();
                            OperateDialogLogReporter.postOperateDialogLog(186013, true, "download operate image Completed ");
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.d("AHOperateDialog", "show dialog error ");
                        }
                    }

                    @Override
                    public void onFailure(String msg, Throwable throwable) {
                        // Same cleanup as the GIF failure path.
                        mImgClickListenner.operateDialogExitClick(false);
                        AHOperateDialogManager.setOperateDialogIsShow(position, false);
                        PopHelper.requestDismiss(AHOperateDialogManager.OPEARTE_AD);
                        dismiss();
                        OperateDialogLogReporter.postOperateDialogLog(186014, true, "download operate image failed ");
                    }
                });

            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.operate_show_img:
                if (data != null) {
                    try {
                        // Routing order: a target containing PLUGINKEY names a home tab, one
                        // starting with http opens in the in-app browser, and anything else is
                        // parsed directly as an intent URI.
                        String junpUrl = "";
                        String tagurl = "";
                        Intent intent = new Intent();
                        junpUrl = data.targeturl == null ? "" : data.targeturl;
                        LogUtil.d("dyf", junpUrl);
                        // Stays -1 when the name after removing PLUGINKEY matches no tab, and then
                        // no switch happens.
                        int position = -1;
                        if (!TextUtils.isEmpty(junpUrl) && junpUrl.contains(AHOperateDialogManager.PLUGINKEY)) {
                            junpUrl = junpUrl.replace(AHOperateDialogManager.PLUGINKEY, "");
                            // Tab indexes 0 to 4 follow the order article, club, car, discovery,
                            // user.
                            if (AHOperateDialogManager.PluginKey_article.equals(junpUrl)) {
                                position = 0;
                            } else if (AHOperateDialogManager.PluginKey_club.equals(junpUrl)) {
                                position = 1;
                            } else if (AHOperateDialogManager.PluginKey_car.equals(junpUrl)) {
                                position = 2;
                            } else if (AHOperateDialogManager.PluginKey_discovery.equals(junpUrl)) {
                                position = 3;
                            } else if (AHOperateDialogManager.PluginKey_user.equals(junpUrl)) {
                                position = 4;
                            }
                            //调起首页插件
                            if (position >= 0 && position <= 4) {
                                if (mImgClickListenner != null) {
                                    mImgClickListenner.switchTabActivity(position);
                                }
                            }
                        } else if (junpUrl.startsWith("http")) {
                            // For a logged-in user, the URL-encoded token is appended as auth,
                            // after "&" if the URL already has a query and after "?" if not. The
                            // whole URL is then encoded once more so it fits as the url parameter
                            // of the export scheme's insidebrowser link.
                            tagurl = data.targeturl;
                            if (UserHelper.isLogin()) {
                                tagurl = tagurl + (tagurl.contains("?") ? "&" : "?") + "auth=" + URLEncoder.encode(UserHelper.getUser().getUserToken(), "UTF-8");
                            }
                            tagurl = URLEncoder.encode(tagurl, "UTF-8");
                            String nativeUrl = AHClientConfig.getInstance().getExportScheme()
                                    + "://insidebrowser?url="
                                    + tagurl;
                            intent.setData(Uri.parse(nativeUrl));
                            IntentHelper.startActivity(getContext(), intent);
                        } else {
                            intent.setData(Uri.parse(junpUrl));
                            IntentHelper.startActivity(getContext(), intent);
                        }

                        // This click record and the button event sit inside the try, so they are
                        // skipped if encoding throws.
                        AHSpOperateHelper.commitClick_AD(String.valueOf(data.msgid), true);
                        UmsAnalytics.postEventWithParams("operate_window_button", generatePvForOperateDialog(mPosition + 1, data.targeturl, data.title));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // For showtype "4", AHSpOperateHelper.clearData runs, then today's date is
                    // stored under this message's time tag. This block runs even if the try above
                    // failed.
                    if ("4".equals(data.showtype)) {
                        AHSpOperateHelper.clearData();
                        AHSpOperateHelper.commitString(AHOperateDialogManager.buildTimeTag("" + data.msgid), getTodayTime(System.currentTimeMillis()));
                    }
                    // Dismissing first also removes the OperateView's visibility statistics. After
                    // clickPv, the listener receives true, unlike the false sent on every close
                    // and failure path.
                    dismiss();
                    if (operateView != null) {
                        operateView.clickPv();
                    }
                    mImgClickListenner.operateDialogExitClick(true);
                }
                break;
            // The close button mirrors the back key: it flags the id as closed, reports a
            // non-click exit and operate_window_close, then dismisses.
            case R.id.operate_show_exit_layout:
                setCloseAdClick("" + data.msgid, true);
                mImgClickListenner.operateDialogExitClick(false);
                UmsAnalytics.postEventWithParams("operate_window_close", generatePvForOperateDialog(mPosition + 1, data.targeturl, data.title));
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (operateView != null) {
            operateView.removeVisibleStatistics();
        }
    }

    /**
     * Single-callback interface; setOperateDialogListener stores an implementation.
     */
    public interface OperateDialogListener {
        public void onClickPop();
    }

    /**
     * Formats a millisecond timestamp as yyyy-MM-dd in the default time zone; this is the day
     * stored for showtype "4" clicks. Returns an empty string if formatting throws.
     */
    public static String getTodayTime(long currentTime) {
        String dateTime = "";
        try {
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
            dateTime = dfs.format(new Date(currentTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }


    /**
     * Builds the parameters shared by the button and close events: location, city id, one-based
     * position, user id, target url and title. Each put also takes a number from 1 to 7 in field
     * order.
     */
    public UmsParams generatePvForOperateDialog(int position, String url, String title) {

        UmsParams extraParams = new UmsParams();

        extraParams.put("lat", SpHelper.getLocalLa(), 1);
        extraParams.put("lot", SpHelper.getLocalLo(), 2);
        extraParams.put("cityid", "" + DataCache.getMycityid(), 3);
        extraParams.put("position", "" + position, 4);
        extraParams.put("userid", "" + UmsAnalytics.getUserId(), 5);
        extraParams.put("url", url, 6);
        extraParams.put("title", title, 7);
        return extraParams;
    }


    /**
     * 新的分析generate
     *
     * @param opreateId   运营弹窗id
     * @param materialId  素材id
     * @param eventTagMap 额外的事件参数
     */
    public UmsParams generateNewPvForOperateDialog(int opreateId, int materialId, HashMap<String, String> eventTagMap) {
        // The operation id joins both ids after the opreate_popup prefix, so ids 12 and 34 give
        // opreate_popup12;34. The extra tags are copied in afterwards, and a null map adds
        // nothing.
        UmsParams extraParams = new UmsParams();

        StringBuilder op = new StringBuilder();
        op.append(String.format("opreate_popup%d;%d", opreateId, materialId));
        String opstr = op.toString();
        LogUtil.d("AHOperateDialog", "opid >>>" + opstr);
        extraParams.put("operationid", opstr);
        if (eventTagMap != null) {
            for (String key : eventTagMap.keySet()) {
                extraParams.put(key, eventTagMap.get(key));
            }
        }
        return extraParams;
    }

}
