/*
 * Shows an operation banner as an overlay inside the activity's content view, placed just above
 * the bottom layout. show attaches the view the first time, loads the entity's picture and reports
 * exposure. A layout-change listener on the content view recomputes the top margin whenever the
 * content height changes. Tapping the banner opens its target URL, records and reports the click,
 * and hides the banner. Tapping close records the close and hides it. Two static maps keyed by
 * message id remember shown and closed banners across all instances until init() clears them.
 */
package com.miravex.autohome.business.popup.view;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.commonlib.tools.AppBarThemeHelper;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.speed.R;
import com.miravex.autohome.MainActivity;
import com.miravex.autohome.business.popup.OperatePopListener;
import com.miravex.autohome.business.popup.bean.OperatePropaBean;
import com.miravex.autohome.business.popup.util.AHSpOperateHelper;
import com.miravex.autohome.business.popup.util.OperatePvUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class OperateBannerImageView extends FrameLayout implements View.OnClickListener {
    private WeakReference<Context> mWeakContext;
    public View contentView;
    private Activity activity;

    private AHPictureView operateBannerView;
    private ImageView closeView;
    private boolean showing = false;
    private OperatePopListener mImgClickListenner;
    private OperatePropaBean mOprateEntity;
    private DisplayMetrics displayMetrics;
    private int startY;
    private int destY;
    private AnimatorSet animatorSet = null;
    private static final int ANIMATION_DURATION = 1000;
    private int currentIndex;
    private int bannerHeight = 0;
    private int margin = 0;

    /**
     * Casts the context straight to Activity; initView relies on that activity for the status-bar
     * offset and the content view.
     */
    public OperateBannerImageView(@NonNull Context context) {
        super(context);
        mWeakContext = new WeakReference<Context>(context);
        activity = ((Activity) mWeakContext.get());
        initView(activity);
    }

    public OperateBannerImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mWeakContext = new WeakReference<Context>(context);
        // With a non-Activity context, activity stays null; the content lookup in initView then
        // throws inside its try and is dropped, and show returns at once.
        if (context instanceof Activity) {
            activity = ((Activity) mWeakContext.get());
        }
        initView(mWeakContext.get());
    }

    /**
     * Static and shared by every instance, keyed by message id as a string, and kept until init()
     * clears them.
     */
    public static HashMap<String, Boolean> isAlreadyShowBannerMap = new HashMap<>();
    public static HashMap<String, Boolean> iscloseBannerClickMap = new HashMap<>();

    public static void setAlreadyShowBanner(String key, boolean value) {
        isAlreadyShowBannerMap.put(key, value);
    }

    public static boolean getAlreadyShowBanner(String key) {
        // An id that was never stored reads as false.
        if (isAlreadyShowBannerMap.containsKey(key)) {
            return isAlreadyShowBannerMap.get(key);
        } else {
            return false;
        }
    }

    public static void setcloseBannerClicked(String key, boolean value) {
        iscloseBannerClickMap.put(key, value);
    }

    public static boolean getcloseBannerClicked(String key) {
        if (iscloseBannerClickMap.containsKey(key)) {
            return iscloseBannerClickMap.get(key);
        } else {
            return false;
        }
    }

    public static void init() {
        isAlreadyShowBannerMap.clear();
        iscloseBannerClickMap.clear();
    }

    public void setImgClickListener(OperatePopListener mImgClickListenner) {
        this.mImgClickListenner = mImgClickListenner;
    }

    public boolean isShowing() {
        return showing;
    }

    private void initView(Context mContext) {
        try {
            // Metrics and the 10 dp margin come from the application context, not this view's
            // context.
            displayMetrics = AHBaseApplication.getContext().getResources().getDisplayMetrics();
            margin = ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 10);
            contentView = getContentView();
            operateBannerView = (AHPictureView) contentView.findViewById(R.id.operate_banner_iv);
            // The width-to-height ratio of 6.25 matches the 0.16 height factor in getBannerHeight
            // (1 / 6.25 = 0.16).
            operateBannerView.setAspectRatio(6.25f);
            operateBannerView.setOnClickListener(this);
            closeView = (ImageView) contentView.findViewById(R.id.banner_close_iv);
            closeView.setOnClickListener(this);
            startY = getStartY();
            destY = getDestY();
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            // The banner's top edge sits at destY plus the status-bar offset; fixMarginTopOnSamS8
            // may then push it further down.
            params.topMargin = destY + AppBarThemeHelper.getStatusBarHeightOffset(activity);
            fixMarginTopOnSamS8(params);
            addView(contentView, params);
            ViewGroup decorview = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // Registered here already, so attachView removes it before adding again to keep a
            // single registration.
            decorview.addOnLayoutChangeListener(onLayoutChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the last content height seen, starting at 0, so the margin is recomputed only when
     * that height actually changes.
     */
    int lastDecorViewHeight = 0;
    View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {
            int actualDecorViewHeight = v.getHeight();
            LayoutParams params = (LayoutParams) contentView.getLayoutParams();
            if (params != null && actualDecorViewHeight != lastDecorViewHeight) {
                lastDecorViewHeight = actualDecorViewHeight;
                destY = getDestY();
                params.topMargin = destY + AppBarThemeHelper.getStatusBarHeightOffset(activity);
                fixMarginTopOnSamS8(params);
                contentView.setLayoutParams(params);
            }
        }

    };

    /**
     * 内容区域高度大于屏幕高度时，将顶部边距增加两者的差值
     *
     * @param param 显示View的布局参数
     */
    private void fixMarginTopOnSamS8(LayoutParams param) {
        // Example: a screen height of 1920 and a content height of 2000 add 80 to the top margin;
        // when content is not taller, nothing changes.
        ViewGroup decorview = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        int realScreenHeight = ScreenUtils.getScreenHeight(AHBaseApplication.getContext());
        if (realScreenHeight < decorview.getHeight()) {
            int diff = decorview.getHeight() - realScreenHeight;
            param.topMargin = param.topMargin + diff;
        }
    }

    private void attachView() {
        ViewGroup decorview = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The overlay spans the content width with its own height wrapped; the banner's position
        // comes from contentView's top margin.
        LayoutParams currentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(currentParams);
        decorview.addView(this);
        decorview.removeOnLayoutChangeListener(onLayoutChangeListener);
        decorview.addOnLayoutChangeListener(onLayoutChangeListener);
    }

    public View getContentView() {
        return LayoutInflater.from(activity).inflate(R.layout.operate_banner_layout, null);
    }

    /**
     * currentIndex is stored before the activity check so later click and close reports use it.
     * The reported typeid is index + 1.
     */
    public void show(OperatePropaBean entity, int index) {
        currentIndex = index;
        if (activity == null) return;
        try {
            showing = true;
            // Attaches only when the view has no parent, so calling show again reuses the attached
            // view and only swaps the data.
            if (getParent() == null) {
                attachView();
            }
            setOperatePropaData(entity);
            // 曝光上报
            UmsAnalytics.postEventWithShowParams("app_bottom_page_collect", generatePvForOperateBannerView(index + 1, entity.getTitle()));
            OperatePvUtil.reportShowEvent(entity);
        } catch (Exception e) {
            // Any failure clears the showing flag; if attachView already ran, the view stays in
            // the content view.
            showing = false;
            e.printStackTrace();
        }
    }

    private int getStartY() {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(AHBaseApplication.getContext());
        // Example: a screen height of 1920, a status bar of 60 and a bottom layout of 150 give
        // 1710.
        return ScreenUtils.getScreenHeight(AHBaseApplication.getContext()) - statusBarHeight - MainActivity.getBottomLayoutHeight();
    }

    private int getDestY() {
        // Continuing the example, a banner height of 163 gives 1710 - 163 = 1547.
        return getStartY() - getBannerHeight();
    }

    private int getBannerHeight() {
        // Example: on a 1080 px screen with 10 dp = 30 px, the width is 1080 - 60 = 1020, and 1020
        // × 0.16 = 163.2 truncates to 163.
        int bannerWidthpx = ScreenUtils.getScreenWidth(AHBaseApplication.getContext()) - margin * 2;
        double scale = 0.16;
        return (int) (bannerWidthpx * scale);
    }

    public ImageInfo analyticsImgExtrainfo(String type, String location, String url) {
        JSONObject jsonObject = new JSONObject();
        // A failing put is printed and the partly built JSON is still passed on.
        try {
            jsonObject.put("sourceurl", url);
            jsonObject.put("pluginname", "opeartionplugin");
            jsonObject.put("operationtype", type);
            JSONObject extObject = new JSONObject();
            extObject.put("location", location);
            jsonObject.put("extjson", extObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ImageInfo(jsonObject.toString(), url);
    }

    private void setOperatePropaData(OperatePropaBean entity) {
        // Stored even when null, so later clicks see the null entity; an empty picture URL leaves
        // the previous image in place.
        mOprateEntity = entity;
        if (entity == null) return;
        String url = entity.getPicurl();
        if (!TextUtils.isEmpty(url)) {
            operateBannerView.setPictureUrl(url, analyticsImgExtrainfo("banner",
                    "" + entity.getLocation(), url));
        }
    }


    public void hide() {
        // Detaches the view and its layout listener together; show attaches both again, since the
        // view then has no parent.
        ViewGroup decorview = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        decorview.removeView(this);
        decorview.removeOnLayoutChangeListener(onLayoutChangeListener);
        showing = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.operate_banner_iv:
                if (mOprateEntity != null) {
                    try {
                        String targetUrl = mOprateEntity.getTargeturl();
                        if (!TextUtils.isEmpty(targetUrl)) {
                            Intent launchIntent = new Intent();
                            if (targetUrl.startsWith("http")) {
                                if (UserHelper.isLogin()) {
                                    targetUrl += (targetUrl.contains("?") ? "&" : "?") + "auth=" + URLEncoder.encode(UserHelper.getUser().getUserToken(), "UTF-8");
                                }
                                targetUrl = URLEncoder.encode(targetUrl, "UTF-8");
                                Uri uri = Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://insidebrowser?url=" + targetUrl);
                                launchIntent.setData(uri);
                                IntentHelper.startActivity(activity, launchIntent);
                            } else {
                                Uri uri = Uri.parse(targetUrl);
                                launchIntent.setData(uri);
                                IntentHelper.startActivity(activity, launchIntent);
                            }

                            // Recording, reporting, marking shown and hiding happen only when a
                            // target URL exists and no encoding error was thrown.
                            AHSpOperateHelper.commitClick_Banner(mOprateEntity.getMsgid() + "", true);
                            // 点击上报
                            UmsAnalytics.postEventWithParams("app_bottom_page_collect", generatePvForOperateBannerView(currentIndex + 1, mOprateEntity.getTitle()));
                            OperatePvUtil.reportClicEvent(mOprateEntity);

                            setAlreadyShowBanner("" + mOprateEntity.getMsgid(), true);
                            hide();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Called with true even when the target URL was empty or encoding failed.
                    if (mImgClickListenner != null) {
                        mImgClickListenner.operateDialogExitClick(true);
                    }
                }
                break;

            case R.id.banner_close_iv:
                // Marks the banner both shown and closed under its message id before hiding it,
                // then notifies the listener with false.
                setAlreadyShowBanner(mOprateEntity.getMsgid() + "", true);
                // 关闭上报
                UmsAnalytics.postEventWithParams("app_bottom_page_collect_close", generatePvForOperateBannerView(currentIndex + 1, mOprateEntity.getTitle()));
                setcloseBannerClicked(mOprateEntity.getMsgid() + "", true);
                hide();
                if (mImgClickListenner != null) {
                    mImgClickListenner.operateDialogExitClick(false);
                }
                break;
        }
    }

    public UmsParams generatePvForOperateBannerView(int Id, String title) {
        // The numbers passed with each value are positions 1 to 4; url falls back to an empty
        // string when no entity has been set.
        UmsParams mUmsParams = new UmsParams();
        mUmsParams.put("userid", "" + UmsAnalytics.getUserId(), 1);
        mUmsParams.put("url", mOprateEntity != null ? mOprateEntity.getTargeturl() : "", 2);
        mUmsParams.put("typeid", Id + "", 3);
        mUmsParams.put("title", title, 4);
        return mUmsParams;
    }
}
