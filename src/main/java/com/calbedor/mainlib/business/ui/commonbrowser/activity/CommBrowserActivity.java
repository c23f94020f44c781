/*
 * Shows a web page in CommonBrowserFragment under a custom title bar. The page is opened either by
 * Intent extras from the static invoke helpers or by a URI whose query carries the url, colors,
 * style and flags. onCreate reads options in two stages: rotation and transparency before
 * super.onCreate, everything else after it. It then checks and decodes the URL, configures the
 * fragment, posts its attachment and applies half-screen styling. Afterwards the fragment and its
 * JS bridge drive the bar through public setters such as setTitle, setNavigationBarColor,
 * setAddMenu and setCanAlpha, while onWebViewScrollChange fades the bar. Back and close taps first
 * ask the page to intercept them, with a delayed Handler message as the fallback that reaches
 * handleBackPressed or finishPage.
 */
package com.calbedor.mainlib.business.ui.commonbrowser.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.tools.AppBarThemeHelper;
import com.calbedor.commonlib.tools.DES3Utils;
import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.java.MD5Utils;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.tools.PluginConstant;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.location.bean.LocationEntity;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.business.ui.commonbrowser.bean.BlackWhitleListEntity;
import com.calbedor.mainlib.business.ui.commonbrowser.bean.InvokePluginInfo;
import com.calbedor.mainlib.business.ui.commonbrowser.bean.ShareInfo2;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.BrowserWebViewListener;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJsCallJavaProtocolImplV1;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJsCallJavaProtocolImplV2;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommPrivateJavaCallJsProtocolImplV2;
import com.calbedor.mainlib.business.ui.commonbrowser.request.BlackWhitleListServant;
import com.calbedor.mainlib.business.ui.commonbrowser.view.CommonBrowserMenu;
import com.calbedor.mainlib.business.ui.commonbrowser.view.GradientRelativeLayout;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JavaCallJsProtocolV2;
import com.calbedor.mainlib.business.voicesdk.input.tools.VoiceInputTool;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.helper.RefererHelper;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.ActivityHeightUtil;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.util.SchemeRecordUtils;
import com.calbedor.mainlib.common.view.AHCustomOperateAlert;
import com.calbedor.mainlib.common.view.AHLoadProgressWebView;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.BuiltinBrowserActivityStack;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.webview.view.AHWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用浏览器
 */
public class CommBrowserActivity extends BaseFragmentActivity implements View.OnClickListener, CommonBrowserFragment.ExpandFunction, BrowserWebViewListener, AHLoadProgressWebView.ILoadProgressBarShow {
    public static final String TAG = CommBrowserActivity.class.getSimpleName();
    /**
     * Receives the transparent/opaque reports from onWebViewScrollChange and setCanAlpha. It is
     * set together with mIsCanAlpha through setCanAlpha and may be null, in which case transitions
     * are not reported.
     */
    IChangeAlpha mIChangeAlpha;

    /**
     * 断定是否能够透明度变化
     */
    boolean mIsCanAlpha;

    /**
     * The values match FULL_TRANSPARENT and FULL_OPAQUE, although the calls in this class pass the
     * literals 1 and 2. Intermediate alpha values are never reported through this callback.
     */
    public interface IChangeAlpha {
        /**
         * 调用js透明或者不透明的回调 1 透明，2 不透明
         *
         * @param transparent
         */
        void callAlpha(int transparent);
    }

    /**
     * One text button added to the bar by setAddMenu. title is its label and scheme is opened with
     * ACTION_VIEW on tap; an empty scheme makes the button do nothing. dynamicBtnStyle is not read
     * by this class.
     */
    public static class ActionBarItem {
        public String title;
        public String scheme;

        // 按钮类型
        public int dynamicBtnStyle;
    }

    public static final String M_FROM_KEY = "M_FROM_KEY";
    public static final String M_BROWSER_LOAD_TIMEOUT = "timeout";
    public static final String M_BROWSER_TRANSPARENT_BACKGROUND = "transparentBg";
    public static final String M_FROM_ACTIVITY = "M_FROM_ACTIVITY";
    public static final String M_APK_NAME_KEY = "apkName";    //APK包名key
    public static final String M_BG_IMAGE = "bg_image"; //背景图片
    public static final String M_BG_COLOR = "bg_color"; //背景颜色
    public static final String KEY_EMPTY_FLAG = "about:blank";

    /**
     * Caller category stored under M_FROM_KEY. onResume and onPause track page views only for
     * MY_ORDER and ADVERT_RECOMMEND. ADVERT_RECOMMEND also turns the right-hand city button into a
     * link to the series page.
     */
    public enum M_FROM {
        COMMON, MY_ORDER, LOGO, ADVERT_RECOMMEND
    }

    public static final int FULL_TRANSPARENT = 1;
    public static final int FULL_OPAQUE = 2;
    public static final int COMM_BROWSER_REQ_CODE = 0x0101;
    public static final int SHARE_FROM_BROWSER = 51;
    public static final String NAVLUCENCYSTATUS = "navlucencystatus";
    /**
     * Defaults to COMMON, but an extras launch overwrites it with whatever is stored under
     * M_FROM_KEY. An Intent without that key, such as the one built by the ShareEventEntity
     * overload of invoke, leaves it null, so no page-view tracking runs.
     */
    private M_FROM m_from = M_FROM.COMMON;
    private static final String M_SHARE_EVENT_ENTITY = "M_SHARE_EVENT_ENTITY";
    private static final String M_AREA_ID_KEY = "area_id";
    private static final String M_SERIES_ID_KEY = "series_id";
    private static final String M_AD_ID = "advert_id";
    public static final String M_URL_KEY = "url";
    public static final String M_REFERER_KEY = "Referer";
    private static final String M_NAVIGATION_BAR_STYLE_KEY = "navigationbarstyle";
    public static final String M_NAVIGATION_TITLE_COLOR_KEY = "titlecolor";
    public static final String M_NAVIGATION_TITLE_BG_COLOR_KEY = "bgcolor";
    public static final String M_NAVIGATION_TITLE_IMAGE_KEY = "titleImageUrl";
    public static final String M_NAVIGATION_TITLE_BG_IMAGE_KEY = "titleBgImageUrl";
    private static final String M_BACK_SCHEME_KEY = "backscheme";
    private static final String M_POP_FLAG = "poptargetpagesign";
    /**
     * Milliseconds to wait for the page to answer a back or close intercept before the native
     * action runs anyway.
     */
    private static final long EVENT_TIMEOUT = 500;
    /**
     * Only a carrier inside createPv and createPvAdvert; it is reset to null right after the
     * page-view call.
     */
    private UmsParams mPvParams = null;
    private String mTitleBgImageUrl;
    /* 弹窗标识**/
    private String mPoptargetpagesign;
    // title的bar栏
    private TextView mShareTextView;
    private ImageView mCloseView;
    private TextView mTitleTextView;
    private View mTitleLine;
    private ImageView mBackView;
    private TextView mCityTextView;
    private GradientRelativeLayout mTopBarLayout;
    private ShareEventEntity mShareEventEntity = null;
    private DisplayImageOptions mDisplayImageOptions;
    private RelativeLayout mTitleLayout;
    TextView mAddMenuView = null;

    private String mTitleColor;
    private String mTitleBgColor;
    private String mTitleImageUrl;

    private LinearLayout mNavFucLayout;
    private AHImageView mTitleImageView;
    private LinearLayout mTitleBarLeftLayout;
    /**
     * Scroll distance in pixels over which the bar fades from transparent to opaque; onCreate sets
     * it to 50dp.
     */
    private int headerHeight;

    /**
     * Set by setNavigationBarIconImage once a non-negative close style is supplied. While it is
     * true, setTitle no longer reveals mCloseView when the page can go back.
     */
    private boolean showCloseStyle = false;
    private static final int MSG_CLOSE_EVENT = 0;
    private static final int MSG_BACK_EVENT = 1;

    private static final int MSG_SHOW_OPERATE_ENEVT = 3;
    /**
     * JS function name registered through setcitySelectedCallBackName. onActivityResult invokes it
     * with the picked city, and reloads the page when the name is empty or the loaded URL contains
     * the host fragment checked there.
     */
    private String citySelectedCallBackName = "";
    private String mFromActivity;
    /**
     * Source tag read from the "from" extra and passed to the fragment; a URI launch leaves it as
     * the empty string.
     */
    private String from = "";
    /**
     * True only when the URL is exactly about:blank; it is passed to the fragment in its arguments
     * bundle.
     */
    private boolean isBlankPage = false;
    /**
     * Selects the city-result path in onActivityResult. true keeps the callback-by-name flow;
     * setStableMenu("city") flips it to false so results go through chooseCitySuccessNotify
     * instead.
     */
    private boolean isOldSelCity = true;
    /**
     * Half-screen variant with its own header, close icon and colors. It is decided in onCreate
     * from ActivityHeightUtil and cleared in onDestroy.
     */
    private boolean isTownTheme = false;

    /**
     * 定义透明背景
     */
    private boolean isTransparentBg = false;
    /*页面加载超时时间*/
    private long loadTimeout = 0;
    // 导航样式
    private int mNavigationBarStyle = 0;
    /**
     * Spacer toggled by fullScreen and setCanAlpha; it is hidden while the bar is hidden or fades
     * over the page.
     */
    private View viewStubFullScreen;
    /**
     * 透明度变化的值
     */
    private int alphaFullScreen = 255;

    /**
     * Raw _ahrotate value from the launch URI or from the inner url. "2" requests sensor
     * landscape. Any non-empty value disables pad adaptation, which in turn forces portrait unless
     * the value is "2".
     */
    private String mRotateValue;

    /**
     * Given to the fragment as its SecretInterface. It DES3-encrypts the string's bytes,
     * Base64-encodes them without line breaks, then swaps + for - and / for _ and drops = padding,
     * so "ab+/cd==" becomes "ab-_cd". It returns "" when encryption yields null.
     */
    public static final class SecretImpl implements CommonBrowserFragment.SecretInterface {
        @Override
        public String secret(String str) {
            String outDes = "";
            byte[] baEncrypter = DES3Utils.encryptMode(str.getBytes());
            if (null != baEncrypter) {
                outDes = Base64.encodeToString(baEncrypter, Base64.NO_WRAP);
                if (!TextUtils.isEmpty(outDes)) {
                    outDes = outDes.replace("+", "-").replace("/", "_").replace("=", "");
                }
            }
            return outDes;
        }
    }

    /**
     * Main-thread queue for the delayed close and back fallbacks and the push-operate prompt.
     * onDestroy removes every pending message, so none of them runs after teardown.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLOSE_EVENT:
                    finishPage();
                    break;
                case MSG_BACK_EVENT:
                    handleBackPressed();
                    break;
                case MSG_SHOW_OPERATE_ENEVT:
                    operate();
                    break;
            }
        }
    };

    /**
     * Runs one second after onCreate. The alert appears only when the launching Intent carries a
     * "pushentity" extra; the arguments are passed to AHCustomOperateAlert unchanged.
     */
    private void operate() {
        boolean isPush = false;
        if (getIntent() != null && getIntent().hasExtra("pushentity")) {
            isPush = true;
        }
        LogUtil.d(TAG, "------> operate isPush:" + isPush);
        if (isPush) {
            AHCustomOperateAlert.operate(this, 0, 205, "activity_task_from_push", "0");
        }
    }

    /**
     * Created and configured in onCreate but attached only later by a posted transaction. Methods
     * called before that post runs see a fragment that is not yet added.
     */
    private CommonBrowserFragment mFragment;

    /**
     * 网页地址
     */
    private String mUrl;
    private String mScheme;
    private String mBackScheme;


    /**
     * Set by loadgrab=1 in the launch URI. It is handed to the fragment once in onCreate, so
     * calling setLoadGrab afterwards does not reach the fragment.
     */
    private boolean mLoadGrab = false;

    /**
     * Set by nouseragent=1 in the launch URI; it has the same one-time handoff to the fragment as
     * mLoadGrab.
     */
    private boolean mWithoutCustomUA;

    private Drawable mCloseDrawable;    //隐藏导航栏时的X按钮

    /**
     * Order matters. Rotation and transparency must be known before super.onCreate, because the
     * base class reads orientation there. Content is set and views are bound after super.onCreate.
     * The URL is checked before the fragment is built, so a null Intent, an empty URL or a URL
     * that is not about:blank, http, https or file ends the activity early.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 是否使用打开动画
        defaultAnimationEnable = ActivityHeightUtil.showCreateAnimation(this);
        // 父类获取屏幕方向时需要读取activity的参数，需要在父类onCreate之前读取
        parseParametersBeforeSuper();
        //有旋转参数时禁用平板适配
        mEnablePadAdapt = TextUtils.isEmpty(mRotateValue);
        // 透明背景参数需要在父类onCreate之前读取
        if (null != getIntent()) {
            // Transparency comes from the URI query for a URI launch and from the boolean extra
            // otherwise. It is read again after super.onCreate and applied a second time at the
            // end of onCreate.
            Uri data = getIntent().getData();
            if (null == data) {
                isTransparentBg = getIntent().getBooleanExtra(M_BROWSER_TRANSPARENT_BACKGROUND, false);
            } else {
                isTransparentBg = data.getBooleanQueryParameter(M_BROWSER_TRANSPARENT_BACKGROUND, false);
            }
            if (isTransparentBg) {
                // 进入该页面时禁用动画
                overridePendingTransition(0, 0);
                setTransparentBg();
            }
        }

        super.onCreate(savedInstanceState);
        // 50dp converted to pixels, for example 150px at density 3; this is the fade distance used
        // by onWebViewScrollChange.
        headerHeight = ScreenUtils.dpToPxInt(this, 50);
        // 添加对屏幕方向的控制, 注意需要在super.onCreate之后
        if (isSupportSensorLandscape()) {
            // Only the rotation value "2" locks to sensor landscape. Any other non-empty rotation
            // value forces portrait. With no rotation value, the requested orientation is left to
            // pad adaptation.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            if (!mEnablePadAdapt && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // The bottom host layer appears only when the A/B switch reports "B" and
        // ActivityHeightUtil.isFormTown is false.
        boolean isShowHostLayer = "B".equals(SdkUtil.getSdkABVersion("bottom_host_layer_switch")) && !ActivityHeightUtil.isFormTown(this);
        LogUtil.i("host_layer", "CommBrowserActivity >> isShowHostLayer: " + isShowHostLayer);

        setContentView(R.layout.ahlib_common_browser_main);
        linBrowserRoot = (LinearLayout) findViewById(R.id.ahlib_common_browser_root_layout);
        viewStubFullScreen = findViewById(R.id.ahlib_view_stub_full_screen);
        AppBarThemeHelper.translucent(this);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // There are two launch forms. Without data, everything comes from the extras written by
        // invoke and invokeForResult. With data, everything comes from the URI query, including
        // the target page in its url parameter.
        Uri data = intent.getData();
        if (data == null) {
            // Unchecked cast of the serializable extra; a missing key yields null.
            m_from = (M_FROM) intent.getSerializableExtra(M_FROM_KEY);
            mShareEventEntity = (ShareEventEntity) getIntent().getSerializableExtra(M_SHARE_EVENT_ENTITY);
            mUrl = getIntent().getStringExtra(M_URL_KEY);
            mTitleColor = intent.getStringExtra(M_NAVIGATION_TITLE_COLOR_KEY);
            mTitleBgColor = intent.getStringExtra(M_NAVIGATION_TITLE_BG_COLOR_KEY);
            mTitleImageUrl = intent.getStringExtra(M_NAVIGATION_TITLE_IMAGE_KEY);
            mTitleBgImageUrl = intent.getStringExtra(M_NAVIGATION_TITLE_BG_IMAGE_KEY);
            mSeriesId = getIntent().getIntExtra(M_SERIES_ID_KEY, 0);
            mAdvertId = getIntent().getIntExtra(M_AD_ID, 0);
            from = getIntent().getStringExtra("from");
            mApkName = getIntent().getStringExtra(M_APK_NAME_KEY);
            mReferer = getIntent().getStringExtra(M_REFERER_KEY);
            mFromActivity = getIntent().getStringExtra(M_FROM_ACTIVITY);
            isTransparentBg = getIntent().getBooleanExtra(M_BROWSER_TRANSPARENT_BACKGROUND, false);
            loadTimeout = getIntent().getLongExtra(M_BROWSER_LOAD_TIMEOUT, 0);
            //导航样式
            mNavigationBarStyle = getIntent().getIntExtra(M_NAVIGATION_BAR_STYLE_KEY, 0);
            // A non-zero style extra wins; otherwise the style is read from the target URL's own
            // query.
            if (0 == mNavigationBarStyle) {
                mNavigationBarStyle = parseNavBarStyle(null, mUrl);
            }
        } else {
            mUrl = data.getQueryParameter("url");
            mTitleColor = data.getQueryParameter(M_NAVIGATION_TITLE_COLOR_KEY);
            mTitleBgColor = data.getQueryParameter(M_NAVIGATION_TITLE_BG_COLOR_KEY);
            mTitleImageUrl = data.getQueryParameter(M_NAVIGATION_TITLE_IMAGE_KEY);
            mTitleBgImageUrl = data.getQueryParameter(M_NAVIGATION_TITLE_BG_IMAGE_KEY);
            mReferer = data.getQueryParameter(M_REFERER_KEY);
            mFromActivity = data.getQueryParameter(M_FROM_ACTIVITY);
            isTransparentBg = data.getBooleanQueryParameter(M_BROWSER_TRANSPARENT_BACKGROUND, false);
            // 获取弹窗唯一标识
            mPoptargetpagesign = data.getQueryParameter(M_POP_FLAG);
            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "--->onCreate# mPoptargetpagesign (h5):" + mPoptargetpagesign);
            }
            setPoptargetpagesign(mPoptargetpagesign);
            mNavigationBarStyle = parseNavBarStyle(data, mUrl);
            // A non-numeric flag throws NumberFormatException, which is swallowed and leaves the
            // flag false. For example, nouseragent=1 drops the custom UA, while nouseragent=yes
            // changes nothing and also skips the loadgrab check.
            try {
                String uaValue = data.getQueryParameter("nouseragent");
                if (!TextUtils.isEmpty(uaValue)) {
                    mWithoutCustomUA = Integer.parseInt(uaValue) == 1;
                }
                String loadgrab = data.getQueryParameter("loadgrab");
                if (!TextUtils.isEmpty(loadgrab)) {
                    mLoadGrab = Integer.parseInt(loadgrab) == 1;
                }
            } catch (Exception e) {
            }
        }

        // Runs before the URL is checked, so mScheme embeds the raw URL, not yet decoded or
        // validated.
        try {
            initSchemes(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        } else if (!mUrl.startsWith("http://") && !mUrl.startsWith("https://") && !mUrl.startsWith("file://")) {
            mUrl = URLDecoder.decode(mUrl);
        }
        if (KEY_EMPTY_FLAG.equals(mUrl)) {
            isBlankPage = true;
        }
        // After decoding, only about:blank, http, https and file URLs are accepted. Anything else,
        // including a value that was encoded twice, finishes the activity.
        if (isBlankPage || URLUtil.isHttpUrl(mUrl) || URLUtil.isHttpsUrl(mUrl) || (!TextUtils.isEmpty(mUrl) && mUrl.startsWith("file://"))) {
        } else {
            finish();
            return;
        }
        // The marker token is replaced with the MD5 of DeviceHelper.getIMEI() before the URL
        // reaches the fragment.
        if (mUrl.contains("{\u32a3DT\u32a3}")) {
            mUrl = mUrl.replace("{\u32a3DT\u32a3}", MD5Utils.md5(DeviceHelper.getIMEI()));
        }
        // Views are bound here, and initViews also applies the title color, title image,
        // background color or background image read above.
        initViews();
        mFragment = new CommonBrowserFragment();
        mFragment.setWithoutCustomUA(mWithoutCustomUA);
        mFragment.setLoadGrab(isLoadGrab());
        mFragment.setBrowserWebViewListener(this);
        mFragment.setFrom(from);
        mFragment.setFromActivity(mFromActivity);
        mFragment.setApkName(mApkName);
        mFragment.setScheme(mScheme);
        mFragment.setBrowserActivity(this);
        mFragment.setNavigationBarStyle(mNavigationBarStyle);
        mFragment.setHideShowNavigationBar(getResources().getConfiguration());
        mFragment.showBrowserHostLayer(isShowHostLayer);    //是否展示底部托盘环境

        // 获取url上拼接的城市信息
        String mCurrentCityId = null;
        String mCurrentProvinceId = null;
        String mCurrentCityName = null;
        // City context is taken from tcityid, tprovinceid and tcityname in the target URL's query;
        // tprovincename is matched but ignored. A pair whose split does not give exactly two parts
        // is skipped, so "tcityid=110100&tcityname=" yields only the id. Missing entries fall back
        // to LocationHelper's current city below.
        try {
            String query = new URI(mUrl).getQuery();
            if (!TextUtils.isEmpty(query)) {
                String[] params = query.split("&");
                for (String param : params) {
                    String[] keyValue = param.split("=");
                    String key = keyValue[0];
                    String value = keyValue.length == 2 ? keyValue[1] : null;
                    if (!TextUtils.isEmpty(value)) {
                        switch (key) {
                            case "tcityid":
                                mCurrentCityId = value;
                                break;
                            case "tprovinceid":
                                mCurrentProvinceId = value;
                                break;
                            case "tcityname":
                                mCurrentCityName = value;
                                break;
                            case "tprovincename":
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, null, e);
        }

        mFragment.setLoadUrl(mUrl);
        // Only a non-empty referer from the extra or the URI parameter is forwarded to the
        // fragment.
        checkReferer(mUrl);
        mFragment.setmCurrentCityId(TextUtils.isEmpty(mCurrentCityId) ? LocationHelper.getInstance().getCurrentCityId() : mCurrentCityId)
                .setmCurrentProvinceId(TextUtils.isEmpty(mCurrentProvinceId) ? LocationHelper.getInstance().getCurrentProvinceId() : mCurrentProvinceId)
                .setmCurrentCityName(TextUtils.isEmpty(mCurrentCityName) ? LocationHelper.getInstance().getCurrentCityName() : mCurrentCityName)
                .setmExpandFunction(this);
        CommonBrowserFragment.SecretInterface secretImpl = new SecretImpl();
        mFragment.setSecretImpl(secretImpl);

        // Transparency, blank-page and timeout flags reach the fragment as arguments, under the
        // same keys used for the Intent extras.
        Bundle bundle = new Bundle();
        bundle.putBoolean(M_BROWSER_TRANSPARENT_BACKGROUND, isTransparentBg);
        bundle.putBoolean("isBlankPage", isBlankPage);
        bundle.putLong(M_BROWSER_LOAD_TIMEOUT, loadTimeout);
        mFragment.setArguments(bundle);

        mFragment.setRotateValue(mRotateValue);
        // The replace transaction is posted to the top bar's message queue, so the fragment is
        // attached after onCreate returns. commitAllowingStateLoss lets the commit go ahead even
        // if state has already been saved.
        mTopBarLayout.post(new Runnable() {
            @Override
            public void run() {
                getSupportFragmentManager().beginTransaction().replace(R.id.ahlib_common_browser_root_layout, mFragment).commitAllowingStateLoss();
            }
        });
        onSkinChangedFragmentActivity();
        // Registers this page in the shared browser stack that finishPage pops from.
        BuiltinBrowserActivityStack.getInstance().pushActivity(this);
        // The black/white list is fetched only while the application-wide entity is null. When it
        // arrives, it is cached on the application and pushed into this page's fragment.
        if (AHBaseApplication.getInstance().getmBlackWhiteEntity() == null) {
            new BlackWhitleListServant().getRequestParams(new ResponseListener<BlackWhitleListEntity>() {
                @Override
                public void onReceiveData(BlackWhitleListEntity blackWhitleListEntity, EDataFrom eDataFrom, Object tag) {
                    if (null != blackWhitleListEntity) {
                        AHBaseApplication.getInstance().setmBlackWhiteEntity(blackWhitleListEntity);
                        mFragment.setBlackWhiteLists();
                    }
                }
            });
        }


        //-----------------------------以下是半屏逻辑----------------------------------

        ActivityHeightUtil.initActivityHeight(this);
        // Half-screen mode applies when the configured height is positive. It swaps the back arrow
        // for a downward one, rounds or clears the backgrounds and hides the generic close button.
        // The town theme also shows its own header and close icon, restyles the title and hides
        // the divider.
        if (ActivityHeightUtil.getConfigHeight(this) > 0) {
            isTownTheme = ActivityHeightUtil.isFormTown(this);
            if (isTownTheme) {
                getWindow().getDecorView().setBackgroundColor(0);
                mBackView.setImageDrawable(getResources().getDrawable(R.drawable.ahlib_arrow_down_town));
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mCloseView.getLayoutParams();
                layoutParams.setMargins(0, ScreenUtils.dpToPxInt(this, 43), 0, 0);
                mBackView.setLayoutParams(layoutParams);
                mTopBarLayout.setBackgroundColor(0);
                mTitleLayout.setBackgroundResource(R.drawable.ahlib_topbar_bg);
                mTownHeadView.setVisibility(View.VISIBLE);
                mTownCloseView.setVisibility(View.VISIBLE);
                mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                mTitleTextView.setTextColor(Color.WHITE);
                mTitleTextView.getPaint().setFakeBoldText(true);
                mShareTextView.setBackgroundResource(R.drawable.ahlib_browser_icon_town_share_black);
                mTitleTextView.setPadding(0, 0, 0, ScreenUtils.dpToPxInt(this, 12));
                mTitleLine.setVisibility(View.GONE);
            } else {
                mBackView.setImageDrawable(getResources().getDrawable(R.drawable.ahlib_arrow_down_big));
                getWindow().getDecorView().setBackgroundResource(R.drawable.ahlib_round_white);
                mTopBarLayout.setBackgroundResource(R.drawable.ahlib_round_white);
            }
            if (mCloseView != null) {
                mCloseView.setVisibility(View.GONE);
            }
        }

        {
            // Transparency is applied again after the half-screen styling above, which sets decor
            // and bar backgrounds.
            if (isTransparentBg) {
                overridePendingTransition(0, 0);
                setTransparentBg();
            }
        }

        // Schedules the push-operate check one second later through the Handler.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_OPERATE_ENEVT, 1000);
        //---------------------------------------------------
        LogUtils.d(TAG, "----------->mTopBarLayout:  getBackground:" + mTopBarLayout.getBackground());
        // Feeds scroll events from the web view into the bar fade.
        mFragment.setWebViewScrollListener(new CommonBrowserFragment.OnWebViewScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtils.d(TAG, "webview top " + scrollY);
                onWebViewScrollChange(scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
        // Plugin invocation info is read from the launch URI; see parseAndSetCustomJsMethod.
        parseAndSetCustomJsMethod(data);
    }

    /**
     * Registers one plugin entry only when ahpluginname, ahclass and ahmethod are all present.
     * Otherwise the fragment is left untouched, and any exception, including one from a null URI
     * on an extras launch, is swallowed.
     */
    private void parseAndSetCustomJsMethod(Uri data) {
        try {
            String ahPluginName = data.getQueryParameter("ahpluginname");
            if (TextUtils.isEmpty(ahPluginName)) {
                return;
            }
            String ahJavaClassName = data.getQueryParameter("ahclass");
            if (TextUtils.isEmpty(ahJavaClassName)) {
                return;
            }
            String ahJavaMethodName = data.getQueryParameter("ahmethod");
            if (TextUtils.isEmpty(ahJavaMethodName)) {
                return;
            }
            List<InvokePluginInfo> jsBridgeInvokePluginInfoList = new ArrayList<>();
            jsBridgeInvokePluginInfoList.add(new InvokePluginInfo(ahPluginName, ahJavaClassName, ahJavaMethodName));
            mFragment.setJSBridgeInvokePluginInfo(jsBridgeInvokePluginInfoList);
        } catch (Exception e) {
        }
    }

    /**
     * The launch URI's parameter takes priority over the target URL's, so navigationbarstyle=2 on
     * the URI returns 2 without looking at the URL. A non-numeric value lands in the catch and
     * yields 0; 0 is also the result when neither source has a value.
     */
    private int parseNavBarStyle(Uri data, String url) {
        int navigationBarStyle = 0;
        try {
            if (data != null) {
                String navigationBarStyleString = data.getQueryParameter(M_NAVIGATION_BAR_STYLE_KEY);
                if (!TextUtils.isEmpty(navigationBarStyleString)) {
                    if (LogUtil.isDebug) {
                        LogUtil.i(TAG, "url : " + data + " navigationBarStyle : " + navigationBarStyleString);
                    }
                    navigationBarStyle = Integer.parseInt(navigationBarStyleString);
                }
            }
            if (navigationBarStyle == 0 && !TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String navigationBarStyleString = uri.getQueryParameter(M_NAVIGATION_BAR_STYLE_KEY);
                if (!TextUtils.isEmpty(navigationBarStyleString)) {
                    navigationBarStyle = Integer.parseInt(navigationBarStyleString);
                }
                if (LogUtil.isDebug) {
                    LogUtil.i(TAG, "url : " + uri + " navigationBarStyle : " + navigationBarStyleString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return navigationBarStyle;
    }

    /**
     * @param scrollX
     * @param scrollY     当前y轴偏移量
     * @param oldScrollX
     * @param oldScrollY  旧的y轴偏移量
     */
    public void onWebViewScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Does nothing until setCanAlpha(true) has enabled fading. A missing background is
        // replaced by a transparent color, because the steps below mutate the drawable's alpha.
        if (!mIsCanAlpha) {
            return;
        }
        if (mTopBarLayout.getBackground() == null) {
            mTopBarLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        LogUtils.d(TAG, "----------->top " + scrollY);
        // Maps the scroll offset to alpha in three bands. Offset 0 gives alpha 0 and reports
        // transparent. Below headerHeight the alpha is linear, so scrollY 75 with headerHeight 150
        // gives 127. At or beyond headerHeight it becomes 255. The middle band reports nothing to
        // the callback.
        if (scrollY == 0) {
            //0 透明
            alphaFullScreen = 0;
            mTopBarLayout.getBackground().mutate().setAlpha(alphaFullScreen);
            mTopBarLayout.setAlphaFullScreen(alphaFullScreen);
            LogUtils.d(TAG, "--------->滑动透明度" + alphaFullScreen);
            if (mIChangeAlpha != null) {
                mIChangeAlpha.callAlpha(1);
                LogUtils.d(TAG, "----------->回调js " + 0);
            }
        } else if (scrollY < headerHeight) {
            //滑动改变透明度
            //这里需要取 0-255的值
            alphaFullScreen = (int) (scrollY / (float) headerHeight * 255);
            LogUtils.d(TAG, "--------->滑动透明度" + alphaFullScreen);
            mTopBarLayout.getBackground().mutate().setAlpha(alphaFullScreen);
            mTopBarLayout.setAlphaFullScreen(alphaFullScreen);
            mTitleLine.setVisibility(View.GONE);
        } else {
            // This guard makes the opaque callback fire only on the change into 255, not on every
            // scroll past the header. The transparent report at 0 has no such guard and fires on
            // every event at the top.
            if (alphaFullScreen != 255) {
                //255 不透明
                alphaFullScreen = 255;
                LogUtils.d(TAG, "--------->滑动透明度" + alphaFullScreen);
                mTopBarLayout.getBackground().mutate().setAlpha(alphaFullScreen);
                mTopBarLayout.setAlphaFullScreen(alphaFullScreen);
                if (mIChangeAlpha != null) {
                    mIChangeAlpha.callAlpha(2);
                    LogUtils.d(TAG, "----------->回调js " + 255);
                }
            }
        }
    }

    /**
     * Enabling posts to the status-bar stub, so the changes run on the UI thread: the spacer is
     * hidden, stub and bar turn transparent, the web view scrolls to the top and alpha restarts at
     * 0 with a transparent report. Disabling only shows the spacer again and does not restore the
     * bar's background.
     */
    public void setCanAlpha(boolean isCan, IChangeAlpha iChangeAlpha) {
        mIsCanAlpha = isCan;
        mIChangeAlpha = iChangeAlpha;
        if (isCan) {
            try {
                LogUtils.d(TAG, "--------->类型" + linBrowserRoot.getLayoutParams());
                mStatusBarStubView.post(new Runnable() {
                    @Override
                    public void run() {
                        viewStubFullScreen.setVisibility(View.GONE);
                        mStatusBarStubView.setBackgroundColor(Color.TRANSPARENT);
                        mTopBarLayout.setBackgroundColor(Color.TRANSPARENT);
                        mTitleLine.setVisibility(View.GONE);
                        alphaFullScreen = 0;
                        mFragment.getBrowserWebView().scrollTo(0, 0);
                        mTopBarLayout.setAlphaFullScreen(alphaFullScreen);
                        if (mIChangeAlpha != null) {
                            mIChangeAlpha.callAlpha(1);
                            LogUtils.d(TAG, "--- setCanAlpha alphaFullScreen 0" + alphaFullScreen);
                        }
                    }
                });
            } catch (Exception e) {
                LogUtils.e(TAG, "-------->error" + e.toString());
                e.printStackTrace();
            }
        } else {
            mStatusBarStubView.post(new Runnable() {
                @Override
                public void run() {
                    viewStubFullScreen.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    /**
     * super.onCreate 之前读取参数
     */
    private void parseParametersBeforeSuper() {
        // Runs before super.onCreate, so it reads only the Intent. An _ahrotate on the launch URI
        // wins; otherwise it is looked up in the target url. Any failure is swallowed and leaves
        // mRotateValue unchanged.
        try {
            Intent intent = getIntent();
            Uri data = intent.getData();
            String url = null;
            if (data == null) {
                url = intent.getStringExtra(M_URL_KEY);
            } else {
                String rotateValue = data.getQueryParameter("_ahrotate");
                if (!TextUtils.isEmpty(rotateValue)) {
                    if (LogUtil.isDebug) {
                        LogUtil.i(TAG, "url : " + data + " rotateValue : " + rotateValue);
                    }
                    mRotateValue = rotateValue;
                    return;
                }
                url = data.getQueryParameter(M_URL_KEY);
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri url_data = Uri.parse(url);
            mRotateValue = url_data.getQueryParameter("_ahrotate");
            if (LogUtil.isDebug) {
                LogUtil.i(TAG, "url : " + url + " rotateValue : " + mRotateValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置顶部navigator title color
     *
     * @param mTitleColor
     */
    private void setTitleColor(String mTitleColor) {
        // A bare hex value gets "#" prepended, so "ff0000" becomes "#ff0000". Color.parseColor is
        // called only to validate; an invalid value ends in the catch without changing the title.
        if (!TextUtils.isEmpty(mTitleColor) && !mTitleColor.startsWith("#")) {
            mTitleColor = "#" + mTitleColor;
        }

        try {
            Color.parseColor(mTitleColor);
            setNavigationBarTitleColor(mTitleColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置顶部navigator bg color
     *
     * @param mBgColor
     */
    private void setStatusBarBgColor(String mBgColor) {
        // Same normalization and check as setTitleColor, then the color goes to the whole top bar
        // through setNavigationBarColor.
        if (!TextUtils.isEmpty(mBgColor) && !mBgColor.startsWith("#")) {
            mBgColor = "#" + mBgColor;
        }
        try {
            Color.parseColor(mBgColor);
            LogUtil.d(TAG, "------>setNavigationBarColor :" + mBgColor);
            setNavigationBarColor(mBgColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSupportSensorLandscape() {
        if ("2".equals(mRotateValue)) {
            return true;
        }
        return false;
    }

    /**
     * Clears the window background, the decor view, the content view and the decor's first child,
     * so whatever lies beneath shows through. onCreate pairs it with a zero pending transition.
     * Failures are printed and ignored.
     */
    private void setTransparentBg() {
        try {
            Window window = getWindow();
            if (null != window) {
                LogUtils.d(TAG, "----->setTransparentBg");
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
                window.getDecorView().findViewById(android.R.id.content).setBackgroundColor(Color.TRANSPARENT);
                ((ViewGroup) window.getDecorView()).getChildAt(0).setBackgroundColor(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Half-screen pages use the town layer color or a fully transparent color; full pages use
     * ahlib_color09.
     */
    @Override
    protected int getRootViewBackgroundColor() {
        if (ActivityHeightUtil.getConfigHeight(this) > 0) {
            if (isTownTheme) {
                return ResUtil.getColor(this, "ahlib_town_layer_background");
            } else {
                return ResUtil.getColor(this, "ahlib_transparent_full");
            }
        } else {
            return ResUtil.getColor(this, "ahlib_color09");
        }
    }

    /**
     * For an extras launch, the scheme is rebuilt from the app's export scheme with path
     * insidebrowser and url and backscheme query values. Each value is UTF-8 URL-encoded, and a
     * missing one becomes empty. For a URI launch, the original URI is kept as it is and
     * backscheme is read from it.
     */
    private void initSchemes(Uri data) throws UnsupportedEncodingException {
        if (data == null) {
            mBackScheme = getIntent().getStringExtra(M_BACK_SCHEME_KEY);
            String encodeUrl = "";
            if (!TextUtils.isEmpty(mUrl)) {
                encodeUrl = URLEncoder.encode(mUrl, "utf-8");
            }
            String encodedBackScheme = "";
            if (!TextUtils.isEmpty(mBackScheme)) {
                encodedBackScheme = URLEncoder.encode(mBackScheme, "utf-8");
            }
            mScheme = AHClientConfig.getInstance().getExportScheme() + "://insidebrowser?url=" + encodeUrl + "&backscheme=" + encodedBackScheme;
        } else {
            mBackScheme = data.getQueryParameter(M_BACK_SCHEME_KEY);
            mScheme = data.toString();
        }
    }

    /**
     * New Intents are passed to the fragment; this activity's launch fields are not parsed again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mFragment != null) {
            mFragment.onNewIntentFromActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (m_from == M_FROM.MY_ORDER) {
            createPv();
        } else if (m_from == M_FROM.ADVERT_RECOMMEND) {
            createPvAdvert();
        }
        // Restores the last full-screen state recorded by setThisWindowFullScreen. The field stays
        // null, and nothing is applied here, until that method has been called once.
        if (null != isCurrentFullScreen) {
            setThisWindowFullScreen(isCurrentFullScreen);
        }
    }

    /**
     * Ends the page view begun in onResume for the same two categories.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (m_from == M_FROM.MY_ORDER) {
            endPv();
        } else if (m_from == M_FROM.ADVERT_RECOMMEND) {
            endPv();
        }
    }

    /**
     * Clears the referer and removes pending Handler messages before the base teardown, so a
     * delayed close, back or push prompt cannot run afterwards; the voice-input popup is closed as
     * well.
     */
    @Override
    protected void onDestroy() {
        RefererHelper.instance().checkAndClearReferer();
        isTownTheme = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // 内置浏览器销毁时关闭voice的pop
        VoiceInputTool.getInstance().closePopupWindow();
        super.onDestroy();
    }

    private void checkReferer(String url) {
        if (url != null && mFragment != null) {
            LogUtil.d(TAG, "onCreate >> url:" + url + " referer:" + mReferer);
            if (!TextUtils.isEmpty(mReferer)) {
                mFragment.setReferrer(mReferer);
            }
        }
    }

    /**
     * Same view as the container the fragment transaction replaces into.
     */
    private LinearLayout linBrowserRoot;
    private View mStatusBarStubView;

    /**
     * Finishes the activity and stops binding if the top bar is missing from the layout. A title
     * image takes priority over a title color, and a background image over a background color,
     * each from the launch parameters.
     */
    private void initViews() {
        mStatusBarStubView = findViewById(R.id.status_bar_stub);
        mTopBarLayout = (GradientRelativeLayout) findViewById(R.id.ahlib_common_topbar_layout);
        if (mTopBarLayout == null) {
            finish();
            return;
        } else {
            mTopBarLayout.setOnClickListener(this);
        }
        mTitleBarLeftLayout = (LinearLayout) findViewById(R.id.ahlib_common_topbar_left_layout);
        // The status-bar stub is shown from Lollipop on and hidden below it; statusBarPadAdapt
        // then decides it on tablets by orientation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // 5.0以下，不支持沉浸式状态栏
            hideStatusBar();
        } else {
            showStatusBar();
        }
        statusBarPadAdapt();
        mBackView = (ImageView) findViewById(R.id.ahlib_back_page);
        mBackView.setOnClickListener(this);
        // 通用导航关闭按钮
        mCloseView = (ImageView) findViewById(R.id.ahlib_close_activity);
        mCloseView.setOnClickListener(this);

        mTitleTextView = (TextView) findViewById(R.id.ahlib_navigation_title_TextView);
        mTitleImageView = (AHImageView) findViewById(R.id.ahlib_navigation_title_image);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleTextView.getPaint().setFakeBoldText(true);
        mTitleLine = findViewById(R.id.title_line);
        mShareTextView = (TextView) findViewById(R.id.ahlib_right_function_TextView);
        mShareTextView.setOnClickListener(this);
        mShareTextView.setVisibility(View.GONE);
        mCityTextView = (TextView) findViewById(R.id.ahlib_right_two_function_TextView);
        mCityTextView.setText(LocationHelper.getInstance().getCurrentCityName());
        mCityTextView.setOnClickListener(this);
        mCityTextView.setVisibility(View.GONE);
        mTitleLayout = (RelativeLayout) findViewById(R.id.common_browser_tile_bar);
        mTownHeadView = (ImageView) findViewById(R.id.title_head_bar);
        mTownCloseView = (ImageView) findViewById(R.id.icon_close_activity);
        mTownCloseView.setOnClickListener(this);
        mNavFucLayout = (LinearLayout) findViewById(R.id.nav_fuc_layout);

        mFullScreenLayout = (FrameLayout) findViewById(R.id.ahlib_full_screen_layout);


        // Advert pages use the city button as a link to the series page; see onClick.
        if (m_from == M_FROM.ADVERT_RECOMMEND) {
            mShareTextView.setVisibility(View.GONE);
            mCityTextView.setText("进入车系页");
            mCityTextView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mTitleImageUrl)) {
            setTitleImage(mTitleImageUrl);
        } else if (!TextUtils.isEmpty(mTitleColor)) {
            setTitleColor(mTitleColor);
        }

        if (!TextUtils.isEmpty(mTitleBgImageUrl)) {
            setTitleBgImage(mTitleBgImageUrl);
        } else if (!TextUtils.isEmpty(mTitleBgColor)) {
            setStatusBarBgColor(mTitleBgColor);
        }
    }

    /**
     * Hides the stub and removes the left area's top margin, so the bar sits at the top of the
     * window.
     */
    private void hideStatusBar() {
        if (mStatusBarStubView == null || mTitleBarLeftLayout == null) {
            return;
        }
        mStatusBarStubView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleBarLeftLayout.getLayoutParams();
        layoutParams.topMargin = 0;
        mTitleBarLeftLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the stub to the status-bar height and moves the left area down by the same amount, so
     * bar content does not sit under the status bar. The stub stays black until a bar color,
     * gradient or image makes it transparent.
     */
    private void showStatusBar() {
        if (mStatusBarStubView == null || mTitleBarLeftLayout == null) {
            return;
        }
        mStatusBarStubView.setVisibility(View.VISIBLE);
        mStatusBarStubView.setBackgroundColor(Color.BLACK);
        int statusBarHeight = AppBarThemeHelper.getStatusBarHeight(this.getBaseContext());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStatusBarStubView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mStatusBarStubView.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) mTitleBarLeftLayout.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        mTitleBarLeftLayout.setLayoutParams(layoutParams);
    }

    private ImageView mTownHeadView;
    private ImageView mTownCloseView;


    /**
     * Hides or shows the whole top bar and switches the window's full-screen state along with it.
     */
    public void setHideNavigationBar(boolean hide) {
        fullScreen(hide);
    }

    /**
     * 设置标题栏的可见性
     */
    public void setTitleBarVisible(int visibility) {
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(visibility);
        }
    }

    private FrameLayout mFullScreenLayout;



    /**
     * @param isFullScreen true 全屏
     */
    private void fullScreen(boolean isFullScreen) {
        // Returns early if views were never bound. Otherwise spacer and bar are hidden or shown
        // together, the window flags follow, and the base class's night-mask helper is told too.
        if (null == mTopBarLayout) {
            return;
        }
        viewStubFullScreen.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        mTopBarLayout.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        setThisWindowFullScreen(isFullScreen);

        if (null != mNightMaskViewHelper) {
            mNightMaskViewHelper.fullScreen(isFullScreen);
        }
    }

    /**
     * Boxed so that null can mean "never set", which lets onResume skip re-applying it.
     */
    private Boolean isCurrentFullScreen;

    /**
     * 对当前的window进行设置
     *
     * @param enable
     */
    public void setThisWindowFullScreen(boolean enable) {
        // Records the state, then applies it with resetToNormal true, so leaving full screen
        // restores the translucent status bar instead of plain visible system UI.
        isCurrentFullScreen = enable;
        setWindowFullScreen(this, enable, true);
    }

    /**
     * 针对有navigationbar的全屏处理
     *
     * @param activity
     */
    public static void setWindowFullScreen(final Activity activity, boolean isFullScreen) {
        setWindowFullScreen(activity, isFullScreen, false);
    }

    /**
     * FLAG_FULLSCREEN is added or cleared first. The system UI flags then depend on the API level,
     * with immersive-sticky hiding of both navigation and status bars from KitKat on. On exit,
     * resetToNormal chooses between AppBarThemeHelper.translucent and SYSTEM_UI_FLAG_VISIBLE.
     */
    public static void setWindowFullScreen(final Activity activity, boolean isFullScreen, boolean resetToNormal) {
        if (activity == null) {
            return;
        }
        if (isFullScreen) {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isFullScreen) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(8);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } else {
            if (resetToNormal) {
                AppBarThemeHelper.translucent(activity);
            } else {
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * The text title and the image title are shown one at a time. A loaded bitmap hides the text;
     * a null bitmap shows the text again and hides the image.
     */
    private void setTitleImage(@NonNull String imageUrl) {
        LogUtil.d(TAG, "setTitleImage imageUrl:" + imageUrl);
        mTitleImageView.setImageLoadCompletedListener(new AHImageView.ImageLoadCompletedListener() {
            @Override
            public void onLoadCompleted(Bitmap bitmap) {
                if (bitmap == null) {
                    mTitleTextView.setVisibility(View.VISIBLE);
                    mTitleImageView.setVisibility(View.GONE);
                } else {
                    mTitleTextView.setVisibility(View.GONE);
                    mTitleImageView.setVisibility(View.VISIBLE);
                }
            }
        });
        mTitleImageView.setImageUrl(imageUrl, getDisplayImageOptions());
    }

    /**
     * On success, the stub turns transparent, the divider hides and the bitmap becomes the bar
     * background with the current fade alpha applied. An image that arrives mid-scroll therefore
     * matches the bar's state. Failures are only logged.
     */
    private void setTitleBgImage(@NonNull String imageUrl) {
        LogUtil.d(TAG, "setTitleBgImage imageUrl:" + imageUrl);
        try {
            ImageLoader.getInstance().loadImage(imageUrl, getDisplayImageOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    LogUtil.d(TAG, "load title background onLoadingComplete loadedImage:" + loadedImage);
                    if (loadedImage != null) {
                        mStatusBarStubView.setBackgroundColor(Color.TRANSPARENT);
                        mTitleLine.setVisibility(View.GONE);
                        mTopBarLayout.setBackground(new BitmapDrawable(loadedImage));
                        mTopBarLayout.getBackground().mutate().setAlpha(alphaFullScreen);
                    }

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    LogUtil.e(TAG, "load title background onLoadingFailed " + failReason.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built lazily and reused for title and background images, with memory and disk caching and
     * integer sample-size downscaling.
     */
    private DisplayImageOptions getDisplayImageOptions() {
        if (mDisplayImageOptions == null) {
            mDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        }
        return mDisplayImageOptions;
    }

    /**
     * 设置顶部右侧功能icon（分享和关闭），可选择指定icon颜色
     *
     * @param shareBtnStyle 0代表白色图标,1代表黑色图标,-1代表不变
     * @param closeBtnStyle 0代表白色图标,1代表黑色图标,-1代表不变
     */
    public void setNavigationBarIconImage(int shareBtnStyle, int closeBtnStyle) {
        // Any non-negative share style other than 1 selects the white icon. Close style 1 or 0
        // picks black or white, and any non-negative close style sets showCloseStyle even when the
        // icon stays. Half-screen town pages then restore their own icons, and the generic close
        // view is hidden whatever the arguments.
        if (mShareTextView != null && shareBtnStyle >= 0) {
            if (shareBtnStyle == 1) {
                mShareTextView.setBackgroundResource(R.drawable.ahlib_browser_icon_share_black);
            } else {
                mShareTextView.setBackgroundResource(R.drawable.ahlib_browser_icon_share_white);
            }

        }
        if (mBackView != null && closeBtnStyle >= 0) {
            if (closeBtnStyle == 1) {
                mBackView.setImageDrawable(getResources().getDrawable(R.drawable.ahlib_browser_icon_close_black));
            } else if (closeBtnStyle == 0) {
                mBackView.setImageDrawable(getResources().getDrawable(R.drawable.ahlib_browser_icon_close_white));
            }
            showCloseStyle = true;
        }
        if (ActivityHeightUtil.getConfigHeight(this) > 0) {
            if (isTownTheme) {
                mShareTextView.setBackgroundResource(R.drawable.ahlib_browser_icon_town_share_black);
                mBackView.setImageDrawable(getResources().getDrawable(R.drawable.ahlib_arrow_down_town));
            }
        }
        if (mCloseView != null) {
            mCloseView.setVisibility(View.GONE);
        }
    }

    /**
     * The full-screen icon is loaded once and cached unless the Drawable overload replaces it.
     * Half-screen mode overrides both choices with its downward arrow.
     */
    public void setCloseViewImage(boolean isfullScreen) {
        if (isfullScreen) {
            if (mCloseDrawable == null) {
                mCloseDrawable = getResources().getDrawable(R.drawable.ahlib_title_close_hide_navigationbar);
            }
            mBackView.setImageDrawable(mCloseDrawable);
        } else {
            mBackView.setImageDrawable(getResources().getDrawable(R.drawable.ahlib_browser_icon_close_black));
        }
        //半屏逻辑
        if (ActivityHeightUtil.getConfigHeight(this) > 0) {
            if (isTownTheme) {
                mBackView.setImageDrawable(getResources().getDrawable(R.drawable.ahlib_arrow_down_town));
            } else {
                mBackView.setImageDrawable(getResources().getDrawable(R.drawable.ahlib_arrow_down_big));
            }
        }
    }

    /**
     * Stores the custom icon and applies it again, treating a non-visible top bar as full screen.
     */
    public void setCloseViewImage(Drawable drawable) {
        mCloseDrawable = drawable;
        setCloseViewImage(mTopBarLayout.getVisibility() != View.VISIBLE);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the buttons keep their space in the bar while hidden.
     */
    public void setCloseImageVisibility(boolean b) {
        if (mCloseView != null) {
            mCloseView.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        }
        if (mBackView != null) {
            mBackView.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        }
    }


    /**
     * Hides the left area and the title row, makes the stub transparent and removes the divider.
     */
    public void hideTitle() {
        mTitleBarLeftLayout.setVisibility(View.GONE);
        mTitleLayout.setVisibility(View.GONE);
        mStatusBarStubView.setBackgroundColor(Color.TRANSPARENT);
        hideNavigationBarTitleLine();
    }

    /**
     * Referer, series id and advert id are read from the launch extras. The series id builds the
     * series-page link for advert pages, and the advert id feeds createPvAdvert.
     */
    private String mReferer;
    private int mSeriesId;
    private int mAdvertId;


    /**
     * Advert page view with the material id, the url extra, the stored coordinates and the current
     * city id.
     */
    private void createPvAdvert() {
        UmsParams params = new UmsParams();
        params.put("materialid", String.valueOf(mAdvertId), 1);
        params.put("url", getIntent().getStringExtra(M_URL_KEY), 2);
        params.put("lat", SpHelper.getLocalLa(), 3);
        params.put("lot", SpHelper.getLocalLo(), 4);
        params.put("cityid", LocationHelper.getInstance().getCurrentCityId(), 5);
        mPvParams = params;
        setPvLabel("car_advert");
        endCurrentDataBeginPv(mPvParams);
        mPvParams = null;
    }

    public CommonBrowserFragment getBrowserFragment() {
        return mFragment;
    }

    /**
     * Starts a COMMON browser without a caller page URL.
     */
    public static void invoke(Context context, String url) {
        invoke(context, url, M_FROM.COMMON, null);
    }

    public static void invokeAndCurUrl(Context context, String url, String curUrl) {
        invoke(context, url, M_FROM.COMMON, curUrl);
    }

    /**
     * Each invoke overload ignores a null context or an empty URL, attaches the current referer,
     * starts the activity and records the launch through SchemeRecordUtils. This one also passes a
     * navigation style, which onCreate keeps unless it is 0.
     */
    public static void invoke(Context context, String url, int navigationBarStyle) {
        if (null == context) {
            return;
        } else if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, CommBrowserActivity.class);
        intent.putExtra(M_URL_KEY, url);
        intent.putExtra(CommBrowserActivity.M_FROM_KEY, CommBrowserActivity.M_FROM.COMMON);
        intent.putExtra(CommBrowserActivity.M_REFERER_KEY, RefererHelper.instance().getReferer());
        intent.putExtra(M_NAVIGATION_BAR_STYLE_KEY, navigationBarStyle);
        context.startActivity(intent);
        uploadSchemeRecord(context, intent);
    }

    /**
     * Needs an Activity context. The back scheme is stored as a string, and finishPage opens it
     * when the page closes.
     */
    public static void invoke(Context context, String url, Uri backScheme) {
        if (null == context) {
            return;
        } else if (!(context instanceof Activity)) {
            return;
        } else if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, CommBrowserActivity.class);
        intent.putExtra(M_URL_KEY, url);
        intent.putExtra(CommBrowserActivity.M_FROM_KEY, CommBrowserActivity.M_FROM.COMMON);
        intent.putExtra(CommBrowserActivity.M_REFERER_KEY, RefererHelper.instance().getReferer());
        if (null != backScheme) {
            intent.putExtra(M_BACK_SCHEME_KEY, backScheme.toString());
        }
        context.startActivity(intent);
        uploadSchemeRecord(context, intent);
    }

    /**
     * Also stores the caller's class name, which reaches the fragment through setFromActivity, and
     * passes curUrl on to the launch record.
     */
    public static void invoke(Context context, String url, M_FROM from, String curUrl) {
        if (null == context) {
            return;
        } else if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CommBrowserActivity.class);
        intent.putExtra(M_URL_KEY, url);
        intent.putExtra(CommBrowserActivity.M_FROM_KEY, from);
        intent.putExtra(CommBrowserActivity.M_REFERER_KEY, RefererHelper.instance().getReferer());
        intent.putExtra(M_FROM_ACTIVITY, context.getClass().getName());
        context.startActivity(intent);
        uploadSchemeRecord(context, intent, curUrl);
    }

    /**
     * Carries a ShareEventEntity but no M_FROM_KEY, so m_from ends up null in the new activity.
     */
    public static void invoke(Context context, String url, ShareEventEntity shareEvent) {
        if (null == context) {
            return;
        } else if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CommBrowserActivity.class);
        intent.putExtra(M_URL_KEY, url);
        intent.putExtra(M_SHARE_EVENT_ENTITY, shareEvent);
        intent.putExtra(CommBrowserActivity.M_REFERER_KEY, RefererHelper.instance().getReferer());

        context.startActivity(intent);
        uploadSchemeRecord(context, intent);
    }


    /**
     * Marks the launch as ADVERT_RECOMMEND, so advert page-view tracking and the series link
     * apply.
     */
    public static void invoke(Context context, String url, int adid, int seriesid, int areaid) {
        if (null == context) {
            return;
        } else if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CommBrowserActivity.class);
        intent.putExtra(M_URL_KEY, url);
        intent.putExtra(CommBrowserActivity.M_FROM_KEY, M_FROM.ADVERT_RECOMMEND);
        intent.putExtra(M_AD_ID, adid);
        intent.putExtra(M_SERIES_ID_KEY, seriesid);
        intent.putExtra(M_AREA_ID_KEY, areaid);
        intent.putExtra(M_REFERER_KEY, RefererHelper.instance().getReferer());
        context.startActivity(intent);
        uploadSchemeRecord(context, intent);
    }

    /**
     * Package name from the apkName extra, passed to the fragment.
     */
    private String mApkName;

    public static void invoke(Context context, String url, String apkname) {
        if (null == context) {
            return;
        } else if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CommBrowserActivity.class);
        intent.putExtra(M_URL_KEY, url);
        intent.putExtra(M_APK_NAME_KEY, apkname);
        intent.putExtra(CommBrowserActivity.M_FROM_KEY, M_FROM.COMMON);
        intent.putExtra(CommBrowserActivity.M_REFERER_KEY, RefererHelper.instance().getReferer());
        context.startActivity(intent);
        uploadSchemeRecord(context, intent);
    }

    /**
     * Both variants record the launch with the same fixed source argument; the second also passes
     * the caller's URL.
     */
    private static void uploadSchemeRecord(Context context, Intent data) {
        //记录PV来源
        SchemeRecordUtils.add(context, data, 3, null);
    }

    private static void uploadSchemeRecord(Context context, Intent data, String url) {
        //记录PV来源
        SchemeRecordUtils.add(context, data, 3, url);
    }


    /**
     * 订单列表pv
     */
    private void createPv() {
        // Order-list page view carrying the user id.
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        mPvParams = params;
        setPvLabel("discovery_myorder_page");
        endCurrentDataBeginPv(mPvParams);
        mPvParams = null;
    }


    /**
     * Plain variant: opaque background, no timeout and the default navigation style.
     */
    public static void invokeForResult(Context context, String url, int requestCode) {
        invokeForResult(context, url, false, 0, 0, requestCode);
    }

    /**
     * @param url
     * @param transparentBg  是否透明背景
     * @param timeout        h5加载超时时间
     * @param navigationBarStyle
     * @param requestCode
     */
    public static void invokeForResult(Context context, String url, boolean transparentBg, long timeout, int navigationBarStyle, int requestCode) {
        // The context is used as an Activity to start for a result. Transparency, load timeout and
        // style go in as extras; onCreate moves the first two into the fragment's arguments.
        if (null == context) {
            return;
        } else if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CommBrowserActivity.class);
        intent.putExtra(M_URL_KEY, url);
        intent.putExtra(M_BROWSER_TRANSPARENT_BACKGROUND, transparentBg);
        intent.putExtra(M_BROWSER_LOAD_TIMEOUT, timeout);
        intent.putExtra(M_NAVIGATION_BAR_STYLE_KEY, navigationBarStyle);
        ((Activity) context).startActivityForResult(intent, requestCode);
        uploadSchemeRecord(context, intent);
    }

    @Override
    public void onClick(View view) {
        // Both the generic and the town close icons go to the intercepted close; the back arrow
        // goes to the intercepted back.
        if (view.getId() == R.id.ahlib_close_activity || view.getId() == R.id.icon_close_activity) {
            //关闭键
            setHandleClosePressed();
        } else if (view.getId() == R.id.ahlib_back_page) {
            setHandleBackPressed();
        } else if (view == mShareTextView) {
            //设置分享展示内容
            if (mFragment != null) {
                mFragment.resetSharePlate();
            }
            // Share info held by the fragment wins, with its title used as both title and content.
            // Without it, the page is asked over the JS bridge with getShareInfo2. Its options,
            // extra options and platform are applied when the answer is non-null.
            CommonBrowserFragment.ShareInfo shareInfo = mFragment.getShareInfo();
            if (null != shareInfo && null != mFragment) {
                mFragment.setShareInfo(new ShareInfoBean(shareInfo.getSharetitle(), shareInfo.getSharetitle(),
                        shareInfo.getShareurl(), shareInfo.getShareicon()));
            } else {
                // 通过js获取share信息：getShareInfo2
                mFragment.getBrowserWebView().getJavaCallJsProtocol().getShareInfo2(new JavaCallJsProtocolV2.GetShareInfoCallback2() {
                    @Override
                    public void onCallback(ShareInfo2 shareInfo2) {
                        if (null == shareInfo2) {
                            return;
                        }
                        mFragment.setShareOptions(shareInfo2.options);
                        mFragment.setShareExtOptions(shareInfo2.extOptions);
                        mFragment.setShareInfo(CommJsCallJavaProtocolImplV1.ShareFrom.NATIVE, shareInfo2.platform, null, shareInfo2);
                    }
                });
            }
        } else if (view == mCityTextView) {
            // 设置换城市
            if (m_from == M_FROM.ADVERT_RECOMMEND) {
                // Advert pages open the series main page through the export scheme, with seriesid
                // and an empty seriesname. Other pages open the province/city picker, whose result
                // comes back in onActivityResult.
                Uri uri = Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://car/seriesmain").buildUpon()
                        .appendQueryParameter("seriesid", "" + mSeriesId).appendQueryParameter("seriesname", "").build();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                IntentHelper.startActivity(this, intent);
            } else {
                //城市点击事件
                LocationProvinceCityActivity.invoke(CommBrowserActivity.this, LocationHelper.getInstance().getCurrentCityName());
            }
        } else if (view == mTopBarLayout) {
            // Tapping the bar scrolls the web page up.
            if (mFragment.getBrowserWebView() != null) {
                // 点击导航栏，页面回到顶部
                mFragment.getBrowserWebView().pageUp(true);
            }
        }
    }

    /**
     * 分享点击事件
     */
    private void RecordShareClickPV(int objecttypeid, String objectid, String seriesiid, String specid) {
        // The click event turns every value into a string, so a null id is sent as "null".
        LogUtil.d(TAG, "RecordShareClickPV.objecttypeid:" + objecttypeid);
        LogUtil.d(TAG, "RecordShareClickPV.objectid:" + objectid);
        UmsParams params = new UmsParams();
        params.put("objecttypeid", "" + objecttypeid, 1);
        params.put("objectid", "" + objectid, 2);
        params.put("seriesid", "" + seriesiid, 3);
        params.put("specid", "" + specid, 4);
        UmsAnalytics.postEventWithParams("share_event", params);
    }

    /**
     * 分享选择的平台(点击确定分享按钮纪录)
     */
    private void RecordShareSelectedPV(int objecttypeid, String objectid, String seriesiid, String specid, int sharetype) {
        // Unlike the click event, series and spec ids are passed as given, and the platform code
        // comes from getShareType.
        LogUtil.d(TAG, "RecordShareSelectedPV.objecttypeid:" + objecttypeid);
        LogUtil.d(TAG, "RecordShareSelectedPV.objectid:" + objectid);
        LogUtil.d(TAG, "RecordShareSelectedPV.sharetype:" + sharetype);
        UmsParams params = new UmsParams();
        params.put("objecttypeid", "" + objecttypeid, 1);
        params.put("objectid", "" + objectid, 2);
        params.put("seriesid", seriesiid, 3);
        params.put("specid", specid, 4);
        params.put("share_type", "" + sharetype, 5);
        UmsAnalytics.postEventSelectWithParams("share_type", params);
    }

    /**
     * 分享结果处理
     * 成功
     */
    private void RecordShareSuccessPV(int objecttypeid, String objectid, String seriesiid, String specid, int sharetype) {
        LogUtil.d(TAG, "RecordShareSuccessPV.objecttypeid:" + objecttypeid);
        LogUtil.d(TAG, "RecordShareSuccessPV.objectid:" + objectid);
        LogUtil.d(TAG, "RecordShareSuccessPV.sharetype:" + sharetype);
        UmsParams params = new UmsParams();
        params.put("objecttypeid", "" + objecttypeid, 1);
        params.put("objectid", "" + objectid, 2);
        params.put("seriesid", seriesiid, 3);
        params.put("specid", specid, 4);
        params.put("share_type", "" + sharetype, 5);
        UmsAnalytics.postEventWithSuccessParams("share_return_state", params);
    }

    /**
     * 分享类型
     */
    private int getShareType(AHBaseShareDrawer.SharePlatform sharePlatForm) {
        // Platform codes for analytics: QQ 1, Wechat 2, Wechatfriends 3, QQzone 5, anything else
        // 0.
        int sharetype;
        switch (sharePlatForm) {
            case QQ:
                sharetype = 1;
                break;
            case QQzone:
                sharetype = 5;
                break;
            case Wechat:
                sharetype = 2;
                break;
            case Wechatfriends:
                sharetype = 3;
                break;
            default:
                sharetype = 0;
                break;
        }
        return sharetype;
    }

    /**
     * Closing goes through BuiltinBrowserActivityStack; this method never calls finish() itself.
     * Cashier and pay-success pages use the no-argument pop, and other pages pop this activity. A
     * non-empty back scheme is then opened as a new Intent.
     */
    private void finishPage() {
        switch (mFragment.getCurrentPageIdenty()) {
            case MALL_CASHIER:
                BuiltinBrowserActivityStack.getInstance().popActivity();
                break;
            case PAY_SUCCESS:
                BuiltinBrowserActivityStack.getInstance().popActivity();
                break;
            default:
                BuiltinBrowserActivityStack.getInstance().popActivity(this);
                break;
        }
        if (!TextUtils.isEmpty(mBackScheme)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(mBackScheme));
            IntentHelper.startActivity(CommBrowserActivity.this, intent);
        }
    }

    /**
     * The base finish runs first, then the exit-animation helper; transparent pages replace that
     * with no animation.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityHeightUtil.showFinishAnimation(this);

        if (isTransparentBg) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * The work is posted to the UI thread, and empty titles are ignored. With the default
     * navigation style, no close style set and a page that can go back, the generic close button
     * is shown next to the back arrow.
     */
    @Override
    public void setTitle(final String txt) {
        LogUtil.d(TAG, "标题  ：  " + txt);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(txt)) {
                    return;
                }
                mTitleTextView.setText(txt);
                if (mNavigationBarStyle == 0 && mFragment != null && mFragment.getBrowserWebView() != null && mFragment.getBrowserWebView().canGoBack() && !showCloseStyle) {
                    mCloseView.setVisibility(View.VISIBLE);
                }
            }
        };
        runOnUiThread(runnable);
    }

    @Override
    public void setShare(final boolean isShow) {
        LogUtil.d(TAG, "是否显示分享  :  " + isShow);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mShareTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        };
        runOnUiThread(runnable);
    }

    /**
     * 设置顶部导航栏渐变色
     *
     * @param colors
     * @param angle  渐变角度
     */
    public void setNavigationBarGradientColors(int[] colors, float[] positions, int angle) {
        // Null colors are ignored. Otherwise the stub turns transparent and the bar draws the
        // gradient with the given positions and angle.
        if (null == colors) {
            return;
        }
        mStatusBarStubView.setBackgroundColor(Color.TRANSPARENT);
        mTopBarLayout.setGradientColor(colors, positions, angle);
        mTitleLine.setVisibility(View.GONE);
    }

    /**
     * 清除顶部导航栏渐变色
     */
    public void clearNavigationBarGradientColors() {
        mTopBarLayout.clearLinearGradient();
    }

    /**
     * 设置顶部导航栏的背景色
     *
     * @param barColor
     */
    public void setNavigationBarColor(String barColor) {
        // The stub turns transparent so that only the bar color shows. In fade mode, the current
        // alpha is applied again after setBackgroundColor, which sets a new drawable, so the bar
        // keeps its scroll state. The divider takes the same color, and invalid colors are only
        // logged.
        if (mTopBarLayout == null) {
            return;
        } else if (TextUtils.isEmpty(barColor)) {
            return;
        } else {
            try {
                int color = Color.parseColor(barColor);
                mStatusBarStubView.setBackgroundColor(Color.TRANSPARENT);
                if (mIsCanAlpha) {
                    mTopBarLayout.setBackgroundColor(color);
                    LogUtils.d("setNavigationBarColor  ---------->" + alphaFullScreen);
                    mTopBarLayout.getBackground().mutate().setAlpha(alphaFullScreen);
                } else {
                    mTopBarLayout.setBackgroundColor(color);
                }
                mTitleLine.setBackgroundColor(color);
            } catch (Exception e) {
                LogUtil.e("870navigatorBar", "setNavigationBarColor error:" + barColor);
            }
        }
    }

    /**
     * 设置顶部导航栏的标题文字颜色【ffffff】
     *
     * @param titleTxtColor
     */
    public void setNavigationBarTitleColor(String titleTxtColor) {
        // Any valid color also switches the title from image to text.
        if (mTitleTextView == null) {
            return;
        } else if (TextUtils.isEmpty(titleTxtColor)) {
            return;
        } else {
            try {
                mTitleTextView.setTextColor(Color.parseColor(titleTxtColor));
                mTitleTextView.setVisibility(View.VISIBLE);
                mTitleImageView.setVisibility(View.GONE);
            } catch (Exception e) {
                LogUtil.e("870navigatorBar", "setNavigationBarTitleColor error:" + titleTxtColor);
            }
        }
    }

    /**
     * 设置顶部导航栏的标题图片
     *
     * @param titleImageUrl
     */
    public void setNavigationBarTitleImageUrl(String titleImageUrl) {
        // Ignored when views are missing or the URL is empty. Loading is asynchronous, and its
        // result decides between text and image in setTitleImage.
        if (mTitleTextView == null || mTitleImageView == null) {
            return;
        } else if (TextUtils.isEmpty(titleImageUrl)) {
            return;
        } else {
            try {
                setTitleImage(titleImageUrl);
            } catch (Exception e) {
                LogUtil.e("navigatorBar", "setNavigationBarTitleImageUrl error:" + titleImageUrl);
            }
        }
    }

    /**
     * 设置顶部导航栏的背景图
     *
     * @param titleBgImageUrl
     */
    public void setNavigationBarTitleBgImageUrl(String titleBgImageUrl) {
        // Same guards as the title image. The background only changes once setTitleBgImage's load
        // succeeds.
        if (mStatusBarStubView == null || mTopBarLayout == null || mTitleLine == null) {
            return;
        } else if (TextUtils.isEmpty(titleBgImageUrl)) {
            return;
        } else {
            try {
                setTitleBgImage(titleBgImageUrl);
            } catch (Exception e) {
                LogUtil.e("navigatorBar", "setNavigationBarTitleBgImageUrl error:" + titleBgImageUrl);
            }
        }
    }

    /**
     * Shows both buttons again after setCloseImageVisibility(false).
     */
    public void showNavigationBarCloseView() {
        if (mCloseView != null) {
            mCloseView.setVisibility(View.VISIBLE);
        }
        if (mBackView != null) {
            mBackView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏顶部导导航栏下方灰色线条
     */
    public void hideNavigationBarTitleLine() {
        if (mTitleLine != null) {
            mTitleLine.setVisibility(View.GONE);
        }
    }

    /**
     * Transparent pages load without the progress bar.
     */
    @Override
    public boolean isLoadProgressBarShow() {
        return !isTransparentBg;
    }

    /**
     * 地区选择
     */
    @Override
    public void setArea(final boolean isShow, final String txt) {
        // Runs on the UI thread. An empty text leaves the button unchanged even when isShow
        // differs.
        LogUtil.d(TAG, "是否显示地区选择 ：  " + isShow + "  地区 ： " + txt);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(txt)) {
                    return;
                }
                // Texts longer than six characters are cut to four plus an ellipsis, so "ABCDEFGH"
                // shows as "ABCD..."; a six-character text is shown whole.
                String title;
                //判断文字的长度，在显示在右上方的自选城市按钮处
                if (txt.length() > 6) {
                    title = txt.substring(0, 4) + "...";
                } else {
                    title = txt;
                }
                mCityTextView.setText(title);
                mCityTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        };
        runOnUiThread(runnable);
    }


    public TextView getCityTextView() {
        return mCityTextView;
    }

    /**
     * 用于监听js点击事件
     */
    private CommPrivateJavaCallJsProtocolImplV2 getJavaCallJsProtocol() {
        // Null while the web view or its private V2 protocol is not yet available; the buttons
        // then act natively at once.
        if (null != mFragment.getBrowserWebView() && null != mFragment.getBrowserWebView().getCommPrivateJavaCallJsProtocolImplV2()) {
            return mFragment.getBrowserWebView().getCommPrivateJavaCallJsProtocolImplV2();
        }
        return null;
    }

    /**
     * 返回键
     */
    private void setHandleBackPressed() {
        CommPrivateJavaCallJsProtocolImplV2 protocolImplV2 = getJavaCallJsProtocol();
        if (null != protocolImplV2) {
            LogUtil.d(TAG, "------> interceptH5ClickEvent");
            // The page is told 1 here and 0 for close. A delayed MSG_BACK_EVENT is queued right
            // after the request. A non-null answer within EVENT_TIMEOUT removes it; otherwise
            // handleBackPressed runs when it fires. A null answer leaves the fallback pending.
            protocolImplV2.interceptH5ClickEvent(1, -1, new CommPrivateJavaCallJsProtocolImplV2.ActionH5Callback() {
                @Override
                public void onH5Callback(Object result) {
                    LogUtil.d(TAG, "setHandleBackPressed onH5Callback object " + result);
                    if (null != result) {
                        // h5 已处理
                        mHandler.removeMessages(MSG_BACK_EVENT);
                    }
                }
            });
            // h5 未在超时内处理时执行返回
            mHandler.sendEmptyMessageDelayed(MSG_BACK_EVENT, EVENT_TIMEOUT);
        } else {
            handleBackPressed();
        }
    }

    /**
     * Returns true when the press was consumed, and the fragment gets the first chance. Without a
     * side menu it returns false, so onKeyDown falls through to the default. An open drawer is
     * closed. Otherwise the web view goes back only with the default navigation style, hiding any
     * error layout first; else the page closes through finishPage.
     */
    private boolean handleBackPressed() {
        if (mFragment.onBackPressed()) {
            return true;
        }
        CommonBrowserMenu sidemenu = mFragment.getBrowserWebViewMenu();
        if (null == sidemenu) {
            return false;
        }
        if (sidemenu.isOpenDrawer()) {
            //MENU弹层需要关闭
            sidemenu.closeDrawer();
        } else {
            final AHWebView webView = mFragment.getBrowserWebView();
            if (webView != null && webView.canGoBack() && mNavigationBarStyle == 0) {
                if (mFragment.getErrorLayout() != null) {
                    mFragment.getErrorLayout().setVisibility(View.GONE);
                }
                webView.goBack();
            } else {
                finishPage();
            }
        }
        return true;
    }

    /**
     * 关闭键
     */
    private void setHandleClosePressed() {
        // Same intercept scheme as back, with 0 for close. Here a null answer closes at once
        // instead of waiting for the fallback, and a non-null answer cancels it.
        CommPrivateJavaCallJsProtocolImplV2 protocolImplV2 = mFragment.getBrowserWebView().getCommPrivateJavaCallJsProtocolImplV2();
        if (null != protocolImplV2) {
            protocolImplV2.interceptH5ClickEvent(0, -1, new CommPrivateJavaCallJsProtocolImplV2.ActionH5Callback() {
                @Override
                public void onH5Callback(Object result) {
                    if (null == result) {
                        // h5 未处理
                        mHandler.removeMessages(MSG_CLOSE_EVENT);
                        mHandler.sendEmptyMessage(MSG_CLOSE_EVENT);
                    } else {
                        // h5 已处理
                        mHandler.removeMessages(MSG_CLOSE_EVENT);
                    }
                }
            });
            mHandler.sendEmptyMessageDelayed(MSG_CLOSE_EVENT, EVENT_TIMEOUT);
        } else {
            finishPage();
        }
    }


    /**
     * The hardware back key skips the page intercept and calls handleBackPressed directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && handleBackPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every result goes to the fragment first and, at the end, to both JS protocol versions
     * whatever the result code. City picking is handled only for RESULT_OK results that the
     * fragment does not claim as a login result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "-----------------> onActivityResult requestCode:" + requestCode + " data:" + data);
        if (mFragment != null) {
            mFragment.onActivityResultFromActivity(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK && !mFragment.loginActivityResult(requestCode)) {
            if (requestCode == LocationProvinceCityActivity.CODE_LOACTION) {
                LocationEntity locationEntity = data.getExtras().getParcelable(LocationProvinceCityActivity.INTENT_LOCATION_ENTITY);
                CityEntity cityEntity = data.getExtras().getParcelable(LocationProvinceCityActivity.INTENT_CITY_ENTITY);
                if (locationEntity != null && cityEntity != null) {
                    // New flow, after setStableMenu("city"): ids are parsed to ints and sent
                    // through chooseCitySuccessNotify, and unparsable ids become 0.
                    if (!isOldSelCity) {
                        int cityId = 0;
                        int provinceId = 0;
                        try {
                            provinceId = Integer.parseInt(cityEntity.getProvinceId());
                            cityId = Integer.parseInt(cityEntity.getId());
                        } catch (NumberFormatException e) {
                            LogUtil.e(TAG, null, e);
                        }
                        mCityTextView.setText(cityEntity.getName());
                        //通知js
                        mFragment.getBrowserWebView().getJavaCallJsProtocol().chooseCitySuccessNotify(provinceId, cityId);
                    } else {
                        // Old flow: the fragment's city fields are updated, and the named JS
                        // callback gets {"cityid":...,"cityname":...}. The page reloads unless a
                        // callback name is set and the loaded URL lacks the host fragment checked
                        // below. An empty name reloads; "onCity" on a page without that fragment
                        // does not.
                        String provinceId = "" + cityEntity.getProvinceId();
                        String cityIdquan = cityEntity.getId();
                        String cityName = cityEntity.getName();
                        mCityTextView.setText(cityName);
                        mFragment.setmCurrentProvinceId(provinceId);
                        mFragment.setmCurrentCityId(cityIdquan);
                        mFragment.setmCurrentCityName(cityName);
                        JSONObject params = null;
                        try {
                            params = new JSONObject("{\"cityid\":" + cityIdquan + ",\"cityname\":\"" + cityName + "\"}");
                        } catch (JSONException e) {
                            LogUtil.e(TAG, null, e);
                        }
                        mFragment.getBrowserWebView().invokeMethod(citySelectedCallBackName, params, null);
                        if (!TextUtils.isEmpty(citySelectedCallBackName) && !mFragment.getLoadUrl().contains(".vendor.example")) {

                        } else {
                            mFragment.reloadPage();
                        }
                    }
                } else {
                    // No city picked means nationwide. The new flow reports 0 and 0. The old flow
                    // shows "全国", stores "0" for both province and city, then follows the same
                    // callback and reload rule.
                    if (!isOldSelCity) {
                        mFragment.getBrowserWebView().getJavaCallJsProtocol().chooseCitySuccessNotify(0, 0);
                    } else {
                        mCityTextView.setText("全国");
                        mFragment.setmCurrentProvinceId("0");
                        mFragment.setmCurrentCityId("0");
                        String mCurrentCityNameqg = "全国";
                        mFragment.setmCurrentCityName(mCurrentCityNameqg);
                        JSONObject paramsqg = null;
                        try {
                            paramsqg = new JSONObject("{\"cityid\":" + "0" + ",\"cityname\":\"" + mCurrentCityNameqg + "\"}");
                        } catch (JSONException e) {
                            LogUtil.e(TAG, null, e);
                        }

                        mFragment.getBrowserWebView().invokeMethod(citySelectedCallBackName, paramsqg, null);
                        if (!TextUtils.isEmpty(citySelectedCallBackName) && !mFragment.getLoadUrl().contains(".vendor.example")) {

                        } else {
                            mFragment.reloadPage();
                        }
                    }
                }
            }
        }
        // Both JS protocol versions get every result, including the city picker's and failed ones.
        CommJsCallJavaProtocolImplV1.handleAsyncResult(requestCode, resultCode, data);
        CommJsCallJavaProtocolImplV2.handleAsyncResult(this, requestCode, resultCode, data);
    }

    /**
     * 自选城市
     */
    public void setcitySelectedCallBackName(String str) {
        // Name used by onActivityResult's old city flow.
        citySelectedCallBackName = str;
    }

    /**
     * Configuration changes go to the fragment, and the status bar is set again for the tablet's
     * new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mFragment != null) {
            mFragment.onConfigurationChangedFromActivity(newConfig);
        }
        statusBarPadAdapt();
    }

    /**
     * Acts only on tablets from Lollipop on. Landscape hides the stub and sets AppBarThemeHelper's
     * light mode; portrait shows the stub and sets its dark mode.
     */
    private void statusBarPadAdapt() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (AHPadAdaptUtil.isPad(this)) {
            if (ScreenUtils.isLandscape(this)) {// 横屏
                hideStatusBar();
                AppBarThemeHelper.setStatusBarLightMode(this);
            } else {
                showStatusBar();
                AppBarThemeHelper.setStatusBarDarkMode(this);
            }
        }
    }

    /**
     * 快速清空所有菜单，除特定的分享位和选城位
     */
    public void clearAddMenus() {
        // Removes every dynamically added button and icon from the function area, keeping the
        // share and city buttons by id.
        LogUtils.d(TAG, "--->mNavigationBarStyle ==  clearAddMenus");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int childNums = mNavFucLayout.getChildCount();
                // 倒序遍历，删除子View时不会跳过相邻项
                for (int i = childNums - 1; i >= 0; i--) {
                    View child = mNavFucLayout.getChildAt(i);
                    if (null == child) {
                        continue;
                    }
                    if (child.getId() == R.id.ahlib_right_function_TextView || child.getId() == R.id.ahlib_right_two_function_TextView) {
                        continue;
                    }
                    mNavFucLayout.removeView(child);
                }
            }
        };
        runOnUiThread(runnable);
    }

    public TextView getAddMenuView() {
        return mAddMenuView;
    }

    /**
     * 动态添加文字型按钮
     *
     * @param currentAddMenu
     */
    public void setAddMenu(final ActionBarItem currentAddMenu) {
        // Each call appends a new 16sp text button on the UI thread; mAddMenuView refers only to
        // the latest one.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mAddMenuView = new TextView(CommBrowserActivity.this);
                mAddMenuView.setText(currentAddMenu.title);
                mAddMenuView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mAddMenuView.setGravity(Gravity.CENTER_VERTICAL);
                mAddMenuView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does nothing without a scheme, or in plugin mode before plugins
                        // have finished initializing; otherwise the scheme is opened as
                        // ACTION_VIEW.
                        if (TextUtils.isEmpty(currentAddMenu.scheme)) {
                            return;
                        } else if (PluginConstant.isPlugin() && !PluginsInfo.getInstance().isInited()) {
                            return;
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentAddMenu.scheme));
                            IntentHelper.startActivity(CommBrowserActivity.this, intent);
                        }
                    }
                });
                // Full-height, wrap-width button with the shared left spacing.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.ahlib_common_browser_nav_fuc_padding), 0, 0, 0);
                mNavFucLayout.addView(mAddMenuView, layoutParams);
            }
        };
        runOnUiThread(runnable);
    }

    /**
     * 动态添加动态图标
     *
     * @param url
     * @param pageid 点击时执行的js方法名
     */
    public void setDynamicPic(final String url, final String pageid) {
        // An empty URL adds nothing.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                final AHPictureView imageView = new AHPictureView(CommBrowserActivity.this);
                imageView.setPictureUrl(url);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 自定义分享图标
                        try {
                            // The first tap swaps in the real listener and fires it again with
                            // callOnClick, so every tap, including the first, runs the page method
                            // named by pageid with no arguments. Failures inside are ignored.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //执行pageid
                                    if (null != mFragment) {
                                        try {
                                            mFragment.getBrowserWebView().getJavaCallJsProtocol().executeMethod(pageid, null, null);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            });
                            v.callOnClick();
                        } catch (Exception e) {
                            LogUtils.e(TAG, "---->actionBarInfo # 自定义分享图标 e:" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
                // 24dp square icon with the shared left spacing; the first params object only
                // carries the size.
                ViewGroup.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(CommBrowserActivity.this, 24), ScreenUtils.dpToPxInt(CommBrowserActivity.this, 24));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mLayoutParams.width, mLayoutParams.height);
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.ahlib_common_browser_nav_fuc_padding), 0, 0, 0);
                mNavFucLayout.addView(imageView, layoutParams);
            }
        };
        runOnUiThread(runnable);
    }

    /**
     * 快速清空所有固定菜单
     */
    public void clearStableMenu() {
        // Hides the two fixed buttons and leaves the dynamic ones in place.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCityTextView.setVisibility(View.GONE);
                mShareTextView.setVisibility(View.GONE);
            }
        };
        runOnUiThread(runnable);
    }

    /**
     * 动态添加固定按钮
     *
     * @param functionType share or city , 分别代表分享和城市
     */
    public void setStableMenu(String functionType) {
        // "city" also switches onActivityResult to the chooseCitySuccessNotify path. The label
        // shows the chosen city when the fragment's city param is 1 and a chosen name exists,
        // otherwise the current city. Strings other than "city" and "share" do nothing.
        if ("city".equals(functionType)) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    isOldSelCity = false;
                    boolean mChoseCityValid = mFragment.getCityParam() == 1;//是否选城市
                    if (mChoseCityValid && !TextUtils.isEmpty(LocationHelper.getInstance().getChoseCityName())) {
                        mCityTextView.setText(LocationHelper.getInstance().getChoseCityName());
                    } else {
                        mCityTextView.setText(LocationHelper.getInstance().getCurrentCityName());
                    }
                    mCityTextView.setVisibility(View.VISIBLE);
                }
            };
            runOnUiThread(runnable);
        }
        if ("share".equals(functionType)) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    mShareTextView.setVisibility(View.VISIBLE);
                }
            };
            runOnUiThread(runnable);
        }
    }

    @Override
    public void onInitWebView(AHLoadProgressWebView webView) {

    }

    /**
     * Read and written here only; the fragment got its copy in onCreate.
     */
    public boolean isWithoutCustomUA() {
        return mWithoutCustomUA;
    }

    public void setWithoutCustomUA(boolean withoutCustomUA) {
        mWithoutCustomUA = withoutCustomUA;
    }

    /**
     * View that pad adaptation resizes.
     */
    @Override
    public int getCustomPadAdaptViewID() {
        return R.id.browser_sub_content;
    }

    public boolean isLoadGrab() {
        return mLoadGrab;
    }

    public void setLoadGrab(boolean loadGrab) {
        mLoadGrab = loadGrab;
    }

    @Override
    public void onSkinChangedFragmentActivity() {
    }

}
