/*
 * Sends a reward-task completion for a TaskInfoBean and keeps an offline cache in step with each
 * attempt. finishTask saves the bean in a field so that the later getPostParams call can build the
 * encrypted reward payload from it. With no network it only caches the bean and returns. On
 * success the cache entry is removed, the caller's listener is told, and for first-time UI tasks
 * the reply is parsed into a TaskResultBean and posted on the EventBus. On failure the caller is
 * told and UI tasks get notify code 12.
 */
package com.calbedor.operatesdk.task.servant;

import android.text.TextUtils;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.PlatformEncryption;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.AHReqQueueFactory;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.operatesdk.task.bean.Result;
import com.calbedor.operatesdk.task.bean.TaskInfoBean;
import com.calbedor.operatesdk.task.bean.TaskRedPackNotifyBean;
import com.calbedor.operatesdk.task.bean.TaskResultBean;
import com.calbedor.operatesdk.task.utils.TaskCacheHelper;
import com.calbedor.operatesdk.task.utils.TaskUtils;
import com.calbedor.operatesdk.task.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 完成任务servant
 */
public class TaskFinishServant extends BaseServant<Result<String>> {
    private static final String TAG = "TaskServant";
    /**
     * Holds the task of the latest finishTask call; getEncryptStr reads it when the body is built
     * and returns an empty string while it is null.
     */
    private TaskInfoBean mTaskInfoBean;

    public void finishTask(final TaskInfoBean taskInfoBean,final ResponseListener<Result<String>> responseListener, final boolean isRetry) {
        mTaskInfoBean = taskInfoBean;
        // When offline, the bean is only inserted into the cache and neither listener is called,
        // so the caller gets no callback for this attempt.
        if (!NetUtil.CheckNetState()) {
            //插入缓存 待联网进行请求
            TaskCacheHelper.insertCache(taskInfoBean);
            return;
        }

        if (LogUtil.isDebug) {
            LogUtil.d(TAG, "finishTask--taskInfoBean:" + taskInfoBean +" isRetry="+isRetry);
        }

        // The count is raised before sending, so it counts attempts rather than failures, and a
        // retry also writes the new count back to its cache entry.
        taskInfoBean.mRetryCount++;
        if (isRetry) {
            TaskCacheHelper.updateCache(taskInfoBean);
        }
        String url = "https://mobile.app.example/speedgrow_v1.0.0/invite/addRewardLog";
        getData(url, new ResponseListener<Result<String>>() {
            @Override
            public void onReceiveData(Result<String> data, EDataFrom eDataFrom, Object o) {
                if(responseListener!=null) {
                    responseListener.onReceiveData(data, eDataFrom, o);
                }
                // Retries never post UI results, so resending an already attempted task does not
                // raise a second notification.
                if (!isRetry && taskInfoBean.isUiTask()) {
                    handleResult(data.result);
                }
                // The cache entry is removed only on success; on failure it stays in place.
                TaskCacheHelper.deleteCache(taskInfoBean);
                if (LogUtil.isDebug) {
                    LogUtil.d(TAG, "onReceiveData:" + data.result);
                }
            }
            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                if(responseListener!=null) {
                    responseListener.onFailure(error, o);
                }
                if (!isRetry && taskInfoBean.isUiTask()) {
                    EventBus.getDefault().post(new TaskRedPackNotifyBean(12));
                }
                if (LogUtil.isDebug) {
                    LogUtil.d(TAG, TaskUtils.getErrorMsg(error));
                }
            }
        }, AHReqQueueFactory.getExtraReqQueue());
    }


    @Override
    public Result<String> parseData(String result) throws Exception {
        Result<String> targetResult=new Result<String>();
        targetResult.setResult(result);
        return targetResult;
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }

    @Override
    public long getConnectTimeoutMillis() {
        return 3*1000;
    }

    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth", "" + UserUtils.getUserAuth());
        params.put("device_id", AHDeviceUtils.getDeviceId(AHBaseApplication.getContext()));
        params.put("encrypt", getEncryptStr());
        return TaskUtils.getTaskPostParamSign(params);
    }

    private String getEncryptStr() {
        if (mTaskInfoBean != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("reward_type", mTaskInfoBean.mRewardType);
                object.put("reward_time", mTaskInfoBean.mRewardTime);
                object.put("invite_code",mTaskInfoBean.mInviteCode);
                object.put("user_id",UserUtils.getUserId());
                object.put("ad_id",mTaskInfoBean.mAdId);
                // The JSON holding the five reward fields is encoded and upper-cased, and any
                // failure while building or encoding yields an empty string instead.
                return PlatformEncryption.encode(object.toString()).toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }


    private void handleResult(String result) {
        try {
            // Empty or malformed replies and replies without a result object post nothing, because
            // parse errors are caught below.
            if(!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                JSONObject object = json.optJSONObject("result");
                if (object != null) {
                    TaskResultBean bean = new TaskResultBean();
                    bean.addedCoin=object.optInt("addedCoin");
                    bean.rewardCoin=object.optInt("rewardCoin");
                    bean.nextAddedCoin=object.optInt("nextAddedCoin");
                    bean.nextAddedText=object.optString("nextAddedText");
                    bean.finish=object.optInt("finish");
                    bean.addedText=object.optString("addedText");
                    // Code 11 wins when bean.isFinish() is true, 6 applies when coins were added,
                    // and 5 otherwise; for example, a finished task with addedCoin 3 still gives
                    // 11.
                    int notifyCode= 5;
                    if(bean.isFinish()) {
                        notifyCode=11;
                    } else if(bean.addedCoin>0) {
                        notifyCode=6;
                    }
                    EventBus.getDefault().post(new TaskRedPackNotifyBean(notifyCode,bean));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
