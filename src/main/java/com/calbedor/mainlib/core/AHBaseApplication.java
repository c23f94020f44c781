/*
 * Sets up shared services when each process of the app starts: attachBaseContext records the start
 * time, the singleton and the process type, and onCreate then does the setup for that process
 * type. The config process stops right after super.onCreate. The main process also sets up
 * Universal Image Loader, Fresco, location, thread pools and picture defaults. Every other process
 * gets video preloading, the lifecycle counter, the media player and the UI kit. mProcessType also
 * picks per-process cache directory names, and mMemoryTrimmableList links the Fresco pipeline,
 * which fills it, to the memory listener, which trims it.
 */
package com.calbedor.mainlib.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.business.videopreload.PreloadCallback;
import com.calbedor.common.player.config.VideoPlayerUIKitConfig;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commontools.android.BackgroundUtils;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.BaseApplication;
import com.calbedor.framework.tools.PluginConstant;
import com.calbedor.location.util.AHLocationClientHelper;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.location.AHLocationClienInit;
import com.calbedor.mainlib.business.mediaplayer.MediaPlayService;
import com.calbedor.mainlib.business.thread.AHThreadManage;
import com.calbedor.mainlib.business.ui.commonbrowser.bean.BlackWhitleListEntity;
import com.calbedor.mainlib.business.ui.login.bean.OwnerEntity;
import com.calbedor.mainlib.business.view.videoplayer.preloading.VideoLoadManage;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.memory.AHMemoryStatusListener;
import com.calbedor.mainlib.common.memory.AHMemoryStatusMananger;
import com.calbedor.mainlib.common.skin.AtSkinObserable;
import com.calbedor.mainlib.common.util.AHBBLogReporter;
import com.calbedor.mainlib.common.util.BlackBox;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.servant.AHImgNetworkFetcher;
import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.calbedor.mainlib.utils.LogCatUtils;
import com.calbedor.mainlib.utils.ThreadPoolSizeHelper;
import com.calbedor.tv.danmaku.ijk.media.player.cache.VideoCacheManager;
import com.calbedor.uianalysis.AHUIAnalysis;
import com.calbedor.uikit.AHUiKitContext;
import com.calbedor.videoplayer.utils.VideoScreenBrightnessHelper;
import com.baidu.mapapi.SDKInitializer;
import com.miravex.autohome.logsystem.AHLogSystemGetter;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.hzy.lib7z.Z7Extractor;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AHBaseApplication extends BaseApplication implements BackgroundUtils.IBackgroundMonitor {
    /**
     * Assigned in attachBaseContext, so getInstance returns null if called before the framework
     * attaches the base context.
     */
    private static AHBaseApplication instance;

    private int isopenpvmonitor; // 0 FALSE, 1 TRUE,   控制 pagview的 采集开关  方便测试


    private String pvNames;
    /**
     * 30 * 1024 * 1024 = 31457280 bytes, passed to Fresco as the maximum total size of the
     * eviction queue.
     */
    private static int MAX_MEM = 30 * 1024 * 1024;

    /**
     * Wall-clock milliseconds taken in attachBaseContext; the debug log in onCreate subtracts it
     * to show how long the startup took.
     */
    public long appStartTime;

    private LogCatUtils logCatUtils;

    public long getAppStartTime() {
        return appStartTime;
    }
    /**
     * @return 0:FALSE,1:TRUE
     */

    public int getIsopenpvmonitor() {
        return isopenpvmonitor;
    }

    /**
     * 打开或者关闭 pvmoniter
     * 0 FALSE, 1 TRUE
     */
    public void setIsopenpvmonitor(int isopenpvmonitor) {
        this.isopenpvmonitor = isopenpvmonitor;
    }


    /**
     * 记录pagview的页面名称
     */
    public String getPvNames() {
        return pvNames;
    }

    public void setPvNames(String pvNames) {
        this.pvNames = pvNames;
    }


    /**
     * Returns the object stored by attachBaseContext, which runs before onCreate, so lifecycle
     * code in this class can rely on it being non-null.
     */
    public synchronized static AHBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Main-process debug timing; getInstance is already this object here because
        // attachBaseContext ran first.
        if (mProcessType == ColdStartupUtil.MAIN_TYPE && AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "AHBaseApplication#onCreate1 "
                    + (System.currentTimeMillis() - AHBaseApplication.getInstance().appStartTime));
        }
        //核心插件Application onCreate方法里面什么都不做
        if (mProcessType == ColdStartupUtil.CONFIG_TYPE) {
            // Because of this early return, the config process never sets sContext, so getContext
            // and getSkinResources have no context there. No lifecycle callbacks are registered
            // either, so isForeground stays false.
            return;
        }

        // Must come before the steps below that read getContext, such as the default image size
        // callback and the brightness helper init.
        sContext = getApplicationContext();

        mAtSkinObserable = AtSkinObserable.getInstance();


        AHLocationClientHelper.getInstance().setContext(this);

        // Forwards black-box reports to the log system as error logs; an exception from reporting
        // is caught and logged, so it never propagates back into the reporting code.
        AHBBLogReporter.setahBlackBoxLogReporterCallback(new AHBBLogReporter.AHBlackBoxLogReporterCallback() {
            @Override
            public void reportAHSystemLog(int level, int code, String errMessage) {
                try {
                    AHLogSystemGetter.reportErrorLog(null, null, null, 0, null, null, level, code, errMessage,
                            "");
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }

            }
        });
        BlackBox.getInstance().init(this);

        if (ColdStartupUtil.MAIN_TYPE == mProcessType) {
            // Runs before the image SDK setup, which reads ThreadPoolSizeHelper.getImageProcess
            // when it builds the loader configuration.
            ThreadPoolSizeHelper.setCorePoolSize();
            if (PluginConstant.isPlugin()) {
                // In plugin mode, image setup is deferred through ColdStartupUtil.post; both init
                // methods check whether setup was already done, so an earlier on-demand initFresco
                // from the picture helper does not cause a second setup.
                ColdStartupUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        initImageSdk();
                        initFresco();
                    }
                });
            } else {
                initImageSdk();
                initFresco();
            }

            VideoScreenBrightnessHelper.getInstance().init(getContext());
            Z7Extractor.init(sContext);
            // Location client setup is skipped in plugin mode.
            if (!PluginConstant.isPlugin()) {
                AHLocationClienInit.getInstance().init();
            }
            LogUtils.setPrintLog(AHClientConfig.getInstance().isDebug());

            // 注册低内存回调
            AHMemoryStatusMananger.getInstance().registerMemoryStatusListener(mAHMemoryStatusListener);
            //初始化线程池
            AHThreadManage.init();
            //图片默认值设置
            AHPictureHelper.getInstance().setDefaultImageIMPL(new AHPictureHelper.ImageSizeCallback() {
                @Override
                public ImageSize getDefaultImageSize() {
                    // Reads the screen size when the size is requested rather than once here, e.g.
                    // a 1080x2340 screen gives an ImageSize of 1080 by 2340.
                    final Context context = AHBaseApplication.getContext();
                    return new ImageSize(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
                }
            });

            AHPictureHelper.getInstance().setImageLibInitCallback(new AHPictureHelper.ImageLibInitCallback() {
                @Override
                public boolean initImgLib() {
                    // Lets the picture helper start Fresco on demand; the result is true when
                    // Fresco had already been set up before this call.
                    return initFresco();
                }
            });
            if (LogUtil.isDebug) {
            }
        }
        // From here on the steps run in every process except the config one, not just the main
        // process.
        initVideoLoad();
        initPlatformVideoLoad();
        // These callbacks keep activiyCount, which backs isForeground, and pass resume and pause
        // events to the brightness helper.
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        MediaPlayService.init();
        initPlatformPlayer();
        //公共组件 代码初始化
        AHUiKitContext.getInstance().setContext(this);
        AHUiKitContext.getInstance().setToastBgRadius(4);
    }

    private void initPlatformPlayer() {
        VideoPlayerUIKitConfig.getInstance().init(this);
    }

    private void initVideoLoad() {
        // Wires the preload manager to VideoCacheManager, so a preload can check for an existing
        // cache file and record each file it saves along with its total and downloaded lengths.
        VideoLoadManage.getInstance(this).init(this);
        VideoLoadManage.getInstance(AHBaseApplication.this).setPreloadCallback(new PreloadCallback() {
            @Override
            public boolean isCacheFileExist(String url) {
                return VideoCacheManager.getInstance().isCacheFileExist(url);
            }

            @Override
            public void savePreLoadCache(String url, String filePath, long totalLength, long fileLength) {
                VideoCacheManager.getInstance().savePreLoadCache(url,
                        filePath,
                        totalLength,
                        fileLength);
            }
        });
    }

    private void initPlatformVideoLoad() {
        // Same cache wiring as initVideoLoad, but for the platform player's own VideoLoadManage
        // singleton.
        com.calbedor.platform.player.preloading.VideoLoadManage.getInstance(this).init(this);
        com.calbedor.platform.player.preloading.VideoLoadManage.getInstance(AHBaseApplication.this).setPreloadCallback(new PreloadCallback() {
            @Override
            public boolean isCacheFileExist(String url) {
                return VideoCacheManager.getInstance().isCacheFileExist(url);
            }

            @Override
            public void savePreLoadCache(String url, String filePath, long totalLength, long fileLength) {
                VideoCacheManager.getInstance().savePreLoadCache(url,
                        filePath,
                        totalLength,
                        fileLength);
            }
        });
        try {
            // When the app moves to the background, media-info caching in the platform preloader
            // is stopped; a failure to register this listener is printed and startup continues.
            AHUIAnalysis.getInstance().addAppForeBackSwitchListener(new AHUIAnalysis.AppForeBackSwitchListener() {
                @Override
                public void onAppSwitchToForeground() {

                }

                @Override
                public void onAppSwitchToBackground() {
                    com.calbedor.platform.player.preloading.VideoLoadManage.getInstance(sContext).stopAllMediaInfoCache();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Becomes true only when SDKInitializer.initialize returns without throwing; a failed attempt
     * leaves it false.
     */
    private boolean isInitBaiduSDK = false;

    /**
     * Not called from onCreate; callers trigger it. Any Throwable, including linkage errors, is
     * caught so startup is not aborted, and the elapsed time is logged through
     * ColdStartupUtil.time either way.
     */
    public void initBaiduSDK(Context context) {
        long startTime = System.currentTimeMillis();
        try {
            SDKInitializer.initialize(context.getApplicationContext());
            isInitBaiduSDK = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        ColdStartupUtil.time("initBaiduSDK", startTime);

    }


    public synchronized boolean isInitBaiduSDK() {
        return isInitBaiduSDK;
    }

    /**
     * Application context set in onCreate for every process except config; static so getContext
     * works without an instance.
     */
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }


    private AtSkinObserable mAtSkinObserable;

    public AtSkinObserable getAtSkinObserable() {
        // Re-reads the singleton on each call instead of trusting the field cached in onCreate.
        mAtSkinObserable = AtSkinObserable.getInstance();
        return mAtSkinObserable;
    }

    /**
     * 皮肤资源,由皮肤模块管理。
     */
    private Resources mSkinRes = null;

    public void setSkinResources(Resources skinRescource) {
        this.mSkinRes = skinRescource;
    }

    /**
     * @return 取得皮肤资源,如果皮肤资源为null,则使用默认资源。
     */
    public synchronized Resources getSkinResources() {
        // Falls back to the application's own resources and caches them, so later calls return
        // that same object until setSkinResources replaces it; this needs onCreate to have set
        // sContext.
        if (mSkinRes == null) {
            mSkinRes = getContext().getResources();
        }
        return mSkinRes;
    }


    /** 通用部分**/
    public long mTimeOffset = 0; //服务器相对本地的时差

    public String mRandText;

    /**
     * 友盟推送渠道号
     */
    private String mChannelValueUMeng = null;

    /**
     * 统计 渠道号 友盟
     */
    private String mChannelValueUMS = null;

    /**
     * 汇川 渠道号
     */
    private String mChannelValueHuiChuan = null;


    @Deprecated
    public int mode_noti_user_msg = 0;
    @Deprecated
    public int mode_noti_sys_msg = 0;
    @Deprecated
    public int noti_start_time = 0;
    @Deprecated
    public int noti_end_time = 0;
    private boolean mIsLogin = false;

    @Deprecated
    public void refreshUserData() {
    }

    @Deprecated
    public void setIsLogin(boolean isLogin) {
        mIsLogin = isLogin;
    }

    @Deprecated
    public boolean getIsLogin() {
        return mIsLogin;
    }

    @Deprecated
    public boolean getPhoneAuth() {
        return SpHelper.getPhoneAuth();
    }

    @Deprecated
    public OwnerEntity getUser_2() {
        return user;
    }

    @Deprecated
    public void setUser(OwnerEntity user) {
        this.user = user;
    }

    @Deprecated
    public void setUserForValideCode(OwnerEntity user) {
        this.user = user;
    }

    @Deprecated
    private OwnerEntity user;

    private List<String> whitleList;

    /**
     * The default host list is built on the first call and then shared; since the list is mutable,
     * a caller that edits it changes what every later caller sees.
     */
    public List<String> getWhitleList() {
        if (whitleList == null) {
            whitleList = new ArrayList<String>();
            whitleList.add("calbedor.com.cn");
            whitleList.add("qichecdn.com");
            whitleList.add("autoimg.cn");
            whitleList.add("youku.com");
            whitleList.add("ykimg.com");
            whitleList.add("about:blank");
            whitleList.add("p0y.cn");
        }

        return whitleList;
    }

    public void setWhitleList(List<String> list) {
        // A null or empty list is ignored, so the defaults or the previous list stay in place.
        if (list == null || list.size() == 0) {
            return;
        }
        // Appends to the caller's own list and keeps that reference; passing the same list twice
        // adds a second "about:blank".
        list.add("about:blank");
        whitleList = list;
    }

    public boolean isRunningForeground() {
        ActivityManager activityManager = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the top running task; the app counts as foreground when that task's top
        // activity belongs to this package, and any empty or mismatched package name gives false.
        if (activityManager.getRunningTasks(1) == null || activityManager.getRunningTasks(1).size() == 0) {
            return false;
        } else {
            String packageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            if (TextUtils.isEmpty(packageName) || !packageName.equals(sContext.getPackageName())) {
                return false;
            }
            return true;
        }
    }

    private BlackWhitleListEntity mBlackWhiteEntity;

    public BlackWhitleListEntity getmBlackWhiteEntity() {
        return mBlackWhiteEntity;
    }

    public void setmBlackWhiteEntity(BlackWhitleListEntity mBlackWhiteEntity) {
        this.mBlackWhiteEntity = mBlackWhiteEntity;
    }

    public String getUMengChannelValue() {
        return mChannelValueUMeng;
    }

    public void setUMengChannelValue(String mValue) {
        this.mChannelValueUMeng = mValue;
    }

    public String getUMSChannelValue() {
        return mChannelValueUMS;
    }

    public void setUMSChannelValue(String mValue) {
        this.mChannelValueUMS = mValue;
    }

    public String getHuiChuanChannelValue() {
        return mChannelValueHuiChuan;
    }

    public void setHuiChuanChannelValue(String mValue) {
        this.mChannelValueHuiChuan = mValue;
    }

    /**
     * @return 调用前是否已初始化
     */
    public boolean initFresco() {
        // Double-checked under the Fresco class lock, so concurrent callers set it up once.
        // Returns the state before the call: the first call returns false, every later call
        // returns true.
        boolean isAleadyInit = Fresco.hasBeenInitialized();
        if (!isAleadyInit) {
            synchronized (Fresco.class) {
                isAleadyInit = Fresco.hasBeenInitialized();
                if (!isAleadyInit) {
                    long starttime = System.currentTimeMillis();
                    Fresco.initialize(this, getConfigureCaches(this));
                    ColdStartupUtil.time("Fresco.initialize", starttime);
                }
            }
        }
        return isAleadyInit;
    }

    protected int mProcessType;

    /**
     * @return 调用前是否已初始化
     */
    public boolean initImageSdk() {

        // Same double-checked pattern as initFresco, locked on the ImageLoader class; a false
        // result means this call did the setup.
        boolean isAleadyInit = ImageLoader.getInstance().isInited();
        if (!isAleadyInit) {
            synchronized (ImageLoader.class) {
                isAleadyInit = ImageLoader.getInstance().isInited();
                if (!isAleadyInit) {
                    long starttime = System.currentTimeMillis();
                    // Reuses the configuration if getImageLoaderConfig has already built one and
                    // stored it in mConfig.
                    ImageLoader.getInstance().init(mConfig != null ? mConfig : getImageLoaderConfig(this));
                    // Turns library logging off after init, even though the configuration requests
                    // debug logs.
                    L.writeLogs(false);
                    ColdStartupUtil.time("initImageSdk", starttime);
                }
            }
        }

        return isAleadyInit;
    }

    private ImageLoaderConfiguration mConfig;

    private ImageLoaderConfiguration getImageLoaderConfig(Context context) {
        // Non-main processes get their own folder, e.g. process type 2 gives
        // "/autohomespeed/img_2", so processes never share one disk cache.
        String cacheDirDiffName = "/autohomespeed/img";
        if (ColdStartupUtil.MAIN_TYPE != mProcessType) {
            cacheDirDiffName = "/autohomespeed/img_" + mProcessType;
        }

        File cacheDir = StorageUtils.getOwnCacheDirectory(context, cacheDirDiffName);
        if (cacheDir == null) {
            // Fallback when StorageUtils returns no directory: the same relative path under
            // external storage.
            String externalStorageDirPath = Environment.getExternalStorageDirectory().getPath();
            String cacheDirPath = externalStorageDirPath + cacheDirDiffName;
            cacheDir = new File(cacheDirPath);
        }

        //Image-loader 磁盘缓存部分，最大50M

        LruDiskCache cache = null;
        try {
            // 52428800 = 50 * 1024 * 1024 bytes. If construction throws, cache stays null, so the
            // display options turn off disk caching and no disk cache is set below.
            cache = new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 52428800L);
        } catch (Exception e) {
        }

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(cache == null ? false : true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        StorageUtils.getOwnCacheDirectory(context, Environment.getDataDirectory().getAbsolutePath()
                + File.separator + "cacheDir");
        ImageLoaderConfiguration.Builder config = null;
        config = new ImageLoaderConfiguration.Builder(context);

        // The pool size n comes from ThreadPoolSizeHelper and the dispenser status is set to 2n,
        // e.g. 3 threads give 6. Tasks run first-in first-out, and a weak-reference memory cache
        // holds one size per image.
        config.threadPoolSize(ThreadPoolSizeHelper.getImageProcess().getCount())
                .customDispenserStatus(ThreadPoolSizeHelper.getImageProcess().getCount() * 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory();

        if (cache != null) {
            config.diskCache(cache);
        }

        // The result is stored so initImageSdk can reuse it later instead of rebuilding it.
        mConfig = config.writeDebugLogs().build();
        return mConfig;
    }

    @Override
    public void onTerminate() {
        VideoScreenBrightnessHelper.getInstance().release();
        // Undoes the registrations made in onCreate: the lifecycle callbacks and, below, the
        // memory listener.
        unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        if (logCatUtils != null) {
            logCatUtils.onTerminate();
        }
        AHMemoryStatusMananger.getInstance().unregisterMemoryStatusListener(mAHMemoryStatusListener);
        super.onTerminate();
    }


    private ImagePipelineConfig mImagePipelineConfig = null;

    /**
     * 取得Fresco 缓存配置的总入口,由Application进行统一创建
     * 开关打开时复用已创建的配置
     */
    public synchronized ImagePipelineConfig getConfigureCaches(Context context) {

        // The saved config is reused only when the single-config switch is on; otherwise each call
        // builds a new one and overwrites mImagePipelineConfig.
        if (mImagePipelineConfig != null && SpHelper.getFrescoSingleSwitch()) {
            Log.e("fresco_single_config", "inited");
            return mImagePipelineConfig;
        } else {
            Log.v("fresco_single_config", "init");
        }

        // The cache size comes from getFrescoMaxMem, the entry count from getFrescoMaxCacheEntries
        // and the eviction queue size from MAX_MEM; the queue entry count and the per-entry size
        // are left unbounded.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(getFrescoMaxMem(context),
                getFrescoMaxCacheEntries(),
                MAX_MEM, // Max total size of elements in the eviction queue
                Integer.MAX_VALUE, // Max entries in eviction queue
                Integer.MAX_VALUE); // Max cache entry size

        // Returns the same fixed object on every poll, so Fresco's bitmap cache limits never
        // change while the app runs.
        Supplier<MemoryCacheParams> bitmapCacheParamsSupplier = new Supplier<MemoryCacheParams>() {

            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };

        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);

        builder.setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier);
        // Instead of a system registry, trimmables Fresco registers are kept in
        // mMemoryTrimmableList, which clearMemory walks on memory pressure.
        builder.setMemoryTrimmableRegistry(new MemoryTrimmableRegistry() {
            @Override
            public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
                mMemoryTrimmableList.add(trimmable);
            }

            @Override
            public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
                mMemoryTrimmableList.remove(trimmable);
            }
        });
        builder.setDownsampleEnabled(true);

        // RGB_565 uses 2 bytes per pixel with no alpha, so a 1000x1000 bitmap takes 2,000,000
        // bytes instead of 4,000,000 with ARGB_8888.
        builder.setBitmapsConfig(Bitmap.Config.RGB_565).setResizeAndRotateEnabledForNetwork(true);
        // The custom network fetcher is installed only when its switch is on; otherwise Fresco's
        // default fetcher is used.
        if (SpHelper.getFrescoNetworkSwitch()) {

            builder.setNetworkFetcher(new AHImgNetworkFetcher());
        }

        // 定义disc的缓存目录
        String cacheDirName = "image_cache";
        // Same per-process naming as the image loader, e.g. process type 2 uses "image_cache_2"
        // and "image_cache_2_small".
        if (ColdStartupUtil.MAIN_TYPE != mProcessType) {

            cacheDirName = "image_cache_" + mProcessType;

        }
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryName(cacheDirName)
                .build();

        // The small-image disk cache is capped at 104857600 bytes (100 MiB), while the main cache
        // keeps the builder's default limits.
        DiskCacheConfig diskCacheConfig_small = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryName(cacheDirName + "_small")
                .setMaxCacheSize(104857600L)
                .build();

        builder.setMainDiskCacheConfig(diskCacheConfig);
        builder.setSmallImageDiskCacheConfig(diskCacheConfig_small);
        mImagePipelineConfig = builder.build();
        return mImagePipelineConfig;
    }

    /**
     * Copy-on-write, so clearMemory can iterate while Fresco registers or unregisters trimmables
     * on other threads, with no ConcurrentModificationException.
     */
    List<MemoryTrimmable> mMemoryTrimmableList = new CopyOnWriteArrayList<>();

    private static int getFrescoMaxMem(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The memory class is in megabytes, so it is converted to bytes before choosing a tier.
        int mem = Math.min(activityManager.getMemoryClass() * 1048576, Integer.MAX_VALUE);
        // Below 32 MiB the cache gets 4 MiB, below 64 MiB it gets 6 MiB, and above that a quarter
        // of the heap, e.g. a 256 MB class gives 67108864 bytes (64 MiB).
        if (mem < 32 * 1048576) {
            mem = 4 * 1048576;
        } else if (mem < 64 * 1048576) {
            mem = 6 * 1048576;
        } else {
            mem = mem / 4;
        }
        return mem;
    }

    private int getFrescoMaxCacheEntries() {
        // Allows 192 cached bitmaps below API 21 (Lollipop) and 384 from API 21 on.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 192 : 384;
    }

    public int getProcessType() {
        return mProcessType;
    }

    /**
     * Counts activities that are started but not yet stopped; it is raised in onActivityStarted
     * and lowered in onActivityStopped.
     */
    private int activiyCount = 0;

    @Override
    public boolean isForeground() {
        return activiyCount > 0;
    }

    private ActivityLifecycleCallback mActivityLifecycleCallbacks = new ActivityLifecycleCallback() {
        @Override
        public void onActivityResumed(Activity activity) {
            VideoScreenBrightnessHelper.getInstance().onActivityResume(activity);
            // Gives the custom toast the activity that is currently resumed.
            AHCustomToast.setCurrentActivity(activity);

        }

        @Override
        public void onActivityPaused(Activity activity) {
            VideoScreenBrightnessHelper.getInstance().onActivityPause(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activiyCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activiyCount--;
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, which is why onCreate can read instance, appStartTime and
        // mProcessType.
        super.attachBaseContext(base);
        appStartTime = System.currentTimeMillis();
        instance = this;
        // The debug flag comes from the manifest's debuggable bit, so logging below and in
        // onCreate follows the build type.
        AHClientConfig.getInstance().setDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mProcessType = ColdStartupUtil.getProcessType(base);

        if (mProcessType == ColdStartupUtil.MAIN_TYPE && AHClientConfig.getInstance().isDebug()) {
            LogUtil.i("super-advert", "AHBaseApplication#attachBaseContext");
        }
    }

    AHMemoryStatusListener mAHMemoryStatusListener = new AHMemoryStatusListener() {
        @Override
        public void onTrimMemory(int level) {
            // Trims only at TRIM_MEMORY_MODERATE or above, such as TRIM_MEMORY_COMPLETE; lower
            // levels like TRIM_MEMORY_BACKGROUND leave the caches alone.
            if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
                clearMemory();
            }
        }

        @Override
        public void onLowMemory() {
            clearMemory();
        }

        @Override
        public void onAppLowMemory(int usedPercent) {
            clearMemory();
        }

        private void clearMemory() {
            // Every trigger trims each registered Fresco cache with the OnAppBackgrounded type,
            // whatever the event was; null entries are skipped.
            for (MemoryTrimmable mMemoryTrimmable : mMemoryTrimmableList) {
                if (mMemoryTrimmable != null) {
                    mMemoryTrimmable.trim(MemoryTrimType.OnAppBackgrounded);
                }
            }
        }
    };


}
