package com.calbedor.business.rnupdate;

import android.content.Context;

import com.calbedor.business.rnupdate.entity.JSBundleEntity;
import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.business.rnupdate.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储空间不足时清理缓存: 先清图片和视频缓存, 再删除长期未使用的 RN 模块(common 除外).
 */
public class RNBundleCacheClear {
    /** 可用空间低于此值(字节)时清理. */
    public static final long LOW_SPACE = 50L * 1024 * 1024;
    /** 超过此时长(毫秒)未使用的模块会被删除. */
    public static final long UNUSED_TIME = 30L * 24 * 60 * 60 * 1000;

    public interface IRNCacheClearCallBack {
        void tryClearImageCache();

        void clearImageCacheSuccess();

        void tryClearVideoCache();

        void clearVideoCacheSuccess();

        void clearRNBundleSuccess(List<JSBundleEntity> list);
    }

    /**
     * 空间不足时清理, 返回删除的 RN 模块.
     */
    public static List<JSBundleEntity> clearIfLowSpace(Context context, IRNCacheClearCallBack callBack) {
        List<JSBundleEntity> cleared = new ArrayList<>();
        if (context == null || context.getFilesDir().getUsableSpace() >= LOW_SPACE) {
            return cleared;
        }
        if (callBack != null) {
            callBack.tryClearImageCache();
            callBack.clearImageCacheSuccess();
            callBack.tryClearVideoCache();
            callBack.clearVideoCacheSuccess();
        }
        long now = System.currentTimeMillis();
        for (JSBundleEntity entity : AHRNDirManager.getAllModuleInfo(context)) {
            if (!"common".equals(entity.moduleName) && now - entity.lastUsedTime > UNUSED_TIME) {
                AHRNDirManager.remOrUpdateConfig(entity.moduleName);
                FileUtil.deleteDirectory(AHRNDirManager.getRNDirRootPath(entity.moduleName));
                cleared.add(entity);
            }
        }
        if (callBack != null && !cleared.isEmpty()) {
            callBack.clearRNBundleSuccess(cleared);
        }
        return cleared;
    }
}
