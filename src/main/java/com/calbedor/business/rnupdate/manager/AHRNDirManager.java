/*
 * Keeps track of which React Native module versions are installed. An in-memory list mirrors a
 * JSON array file under the app's files directory, and the class also builds the directories each
 * module and version uses. Reads go through getAllModuleInfo, which parses the file once and
 * afterwards serves copies of the cached list. addOrUpdateConfig and remOrUpdateConfig edit such a
 * list and pass it to saveJsBundleConfig, which replaces the cache and rewrites the file. The
 * Application comes from RNBundleUpdateManager, so most methods return false, "" or empty results
 * until that manager holds a context. Path getters create missing directories as a side effect.
 */
package com.calbedor.business.rnupdate.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.business.rnupdate.entity.JSBundleEntity;
import com.calbedor.business.rnupdate.util.Constants;
import com.calbedor.business.rnupdate.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AHRNDirManager {

    //本地RN信息 Entity
    private static List<JSBundleEntity> AllModuleJSBundleEntitys = new CopyOnWriteArrayList<JSBundleEntity>();

    /**
     * Set only after the config file has been read without error. While it is false, every
     * getAllModuleInfo call reads the file again.
     */
    private static boolean isInit = false;

    /**
     * 更新或添加RN配置
     *
     * @param moduleName
     * @param version
     * @return
     */
    public synchronized static boolean addOrUpdateConfig(String moduleName, String version) {
        Application context = getApplication();
        if (context == null)
            return false;

        if (TextUtils.isEmpty(moduleName))
            return false;
        if (TextUtils.isEmpty(version))
            return false;

        //保证 同时操作
        boolean isAddSuccess;
        synchronized (AllModuleJSBundleEntitys) {
            try {
                // Before the first load this is the same list that becomes the cache; after it, it
                // is a fresh copy. Either way nothing the rest of the class sees changes until
                // saveJsBundleConfig installs the result.
                List<JSBundleEntity> entityList = getAllModuleInfo(context);
                // The timestamp is the time of this update, so the file records when each module
                // version was last written.
                JSBundleEntity entity = new JSBundleEntity(moduleName, version, System.currentTimeMillis());
                //更新
                for (int i = entityList.size() - 1; i >= 0; i--) {
                    JSBundleEntity tem = entityList.get(i);
                    if (tem.moduleName.equals(moduleName)) {
                        entityList.remove(i);
                    }
                }
                // The new entry is appended, so file order follows the order of updates.
                entityList.add(entity);
                isAddSuccess = saveJsBundleConfig(entityList);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return isAddSuccess;
    }

    /**
     * 删除 单个 Module 的 信息
     *
     * @param moduleName
     * @return
     */
    public synchronized static boolean remOrUpdateConfig(String moduleName) {
        Application context = getApplication();
        if (context == null)
            return false;

        if (TextUtils.isEmpty(moduleName))
            return false;

        boolean removeSuccess;
        synchronized (AllModuleJSBundleEntitys) {
            try {
                List<JSBundleEntity> entityList = getAllModuleInfo(context);
                // Uses iterator.remove on the list's own iterator, so no
                // ConcurrentModificationException is thrown. A name that is not present still
                // rewrites the file, and the write result is returned.
                Iterator<JSBundleEntity> iterator = entityList.iterator();
                while (iterator.hasNext()) {
                    JSBundleEntity entity = iterator.next();
                    if (entity.moduleName.equals(moduleName)) {
                        iterator.remove();
                    }
                }
                removeSuccess = saveJsBundleConfig(entityList);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return removeSuccess;
    }

    /**
     * 保存 Bundle 配置信息， 需要  synchronized (AllModuleJSBundleEntitys) 调用
     *
     * @param entityList
     * @return
     */
    private static boolean saveJsBundleConfig(List<JSBundleEntity> entityList) throws JSONException {
        synchronized (AllModuleJSBundleEntitys) {
            // The cache is replaced before anything is written, so the in-memory list changes even
            // when the context is missing or the file write returns false.
            AllModuleJSBundleEntitys = entityList;

            Application context = getApplication();
            if (context == null)
                return false;

            String configFilePath = getConfigFilePath(context);

            JSONArray jsonArray = new JSONArray();
            JSBundleEntity javaEntry = null;
            JSONObject jsConfig = null;

            // Each entry is written as {"module","version","time"}, the same keys getAllModuleInfo
            // reads back.
            for (int i = 0; i < entityList.size(); i++) {
                javaEntry = entityList.get(i);
                jsConfig = new JSONObject();
                jsConfig.put("module", javaEntry.moduleName);
                jsConfig.put("version", javaEntry.version);
                jsConfig.put("time", javaEntry.lastUsedTime);
                jsonArray.put(jsConfig);
            }

            return FileUtil.writeRNConfigFile(context, configFilePath, jsonArray.toString());
        }
    }

    /**
     * 获取 指定 module 版本
     *
     * @param moduleName
     * @return
     */
    public synchronized static String getModuleVersion(String moduleName) {
        Application context = getApplication();
        if (context == null)
            return "";

        if (TextUtils.isEmpty(moduleName))
            return "";
        String configFilePath = getConfigFilePath(context);

        String moduleVersion = "";
        try {
            // If the config file is absent, "" is returned without consulting the cache.
            if (FileUtil.isFileExists(context, configFilePath)) {
                List<JSBundleEntity> entityList = getAllModuleInfo(context);
                moduleVersion = getModuleVersion(moduleName, entityList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moduleVersion;
    }

    /**
     * 获取 指定 module 版本
     *
     * @param moduleName
     * @param allJSBundleEntity
     * @return
     */
    public synchronized static String getModuleVersion(String moduleName, List<JSBundleEntity> allJSBundleEntity) {
        String moduleVersion = "";
        // The first match wins. Writes through addOrUpdateConfig leave at most one entry per name.
        // moduleName must be non-null, because equals is called on it.
        for (JSBundleEntity tem : allJSBundleEntity) {
            if (moduleName.equals(tem.moduleName)) {
                moduleVersion = tem.version;
                break;
            }
        }
        return moduleVersion;
    }

    /**
     * 获取 RN 配置文件地址
     *
     * @param context
     * @return
     */
    private static String getConfigFilePath(Context context) {
        // The result is filesDir + "/" + Constants.sRNPath + "/rnconfig.txt", the parent of every
        // module directory built below.
        return getRNRootPath(context) + "/" + Constants.sRNPath + "/rnconfig.txt";
    }

    /**
     * 获取 全部 module 版本
     *
     * @param context
     */
    public synchronized static HashMap<String, String> getAllModuleVersion(Application context) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (context == null)
            return map;

        String configFilePath = getConfigFilePath(context);

        try {
            if (FileUtil.isFileExists(context, configFilePath)) {
                List<JSBundleEntity> entityList = getAllModuleInfo(context);
                for (JSBundleEntity entity : entityList) {
                    // If a name appears twice, the later entry overwrites the earlier one in the
                    // map.
                    map.put(entity.moduleName, entity.version);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 校验 配置版本号 是否在 文件存在; 如果文件不存在, 删除模块版本配置, 当前 base 不校验
     */
    public synchronized static void checkAllModuleVersion(Context context) {
        // remOrUpdateConfig, called inside the loop, works on its own copy and then swaps the
        // cache, so the list iterated here is not modified while the loop runs.
        List<JSBundleEntity> allModuleJSBundleEntitys = getAllModuleInfo(context);

        for (JSBundleEntity jsBundleEntity : allModuleJSBundleEntitys) {

            String moduleName = jsBundleEntity.moduleName;

            if ("common".equals(moduleName)) {
                continue;
            }

            // Expects <unzip dir of the recorded version>/<module>_custom.jsbundle. The
            // getRNUNZipDirPath call creates that unzip directory if it is missing.
            String customBundleFilePath = AHRNDirManager.getRNUNZipDirPath(moduleName) + "/" + moduleName + "_custom.jsbundle";
            File customBundleFile = new File(customBundleFilePath);

            //文件不存在 : 删除
            if (!customBundleFile.exists()) {
                remOrUpdateConfig(moduleName);
                // Removes the whole module root, covering every version directory, after the
                // config entry has been dropped.
                FileUtil.deleteFileOrDir(AHRNDirManager.getRNDirRootPath(moduleName));
            }
        }
    }

    /**
     * 获取 RN 所有 Module 信息
     *
     * @param context
     * @return
     */
    public synchronized static List<JSBundleEntity> getAllModuleInfo(Context context) {
        //保证 同时 操作
        synchronized (AllModuleJSBundleEntitys) {
            List<JSBundleEntity> entityList = new ArrayList<JSBundleEntity>();
            //初始化直接读取
            if (isInit) {
                // Once loaded, the caller gets a copy, so it may change the list without touching
                // the cache.
                entityList.addAll(AllModuleJSBundleEntitys);
                return new ArrayList<JSBundleEntity>(entityList);
            }

            if (context == null)
                return entityList;

            String configFilePath = getConfigFilePath(context);

            try {
                // A missing file returns an empty list, leaves isInit false and leaves the cache
                // as it was.
                if (FileUtil.isFileExists(context, configFilePath)) {
                    String config = FileUtil.readRNConfigFile(context, configFilePath);

                    JSONArray jsonArray = new JSONArray(config);
                    JSONObject jsonObject = null;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            String moduleName = jsonObject.optString("module");
                            String version = jsonObject.optString("version");
                            long lastUsedTime = jsonObject.optLong("time");

                            // Entries without a module or version are dropped. A missing "time"
                            // reads as 0 through optLong.
                            if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(version)) {
                                JSBundleEntity entity = new JSBundleEntity();
                                entity.moduleName = moduleName;
                                entity.version = version;
                                entity.lastUsedTime = lastUsedTime;
                                entityList.add(entity);
                            }
                        }
                    }

                    // If parsing throws partway through, this line is never reached. isInit stays
                    // false, and the entries read before the failure are still returned.
                    isInit = true;
                    AllModuleJSBundleEntitys = entityList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entityList;
        }
    }

    /**
     * 获取 RN 某个 Module 根目录; 模块级根目录
     *
     * @param moduleName
     * @return
     */
    public synchronized static String getRNDirRootPath(String moduleName) {
        Application context = getApplication();
        if (context == null)
            return "";
        if (TextUtils.isEmpty(moduleName))
            return "";
        // Layout is filesDir/sRNPath/<module>/<version>/{zip,unzip}; this is the <module> level.
        String rootPath = getRNRootPath(context) + "/" + Constants.sRNPath + "/" + moduleName;
        if (!FileUtil.isFileExists(context, rootPath)) {
            FileUtil.buildFile(rootPath, true);
        }
        return rootPath;
    }

    /**
     * 获取 getFilesDir 下 rn 模块的 根目录
     *
     * @param fContext
     * @return
     */
    private static File getRNRootPath(Context fContext) {
        return fContext.getFilesDir();
    }

    /**
     * 获取 RN 某个 Module 制定 Version 的根目录; 版本根目录
     *
     * @param moduleName
     * @param version
     * @return
     */
    public synchronized static String getRNDirPath(String moduleName, String version) {
        Application context = getApplication();
        if (context == null)
            return "";

        if (TextUtils.isEmpty(moduleName))
            return "";
        if (TextUtils.isEmpty(version))
            return "";

        // The version directory sits under the module root, and each level is created if it is
        // missing.
        String rootPath = getRNDirRootPath(moduleName) + "/" + version;
        if (!FileUtil.isFileExists(context, rootPath)) {
            FileUtil.buildFile(rootPath, true);
        }
        return rootPath;
    }

    /**
     * 获取 RN 某个 Module 最新 Version 的根目录; 版本根目录
     *
     * @param moduleName
     * @return
     */
    public synchronized static String getRNDirPath(String moduleName) {
        // With no recorded version, getModuleVersion gives "", so this returns "" and builds no
        // version directory.
        String version = getModuleVersion(moduleName);
        return getRNDirPath(moduleName, version);
    }

    /**
     * 获取 RN 包 下载 包的 路径
     *
     * @param moduleName
     * @param version
     * @return
     */
    public synchronized static String getRNZipDirPath(String moduleName, String version) {
        // Unlike the one-argument overload, this does not check the base path for "" before
        // appending "/zip".
        String rnDirPath = getRNDirPath(moduleName, version) + "/zip";

        Application context = getApplication();
        if (context == null)
            return rnDirPath;

        if (!FileUtil.isFileExists(context, rnDirPath)) {
            FileUtil.buildFile(rnDirPath, true);
        }
        return rnDirPath;
    }

    /**
     * 获取 RN 包 下载 包的 路径
     *
     * @param moduleName
     * @return
     */
    public synchronized static String getRNZipDirPath(String moduleName) {
        String versionDirPath = getRNDirPath(moduleName);
        // Returns "" when the module has no recorded version, so no zip directory is built.
        if (TextUtils.isEmpty(versionDirPath))
            return "";
        String rnDirPath = versionDirPath + "/zip";

        Application context = getApplication();
        if (context == null)
            return rnDirPath;

        if (!FileUtil.isFileExists(context, rnDirPath)) {
            FileUtil.buildFile(rnDirPath, true);
        }
        return rnDirPath;
    }

    /**
     * 获取 RN 包 解压 包的 路径
     *
     * @param moduleName
     * @param version
     * @return
     */
    public synchronized static String getRNUNZipDirPath(String moduleName, String version) {
        String rnDirPath = getRNDirPath(moduleName, version) + "/unzip";
        Application context = getApplication();
        if (context == null)
            return rnDirPath;

        if (!FileUtil.isFileExists(context, rnDirPath)) {
            FileUtil.buildFile(rnDirPath, true);
        }
        return rnDirPath;
    }

    /**
     * 获取 RN 包 解压 包的 路径
     *
     * @param moduleName
     * @return
     */
    public synchronized static String getRNUNZipDirPath(String moduleName) {
        // Returns "" when the module has no recorded version, so no unzip directory is built.
        String versionDirPath = getRNDirPath(moduleName);
        if (TextUtils.isEmpty(versionDirPath))
            return "";
        String rnDirPath = versionDirPath + "/unzip";

        Application context = getApplication();
        if (context == null)
            return rnDirPath;

        if (!FileUtil.isFileExists(context, rnDirPath)) {
            FileUtil.buildFile(rnDirPath, true);
        }
        return rnDirPath;
    }

    /**
     * 获取 RNBundleUpdateManager 中的 Application;
     *
     * @return
     */
    private static Application getApplication() {
        // The manager's context is cast to Application, so a non-Application context there would
        // throw ClassCastException.
        return RNBundleUpdateManager.getInstance().getContext() != null ?
                (Application) RNBundleUpdateManager.getInstance().getContext() : null;
    }

    /**
     * 解析 路径 为 JSBundleEntity
     *
     * @param jsBundlePath
     * @return
     */
    public static JSBundleEntity parseJSBundleEntity(String jsBundlePath) {
        if (TextUtils.isEmpty(jsBundlePath))
            return null;
        JSBundleEntity entity = new JSBundleEntity();
        entity.bundleFilePath = jsBundlePath;
        if (jsBundlePath.endsWith(".jsbundle")) {
            String[] arr = jsBundlePath.split("/");
            if (arr.length >= 4) {
                entity.bundleFileName = arr[arr.length - 1];
                entity.version = arr[arr.length - 3];
                entity.moduleName = arr[arr.length - 4];
            }
        }
        return entity;
    }

    /**
     * 获取 bundle 的 压缩包信息文件名
     *
     * @param moduleName
     * @param version
     * @return
     */
    public static String getBundleZipInfoFileName(String moduleName, String version) {
        return moduleName + "&-V" + version + ".7z";
    }
}
