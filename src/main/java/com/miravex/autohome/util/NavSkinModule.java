/*
 * Drives the skinning of the main activity's bottom tabs. It combines stored campaign settings, a
 * remote tab configuration and a downloadable zip of icon assets into StateListDrawables and
 * Lottie compositions that the activity applies. showAndUpdateIcon starts the flow: it loads the
 * campaign icon, registers for tab configuration, restores a cached zip that passes its md5 check,
 * requests the latest skin, and refreshes the stored campaign settings. A zip that validates is
 * unpacked, the bar configuration is updated, and generateTabIcon builds per-tab assets, reporting
 * each finished tab by index through LoadCompositionListener. mIsEnableUserCarConfig is set by the
 * constructor and gates both the tab configuration and the find-tab asset choice;
 * theSameZipIsShowing suppresses re-unpacking.
 */
package com.miravex.autohome.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.calbedor.commonlib.tools.EncryptionUtil;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commontools.android.FileUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.commontools.java.MD5Utils;
import com.calbedor.mainlib.business.bar.AppBarManager;
import com.calbedor.mainlib.business.bar.bean.BusinessModuleBean;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.listener.MainTabChangeListener;
import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.speed.R;
import com.miravex.autohome.MainActivity;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;
import com.miravex.autohome.bean.ActivityIconEntity;
import com.miravex.autohome.servant.ActivityIconServant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部tab图标相关的管理类
 * 1.请求底部tab等接口
 * 2.管理tab相关的各种提示图标和动画
 */
public class NavSkinModule {
    private static final String TAG = "NavSkinModule";

    /**
     * Name of the downloaded skin zip inside the app files directory. The cached-zip check, the
     * request handler, the download task and the unpack step all use this one path, so a zip saved
     * on an earlier launch is found again.
     */
    private static final String ACTIVITY_ICON_FILE = "icon.zip";

    /**
     * Held as MainActivity because the code here calls MainActivity-specific methods such as
     * setTabScheme, setNavSkinIcon and showDefaultIcon.
     */
    private MainActivity activity;

    /**
     * Set either from the two downloaded configuration bitmaps or from the skin's find-tab image
     * pair when a main tab config exists; it is then handed to the activity.
     */
    public StateListDrawable mTabListDrawable; // 底部tab配置对应的drawable

    /**
     * The normal and selected bitmaps load independently, so each is kept here until its partner
     * also arrives.
     */
    private Bitmap mTabNormalBitmap; // 用户配置tab图片url对应的bitmap（非lottie类型），正常状态
    private Bitmap mTabSelectBitmap; // 用户配置tab图片url对应的bitmap（非lottie类型），选中状态

    /**
     * Filled either from the campaign icon URL or from usercar.png in the skin zip; once it is
     * non-null, initUserCarTabDrawable skips its download.
     */
    public Drawable mUserCarDrawable;// 选车Drawable
    public Drawable mRocketDrawable; // 静态小火箭图标
    // icon
    private static final String ARTICLE_ICON = ".icon/tab01.png";
    private static final String ARTICLE_ICON_P = ".icon/tab01_p.png";
    private static final String CLUB_ICON = ".icon/tab02.png";
    private static final String CLUB_ICON_P = ".icon/tab02_p.png";
    private static final String CAR_ICON = ".icon/tab03.png";
    private static final String CAR_ICON_P = ".icon/tab03_p.png";
    private static final String FIND_ICON = ".icon/tab04.png";
    private static final String FIND_ICON_P = ".icon/tab04_p.png";
    private static final String OWNER_ICON = ".icon/tab05.png";
    private static final String OWNER_ICON_P = ".icon/tab05_p.png";
    private static final String ROCKET_ICON = ".icon/rocket.png";
    private static final String USER_CAR_ICON = ".icon/usercar.png";


    /**
     * Per-tab drawables built by generateTabIcon only when both of a tab's images exist in the
     * unpacked skin; otherwise they stay null.
     */
    public StateListDrawable mArticleListsDrawable;
    public StateListDrawable mClubListsDrawable;
    public StateListDrawable mCarListsDrawable;
    public StateListDrawable mFindListsDrawable;
    public StateListDrawable mOwnerListsDrawable;

    /**
     * Set to true only after a successful unpack and icon generation, and never set back to false.
     * processDataBackground uses it to avoid unpacking again a zip whose md5 still matches.
     */
    private boolean theSameZipIsShowing = false;

    /**
     * The cast throws ClassCastException for any other Activity. Running checkUserCarTabEnable
     * here makes mIsEnableUserCarConfig reflect the stored state and date window before
     * showAndUpdateIcon reads it.
     */
    public NavSkinModule(Activity activity) {
        this.activity = (MainActivity) activity;
        checkUserCarTabEnable();
    }

    /**
     * 启动时，请求运营活动tab配置接口
     */
    public void requestUserCarTabConfig() {
        LogUtil.d(TAG, "-------> requestUserCarTabConfig");
        // The callback only logs. The response is persisted inside MainTabConfigServant.parseData,
        // so new campaign settings take effect the next time checkUserCarTabEnable runs.
        new MainTabConfigServant().getUserCarTabConfig(new ResponseListener<String>() {
            @Override
            public void onReceiveData(String result, EDataFrom edataFrom, Object obj) {
                LogUtil.d(TAG, "requestUserCarTabConfig 接口返回成功:" + result);
            }

            @Override
            public void onFailure(AHError error, Object obj) {
                LogUtil.e(TAG, "requestUserCarTabConfig 接口返回失败:" + error.errorMsg);
            }
        });
    }

    /**
     * 根据接口返回的底部tab配置更新tab图标
     * 有json动画地址时下载并加载动画，否则加载normal和select图片合成tab图标
     */
    public void initTabDrawable(final String scheme, final String tabName, final String jsonIcon, final String normalIcon, final String selectIcon) {
        try {
            // All four of scheme, tabName, normalIcon and selectIcon are required even when a
            // jsonIcon is supplied; if any is missing, nothing changes.
            if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(tabName)
                    || TextUtils.isEmpty(normalIcon) || TextUtils.isEmpty(selectIcon)) {
                LogUtil.e("MainTabConfig", "main tab 配置参数不全");
                return;
            }
            LogUtil.i("MainTabConfig", "==> main tab 配置检查通过 <==");
            if (activity != null) {
                // The scheme and name are applied before any image loads, so the tab's target
                // switches at once even if the icon later fails.
                activity.setTabScheme(scheme, tabName);

                // A non-empty jsonIcon selects the animated path. The composition later arrives
                // through DownLoadJsonFileTask.onPostExecute into mTabComposition and is reported
                // as index 4; the normal and select URLs are then not loaded.
                if(!TextUtils.isEmpty(jsonIcon)) {
                    activity.setNavSkinIcon();
                    loadJsonFile(jsonIcon);
                } else {
                    // The two loads finish in either order, and each calls
                    // checkAndSetTabListDrawable. Only the call that finds both bitmaps set builds
                    // the drawable, so if one load fails nothing is applied.
                    AHPictureHelper.getInstance().loadBitmap(normalIcon, new BitmapLoadListener() {
                        @Override
                        public void onFailure(String url, Throwable ex) {
                            LogUtil.e(TAG, "tab normal 对应的 Drawable 生成失败" + ex);
                        }

                        @Override
                        public void onSuccess(String url, Bitmap bitmap) {
                            if (bitmap != null) {
                                LogUtil.i("MainTabConfig", "生成tab normal drawable");
                                mTabNormalBitmap = bitmap;
                                checkAndSetTabListDrawable();
                            }
                        }
                    });

                    AHPictureHelper.getInstance().loadBitmap(selectIcon, new BitmapLoadListener() {
                        @Override
                        public void onFailure(String url, Throwable ex) {
                            LogUtil.e(TAG, "tab select 对应的 Drawable 生成失败" + ex);
                        }

                        @Override
                        public void onSuccess(String url, Bitmap bitmap) {
                            if (bitmap != null) {
                                LogUtil.i("MainTabConfig", "生成tab select drawable");
                                mTabSelectBitmap = bitmap;
                                checkAndSetTabListDrawable();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查接口是否有底部tab的配置
     */
    public void checkMainTabConfig() {
        // Campaign configuration takes precedence: no listener is registered and
        // mMainTabReceiveListener stays null.
        if (mIsEnableUserCarConfig) {
            LogUtil.d("MainTabConfig", "已配置有效的运营活动跳过此次tab配置");
            return;
        }
        LogUtil.d("MainTabConfig", "检查底部tab配置");
        mMainTabReceiveListener = new MainTabChangeListener.MainTabReceiveListener() {

            @Override
            public void onMainTabReceive(com.calbedor.mainlib.servant.MainTabConfigServant.MainTabConfig tabConfig) {
                LogUtil.d("MainTabConfig", "接口返回tab配置 name:" + tabConfig);
                if (tabConfig != null) {
                    // A response from the startup request is ignored once the user has already
                    // tapped the fourth tab, so its icon is not swapped under the user.
                    if (tabConfig.isRequestFromInit && MainActivityInit.sIsClicked4thTab) {//接口返回时判断是否点击底部tab,若已点击则不进行更新
                        return;
                    }

                    initTabDrawable(tabConfig.scheme, tabConfig.name, tabConfig.jsonIcon, tabConfig.normalIcon, tabConfig.selectIcon);
                }
            }

            @Override
            public void onMainTabFailure(String errorMsg) {
            }
        };
        // Registered listeners are removed in onDestroy through the same field, so only the most
        // recently created listener is tracked.
        MainTabChangeListener.addMainTabReceiveListener(mMainTabReceiveListener);
    }

    private MainTabChangeListener.MainTabReceiveListener mMainTabReceiveListener;

    /**
     * 页面关闭时移除底部tab配置监听
     */
    public void onDestroy() {
        MainTabChangeListener.removeMainTabReceiveListener(mMainTabReceiveListener);
    }


    /**
     * 底部tab配置接口返回及静态图片配置均拿到后，生成对应图片，调用切换图标
     */
    private void checkAndSetTabListDrawable() {
        LogUtil.i("NavSkinModule", "检查Icon Drawable 合成 Tab Icon");
        // Both bitmaps must be present. This check is what makes the two independent loads in
        // initTabDrawable combine correctly.
        if(mTabNormalBitmap == null) {
            LogUtil.i("NavSkinModule", "mTabNormalBitmap 未生成");
            return;
        }
        if(mTabSelectBitmap == null) {
            LogUtil.i("NavSkinModule", "mTabSelectBitmap 未生成");
            return;
        }
        try {
            // The target size is 48 by 53 dp; at a density of 3.0 that is about 144 by 159 pixels,
            // and both bitmaps are scaled to it.
            int width = ScreenUtils.dpToPxInt(activity, 48);
            int height = ScreenUtils.dpToPxInt(activity, 53);
            mTabListDrawable = this.createListDrawable(mTabNormalBitmap, mTabSelectBitmap, width, height);
            // Hands the drawable to the activity through its handler instead of applying it
            // directly inside the bitmap load callback.
            activity.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(NavSkinModule.TAG, "开始设置Tab Icon");
                    activity.setTabConfigDrawable(mTabListDrawable);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only while a stored campaign configuration is enabled and today lies within its stored
     * start and end dates.
     */
    public boolean mIsEnableUserCarConfig = false;

    /**
     * 检查运营配置状态和时间段，更新标志位
     */
    public void checkUserCarTabEnable() {
        // Starts from the stored flag, then clears it when the dates are missing or today is
        // outside them. The cleared state is also persisted, so later launches stay disabled until
        // parseData stores a complete configuration again.
        mIsEnableUserCarConfig = SpHelper.getUserCarConfigState();
        String startTime = SpHelper.getUserCarConfigStartTime();
        String endTime = SpHelper.getUserCarConfigEndTime();
        if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            LogUtil.e(TAG, "运营活动tab配置参数不全");
            SpHelper.setUserCarConfigState(false);
            mIsEnableUserCarConfig = false;
            return;
        }

        // The same "is today within start and end" test is used for the campaign window, the
        // cached skin and the server skin response.
        String today = DumpUtil.millisToDate(System.currentTimeMillis());
        boolean isInDate = DumpUtil.isInDates(today, startTime, endTime);
        if(!isInDate) {
            LogUtil.e(TAG, "运营活动tab配置时间过期");
            SpHelper.setUserCarConfigState(false);
            mIsEnableUserCarConfig = false;
        }
    }

    private String getActivityIconDir() {
        // Computed once and reused; the trailing separator lets file names and ".icon/" paths be
        // appended directly, as in filesDir + "/" + "icon.zip".
        if (mActivityIconPath == null) {
            mActivityIconPath = activity.getFilesDir().toString() + File.separator;
        }
        return mActivityIconPath;
    }
    private String mActivityIconPath;

    /**
     * 更新选车图标
     */
    private void initUserCarTabDrawable() {
        try {
            // Without an enabled campaign there is no stored icon to load.
            if(!mIsEnableUserCarConfig) {
                return;
            }

            final String scheme = SpHelper.getUserCarConfigScheme();
            String iconUrl = SpHelper.getUserCarConfigIcon();
            LogUtil.d(TAG, "==> 运营活动tab配置检查通过 <==");
            if (activity != null) {
                // A drawable already exists, for example one built from the skin's usercar.png, so
                // no download is made.
                if (mUserCarDrawable != null) {
                    return;
                }

                AHPictureHelper.getInstance().loadBitmap(iconUrl, new BitmapLoadListener() {
                    @Override
                    public void onFailure(String url, Throwable ex) {
                        LogUtil.e(TAG, "运营活动tab对应的Drawable生成失败");
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (bitmap != null) {
                            // Set before the post so the field is ready when the runnable reads
                            // it.
                            mUserCarDrawable = new BitmapDrawable(bitmap);
                            activity.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.d(NavSkinModule.TAG, "运营活动tab对应的Drawable生成成功");
                                    // The flag is checked again when the runnable runs. The
                                    // drawable goes onto the find animation view only if the
                                    // activity has animated tab icons enabled, and the scheme is
                                    // set with an empty tab name.
                                    if (mIsEnableUserCarConfig && activity.mEnableAnimTabIcon) {
                                        activity.setTabDrawable(activity.mFindAnimView,mUserCarDrawable);
                                        activity.setTabScheme(scheme, "");
                                    }
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示并更新底部tab图标，请求相关配置接口
     */
    public void showAndUpdateIcon() {
        LogUtil.e(TAG, "----> showAndUpdateIcon");
        // Order matters. The campaign icon load starts first; checkMainTabConfig then skips itself
        // when a campaign is active; showTabIcon shows default icons and restores a cached skin;
        // reqActivityIcon fetches the current skin; and the campaign settings are refreshed for
        // later launches.
        initUserCarTabDrawable();
        LogUtil.e(TAG, "818运营活动接口下发配置 mIsEnableUserCarConfig:" + mIsEnableUserCarConfig);
        checkMainTabConfig();

        showTabIcon();
        reqActivityIcon();

        requestUserCarTabConfig();
    }

    /**
     * 先显示默认图标，本地zip包校验通过后显示活动图标
     */
    private void showTabIcon() {
        // Default icons are shown synchronously, so the tabs are never blank while the cached zip
        // is checked on the ColdStartupUtil runnable.
        activity.showDefaultIcon();
        ColdStartupUtil.post(new Runnable() {

            @Override
            public void run() {
                // These values were written by saveActivityInfo after an earlier verified
                // download. Hashing the file against the stored md5 rejects a partial or replaced
                // zip.
                String startPubStr = SpHelper.readMainActivityStartTime();
                String endPubStr = SpHelper.readMainActivityEndTime();
                String baseFileMd5 = SpHelper.readMainActivityFileMd5();
                String filename = getActivityIconDir() + ACTIVITY_ICON_FILE;
                File file = new File(filename);
                boolean fileExist = file.exists();
                if (fileExist) {
                    // fileMd5Val returns false for an empty stored md5. processDataBackground
                    // stores an empty md5 when the skin has ended or has no URL, so a stale zip
                    // stays hidden.
                    boolean fileMd5Val = fileMd5Val(file, baseFileMd5);
                    if (fileMd5Val) {
                        activityIconShow(startPubStr, endPubStr);
                    }
                }
            }
        });
    }

    /**
     * Reached from ColdStartupUtil runnables and from DownLoadZipTask.doInBackground. For that
     * reason the bar update below is posted explicitly to the main looper.
     */
    private void activityIconShow(String startPubStr, String endPubStr) {
        LogUtil.d(TAG, "开始判断是否显示图标");
        String today = DumpUtil.millisToDate(System.currentTimeMillis());
        boolean isInDate = DumpUtil.isInDates(today, startPubStr, endPubStr);
        if (isInDate) {
            LogUtil.d(TAG, "开始显示图标");
            //当是否在运营时间内:是,则文件解压覆盖操作
            //解压主题icon包
            boolean unZip = false;
            // Clears the previous unpacked files so assets from an older skin do not mix with the
            // new one. Only direct children are deleted, and File.delete leaves non-empty
            // subdirectories in place.
            File dir = new File(getUnZipIconDir());
            if (dir.exists()) {
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    if (children != null) {
                        for (int i = 0; i < children.length; i++) {
                            new File(dir.getAbsolutePath() + "/" + children[i]).delete();
                        }
                    }
                }
            } else {
                dir.mkdirs();
            }
            try {
                //将下载的zip文件解压到icon包
                File iconZip = new File(getActivityIconDir() + ACTIVITY_ICON_FILE);
                // Every entry is checked before anything is written. A failed check throws a
                // ZipException, which the catch below logs, leaving unZip false so the default
                // icon is shown.
                if (!zipEntriesInsideDir(iconZip, getUnZipIconDir())) {
                    throw new ZipException("zip entry outside target dir");
                }
                ZipUtils.upZipFile(iconZip, getUnZipIconDir());
                unZip = true;
            } catch (ZipException ze) {
                ze.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if(unZip) {
                // 解压成功，下发配置数据给bar
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "解zip压包成功");
                        File file = new File(getUnZipIconDir());
                        AppBarManager.getInstance().setUnZipDirPath(file.toString());
                        AppBarManager.getInstance().updateBarConfig();
                        BusinessModuleBean launchBean = AppBarManager.getInstance().getAppBarConfigData(-1);
                        activity.setBottomBackground(launchBean);
                    }
                });
            }

            // After a successful unpack the activity switches to skin icons and per-tab assets are
            // generated. The flag then stops processDataBackground from unpacking the same zip
            // again.
            if (unZip) {
                activity.setNavSkinIcon();
                generateTabIcon();
                theSameZipIsShowing = true;
            } else {
                LogUtil.d(TAG, "显示默认图标1");
                activity.showDefaultIcon();
            }
        } else {
            //当是否在运营时间内:否,则显示默认图标
            LogUtil.d(TAG, "显示默认图标");
            activity.showDefaultIcon();
        }
    }

    private boolean zipEntriesInsideDir(File zip, String destDir) throws IOException {
        // Each entry name is resolved against destDir, canonicalised and prefix-checked, with a
        // separator appended to both sides. With base "/f/.icon/", the entry "a/tab01.png" gives
        // "/f/.icon/a/tab01.png/" and passes, while "../icon.zip" gives "/f/icon.zip/" and fails.
        // The extra separator also stops a sibling directory such as "/f/.icon2" from matching.
        // The zip is closed in finally, and any IOException reaches the caller's catch.
        String base = new File(destDir).getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String path = new File(destDir, entries.nextElement().getName()).getCanonicalPath();
                if (!(path + File.separator).startsWith(base)) {
                    return false;
                }
            }
        } finally {
            zipFile.close();
        }
        return true;
    }

    private boolean isFileExist(String path) {
        // A null or empty path counts as missing, so blank paths never reach File.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    private void reqActivityIcon() {
        // A remote switch value of "off" skips the request entirely. Whatever showTabIcon already
        // displayed stays in place.
        if ("off".equals(SdkUtil.getSdkABVersionSync("main_tab_skin_switch"))) {
            LogUtil.d(TAG, "is818Event return");
            return;
        }
        new ActivityIconServant().getActivityIconServant(new ResponseListener<ActivityIconEntity>() {
            @Override
            public void onFailure(AHError error, Object obj) {
                // Failure is left to the default handler; default icons were already shown by
                // showTabIcon.
                super.onFailure(error, obj);
            }

            @Override
            public void onReceiveData(final ActivityIconEntity activityIconEntity, EDataFrom edataFrom, Object obj) {
                // Processing runs as a ColdStartupUtil runnable because it may hash and unpack
                // files.
                ColdStartupUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        processDataBackground(activityIconEntity);
                    }
                });
            }
        });
    }

    /**
     * 处理后台数据
     */
    private void processDataBackground(ActivityIconEntity activityIconEntity) {
        // Only a non-null response with return code 0 is processed; anything else shows the
        // default icon.
        if (activityIconEntity != null && activityIconEntity.getReturnCode() == 0) {
            String zipUrl = activityIconEntity.getPathUrl();
            String md5 = activityIconEntity.getFilemd5();
            if (TextUtils.isEmpty(zipUrl)) {
                // Clearing the stored md5 makes the next launch's cached-zip check fail, so the
                // old skin is not restored.
                SpHelper.saveMainActivityFileMd5("");
                return;
            }
            String today = DumpUtil.millisToDate(System.currentTimeMillis());
            String starttime = activityIconEntity.getStarttime();
            String endtime = activityIconEntity.getEndtime();
            boolean isIondates = DumpUtil.isInDates(today, starttime, endtime);
            // A skin outside its date window is treated like one with no URL: the stored md5 is
            // cleared and nothing is shown.
            if (!isIondates) {
                //清除标记文件
                SpHelper.saveMainActivityFileMd5("");
                return;
            }
            //判断url是否被篡改过
            if (URLUtil.isHttpUrl(zipUrl) || URLUtil.isHttpsUrl(zipUrl)) {
                LogUtil.d(TAG, "zipUrl = " + zipUrl);
                String salt = "URL_MD5_SALT_PLACEHOLDER";
                // The URL wrapped in the salt on both sides is hashed and compared with the
                // server's pathmd5 after lowercasing it. On a mismatch the zip is not downloaded
                // or shown, and default icons are displayed.
                String pathMd5 = EncryptionUtil.md5s(salt + zipUrl + salt);
                if (TextUtils.isEmpty(pathMd5) || !pathMd5.equals(activityIconEntity.getPathmd5().toLowerCase())) {
                    //说明url可能已经被篡改，则不允许做zip的下载，解压以及icon显示的操作
                    LogUtil.d(TAG, "地址被篡改");
                    activity.showDefaultIcon();
                    return;
                }
                String fileName = getActivityIconDir() + ACTIVITY_ICON_FILE;
                File file = new File(fileName);
                boolean fileExist = isFileExist(fileName);
                if (fileExist) {
                    LogUtil.d(TAG, "本地文件已经存在");
                    /**
                     * 判断md5值是否是需要的版本
                     * 1.符合  继续执行下列操作
                     *          1）存储运营activity的3个值
                     *          2）zip文件解压并且主要修改tab标题的颜色和图片
                     * 2.不符合  删除文件并且执行zip文件的下载
                     */
                    boolean eq = fileMd5Val(file, md5);
                    // The local zip already matches the expected md5, so no download is needed.
                    if (eq) {
                        //符合md5的值
                        if (!theSameZipIsShowing) {
                            // The dates and md5 are saved before unpacking, so the next launch's
                            // showTabIcon can verify this zip.
                            saveActivityInfo(starttime, endtime, md5);
                            //处理图标文件解压的操作以及修改颜色的操作
                            activityIconShow(starttime, endtime);
                        } else {
                            LogUtil.d(TAG, "本地文件验证通过，已经在展示中，不需要重复展示");
                        }
                    } else {
                        LogUtil.d(TAG, "本地文件验证未通过");
                        //删除文件并且执行下载操作
                        file.deleteOnExit();
                        downloadZip(activityIconEntity.getPathUrl(), starttime, endtime, md5);
                    }
                } else {
                    LogUtil.d(TAG, "本地文件不存在");
                    downloadZip(activityIconEntity.getPathUrl(), starttime, endtime, md5);
                }
            }
        } else {
            activity.showDefaultIcon();
        }
    }

    private void loadJsonFile(String fileUrl) {
        LogUtil.d(TAG, "开始下载zip包 jsonUrl:" + fileUrl);
        // Runs on the shared thread pool, so it can proceed in parallel with other AsyncTasks.
        DownLoadJsonFileTask downTask = new DownLoadJsonFileTask(fileUrl);
        downTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Downloads a Lottie json to a temporary file, moves it to tab_config.json and parses it
     * synchronously on the worker thread. onPostExecute then stores the result on the UI thread.
     */
    private class DownLoadJsonFileTask extends AsyncTask<Void, Void, LottieComposition> {

        /**
         * Set once by the constructor and used both for the request and in error reports.
         */
        private String jsonUrl = "";

        public DownLoadJsonFileTask(String jsonUrl) {
            this.jsonUrl = jsonUrl;
        }

        @Override
        protected LottieComposition doInBackground(Void... params) {
            InputStream is = null;
            HttpURLConnection conn = null;
            OutputStream os = null;
            String saveTempFilePath = null;
            try {
                URL url = new URL(jsonUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                File dir = new File(getActivityIconDir());
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                is = conn.getInputStream();
                // The download goes to a temporary name, so a failed transfer leaves the previous
                // tab_config.json in place until the move below. A null saveTempFilePath then
                // means the download failed.
                saveTempFilePath = getActivityIconDir() + "tab_config.json_temp";
                File file = new File(saveTempFilePath);
                if(file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                os = new FileOutputStream(file);
                // A 512 KB buffer; each read writes exactly the byte count returned, so a short
                // final read is handled.
                byte[] buffer = new byte[512 * 1024];
                int ch;
                while ((ch = is.read(buffer)) != -1) {
                    os.write(buffer, 0, ch);
                }
                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure during the transfer is reported under the "download fail" code, and
                // the temporary path is cleared so nothing is parsed.
                reportError("download fail", jsonUrl, e.getMessage(), "");
                saveTempFilePath = null;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(saveTempFilePath)) {
                String saveFilePath = getActivityIconDir() + TAB_JSON_FILE;
                File saveFile = new File(saveFilePath);
                // The old file is removed and recreated, then the temporary file is renamed onto
                // it.
                saveFile.delete();
                try {
                    saveFile.createNewFile();
                } catch (IOException e) {
                    reportError("createNewFile fail", jsonUrl, e.getMessage(), "");
                    e.printStackTrace();
                }

                File tmpFile = new File(saveTempFilePath);
                if (tmpFile.exists() && tmpFile.isFile()) {
                    // The md5 of the downloaded json is logged only in debug builds.
                    if(LogUtil.isDebug) {
                        // json 文件下载成功，打印md5
                        try {
                            String fileMD5String = MD5Utils.getFileMD5String(tmpFile);
                            Log.d(TAG, "20200826配置的 json 文件下载成功" + fileMD5String);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    tmpFile.renameTo(saveFile);
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(getActivityIconDir() + TAB_JSON_FILE);
                        // Parsed synchronously with system Resources; a successful parse returns
                        // straight away and the finally block closes the stream.
                        LottieComposition composition = LottieComposition.Factory.fromInputStream(Resources.getSystem(), fis);
                        return composition;
                    } catch (Exception e) {
                        //检测 json 文件是否正常更新
                        try {
                            // When parsing fails, the file's current content is reported together
                            // with the stack trace, which shows whether the file was updated and
                            // what it held.
                            String jsonContent = FileUtils.getFileContent(getActivityIconDir() + TAB_JSON_FILE);
                            reportError("fromJsonSync fail", jsonUrl, Log.getStackTraceString(e), jsonContent);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            reportError("getFileContent fail", jsonUrl, Log.getStackTraceString(e2), "");
                        }
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fis != null) {
                                fis.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                LogUtil.e(TAG, "20200826配置的 json 文件下载失败！" );
            }

            return null;
        }

        /**
         * Null fields become empty strings. The JSON payload is sent through TemplateReport with
         * fixed numeric ids, and JSONException can only come from put.
         */
        private void reportError(String errcode, String url, String errmsg, String detail) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("detail", detail == null ? "" : detail);
                obj.put("errormsg", errmsg == null ? "" : errmsg);
                obj.put("url", url == null ? "" : url);
                TemplateReport.generalTempReportLog(150000, 150010, errcode, obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(LottieComposition composition) {
            // A null composition means the download, the move or the parse failed; existing tab
            // assets are left untouched.
            if (composition == null) {
                LogUtil.e(TAG, "20200826配置的 json 文件 加载失败 ");
                return;
            }
            mTabComposition = composition;
            // Reported as index 4, the same index generateTabIcon uses for the find tab's assets.
            checkLoadCompositionProcess(4);
        }
    }

    /**
     * 下载zip包的方法
     */
    private void downloadZip(String zipUrl, String startTime, String endTime, String fileMD5) {
        LogUtil.d(TAG, "开始下载zip包");
        // Runs on the shared thread pool. All verification and unpacking happen inside the task,
        // not in onPostExecute.
        DownLoadZipTask downTask = new DownLoadZipTask(zipUrl, startTime, endTime, fileMD5);
        downTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Downloads the skin zip, then verifies it and unpacks it entirely in doInBackground;
     * onPostExecute adds nothing beyond the default.
     */
    private class DownLoadZipTask extends AsyncTask<Void, Void, Void> {

        private String zipUrl = "";
        private String startTime = "";
        private String endTime = "";
        private String fileMD5 = "";

        public DownLoadZipTask(String url, String sTime, String eTime, String md5) {
            this.zipUrl = url;
            this.startTime = sTime;
            this.endTime = eTime;
            this.fileMD5 = md5;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            URL url;
            InputStream is = null;
            HttpURLConnection conn = null;
            OutputStream os = null;
            try {
                url = new URL(zipUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                File dir = new File(getActivityIconDir());
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                is = conn.getInputStream();
                // The download writes straight to icon.zip with no temporary file; the md5 check
                // below decides whether the result is used.
                String saveFilePath = getActivityIconDir() + ACTIVITY_ICON_FILE;
                File file = new File(saveFilePath);
                file.createNewFile();
                os = new FileOutputStream(file);
                byte[] buffer = new byte[512 * 1024];
                int ch;
                while ((ch = is.read(buffer)) != -1) {
                    os.write(buffer, 0, ch);
                }
                os.flush();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.d(TAG, "zip包下载结束");
            String filename = getActivityIconDir() + ACTIVITY_ICON_FILE;
            File zipFile = new File(filename);
            boolean fileExist = zipFile.exists();
            // A file that exists but fails the md5 check is ignored, and the icons already shown
            // stay. A missing file shows the default icon. Settings are saved only after the md5
            // passes, here after activityIconShow, the opposite order to processDataBackground.
            if (fileExist) {
                boolean fileMd5Val = fileMd5Val(zipFile, fileMD5);
                if (fileMd5Val) {
                    LogUtil.d(TAG, "zip包下载成功");
                    //处理图标文件解压的操作以及修改颜色的操作
                    activityIconShow(startTime, endTime);
                    saveActivityInfo(startTime, endTime, fileMD5);
                }
            } else {
                activity.showDefaultIcon();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    private String getUnZipIconDir() {
        // Unpack target, for example filesDir + "/.icon/". The icon and json path constants share
        // this prefix, which is how they locate unpacked assets.
        return getActivityIconDir() + ".icon/";
    }

    /**
     * 判断文件的md5的值是否是需要的版本
     */
    private boolean fileMd5Val(File zipFile, String md5) {
        // An empty expected value never matches. This is how a cleared stored md5 disables the
        // cached skin.
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        try {
            String fileMD5String = EncryptionUtil.getFileMD5String(zipFile);
            // Only the expected value is lowercased; the computed string must equal it exactly.
            // Any exception while hashing yields false.
            if (md5.toLowerCase().equals(fileMD5String)) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Persists the three values that showTabIcon reads back on the next launch to decide whether
     * the cached zip may be shown.
     */
    private void saveActivityInfo(String startTime, String endTime, String md5) {
        SpHelper.saveMainActivityStartTime(startTime);
        SpHelper.saveMainActivityEndTime(endTime);
        SpHelper.saveMainActivityFileMd5(md5);
    }

    // lottie 动画对象
    public LottieComposition mTabComposition;
    public LottieComposition mArticleComposition;
    public LottieComposition mClubComposition;
    public LottieComposition mCarComposition;
    public LottieComposition mFindComposition;
    public LottieComposition mOwnerComposition;
    public LottieComposition mRocketComposition;

    // lottie 资源文件
    private static final String ARTICLE_GIF_ICON = ".icon/tab01.json";
    private static final String CLUB_GIF_ICON = ".icon/tab02.json";
    private static final String CAR_GIF_ICON = ".icon/tab03.json";
    private static final String FIND_GIF_ICON = ".icon/tab04.json";
    private static final String OWNER_GIF_ICON = ".icon/tab05.json";
    private static final String ROCKET_GIF_ICON = ".icon/rocket.json";
    private static final String PUBLISH_GIF_ICON = ".icon/release.json";
    /**
     * Stored directly under the files directory rather than ".icon/", so clearing the unpack
     * directory does not remove it.
     */
    private static final String TAB_JSON_FILE = "tab_config.json";

    /**
     * Index mapping for LoadCompositionListener: 1 article, 2 club, 3 car, 4 find, 5 owner, -1
     * rocket. Animation files start async loads, and static image pairs are built synchronously in
     * the same pass.
     */
    private void generateTabIcon() {
        try {
            LogUtil.i(TAG, "根据下载素材生成tab相关资源");
            // Skin images are scaled to the intrinsic size of a bundled tab drawable so they match
            // the default icons. A drawable that is not a BitmapDrawable throws, and the outer
            // catch skips the whole pass.
            BitmapDrawable animG = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.nav_icon_article_f);
            int iconWidth = animG.getIntrinsicWidth();
            int iconHeight = animG.getIntrinsicHeight();
            String articleGifPath = getActivityIconDir() + ARTICLE_GIF_ICON;
            if (isFileExist(articleGifPath)) {
                // The callback can fire after this method returns, so the notification for index 1
                // may arrive after the static-image handling below.
                loadAnimationByFile(articleGifPath, new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(@Nullable LottieComposition composition) {
                        mArticleComposition = composition;
                        checkLoadCompositionProcess(1);
                    }
                });
            }
            String clubGifPath = getActivityIconDir() + CLUB_GIF_ICON;
            if (isFileExist(clubGifPath)) {
                loadAnimationByFile(clubGifPath, new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(@Nullable LottieComposition composition) {
                        mClubComposition = composition;
                        checkLoadCompositionProcess(2);
                    }
                });
            }
            String carGifPath = getActivityIconDir() + CAR_GIF_ICON;
            if (isFileExist(carGifPath)) {
                loadAnimationByFile(carGifPath, new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(@Nullable LottieComposition composition) {
                        mCarComposition = composition;
                        checkLoadCompositionProcess(3);
                    }
                });
            }
            String findGifPath = getActivityIconDir() + FIND_GIF_ICON;
            String userCarIconPath = getActivityIconDir() + USER_CAR_ICON;
            String findIconPath = getActivityIconDir() + FIND_ICON;
            String findIconPPath = getActivityIconDir() + FIND_ICON_P;
            if(mIsEnableUserCarConfig && isFileExist(userCarIconPath)) {
                // 运营活动开启时使用素材包中的选车图标
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + userCarIconPath);
                if(bitmap != null) {
                    mUserCarDrawable = new BitmapDrawable(bitmap);
                    checkLoadCompositionProcess(4);
                }
            } else if (isFileExist(findGifPath)) {
                loadAnimationByFile(findGifPath, new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(@Nullable LottieComposition composition) {
                        mFindComposition = composition;
                        checkLoadCompositionProcess(4);
                    }
                });
            } else if (isFileExist(findIconPath) && isFileExist(findIconPPath)) {
                mFindListsDrawable = this.createListDrawable(findIconPath, findIconPPath, iconWidth, iconHeight);
                // When a main tab config exists, the configured tab icon is replaced by the skin's
                // find images.
                if (MainTabChangeListener.sMainTabConfig != null) {
                    mTabListDrawable = mFindListsDrawable;
                }
                checkLoadCompositionProcess(4);
            }

            String ownerGifPath = getActivityIconDir() + OWNER_GIF_ICON;
            if (isFileExist(ownerGifPath)) {
                loadAnimationByFile(ownerGifPath, new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(@Nullable LottieComposition composition) {
                        mOwnerComposition = composition;
                        checkLoadCompositionProcess(5);
                    }
                });
            }

            String articleIconPath = getActivityIconDir() + ARTICLE_ICON;
            String articleIconPPath = getActivityIconDir() + ARTICLE_ICON_P;
            // A static pair for a tab clears any composition already loaded for that tab before
            // notifying. The same pattern repeats for club, car and owner.
            if (isFileExist(articleIconPath) && isFileExist(articleIconPPath)) {
                mArticleListsDrawable = createListDrawable(articleIconPath, articleIconPPath, iconWidth, iconHeight);
                if (mArticleComposition != null) {
                    mArticleComposition = null;
                }
                checkLoadCompositionProcess(1);
            }
            String clubIconPath = getActivityIconDir() + CLUB_ICON;
            String clubIconPPath = getActivityIconDir() + CLUB_ICON_P;
            if (isFileExist(clubIconPath) && isFileExist(clubIconPPath)) {
                mClubListsDrawable = createListDrawable(clubIconPath, clubIconPPath, iconWidth, iconHeight);
                if (mClubComposition != null) {
                    mClubComposition = null;
                }
                checkLoadCompositionProcess(2);
            }
            String carIconPath = getActivityIconDir() + CAR_ICON;
            String carIconPPath = getActivityIconDir() + CAR_ICON_P;
            if (isFileExist(carIconPath) && isFileExist(carIconPPath)) {
                mCarListsDrawable = createListDrawable(carIconPath, carIconPPath, iconWidth, iconHeight);
                if (mCarComposition != null) {
                    mCarComposition = null;
                }
                checkLoadCompositionProcess(3);
            }
            String ownerIconPath = getActivityIconDir() + OWNER_ICON;
            String ownerIconPPath = getActivityIconDir() + OWNER_ICON_P;
            if (isFileExist(ownerIconPath) && isFileExist(ownerIconPPath)) {
                mOwnerListsDrawable = createListDrawable(ownerIconPath, ownerIconPPath, iconWidth, iconHeight);
                if (mOwnerComposition != null) {
                    mOwnerComposition = null;
                }
                checkLoadCompositionProcess(5);
            }

            String rocketGfPath = getActivityIconDir() + ROCKET_GIF_ICON;
            if (isFileExist(rocketGfPath)) {
                loadAnimationByFile(rocketGfPath, new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(@Nullable LottieComposition composition) {
                        mRocketComposition = composition;
                        checkLoadCompositionProcess(-1);
                    }
                });
            }

            String rocketPath = getActivityIconDir() + ROCKET_ICON;
            // A static rocket image is decoded synchronously and clears an already-loaded rocket
            // composition. No index is notified for it.
            if(isFileExist(rocketPath)) {
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + rocketPath);
                if(bitmap != null) {
                    mRocketDrawable = new BitmapDrawable(bitmap);

                    if (mRocketComposition != null) {
                        mRocketComposition = null;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the rest of the pass; assets built before the failure are kept.
            e.printStackTrace();
        }
    }


    /**
     * 某个tab素材加载完成的通知监听
     */
    public interface LoadCompositionListener {
        /**
         * index follows the mapping described on generateTabIcon.
         */
        void onCompositionLoaded(int index);
    }

    private LoadCompositionListener mLoadCompositionListener;

    /**
     * 底部tab图标drawable合成的通知监听
     */
    public interface DrawableCompoundListener {
        /**
         * Carries a tab index and the drawable built for that tab.
         */
        void onDrawableCompound(int index, StateListDrawable drawable);
    }

    private DrawableCompoundListener mDrawableCompoundListener;


    /**
     * Decodes both files and scales them to width by height with filtering. The checked state is
     * added before the empty state set because StateListDrawable uses the first matching entry,
     * and an empty set matches every state.
     */
    private StateListDrawable createListDrawable(String normalPath, String pressedPath, int width, int height) throws FileNotFoundException {
        StateListDrawable localStateListDrawable = new StateListDrawable();
        Bitmap bitmapNormal = Bitmap.createScaledBitmap(AHBitmapFactory.decodeFile(normalPath), width, height, true);
        Bitmap bitmapSelect = Bitmap.createScaledBitmap(AHBitmapFactory.decodeFile(pressedPath), width, height, true);

        BitmapDrawable bitmapDrawableNormal = new BitmapDrawable(activity.getResources(), bitmapNormal);
        bitmapDrawableNormal.setTargetDensity(activity.getResources().getDisplayMetrics());
        BitmapDrawable bitmapDrawableSelect = new BitmapDrawable(activity.getResources(), bitmapSelect);
        bitmapDrawableSelect.setTargetDensity(activity.getResources().getDisplayMetrics());

        localStateListDrawable.addState(new int[]{android.R.attr.state_checked}, bitmapDrawableSelect);
        localStateListDrawable.addState(new int[0], bitmapDrawableNormal);
        return localStateListDrawable;
    }

    /**
     * Same as the path overload but starts from bitmaps that are already decoded; nothing here
     * opens a file.
     */
    private StateListDrawable createListDrawable(Bitmap normal, Bitmap select, int width, int height) throws FileNotFoundException {
        StateListDrawable localStateListDrawable = new StateListDrawable();
        Bitmap bitmapNormal = Bitmap.createScaledBitmap(normal, width, height, true);
        Bitmap bitmapSelect = Bitmap.createScaledBitmap(select, width, height, true);

        BitmapDrawable bitmapDrawableNormal = new BitmapDrawable(activity.getResources(), bitmapNormal);
        bitmapDrawableNormal.setTargetDensity(activity.getResources().getDisplayMetrics());
        BitmapDrawable bitmapDrawableSelect = new BitmapDrawable(activity.getResources(), bitmapSelect);
        bitmapDrawableSelect.setTargetDensity(activity.getResources().getDisplayMetrics());

        localStateListDrawable.addState(new int[]{android.R.attr.state_checked}, bitmapDrawableSelect);
        localStateListDrawable.addState(new int[0], bitmapDrawableNormal);
        return localStateListDrawable;
    }


    /**
     * A missing file reports null to the listener synchronously. Otherwise Lottie parses the
     * stream asynchronously, and this method closes the stream only if an exception is thrown
     * while starting the load.
     */
    private void loadAnimationByFile(@NonNull final String path, final OnCompositionLoadedListener listener) {
        final File file = new File(path);
        if (!file.exists()) {
            if (listener != null) {
                listener.onCompositionLoaded(null);
            }
            LogUtil.e(TAG, "loadAnimationByFile ");
            return;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // 异步加载，流在加载失败时才关闭
            LottieComposition.Factory.fromInputStream(activity, fis, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition composition) {
                    listener.onCompositionLoaded(composition);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    private void checkLoadCompositionProcess(int index) {
        // Without a registered listener, completions are dropped; the activity reads the public
        // fields instead.
        if (mLoadCompositionListener != null) {
            mLoadCompositionListener.onCompositionLoaded(index);
        }
    }

    public void setLoadCompositionListener(LoadCompositionListener loadCompositionListener) {
        this.mLoadCompositionListener = loadCompositionListener;
    }

    public void setDrawableCompoundListener(DrawableCompoundListener listener) {
        this.mDrawableCompoundListener = listener;
    }

    /**
     * 运营活动tab配置接口
     */
    public class MainTabConfigServant extends BaseServant<String> {

        public void getUserCarTabConfig(ResponseListener<String> listener) {
            getData("https://comm.tabconfig.example/baseservice/tab/get", listener);
        }

        @Override
        public String parseData(String response) throws Exception {
            LogUtil.d(TAG, "parseData " + response);
            JSONObject obj = new JSONObject(response);
            String result = obj.getString("result");
            saveUserCarTabDrawable(result);
            return null;
        }

        /**
         * 解析运营活动tab配置，参数齐全时写入本地
         */
        private void saveUserCarTabDrawable(String result) {
            // An empty result or the literal text "null" disables the campaign.
            if(TextUtils.isEmpty(result) || "null".equals(result)) {
                SpHelper.setUserCarConfigState(false);
                return;
            }
            //解析获取数据
            try {
                JSONObject json = new JSONObject(result);
                String scheme = json.optString("scheme");
                String icon = json.optString("icon");
                String starttime = json.optString("starttime");
                String endtime = json.optString("endtime");

                // A result missing any of the four fields returns without touching storage, so
                // previously stored values and state remain.
                if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(icon)
                        || TextUtils.isEmpty(starttime) || TextUtils.isEmpty(endtime)) {
                    return;
                }
                SpHelper.setUserCarConfigScheme(scheme);
                SpHelper.setUserCarConfigIcon(icon);
                SpHelper.setUserCarConfigStartTime(starttime);
                SpHelper.setUserCarConfigEndTime(endtime);
                // The state is set to true only after all four values have been written.
                SpHelper.setUserCarConfigState(true);
                LogUtil.e(TAG, "----> 运营活动tab配置参数写入成功");
            } catch (JSONException e) {
                // Malformed result JSON disables the campaign.
                SpHelper.setUserCarConfigState(false);
                e.printStackTrace();
            }
        }
    }
}
