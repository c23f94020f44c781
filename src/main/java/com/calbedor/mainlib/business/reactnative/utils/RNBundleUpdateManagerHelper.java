/*
 * Connects the RN bundle update manager singleton to this app. init gives it the request object
 * that fetches the plugin update list, the client version, a status listener, and cache-clear
 * callbacks. The status listener turns update events into PV and ES reports.
 * AHRNBundleUpdateRequest turns each server entry into an RNUpdateBundleEntity. It drops entries
 * without URLs, entries that the local version check or isLoad rejects, and entries that throw.
 * For each remaining entry it chooses a patch or a full download by checking the md5 of the local
 * archive. The request and response details it keeps from the last fetch are read back when a
 * module is reported as missing.
 */
package com.calbedor.mainlib.business.reactnative.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.aheventbus.AHEventBus;
import com.calbedor.business.rnupdate.IBundleUpdateRequest;
import com.calbedor.business.rnupdate.IBundleUpdateResponseListener;
import com.calbedor.business.rnupdate.RNBundleCacheClear;
import com.calbedor.business.rnupdate.entity.JSBundleEntity;
import com.calbedor.business.rnupdate.entity.RNUpdateBundleEntity;
import com.calbedor.business.rnupdate.listener.IBundelUpdateStatusListener;
import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.business.rnupdate.manager.RNBundleUpdateManager;
import com.calbedor.business.rnupdate.util.CheckUtil;
import com.calbedor.business.rnupdate.util.LogUtil;
import com.calbedor.business.rnupdate.util.MD5Utils;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.ApkEntity;
import com.calbedor.mainlib.business.reactnative.base.servant.PluginUpdateResult;
import com.calbedor.mainlib.business.reactnative.base.servant.PluginUpdateServant;
import com.calbedor.mainlib.business.reactnative.base.servant.RnUpdateEntity;
import com.calbedor.mainlib.business.reactnative.entity.RnAPIErrorEntity;
import com.calbedor.mainlib.business.switchcoltrol.Switch4Festival818;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.FileUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.tv.danmaku.ijk.media.player.cache.VideoCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RNBundleUpdateManagerHelper {
    private static String TAG = "RnUpdate (helper)";

    /**
     * The manager is initialised with the context first, then given the request object, the client
     * version and the callbacks. Background updating of new versions is turned off when
     * Switch4Festival818 reports its platform switch on, and turned on otherwise.
     */
    public static void init(Context context) {
        RNBundleUpdateManager.getInstance().init(context);
        RNBundleUpdateManager.getInstance().setIBundleUpdateRequest(new AHRNBundleUpdateRequest());
        RNBundleUpdateManager.getInstance().setPlatformVersion(AHClientConfig.getInstance().getAhClientVersion());
        RNBundleUpdateManager.getInstance().registerBundelUpdateStatusListener(new IBundelUpdateStatusListener() {
            // Only the final load failure is reported, so the isFinal field is always "1". isDjia
            // records the isDJ flag, and downfiletype records whether the standby file URL was in
            // use.
            public void fileLoadError(RNUpdateBundleEntity rNUpdateBundleEntity, boolean isFinal) {
                if (isFinal) {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("isDjia", rNUpdateBundleEntity.isDJ ? "1" : "0");
                    hashMap.put("downfiletype", rNUpdateBundleEntity.isStandbyFileUrl() ? "1" : "0");
                    hashMap.put("isFinal", isFinal ? "1" : "0");
                    RNBundleUpdateManagerHelper.postRNUpdatePv(147001, rNUpdateBundleEntity, hashMap);
                }
            }

            // Works like fileLoadError, but for patch downloads and under its own event id.
            public void patchLoadError(RNUpdateBundleEntity rNUpdateBundleEntity, boolean isFinal) {
                if (isFinal) {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("isDjia", rNUpdateBundleEntity.isDJ ? "1" : "0");
                    hashMap.put("downfiletype", rNUpdateBundleEntity.isStandbyFileUrl() ? "1" : "0");
                    hashMap.put("isFinal", isFinal ? "1" : "0");
                    RNBundleUpdateManagerHelper.postRNUpdatePv(147002, rNUpdateBundleEntity, hashMap);
                }
            }

            // Merge errors are reported publicly every time, with no isFinal check and no extra
            // fields.
            public void patchMergeError(RNUpdateBundleEntity rNUpdateBundleEntity) {
                RNBundleUpdateManagerHelper.postRNUpdatePv(147003, rNUpdateBundleEntity);
            }

            // fileSizeError and md5Error share one event id. The type field tells them apart: "1"
            // means a size mismatch and "0" means an md5 mismatch.
            public void fileSizeError(RNUpdateBundleEntity rNUpdateBundleEntity) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("type", "1");
                RNBundleUpdateManagerHelper.postRNUpdatePv(147004, rNUpdateBundleEntity, hashMap);
            }

            public void md5Error(RNUpdateBundleEntity rNUpdateBundleEntity) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("type", "0");
                RNBundleUpdateManagerHelper.postRNUpdatePv(147004, rNUpdateBundleEntity, hashMap);
            }

            // The decompression-failure report is always sent, with 1 for a patch and 0 for a full
            // archive. isPublicReport only chooses whether the update event that follows is public
            // or internal.
            public void unZipError(RNUpdateBundleEntity rNUpdateBundleEntity, int errorCode, boolean isPublicReport) {
                RNLogReporter.postDecompressionFailedPv(rNUpdateBundleEntity, errorCode, rNUpdateBundleEntity.isPatch() ? 1 : 0);
                if (isPublicReport) {
                    RNBundleUpdateManagerHelper.postRNUpdatePv(147005, rNUpdateBundleEntity);
                } else {
                    RNBundleUpdateManagerHelper.posInternalRNUpdatePv(147005, rNUpdateBundleEntity);
                }
            }

            public void unZipSuccess(RNUpdateBundleEntity rNUpdateBundleEntity, long costTime) {
                RNLogReporter.postDecompressionTimePonsumingPv(rNUpdateBundleEntity, costTime);
            }

            public void bundelInstallError(RNUpdateBundleEntity rNUpdateBundleEntity, boolean isPublicReport) {
                if (isPublicReport) {
                    RNBundleUpdateManagerHelper.postRNUpdatePv(147006, rNUpdateBundleEntity);
                } else {
                    RNBundleUpdateManagerHelper.posInternalRNUpdatePv(147006, rNUpdateBundleEntity);
                }
            }

            // Installs the bundle's data provider config from <unzip
            // dir>/dataprovider/dataprovider.config before reporting. install skips quietly when
            // that file is missing, so bundles without one still produce the success report.
            public void updateBundleSuccess(RNUpdateBundleEntity rNUpdateBundleEntity, boolean isPublicReport) {
                AHRNDataProviderHelper.install(AHBaseApplication.getContext(), rNUpdateBundleEntity.getModule(), rNUpdateBundleEntity.getRnVersion(), new StringBuilder(String.valueOf(AHRNDirManager.getRNUNZipDirPath(rNUpdateBundleEntity.getModule()))).append(File.separator).append("dataprovider").append(File.separator).append("dataprovider.config").toString());
                if (isPublicReport) {
                    RNBundleUpdateManagerHelper.postRNUpdatePv(147007, rNUpdateBundleEntity);
                } else {
                    RNBundleUpdateManagerHelper.posInternalRNUpdatePv(147007, rNUpdateBundleEntity);
                }
                // The list-updated report follows the success event whether that event was public
                // or internal.
                RNLogReporter.postListUpdatedPv();
            }

            public void indtallBundleList() {
                RNLogReporter.postInstallationListPv();
            }

            public void queueAdjustment(int before, int after) {
                RNLogReporter.postQueueAdjustmentPv(before, after);
            }

            public void plugInDownLoad(RNUpdateBundleEntity rNUpdateBundleEntity, long downloadTime) {
                RNLogReporter.postPluginDownloadPv(rNUpdateBundleEntity, downloadTime, rNUpdateBundleEntity.isPatch() ? 1 : 0);
            }

            public void automaticallyCleanUp() {
                RNLogReporter.postDiscardedDeletedPv();
            }

            // Reads the request and response details that AHRNBundleUpdateRequest stored from its
            // last received response. Nothing is reported when the manager holds no request or a
            // request of another type.
            public void requestSuccessNoFindModule(String moduleName) {
                IBundleUpdateRequest iBundleUpdateRequest = RNBundleUpdateManager.getInstance().getIBundleUpdateRequest();
                if (iBundleUpdateRequest != null && (iBundleUpdateRequest instanceof AHRNBundleUpdateRequest)) {
                    RNLogReporter.postNoFindModule(((AHRNBundleUpdateRequest) iBundleUpdateRequest).requestDataFrom, moduleName, ((AHRNBundleUpdateRequest) iBundleUpdateRequest).requestData, ((AHRNBundleUpdateRequest) iBundleUpdateRequest).responseJsonTxt, ((AHRNBundleUpdateRequest) iBundleUpdateRequest).requestTime, System.currentTimeMillis());
                }
            }
        });
        // Cleanup results are reported with a type code: 0 after the video cache, 1 after the
        // image cache, and 2 after RN bundles, which also passes the list of cleared bundles.
        RNBundleUpdateManager.getInstance().setIrnCacheClearCallBack(new RNBundleCacheClear.IRNCacheClearCallBack() {
            public void tryClearImageCache() {
                AHPictureHelper.getInstance().clearDiskCaches();
            }

            public void clearImageCacheSuccess() {
                RNLogReporter.postApplyCleanupPv(1, null);
            }

            public void tryClearVideoCache() {
                // Any exception from clearing the video cache is swallowed, so it never reaches
                // whoever invoked this callback.
                try {
                    VideoCacheManager.getInstance().clearCache();
                } catch (Exception e) {
                }
            }

            public void clearVideoCacheSuccess() {
                RNLogReporter.postApplyCleanupPv(0, null);
            }

            public void clearRNBundleSuccess(List<JSBundleEntity> list) {
                RNLogReporter.postApplyCleanupPv(2, list);
            }
        });
        RNBundleUpdateManager.getInstance().setBackgroundUpdateNewVersion(!Switch4Festival818.isSwitchOn4Platform());
    }

    /**
     * Public report: sends the event to both the PV and the ES reporter with the flag true.
     * posInternalRNUpdatePv sends the same pair with false.
     */
    public static void postRNUpdatePv(int eventId, RNUpdateBundleEntity rNUpdateBundleEntity) {
        RNLogReporter.postRNUpdatePV(eventId, true, rNUpdateBundleEntity);
        RNLogReporter.postRNUpdateES(eventId, true, rNUpdateBundleEntity);
    }

    /**
     * Same as the two-argument overload, but attaches the extra key-value fields to both reports.
     */
    public static void postRNUpdatePv(int eventId, RNUpdateBundleEntity rNUpdateBundleEntity, Map<String, String> map) {
        RNLogReporter.postRNUpdatePV(eventId, true, rNUpdateBundleEntity, map);
        RNLogReporter.postRNUpdateES(eventId, true, rNUpdateBundleEntity, map);
    }

    public static void posInternalRNUpdatePv(int eventId, RNUpdateBundleEntity rNUpdateBundleEntity) {
        RNLogReporter.postRNUpdatePV(eventId, false, rNUpdateBundleEntity);
        RNLogReporter.postRNUpdateES(eventId, false, rNUpdateBundleEntity);
    }

    /**
     * Its public fields describe the last fetch. requestTime is set when a fetch starts, but the
     * other fields are set only when a response arrives. After a failure they therefore still hold
     * the previous response's data.
     */
    static class AHRNBundleUpdateRequest implements IBundleUpdateRequest {
        public String requestData;
        public String requestDataFrom;
        public long requestTime;
        public String responseJsonTxt;

        AHRNBundleUpdateRequest() {
        }

        /**
         * Results reach the listener only through onReceiveData or onFailure. If a response
         * carries a null entity list, neither listener method is called.
         */
        public void getRnUpdateData(final IBundleUpdateResponseListener iBundleUpdateResponseListener) {
            this.requestTime = System.currentTimeMillis();
            // A new servant is created for each fetch. Its requestData and responseJsonTxt are
            // read inside the callback, once the response has arrived.
            final PluginUpdateServant pluginUpdateServant = new PluginUpdateServant();
            pluginUpdateServant.setForceUseHttpDNS(true);
            pluginUpdateServant.getPluginUpdateData("6", new ResponseListener<PluginUpdateResult>() {
                public void onReceiveData(PluginUpdateResult pluginUpdateResult, EDataFrom eDataFrom, Object tag) {
                    AHRNBundleUpdateRequest.this.requestData = pluginUpdateServant.requestData;
                    AHRNBundleUpdateRequest.this.responseJsonTxt = pluginUpdateServant.responseJsonTxt;
                    // "1" marks a response served from cache and "0" any other source.
                    AHRNBundleUpdateRequest.this.requestDataFrom = eDataFrom == EDataFrom.FromCache ? "1" : "0";
                    if (pluginUpdateResult.rnUpdateEntityList != null) {
                        List<RNUpdateBundleEntity> arrayList = new ArrayList<>();
                        for (RnUpdateEntity rnUpdateEntity : pluginUpdateResult.rnUpdateEntityList) {
                            // Entries with neither a patch URL nor a full download URL are skipped
                            // without any report.
                            if (TextUtils.isEmpty(rnUpdateEntity.downloadpatchurl) && TextUtils.isEmpty(rnUpdateEntity.downloadurl)) {
                                continue;
                            }
                            String localVersion = AHRNDirManager.getModuleVersion(rnUpdateEntity.moduleName);
                            // An entry is skipped only when a local version exists and
                            // compareIsUpdate does not accept the server's rnversion over it. A
                            // module with no local version always goes on to the dependency check.
                            if (!TextUtils.isEmpty(localVersion) && !RNUpdateBundleEntity.compareIsUpdate(localVersion, rnUpdateEntity.rnversion)) {
                                LogUtil.d(RNBundleUpdateManagerHelper.TAG, "最新版本已经按照, 忽略此更新");
                                continue;
                            }
                            // An exception while building one entry is logged and only that entry
                            // is left out. The remaining entries are still processed.
                            try {
                                boolean canLoad = isLoad(rnUpdateEntity);
                                LogUtil.d(RNBundleUpdateManagerHelper.TAG, "是否满足下载要求:" + String.valueOf(canLoad) + "---" + rnUpdateEntity.moduleName);
                                if (canLoad) {
                                    // isCanDownPatch only means a patch URL exists. The patch is
                                    // used only when checkLocalPatchIsRight is also true.
                                    boolean isCanDownPatch = !TextUtils.isEmpty(rnUpdateEntity.downloadpatchurl);
                                    boolean checkLocalPatchIsRight = false;
                                    if (isCanDownPatch) {
                                        String pathFile = AHRNDirManager.getRNZipDirPath(rnUpdateEntity.moduleName) + File.separator + AHRNDirManager.getBundleZipInfoFileName(rnUpdateEntity.moduleName, AHRNDirManager.getModuleVersion(rnUpdateEntity.moduleName));
                                        LogUtil.d(RNBundleUpdateManagerHelper.TAG, "Local7zPath:" + pathFile + ",localversion:" + AHRNDirManager.getModuleVersion(rnUpdateEntity.moduleName));
                                        // A patch is only usable when the local archive matches the patch's base md5
                                        if (!(TextUtils.isEmpty(rnUpdateEntity.basemd5) || CheckUtil.isEmpty(pathFile) || CheckUtil.isEmpty(AHRNDirManager.getModuleVersion(rnUpdateEntity.moduleName)))) {
                                            // The local archive is found from the module name and
                                            // its installed version. Only the first six characters
                                            // of its md5 are compared. A digest shorter than six
                                            // leaves checkLocalPatchIsRight false, which selects
                                            // the full download.
                                            String fileMd5 = MD5Utils.getFileMd5(new File(pathFile));
                                            if (fileMd5.length() >= 6) {
                                                checkLocalPatchIsRight = FileUtil.checkMd5(fileMd5.substring(0, 6), rnUpdateEntity.basemd5);
                                            }
                                        }
                                    }
                                    // Example: a patch URL plus a matching base md5 gives the
                                    // patch URL and isPatch true. A patch URL with an empty
                                    // basemd5 gives the full URL and isPatch false.
                                    String downloadUrl = (isCanDownPatch && checkLocalPatchIsRight) ? rnUpdateEntity.downloadpatchurl : rnUpdateEntity.downloadurl;
                                    LogUtil.d(RNBundleUpdateManagerHelper.TAG, rnUpdateEntity.moduleName + ")IsPatch?" + isCanDownPatch + ",localMd5Isright？" + checkLocalPatchIsRight);
                                    RNUpdateBundleEntity rNUpdateBundleEntity = new RNUpdateBundleEntity(downloadUrl, rnUpdateEntity.updatetype, rnUpdateEntity.moduleName, isCanDownPatch && checkLocalPatchIsRight, rnUpdateEntity.md5, rnUpdateEntity.rnversion);
                                    // Both URLs and both sizes are stored whichever download was
                                    // chosen above, along with the base and patch md5 values.
                                    rNUpdateBundleEntity.setDownloadFullUrl(rnUpdateEntity.downloadurl);
                                    rNUpdateBundleEntity.setDownloadPatchUrl(rnUpdateEntity.downloadpatchurl);
                                    rNUpdateBundleEntity.setPriority(rnUpdateEntity.priority);
                                    rNUpdateBundleEntity.setIsCommon(rnUpdateEntity.iscommon == 1);
                                    rNUpdateBundleEntity.setDownloadFullSize(rnUpdateEntity.totalsize);
                                    rNUpdateBundleEntity.setDownloadPatchSize(rnUpdateEntity.patchsize);
                                    rNUpdateBundleEntity.setIsNowDownload(rnUpdateEntity.isstartupdownload);
                                    rNUpdateBundleEntity.setBasemd5(rnUpdateEntity.basemd5);
                                    rNUpdateBundleEntity.setPatchmd5(rnUpdateEntity.patchmd5);
                                    arrayList.add(rNUpdateBundleEntity);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.d(RNBundleUpdateManagerHelper.TAG, e.getMessage());
                            }
                        }
                        // The listener gets the list even when every entry was filtered out, so an
                        // empty list is a normal result.
                        iBundleUpdateResponseListener.onReceiveData(arrayList);
                    }
                }

                // Publishes an RnAPIErrorEntity on the event bus and reports the failed endpoint
                // before notifying the listener. A null error puts a default message on the bus
                // but passes an empty string to the listener.
                public void onFailure(AHError aHError, Object tag) {
                    RnAPIErrorEntity rnAPIErrorEntity = new RnAPIErrorEntity();
                    rnAPIErrorEntity.setApiUrl("https://api.vendor.example/plugin-manager/dynamic/plugin/runsafev4.do");
                    rnAPIErrorEntity.setErrorMsg(aHError == null ? "rn 接口请求失败" : aHError.errorMsg);
                    AHEventBus.getDefault().post(rnAPIErrorEntity);
                    RNLogReporter.postInterfaceFailedPv("https://api.vendor.example/plugin-manager/dynamic/plugin/runsafev4.do");
                    iBundleUpdateResponseListener.onFailure(aHError == null ? "" : aHError.errorMsg);
                }
            });
        }

        /**
         * Returns false at the first dependency that fails. An entry with a null or empty
         * dependency list always passes.
         */
        private boolean isLoad(RnUpdateEntity rnUpdateEntity) {
            if (rnUpdateEntity.dependencies != null && rnUpdateEntity.dependencies.size() > 0) {
                // Each dependency is "name:version"; "appversion" refers to the host app
                for (String dependency : rnUpdateEntity.dependencies) {
                    // A dependency that does not split into exactly two parts is ignored rather
                    // than failed. For example, "a:b:c" splits into three parts.
                    if (!(dependency.split(":") == null || dependency.split(":").length != 2)) {
                        String dependencyName = dependency.split(":")[0];
                        int intValue;
                        try {
                            // The required version is parsed as a double and truncated, so "12.7"
                            // requires 12. An unparsable value becomes 0, which in practice leaves
                            // the requirement met.
                            intValue = Double.valueOf(dependency.split(":")[1]).intValue();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            LogUtil.d(RNBundleUpdateManagerHelper.TAG, e.getMessage());
                            intValue = 0;
                        }
                        if (!"appversion".equals(dependencyName)) {
                            String packageName = "";
                            int i = 0;
                            // Scans every installed plugin. If several share the package name, the
                            // last one's version is used. A plugin that is not installed leaves i
                            // at 0 and does not block the entry.
                            for (ApkEntity apkEntity : PluginsInfo.getInstance().getPluginsInfo()) {
                                if (apkEntity.getPackageName().equals(dependencyName)) {
                                    i = apkEntity.getVersion();
                                    packageName = apkEntity.getPackageName();
                                }
                            }
                            // Example: for "some.plugin:5", an installed version of 4 rejects the
                            // entry, while 5 or 6 passes.
                            if (i > 0 && i < intValue) {
                                String tag = RNBundleUpdateManagerHelper.TAG;
                                StringBuilder append = new StringBuilder("插件版本不符合要求:");
                                append.append(rnUpdateEntity.moduleName);
                                append.append("---packgeName:");
                                append.append(packageName);
                                LogUtil.d(tag, append.toString());
                                return false;
                            }
                        } else {
                            int appVersion;
                            try {
                                // Dots are stripped and the remaining digits are read as one
                                // integer. A version that still does not parse counts as 0 and
                                // fails any positive requirement.
                                appVersion = Integer.valueOf(AHClientConfig.getInstance().getAhClientVersion().replace(".", ""));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                LogUtil.d(RNBundleUpdateManagerHelper.TAG, e.getMessage());
                                appVersion = 0;
                            }
                            // The app version must be at least the required value.
                            // "appversion:9120" passes for a client version such as "9.12.0" or
                            // newer, and older clients do not pass.
                            if (appVersion < intValue) {
                                String tag = RNBundleUpdateManagerHelper.TAG;
                                StringBuilder append2 = new StringBuilder("平台成版本不符合要求:");
                                append2.append(rnUpdateEntity.moduleName);
                                LogUtil.d(tag, append2.toString());
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        }
    }
}
