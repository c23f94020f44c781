/*
 * Keeps a per-user set of task reports that still need sending, stored as one Gson JSON array
 * through TaskSpHelper, and resends them later. Insert, delete and update each run on the CPU
 * executor and do a full read-modify-write: getCacheTasks parses the whole set, the set is
 * changed, and the whole set is written back. retryUploadIfNeed walks the stored set when the
 * network is up, resends each entry through the login or finish servant, and drops entries past
 * their retry limit through deleteCache. Duplicate and membership checks rely on TaskInfoBean's
 * equals and hashCode.
 */
package com.calbedor.operatesdk.task.utils;

import android.text.TextUtils;
import android.util.Log;

import com.calbedor.commontools.android.concurrent.AHPlatformCPUExecutor;
import com.calbedor.framework.tools.CollectionUtils;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.operatesdk.task.bean.TaskInfoBean;
import com.calbedor.operatesdk.task.servant.TaskFinishServant;
import com.calbedor.operatesdk.task.servant.TaskLoginServant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;

/**
 * 类 名: TaskCacheHelper
 * 描 述: 缓存操作类
 */
public class TaskCacheHelper {

    private static final String TAG = "TaskCacheHelper";

    /**
     * 添加缓存
     */
    public static void insertCache(final TaskInfoBean cacheBean) {
        // Runs off the caller's thread; a null bean is ignored inside the task, and any failure
        // while reading, serializing or writing is only logged.
        AHPlatformCPUExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cacheBean == null) return;
                    HashSet<TaskInfoBean> items = getCacheTasks();
                    if (!CollectionUtils.isEmpty(items)) {
                        // An entry equal to one already stored is not added again, so the stored
                        // copy keeps its own field values.
                        if (items.contains(cacheBean)) {
                            if (LogUtil.isDebug) {
                                LogUtil.e(TAG, "insertCache contains cache！" + cacheBean);
                            }
                            return;
                        }
                    } else {
                        // A missing, empty or unparseable stored value comes back as null, so the
                        // first insert starts a fresh set.
                        items = new HashSet<>();
                    }

                    items.add(cacheBean);
                    String json = new Gson().toJson(items);
                    if (!TextUtils.isEmpty(json)) {
                        TaskSpHelper.saveTaskCache(json);
                    }
                    if (LogUtil.isDebug) LogUtil.e(TAG, "insertCache cacheBean=" + cacheBean);
                } catch (Throwable t) {
                    LogUtil.e(TAG, Log.getStackTraceString(t));
                }
            }
        });
    }

    /**
     * 删除缓存
     */
    public static void deleteCache(final TaskInfoBean cacheBean) {
        AHPlatformCPUExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cacheBean == null) return;

                    HashSet<TaskInfoBean> items = getCacheTasks();
                    if (!CollectionUtils.isEmpty(items)) {
                        if (!items.contains(cacheBean)) return;
                        items.remove(cacheBean);

                        // Removing the last entry still serializes to "[]", which is not empty, so
                        // the stored value becomes an empty array rather than keeping the removed
                        // entry.
                        String json = new Gson().toJson(items);
                        if (!TextUtils.isEmpty(json)) {
                            TaskSpHelper.saveTaskCache(json);
                        }
                        if (LogUtil.isDebug) LogUtil.e(TAG, "deleteCache cacheBean=" + cacheBean);
                    }
                } catch (Throwable t) {
                    LogUtil.e(TAG, Log.getStackTraceString(t));
                }
            }
        });
    }

    /**
     * 更新缓存：已缓存的同一任务换成传入的（如重试次数已加），未缓存的不加入
     */
    public static void updateCache(final TaskInfoBean cacheBean) {
        AHPlatformCPUExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashSet<TaskInfoBean> items = getCacheTasks();
                    // HashSet.add does not replace an equal element, so the old entry is removed
                    // first for the new field values, such as a raised retry count, to be stored;
                    // remove returns false when nothing equal is cached, so unknown tasks are
                    // never added here.
                    if (items != null && items.remove(cacheBean)) {
                        items.add(cacheBean);
                        TaskSpHelper.saveTaskCache(new Gson().toJson(items));
                    }
                } catch (Throwable t) {
                    LogUtil.e(TAG, Log.getStackTraceString(t));
                }
            }
        });
    }

    /**
     * 获取缓存
     */
    private static HashSet<TaskInfoBean> getCacheTasks() {
        // Returns null when nothing is stored for the current user, when the value is empty (as
        // after deleteAllCache), or when parsing fails.
        String jsonTasks = TaskSpHelper.getTaskCache();
        HashSet<TaskInfoBean> items = null;
        try {
            if (!TextUtils.isEmpty(jsonTasks)) {
                items = new Gson().fromJson(jsonTasks,
                        new TypeToken<HashSet<TaskInfoBean>>(){
                        }.getType());
            }
        } catch (Throwable t) {
            LogUtil.e(TAG, Log.getStackTraceString(t));
        }
        return items;
    }

    /**
     * 有网络时补发缓存的任务，超过最大重试次数的删除
     */
    public static void retryUploadIfNeed() {
        AHPlatformCPUExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean isNetAvailable = NetUtil.CheckNetState();
                if (isNetAvailable) {
                    HashSet<TaskInfoBean> items = getCacheTasks();
                    if (!CollectionUtils.isEmpty(items)) {
                        for (TaskInfoBean item : items) {
                            if (item != null) {
                                // The next attempt number is checked against the limit: a finish
                                // task built by generateTaskBean (count 1, limit 3) gives 2 <= 3
                                // and is resent, while a stored count of 3 gives 4 > 3 and the
                                // entry is deleted. This loop does not change the stored count
                                // itself.
                                int curRetry = item.mRetryCount + 1;
                                if (curRetry <= item.mMaxRetryCount) {
                                    if (item.mIsLoginTask) {
                                        innerLoginRequest(item);
                                    } else {
                                        innerFinishRequest(item);
                                    }
                                } else {
                                    // deleteCache is queued and reloads the set from storage, so
                                    // the set being iterated here is not modified during the loop.
                                    deleteCache(item);
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * 删除所有缓存
     */
    public static void deleteAllCache(){
        // Writes synchronously and only for the current user; the empty string reads back in
        // getCacheTasks as no cache.
        TaskSpHelper.saveTaskCache("");
    }

    /**
     * 完成任务接口执行
     */
    private static void innerFinishRequest(TaskInfoBean item) {
        if (item == null) return;
        // Hands the cached bean back to a new finish servant; a null item is skipped.
        TaskFinishServant servant = new TaskFinishServant();
        servant.finishTask(item, null, true);
    }

    /**
     * 登录接口执行
     */
    private static void innerLoginRequest(TaskInfoBean item) {
        if (item == null) return;
        // Hands the cached bean back to a new login servant; a null item is skipped.
        TaskLoginServant servant = new TaskLoginServant();
        servant.finishTask(item, true);
    }

}
