package com.calbedor.business.rnupdate.manager;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.business.rnupdate.IBundleUpdateRequest;
import com.calbedor.business.rnupdate.IBundleUpdateResponseListener;
import com.calbedor.business.rnupdate.RNBundleCacheClear;
import com.calbedor.business.rnupdate.entity.RNUpdateBundleEntity;
import com.calbedor.business.rnupdate.listener.IBundelUpdateStatusListener;
import com.calbedor.business.rnupdate.listener.IRNBundleInstallListener;
import com.calbedor.business.rnupdate.util.FileUtil;
import com.calbedor.business.rnupdate.util.LogUtil;
import com.calbedor.business.rnupdate.util.MD5Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * RN 包更新: 向服务端取更新列表, 按优先级逐个下载包, 校验大小和 md5, 解压到模块版本目录,
 * 记入 AHRNDirManager 的配置, 每一步结果报给注册的状态监听.
 */
public class RNBundleUpdateManager {
    private static final String TAG = "RnUpdate (manager)";
    /** 解压失败的错误码: 压缩包损坏或无法读取. */
    public static final int UNZIP_ERROR_READ = 1;
    /** 解压后没有 module_custom.jsbundle. */
    public static final int UNZIP_ERROR_NO_BUNDLE = 2;
    /** getOrInstallBundleInfo: 更新列表取不到. */
    public static final int INSTALL_ERROR_REQUEST = 3;
    /** getOrInstallBundleInfo: 更新列表里没有该模块. */
    public static final int INSTALL_ERROR_NO_MODULE = 4;
    /** getOrInstallBundleInfo: 下载或安装失败. */
    public static final int INSTALL_ERROR_INSTALL = 5;

    private static volatile RNBundleUpdateManager sInstance;

    private Context mContext;
    private IBundleUpdateRequest mIBundleUpdateRequest;
    private String mPlatformVersion;
    private boolean mBackgroundUpdateNewVersion = true;
    private RNBundleCacheClear.IRNCacheClearCallBack mIrnCacheClearCallBack;
    private final List<IBundelUpdateStatusListener> mStatusListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static RNBundleUpdateManager getInstance() {
        if (sInstance == null) {
            synchronized (RNBundleUpdateManager.class) {
                if (sInstance == null) {
                    sInstance = new RNBundleUpdateManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public void setIBundleUpdateRequest(IBundleUpdateRequest request) {
        mIBundleUpdateRequest = request;
    }

    public IBundleUpdateRequest getIBundleUpdateRequest() {
        return mIBundleUpdateRequest;
    }

    public void setPlatformVersion(String platformVersion) {
        mPlatformVersion = platformVersion;
    }

    public String getPlatformVersion() {
        return mPlatformVersion;
    }

    public void registerBundelUpdateStatusListener(IBundelUpdateStatusListener listener) {
        if (listener != null && !mStatusListeners.contains(listener)) {
            mStatusListeners.add(listener);
        }
    }

    public void setIrnCacheClearCallBack(RNBundleCacheClear.IRNCacheClearCallBack callBack) {
        mIrnCacheClearCallBack = callBack;
    }

    public RNBundleCacheClear.IRNCacheClearCallBack getIrnCacheClearCallBack() {
        return mIrnCacheClearCallBack;
    }

    public void setBackgroundUpdateNewVersion(boolean backgroundUpdateNewVersion) {
        mBackgroundUpdateNewVersion = backgroundUpdateNewVersion;
    }

    public boolean isBackgroundUpdateNewVersion() {
        return mBackgroundUpdateNewVersion;
    }

    /**
     * 取更新列表并在后台逐个安装. 关闭后台更新时只安装要求启动即下载(isNowDownload == 1)的包.
     */
    public void checkUpdate() {
        if (mIBundleUpdateRequest == null || mContext == null) {
            return;
        }
        mIBundleUpdateRequest.getRnUpdateData(new IBundleUpdateResponseListener() {
            @Override
            public void onReceiveData(final List<RNUpdateBundleEntity> list) {
                final List<RNUpdateBundleEntity> queue = new ArrayList<>();
                for (RNUpdateBundleEntity entity : list) {
                    if (mBackgroundUpdateNewVersion || entity.getIsNowDownload() == 1) {
                        queue.add(entity);
                    }
                }
                for (IBundelUpdateStatusListener l : mStatusListeners) {
                    l.indtallBundleList();
                }
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        updateBundles(queue);
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                LogUtil.d(TAG, "update list failed: " + errorMsg);
            }
        });
    }

    /**
     * 模块已安装时直接回调其版本; 否则取更新列表, 立即下载安装该模块后回调, 失败时回调错误.
     * 回调在后台线程.
     */
    public void getOrInstallBundleInfo(final String module, final IRNBundleInstallListener listener) {
        String version = AHRNDirManager.getModuleVersion(module);
        if (!TextUtils.isEmpty(version)) {
            listener.onBundleInstall(module, version);
            return;
        }
        if (mIBundleUpdateRequest == null) {
            listener.onError(module, INSTALL_ERROR_REQUEST, "no update request");
            return;
        }
        mIBundleUpdateRequest.getRnUpdateData(new IBundleUpdateResponseListener() {
            @Override
            public void onReceiveData(List<RNUpdateBundleEntity> list) {
                for (final RNUpdateBundleEntity entity : list) {
                    if (module.equals(entity.getModule())) {
                        mExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (updateBundle(entity)) {
                                    listener.onBundleInstall(module, entity.getRnVersion());
                                } else {
                                    listener.onError(module, INSTALL_ERROR_INSTALL, "install failed");
                                }
                            }
                        });
                        return;
                    }
                }
                for (IBundelUpdateStatusListener l : mStatusListeners) {
                    l.requestSuccessNoFindModule(module);
                }
                listener.onError(module, INSTALL_ERROR_NO_MODULE, "module not found");
            }

            @Override
            public void onFailure(String errorMsg) {
                listener.onError(module, INSTALL_ERROR_REQUEST, errorMsg);
            }
        });
    }

    /**
     * 按优先级安装: common 包在前, 其余按 priority 由大到小.
     */
    public void updateBundles(List<RNUpdateBundleEntity> list) {
        if (!RNBundleCacheClear.clearIfLowSpace(mContext, mIrnCacheClearCallBack).isEmpty()) {
            for (IBundelUpdateStatusListener l : mStatusListeners) {
                l.automaticallyCleanUp();
            }
        }
        List<RNUpdateBundleEntity> queue = new ArrayList<>(list);
        Collections.sort(queue, new Comparator<RNUpdateBundleEntity>() {
            @Override
            public int compare(RNUpdateBundleEntity a, RNUpdateBundleEntity b) {
                if (a.isCommon() != b.isCommon()) {
                    return a.isCommon() ? -1 : 1;
                }
                return b.getPriority() - a.getPriority();
            }
        });
        int moved = 0;
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i) != list.get(i)) {
                moved++;
            }
        }
        if (moved > 0) {
            for (IBundelUpdateStatusListener l : mStatusListeners) {
                l.queueAdjustment(list.size(), moved);
            }
        }
        for (RNUpdateBundleEntity entity : queue) {
            updateBundle(entity);
        }
    }

    /**
     * 下载, 校验, 解压并记录一个模块. 差分包无法在本机合并, 下载差分包时改用全量包.
     */
    public boolean updateBundle(RNUpdateBundleEntity entity) {
        if (entity.isPatch()) {
            for (IBundelUpdateStatusListener l : mStatusListeners) {
                l.patchMergeError(entity);
            }
            entity.useFullFile();
        }
        String module = entity.getModule();
        String version = entity.getRnVersion();
        File zipFile = new File(AHRNDirManager.getRNZipDirPath(module, version),
                AHRNDirManager.getBundleZipInfoFileName(module, version));
        long start = System.currentTimeMillis();
        if (!download(entity.getDownloadUrl(), zipFile)) {
            for (IBundelUpdateStatusListener l : mStatusListeners) {
                l.fileLoadError(entity, true);
            }
            return false;
        }
        for (IBundelUpdateStatusListener l : mStatusListeners) {
            l.plugInDownLoad(entity, System.currentTimeMillis() - start);
        }
        if (entity.getDownloadSize() > 0 && zipFile.length() != entity.getDownloadSize()) {
            zipFile.delete();
            for (IBundelUpdateStatusListener l : mStatusListeners) {
                l.fileSizeError(entity);
            }
            return false;
        }
        String fileMd5 = MD5Utils.getFileMd5(zipFile);
        if (TextUtils.isEmpty(entity.getMd5()) || fileMd5 == null
                || !fileMd5.toLowerCase().startsWith(entity.getMd5().toLowerCase())) {
            zipFile.delete();
            for (IBundelUpdateStatusListener l : mStatusListeners) {
                l.md5Error(entity);
            }
            return false;
        }
        String unzipDir = AHRNDirManager.getRNUNZipDirPath(module, version);
        start = System.currentTimeMillis();
        int unzipError = unzip(zipFile, new File(unzipDir));
        // As in AHRNDirManager.checkAllModuleVersion, the common base bundle is not checked.
        if (unzipError == 0 && !"common".equals(module) && !new File(unzipDir, module + "_custom.jsbundle").isFile()) {
            unzipError = UNZIP_ERROR_NO_BUNDLE;
        }
        if (unzipError != 0) {
            FileUtil.deleteDirectory(unzipDir);
            for (IBundelUpdateStatusListener l : mStatusListeners) {
                l.unZipError(entity, unzipError, true);
            }
            return false;
        }
        for (IBundelUpdateStatusListener l : mStatusListeners) {
            l.unZipSuccess(entity, System.currentTimeMillis() - start);
        }
        String oldVersion = AHRNDirManager.getModuleVersion(module);
        if (!AHRNDirManager.addOrUpdateConfig(module, version)) {
            for (IBundelUpdateStatusListener l : mStatusListeners) {
                l.bundelInstallError(entity, true);
            }
            return false;
        }
        if (!TextUtils.isEmpty(oldVersion) && !oldVersion.equals(version)) {
            FileUtil.deleteDirectory(AHRNDirManager.getRNDirRootPath(module) + "/" + oldVersion);
        }
        for (IBundelUpdateStatusListener l : mStatusListeners) {
            l.updateBundleSuccess(entity, true);
        }
        return true;
    }

    private static boolean download(String url, File target) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "download " + url + " " + e);
            target.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 解压到 dir, 成功返回 0. */
    private static int unzip(File zipFile, File dir) {
        int count = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                String base = dir.getCanonicalPath();
                String path = out.getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    return UNZIP_ERROR_READ;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
                count++;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "unzip " + zipFile + " " + e);
            return UNZIP_ERROR_READ;
        }
        return count > 0 ? 0 : UNZIP_ERROR_READ;
    }
}
