package com.calbedor.mainlib.business.bar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.calbedor.mainlib.business.bar.bean.BusinessModuleBean;
import com.calbedor.mainlib.common.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 首页换肤的bar配置。换肤包解压目录下的 bar_config.json：
 * {"bars":[{"tabindex":-1,"bgcolor":"#FFFFFF","bgimage":"bottom_bg.png","textcolor":"#666666","selectedtextcolor":"#FF6600"}]}
 * tabindex -1 是底部bar，0~4 是对应tab的顶部bar；bgimage 相对解压目录
 */
public class AppBarManager {
    private static final String TAG = "app-bar";
    private static final String CONFIG_FILE = "bar_config.json";
    private static final AppBarManager sInstance = new AppBarManager();

    private String mUnZipDirPath;
    private final SparseArray<BusinessModuleBean> mConfigs = new SparseArray<>();
    private final SparseArray<IAppTopBar> mTopBars = new SparseArray<>();
    private WeakReference<Activity> mMainActivity;

    public static AppBarManager getInstance() {
        return sInstance;
    }

    public void setMainActivity(Activity activity) {
        mMainActivity = new WeakReference<>(activity);
    }

    public Activity getMainActivity() {
        return mMainActivity == null ? null : mMainActivity.get();
    }

    public void setUnZipDirPath(String path) {
        mUnZipDirPath = path;
    }

    /**
     * 重新读取换肤包的bar配置，并应用到已注册的顶部bar
     */
    public void updateBarConfig() {
        mConfigs.clear();
        if (TextUtils.isEmpty(mUnZipDirPath)) {
            return;
        }
        File config = new File(mUnZipDirPath, CONFIG_FILE);
        if (!config.isFile()) {
            return;
        }
        try {
            JSONArray bars = new JSONObject(read(config)).optJSONArray("bars");
            for (int i = 0; bars != null && i < bars.length(); i++) {
                JSONObject bar = bars.getJSONObject(i);
                BusinessModuleBean bean = new BusinessModuleBean();
                bean.tabIndex = bar.getInt("tabindex");
                bean.bgColor = bar.optString("bgcolor");
                String image = bar.optString("bgimage");
                bean.bgImagePath = TextUtils.isEmpty(image) ? null : new File(mUnZipDirPath, image).getAbsolutePath();
                bean.textColor = bar.optString("textcolor");
                bean.selectedTextColor = bar.optString("selectedtextcolor");
                mConfigs.put(bean.tabIndex, bean);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "bar config", e);
        }
        for (int i = 0; i < mTopBars.size(); i++) {
            applyTopBar(mTopBars.valueAt(i));
        }
    }

    private static String read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public BusinessModuleBean getAppBarConfigData(int tabIndex) {
        return mConfigs.get(tabIndex);
    }

    public void registerTopBar(int tabIndex, IAppTopBar bar) {
        mTopBars.put(tabIndex, bar);
        applyTopBar(bar);
    }

    public void unregisterTopBar(int tabIndex) {
        mTopBars.remove(tabIndex);
    }

    private void applyTopBar(IAppTopBar bar) {
        BusinessModuleBean bean = mConfigs.get(bar.getTabIndex());
        if (bean == null) {
            return;
        }
        Drawable drawable = getBackgroundDrawable(bean);
        bar.setStatusBarBackgroundDrawable(drawable);
        bar.setTopBarBackgroundDrawable(drawable);
    }

    /**
     * bar 的背景：有背景图时用背景图，否则用背景色
     */
    public static Drawable getBackgroundDrawable(BusinessModuleBean bean) {
        if (bean.bgImagePath != null && new File(bean.bgImagePath).isFile()) {
            return Drawable.createFromPath(bean.bgImagePath);
        }
        if (!TextUtils.isEmpty(bean.bgColor)) {
            return new ColorDrawable(Color.parseColor(bean.bgColor));
        }
        return null;
    }
}
