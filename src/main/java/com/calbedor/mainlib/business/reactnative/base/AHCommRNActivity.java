/*
 * Generic activity that hosts a React Native page in one fragment, configured from the launch URI.
 * onCreate first parses the URI query into animation, background, overlay, margin and transparency
 * fields. A link on the rninsidebrowser host with a "transfer" value is instead reopened on
 * another host, and this activity finishes at once. Otherwise initView inflates the layout,
 * applies the background choice and commits a new AHCommRNFragment, whose arguments combine the
 * intent extras with parsed plugin package data. Back presses and new intents are offered to the
 * fragment first, and activity results are passed on to it. On data save the fragment is removed
 * and on restore it is rebuilt, with recycle events reported.
 */
package com.calbedor.mainlib.business.reactnative.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.calbedor.floatingball.AHFloatingBall;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.reactnative.base.core.AHRNBaseActivity;
import com.calbedor.mainlib.business.reactnative.base.instance.RNPreloadLogReporter;
import com.calbedor.mainlib.business.reactnative.base.reactpackage.AHPluginReactPackages;
import com.calbedor.mainlib.business.voicesdk.input.tools.VoiceInputTool;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.ActivityHeightUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SchemeRecordUtils;
import com.facebook.react.modules.core.PermissionListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * rn通用容器
 */
public class AHCommRNActivity extends AHRNBaseActivity {

    public static final String TAG = AHCommRNActivity.class.getSimpleName();

    /**
     * A new instance is created on every initView run, including the one after restore; it is null
     * before that, which is why the back, intent and result handlers check it.
     */
    protected AHCommRNFragment mRNFragment;
    protected FrameLayout mRNContainer;

    /** 是否不需要activity切换动画*/
    protected boolean mNoneAnimation = false;
    /** activity切换动画样式*/
    protected int mAnimationType = 0;

    /** 是否设置背景透明 0：不设置 1：透明*/
    protected boolean mBgTransparent = false;

    /** 前景透明遮罩颜色*/
    protected int mCoverlayColor = 0;

    /**
     * Parsed from the contmargintop query value; stays 0.0 when that is absent or not a valid
     * double.
     */
    protected double mContMarginTop = 0.0;

    /**
     * Set when conttransparent is "1" and handed to the fragment in initView.
     */
    protected boolean mContTransparent = false;

    /**
     * Launch URI as a string, with a leading inside scheme swapped for the export scheme; the
     * floating ball check looks it up.
     */
    private String mSchema;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parsing runs before super.onCreate so the animation and background flags are ready when
        // the view is built; an exception from either step is swallowed, and the normal page opens
        // with whatever fields were set so far.
        try {
            parseIntent();
            if(parseTransfer()) {
                // super.onCreate must still run before finishing, because Android throws if an
                // activity's onCreate returns without calling it.
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
        } catch (Exception e) {}

        super.onCreate(savedInstanceState);

        // Type 1 slides in from the bottom; any other value, including the default 0, uses the
        // side slide. finish mirrors the same choice on exit.
        if (!mNoneAnimation) {
            if (mAnimationType == 1)
                overridePendingTransition(R.anim.ahlib_in_from_bottom_fix, R.anim.ahlib_stack_push);
            else{
                overridePendingTransition(R.anim.ahlib_slide_in, R.anim.ahlib_stack_push);
            }
        } else {
            overridePendingTransition(0, 0);
        }
        initView();
        ActivityHeightUtil.initActivityHeight(this);
    }

    private boolean parseTransfer() {
        Intent intent = getIntent();
        if(intent == null)
            return false;

        Uri uri = intent.getData();
        if(uri == null)
            return false;
        try {
            String transferHost = uri.getQueryParameter("transfer");
            if (!TextUtils.isEmpty(transferHost) && "rninsidebrowser".equals(uri.getHost())) {
                String oldString = "://rninsidebrowser";
                String targetUnescapedUrl = uri.toString().replace(oldString, "://" + transferHost);
                IntentHelper.invokeActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse(targetUnescapedUrl)));

                // True makes onCreate finish this activity without building any view.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isNoneAnimation() {
        return mNoneAnimation;
    }

    public void setNoneAnimation(boolean mNoneAnimation) {
        this.mNoneAnimation = mNoneAnimation;
    }

    private void parseIntent() throws Exception{
        Intent intent = getIntent();
        if (intent == null)
            return;

        Uri uri = intent.getData();
        if (uri == null)
            return;

        mSchema = uri.toString();
        // Only URIs that start with the inside scheme are rewritten, and replaceFirst swaps just
        // that leading scheme for the export one.
        if (mSchema.startsWith(AHClientConfig.getInstance().getInsideScheme() + "://")) {
            mSchema = mSchema.replaceFirst(AHClientConfig.getInstance().getInsideScheme() + ":", AHClientConfig.getInstance().getExportScheme() + ":");
        }

        String modelUrl = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(modelUrl)) {
            // Stored as the rnUrl extra so it travels with the intent extras that initView gives
            // to the fragment.
            intent.putExtra("rnUrl", modelUrl);
        }

        // 是否不需要activity切换动画
        String noneAnimation = uri.getQueryParameter("noneanimation");
        // Only the exact value "1" turns a flag on; anything else, including "true", leaves it
        // false. The same rule holds for bgtransparent and conttransparent.
        if ("1".equals(noneAnimation)) {
            mNoneAnimation = true;
        }
        // activity切换动画样式
        String animationType = uri.getQueryParameter("animationtype");
        if (!TextUtils.isEmpty(animationType)) {
            try {
                // A non-numeric value is ignored and the type stays 0.
                mAnimationType = Integer.parseInt(animationType);
            } catch (Exception e) {
            }
        }
        // 是否设置背景透明
        String bgTransparent = uri.getQueryParameter("bgtransparent");
        if ("1".equals(bgTransparent)) {
            mBgTransparent = true;
        }
        // 前景遮罩颜色
        String coverlayColor = uri.getQueryParameter("coverlaycolor");
        if (!TextUtils.isEmpty(coverlayColor)) {
            // The value is URL-decoded and a missing # is added, so "ff0000" parses as "#ff0000";
            // an invalid color leaves mCoverlayColor at 0. A malformed escape makes decode throw
            // outside the inner try, which ends parseIntent early and leaves the later fields at
            // their defaults.
            String coverlayColorTmp = URLDecoder.decode(coverlayColor);
            if (!coverlayColorTmp.startsWith("#"))
                coverlayColorTmp = "#" + coverlayColorTmp;
            try {
                mCoverlayColor = Color.parseColor(coverlayColorTmp);
            } catch (Exception e) {
                // 颜色获取失败 不设置
            }
        }

        //获取marginTop的值
        String contMarginTop = uri.getQueryParameter("contmargintop");
        if (!TextUtils.isEmpty(contMarginTop)) {
            try {
                mContMarginTop = Double.parseDouble(contMarginTop);
            } catch (Exception e) {
                // marginTop获取失败 不设置
            }
        }
        //内容是否透明
        String contTransparent = uri.getQueryParameter("conttransparent");
        if ("1".equals(contTransparent)) {
            mContTransparent = true;
        }
    }

    private void initView() {
        setContentView(R.layout.ahlib_common_react_native_page);
        mRNContainer = (FrameLayout) findViewById(R.id.ahlib_common_rn_container_layout);
        // An opaque page gets its window background from the color resource; a transparent page
        // instead clears the backgrounds of both the content root and the container.
        if (!mBgTransparent)
            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color09)));
        else {
            getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(getResources().getColor(android.R.color.transparent));
            mRNContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        mRNFragment = new AHCommRNFragment();
        mRNFragment.setBackExitHandler(this);
        // Every intent extra, including rnUrl from parseIntent, becomes fragment launch data;
        // saveJsonDataToBundle relies on the plugin info parsed from the intent just before it.
        Bundle launchOptions = getIntent().getExtras();

        AHPluginReactPackages pluginReactPackages = new AHPluginReactPackages();
        pluginReactPackages.parsePluginReactInfo(getIntent());
        Bundle bundle = pluginReactPackages.saveJsonDataToBundle(launchOptions);
        mRNFragment.setPluginReactPackages(pluginReactPackages);
        mRNFragment.setArguments(bundle);
        mRNFragment.setHideCloseImageView(false);
        mRNFragment.setContTransparent(mContTransparent);
        // replace, not add, so when initView runs again after restore, the new fragment takes the
        // container's place instead of stacking on it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ahlib_common_rn_container_layout, mRNFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // The fragment gets first claim; the activity's own handling runs only when there is no
        // fragment or it returns false. onBackPressed follows the same rule.
        if (mRNFragment == null || !mRNFragment.onNewIntent(intent))
            super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the base class first and are then forwarded to the fragment.
        if (mRNFragment != null)
            mRNFragment.onActivityResultFromActivity(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (mRNFragment == null || !mRNFragment.onBackPressed())
            super.onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Called back by the fragment, which holds this activity as its back-exit handler. The
        // fragment is told first, then super.onBackPressed skips this class's override so the
        // fragment is not asked again. mRNFragment must already exist here.
        mRNFragment.invokeDefaultOnBackPressed();
        super.onBackPressed();
    }

    @Override
    public boolean enableActivityAutoRecycle() {
        return true;
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        super.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
    }

    @Override
    public void finish() {
        LogUtil.i(TAG, "finish");
        // The exit animation is set after super.finish so it applies to this closing transition;
        // it matches the entry style chosen in onCreate.
        super.finish();
        if (!mNoneAnimation) {
            if (mAnimationType == 1)
                overridePendingTransition(R.anim.ahlib_stack_pop, R.anim.ahlib_out_from_bottom);
            else
                overridePendingTransition(R.anim.ahlib_stack_pop, R.anim.ahlib_slide_out);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        super.onDestroy();
        VoiceInputTool.getInstance().closePopupWindow();
    }

    /**
     * 跳转RN界面
     *
     * @param cxt
     * @param jsBundleFileName
     * @param portalPage
     * @param filePath
     * @param component
     * @param launchOptions
     */
    public static void invokeRNActivity(Context cxt, String jsBundleFileName, String portalPage, String filePath, String component, Bundle launchOptions) {
        // Launch data goes only into extras and no URI is set, so parseIntent leaves every flag at
        // its default and the page opens with the side slide.
        Intent intent = new Intent(cxt, AHCommRNActivity.class);
        intent.putExtra("module", jsBundleFileName);
        intent.putExtra("file", portalPage);
        intent.putExtra("filePath", filePath);
        intent.putExtra("component", component);
        intent.putExtra("launchOptions", launchOptions);
        cxt.startActivity(intent);

        // 记录页面跳转堆栈
        SchemeRecordUtils.add(cxt, intent, 2, null);
    }

    /**
     * 跳转RN界面
     *
     * @param context 上下文
     * @param jsMainModulePath js包内的主模块
     * @param filePath       js文件的bundle路径 如assets://index.jsbundle
     * @param component      RN组件名
     * @param launchOptions 启动参数
     */
    public static void invokeRNActivityDebug(Context context, String jsMainModulePath, String filePath, String component, Bundle launchOptions) {
        Intent intent = new Intent(context, AHCommRNActivity.class);

        // The fixed test URI carries a pluginReactPackages query value naming a demo package, view
        // manager and native module. It sets none of the values parseIntent reads, so defaults
        // apply.
        intent.setData(Uri.parse("autohomeinside://testmyrn?pluginReactPackages=[{\"pkg\":\"com.calbedor.plugin.demo\",\"vms\":[\"com.calbedor.plugin.demo.view.test.TestCustomRNViewManager\"],\"nms\":[\"com.calbedor.plugin.demo.view.test.TestCustomRNNativeModule\"]}]"));

        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jsMainModulePath", jsMainModulePath);
        intent.putExtra("filePath", filePath);
        intent.putExtra("component", component);
        intent.putExtra("isDevEnabled", true);
        intent.putExtra("launchOptions", launchOptions);
        context.startActivity(intent);
    }

    /**
     * 跳转RN界面
     *
     * @param context 上下文
     * @param simpleUrl 跳转链接，没有正式文件地址
     */
    public static void invokeRNPlugInActivityDebug(Context context, String simpleUrl) {
        // No target class is set, so Android resolves the activity from the URI alone; the fixed
        // extras point at a local index bundle and the App component.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(simpleUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jsMainModulePath", "index");
        intent.putExtra("filePath", "assets://index.jsbundle");
        intent.putExtra("component", "App");
        intent.putExtra("isDevEnabled", true);
        context.startActivity(intent);
    }


    @Override
    public void onSaveData(Bundle outState) {
        // The fragment is removed rather than saved; onRestoreData later builds a fresh one from
        // the intent.
        if (mRNFragment != null) {
            removeRNFragment();
            RNPreloadLogReporter.postRNRecycleEvent(147233);
        }
    }

    private void removeRNFragment() {
        if (mRNFragment != null) {
            try {
                FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                tran.remove(mRNFragment);
                // Allowing state loss avoids the exception a plain commit throws once the activity
                // state has been saved.
                tran.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onRestoreData(Bundle savedInstanceState) {
        // initView rebuilds the layout and a new fragment; the recycle event is reported only if
        // that succeeds, and true is returned even when it fails.
        try {
            initView();

            RNPreloadLogReporter.postRNRecycleEvent(147234);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onSkinChangedActivity() {
    }

    @Override
    public boolean isFloatBallBlackPage() {
        // Uses the scheme recorded in parseIntent; for launches without a URI, mSchema is null.
        return AHFloatingBall.instance().isExist(mSchema);
    }
    @Override
    protected List<String> onAddPlugins() {
        List<String> plugins = new ArrayList<String>();
        // The demo plugin is listed only in debug builds; otherwise an empty list is returned,
        // never null.
        if (AHClientConfig.getInstance().isDebug()) {
            plugins.add("com.calbedor.plugin.demo");
        }
        return plugins;
    }


    @Override
    public List<String> getAllowExitModules() {
        // 设置点击遮罩层允许返回的页面列表
        return null;
    }
}
