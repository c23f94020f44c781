package com.calbedor.business.rnupdate.listener;

import com.calbedor.business.rnupdate.entity.RNUpdateBundleEntity;

/**
 * RN 包更新过程各阶段的状态回调.
 */
public interface IBundelUpdateStatusListener {
    void fileLoadError(RNUpdateBundleEntity entity, boolean isFinal);

    void patchLoadError(RNUpdateBundleEntity entity, boolean isFinal);

    void patchMergeError(RNUpdateBundleEntity entity);

    void fileSizeError(RNUpdateBundleEntity entity);

    void md5Error(RNUpdateBundleEntity entity);

    void unZipError(RNUpdateBundleEntity entity, int errorCode, boolean isPublicReport);

    void unZipSuccess(RNUpdateBundleEntity entity, long costTime);

    void bundelInstallError(RNUpdateBundleEntity entity, boolean isPublicReport);

    void updateBundleSuccess(RNUpdateBundleEntity entity, boolean isPublicReport);

    void indtallBundleList();

    void queueAdjustment(int before, int after);

    void plugInDownLoad(RNUpdateBundleEntity entity, long downloadTime);

    void automaticallyCleanUp();

    void requestSuccessNoFindModule(String moduleName);
}
