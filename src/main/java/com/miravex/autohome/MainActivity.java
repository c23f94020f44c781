package com.miravex.autohome;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.calbedor.commonlib.view.AHBadgeView;
import com.calbedor.mainlib.business.bar.AppBarManager;
import com.calbedor.mainlib.business.bar.bean.BusinessModuleBean;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.core.AHActivityEventObserver;
import com.calbedor.mainlib.core.ActivityStack;
import com.calbedor.mainlib.utils.MainTabInfoUtils;
import com.calbedor.speed.R;
import com.miravex.autohome.business.reddot.HomeTabRedHotManage;
import com.miravex.autohome.util.DebugModule;
import com.miravex.autohome.util.MainActivityInit;
import com.miravex.autohome.util.MainActivityPv;
import com.miravex.autohome.business.popup.OperateBusinessModule;
import com.miravex.autohome.util.NavSkinModule;
import com.miravex.autohome.util.SchemeJumpModule;
import com.miravex.autohome.view.BadgeRadioButton;

import java.util.HashMap;

/**
 * 首页：底部五个tab；各tab的业务页面在插件中，这里每个tab显示其所承载页面的scheme
 */
public class MainActivity extends TabActivity {

    /** tab 标签，按 tab 序号 */
    private static final String[] TAB_TAGS = {"article", "club", "car", "usedcar", "user"};
    /** tab 对应的对外名称，apptabswitch 协议的 tab 参数 */
    private static final String[] TAB_NAMES = {"article", "club", "car", "focus", "user"};

    private static int sBottomLayoutHeight;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private TabHost mTabHost;
    private RadioGroup mBottomLayout;
    private final BadgeRadioButton[] mTabButtons = new BadgeRadioButton[TAB_TAGS.length];
    private final TextView[] mTabPages = new TextView[TAB_TAGS.length];
    private final Drawable[] mDefaultIcons = new Drawable[TAB_TAGS.length];
    /** tab角标：ACTION_MAIN_TAB_RED_DOT 广播显示，点击tab时隐藏 */
    private HomeTabRedHotManage mRedHotManage;
    private final BroadcastReceiver mRedDotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mRedHotManage.showTabRedHot(context, intent);
        }
    };

    /** 第四个tab（可配置tab）的按钮 */
    public RadioButton mFindAnimView;
    /** 是否允许替换tab图标 */
    public boolean mEnableAnimTabIcon = true;
    /** 换肤模式：换肤包或tab配置的图标加载完成后替换对应tab的图标 */
    private boolean mNavSkinMode = false;

    private NavSkinModule mNavSkinModule;
    private SchemeJumpModule mSchemeJumpModule;
    private DebugModule mDebugModule;
    /** 首页的分享抽屉（版本检查弹窗的分享用） */
    private AHShareDrawer mShareDrawer;
    /** 运营弹窗、运营浮层、车型浮层、剪切板弹窗 */
    private OperateBusinessModule mOperateBusinessModule;

    public static int getBottomLayoutHeight() {
        return sBottomLayoutHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.add(this);
        setContentView(R.layout.activity_main);
        sBottomLayoutHeight = getResources().getDimensionPixelSize(R.dimen.main_bottom_height);
        mTabHost = getTabHost();
        mBottomLayout = (RadioGroup) findViewById(R.id.main_bottom_layout);
        mRedHotManage = new HomeTabRedHotManage((AHBadgeView) findViewById(R.id.main_badge_user),
                (AHBadgeView) findViewById(R.id.main_badge_article), (AHBadgeView) findViewById(R.id.main_badge_find),
                (AHBadgeView) findViewById(R.id.main_badge_club), (AHBadgeView) findViewById(R.id.main_badge_car), false);
        IntentFilter redDotFilter = new IntentFilter(HomeTabRedHotManage.ACTION_MAIN_TAB_RED_DOT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mRedDotReceiver, redDotFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mRedDotReceiver, redDotFilter);
        }
        int[] buttonIds = {R.id.main_tab_article, R.id.main_tab_club, R.id.main_tab_car, R.id.main_tab_find, R.id.main_tab_user};
        for (int i = 0; i < TAB_TAGS.length; i++) {
            HashMap<String, String> info = MainTabInfoUtils.tabDefaultInfos.get(i);
            MainTabInfoUtils.setTabInfo(i, info.get(MainTabInfoUtils.SCHEME));
            mTabPages[i] = new TextView(this);
            mTabPages[i].setGravity(Gravity.CENTER);
            mTabPages[i].setText(info.get(MainTabInfoUtils.SCHEME));
            final TextView page = mTabPages[i];
            mTabHost.addTab(mTabHost.newTabSpec(TAB_TAGS[i]).setIndicator(TAB_TAGS[i]).setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return page;
                }
            }));
            mTabButtons[i] = (BadgeRadioButton) findViewById(buttonIds[i]);
            mDefaultIcons[i] = mTabButtons[i].getCompoundDrawables()[1];
            final int index = i;
            mTabButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == MainTabInfoUtils.TAB_INDEX_3) {
                        MainActivityInit.sIsClicked4thTab = true;
                    }
                    switchActivity(index);
                    mRedHotManage.hideTabRedDot(index, true);
                    MainActivityPv.addPV(index, mTabPages[index].getText().toString());
                }
            });
        }
        mFindAnimView = mTabButtons[MainTabInfoUtils.TAB_INDEX_3];
        AppBarManager.getInstance().setMainActivity(this);
        mDebugModule = new DebugModule(this);
        mSchemeJumpModule = new SchemeJumpModule(this);
        mNavSkinModule = new NavSkinModule(this);
        mNavSkinModule.setLoadCompositionListener(new NavSkinModule.LoadCompositionListener() {
            @Override
            public void onCompositionLoaded(final int index) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSkinIcon(index - 1);
                    }
                });
            }
        });
        mOperateBusinessModule = new OperateBusinessModule(this, mHandler);
        switchActivity(MainTabInfoUtils.TAB_INDEX_0);
        mNavSkinModule.showAndUpdateIcon();
        mShareDrawer = new AHShareDrawer(this);
        onLogoFinished();
    }

    /**
     * 启动页结束：处理带进首页的推送/外部跳转，再做首页的启动检查
     */
    private void onLogoFinished() {
        handleExternalJump(getIntent());
        MainActivityInit.onLogoFinished(this);
        mOperateBusinessModule.getProvinceListAndLocationAndRequestOperateBusiness();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleExternalJump(intent);
    }

    /**
     * 推送、外部scheme进入首页时交给SchemeJumpModule路由，推送指定了返回tab时切到该tab
     */
    private int handleExternalJump(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return SchemeJumpModule.JUMP_RESULT_NONE;
        }
        int result = mSchemeJumpModule.handleExternalJump(intent);
        if (mSchemeJumpModule.getBackTabIndex() >= 0) {
            switchActivity(mSchemeJumpModule.getBackTabIndex());
            mSchemeJumpModule.setBackTabIndex(-1);
        }
        return result;
    }

    public SchemeJumpModule getSchemeJumpModule() {
        return mSchemeJumpModule;
    }

    public DebugModule getDebugModule() {
        return mDebugModule;
    }

    public AHShareDrawer getShareDrawer() {
        return mShareDrawer;
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mOperateBusinessModule.onResume();
        mOperateBusinessModule.onArticleHomePageResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mOperateBusinessModule.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareDrawer.onActivityResult(this, requestCode, resultCode, data);
        AHActivityEventObserver.notifyActivityResult(hashCode(), this, requestCode, resultCode, data);
        mOperateBusinessModule.onArticleHomePageLoginResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mOperateBusinessModule.onConfigurationChanged();
    }

    @Override
    protected void onDestroy() {
        mOperateBusinessModule.onDestroy();
        mNavSkinModule.onDestroy();
        unregisterReceiver(mRedDotReceiver);
        ActivityStack.pop(this);
        super.onDestroy();
    }

    /**
     * 切换到指定tab
     */
    public void switchActivity(int index) {
        if (index < 0 || index >= TAB_TAGS.length) {
            return;
        }
        mTabHost.setCurrentTab(index);
        // 页面区（布局的 tabcontent）只放当前tab的页面
        ViewGroup content = (ViewGroup) findViewById(android.R.id.tabcontent);
        content.removeAllViews();
        content.addView(mTabPages[index]);
        mOperateBusinessModule.onSwitchTabActivity(index);
        mBottomLayout.check(mTabButtons[index].getId());
        Drawable icon = mTabButtons[index].getCompoundDrawables()[1];
        if (icon instanceof LottieDrawable) {
            ((LottieDrawable) icon).playAnimation();
        }
    }

    /**
     * Opens the main screen from the splash with the splash's extras (may be null).
     */
    public static void invoke(LogoActivityProxy proxy, Bundle extras) {
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        invoke(proxy, intent);
    }

    /**
     * Opens the main screen from the splash with the given intent (its data, extras and flags).
     */
    public static void invoke(LogoActivityProxy proxy, Intent intent) {
        Activity activity = proxy.getActivity();
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * apptabswitch：按 tab 参数切换tab，scheme 参数替换该tab承载的页面
     */
    public void jump2AppHome(Intent intent) {
        Uri uri = intent.getData();
        int index = -1;
        for (int i = 0; i < TAB_NAMES.length; i++) {
            if (TAB_NAMES[i].equals(uri.getQueryParameter("tab"))) {
                index = i;
            }
        }
        if (index < 0) {
            return;
        }
        String scheme = uri.getQueryParameter("scheme");
        if (!TextUtils.isEmpty(scheme)) {
            setTabScheme(index, scheme);
        }
        switchActivity(index);
    }

    /**
     * 找车：切换到找车tab，带上品牌等参数
     */
    public void jump2Findcar(Intent intent) {
        Uri uri = intent.getData();
        String scheme = MainTabInfoUtils.carScheme;
        if (uri != null && !TextUtils.isEmpty(uri.getQuery())) {
            scheme = scheme + "?" + uri.getEncodedQuery();
        }
        setTabScheme(MainTabInfoUtils.TAB_INDEX_2, scheme);
        switchActivity(MainTabInfoUtils.TAB_INDEX_2);
    }

    /**
     * 底部tab配置：第四个tab换成配置的页面和名称
     */
    public void setTabScheme(String scheme, String tabName) {
        setTabScheme(MainTabInfoUtils.TAB_INDEX_3, scheme);
        if (!TextUtils.isEmpty(tabName)) {
            mFindAnimView.setText(tabName);
        }
    }

    private void setTabScheme(int index, String scheme) {
        MainTabInfoUtils.setTabInfo(index, scheme);
        mTabPages[index].setText(scheme);
    }

    public void setTabDrawable(RadioButton tab, Drawable drawable) {
        if (tab == null || drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tab.setCompoundDrawables(null, drawable, null, null);
    }

    public void setTabDrawable(int index, Drawable drawable) {
        setTabDrawable(mTabButtons[index], drawable);
    }

    /**
     * 底部tab配置图标（选中/未选中）
     */
    public void setTabConfigDrawable(StateListDrawable drawable) {
        if (mEnableAnimTabIcon) {
            setTabDrawable(mFindAnimView, drawable);
        }
    }

    /**
     * 恢复默认tab图标
     */
    public void showDefaultIcon() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNavSkinMode = false;
                for (int i = 0; i < mTabButtons.length; i++) {
                    setTabDrawable(mTabButtons[i], mDefaultIcons[i]);
                }
            }
        });
    }

    /**
     * 进入换肤模式，已加载好的换肤图标立即显示，其余的加载完成后显示
     */
    public void setNavSkinIcon() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mNavSkinMode = true;
                for (int i = 0; i < mTabButtons.length; i++) {
                    showSkinIcon(i);
                }
            }
        });
    }

    /**
     * 显示换肤图标：有lottie动画时用动画，否则用换肤包的选中/未选中图片
     */
    private void showSkinIcon(int index) {
        if (!mNavSkinMode || index < 0 || index >= mTabButtons.length) {
            return;
        }
        NavSkinModule skin = mNavSkinModule;
        LottieComposition[] compositions = {skin.mArticleComposition, skin.mClubComposition, skin.mCarComposition,
                skin.mTabComposition != null ? skin.mTabComposition : skin.mFindComposition, skin.mOwnerComposition};
        Drawable[] drawables = {skin.mArticleListsDrawable, skin.mClubListsDrawable, skin.mCarListsDrawable,
                skin.mUserCarDrawable != null ? skin.mUserCarDrawable : skin.mFindListsDrawable, skin.mOwnerListsDrawable};
        Drawable icon = drawables[index];
        if (compositions[index] != null) {
            LottieDrawable lottie = new LottieDrawable();
            lottie.setComposition(compositions[index]);
            icon = lottie;
        }
        if (icon != null && (index != MainTabInfoUtils.TAB_INDEX_3 || mEnableAnimTabIcon)) {
            setTabDrawable(mTabButtons[index], icon);
            if (icon instanceof LottieDrawable && mTabHost.getCurrentTab() == index) {
                ((LottieDrawable) icon).playAnimation();
            }
        }
    }

    /**
     * 换肤包下发的底部bar背景和文字颜色
     */
    public void setBottomBackground(BusinessModuleBean bean) {
        if (bean == null) {
            return;
        }
        Drawable background = AppBarManager.getBackgroundDrawable(bean);
        if (background != null) {
            mBottomLayout.setBackground(background);
        }
        if (!TextUtils.isEmpty(bean.textColor) && !TextUtils.isEmpty(bean.selectedTextColor)) {
            ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{Color.parseColor(bean.selectedTextColor), Color.parseColor(bean.textColor)});
            for (BadgeRadioButton button : mTabButtons) {
                button.setTextColor(colors);
            }
        }
    }
}
