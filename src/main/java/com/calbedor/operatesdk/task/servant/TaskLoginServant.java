/*
 * Tells the server that a login succeeded, sending the user's auth and device id as a signed POST,
 * and retries on failure. A task bean stands for each attempt and goes through the same offline
 * cache as the finish servant: it is cached when offline, counted and updated when sent from the
 * cache, and deleted on success. Cached beans whose auth no longer matches the current user are
 * discarded without a request.
 */
package com.calbedor.operatesdk.task.servant;

import android.text.TextUtils;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.AHReqQueueFactory;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.operatesdk.task.bean.Result;
import com.calbedor.operatesdk.task.bean.TaskInfoBean;
import com.calbedor.operatesdk.task.utils.TaskCacheHelper;
import com.calbedor.operatesdk.task.utils.TaskUtils;
import com.calbedor.operatesdk.task.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 登陆成功后回调servant
 */
public class TaskLoginServant extends BaseServant<Result<Integer>> {
    private static final String TAG = "TaskServant";
    /**
     * Counts attempts made by this instance. It starts at 1 and is never reset, so at most four
     * retries are ever scheduled: the index moves 1→2→3→4→5 and then stops.
     */
    private int mRetryIndex = 1;
    private static final int MAX_RETRY_COUNT = 5;

    public void finishTask() {
        TaskInfoBean taskInfoBean = TaskUtils.generateTaskBean("", "", "", true);
        finishTask(taskInfoBean, false);
    }

    public void finishTask(final TaskInfoBean infoBean, boolean fromCache) {
        if (infoBean == null) {
            return;
        }
        // The body always uses the current auth, so a cached bean whose auth differs is deleted
        // rather than sent.
        if(fromCache && !TextUtils.equals(infoBean.mAuth,UserUtils.getUserAuth())) {
            TaskCacheHelper.deleteCache(infoBean);
            return;
        }
        if(!NetUtil.CheckNetState()) {
            LogUtil.e(TAG,"net no connect");
            //插入缓存 待联网进行请求
            TaskCacheHelper.insertCache(infoBean);
            return;
        }
        infoBean.mRetryCount++;
        if (fromCache) {
            TaskCacheHelper.updateCache(infoBean);
        }
        String url = "https://mobile.app.example/speedgrow_v1.0.0/user/login";
        getData(url,new ResponseListener() {
            @Override
            public void onReceiveData(Object data, EDataFrom from, Object tag) {
                TaskCacheHelper.deleteCache(infoBean);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                LogUtil.e(TAG, TaskUtils.getErrorMsg(error));
                // Only failed requests lead to a retry; offline attempts are cached and not
                // retried from here.
                retryRequestIfNeed();
            }


        }, AHReqQueueFactory.getExtraReqQueue());
    }


    private void retryRequestIfNeed() {
        if (mRetryIndex < MAX_RETRY_COUNT) {
            mRetryIndex += 1;
            // Each retry runs 2000 ms later on the main thread with a fresh bean marked as coming
            // from the cache, so it goes through the auth check and cache update above.
            AndroidSchedulers.mainThread().scheduleDirect(
                    new Runnable() {
                        @Override
                        public void run() {
                            TaskInfoBean tempInviteCacheBean = TaskUtils.generateTaskBean("", "", "", true);
                            finishTask(tempInviteCacheBean, true);
                        }
                    }, 2000, TimeUnit.MILLISECONDS);
        }
    }


    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth", "" + UserUtils.getUserAuth());
        params.put("device_id", AHDeviceUtils.getDeviceId(AHBaseApplication.getContext()));
        return TaskUtils.getTaskPostParamSign(params);
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }


}
