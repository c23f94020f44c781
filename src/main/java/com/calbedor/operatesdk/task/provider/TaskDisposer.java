/*
 * Turns a reward URI into a blocking call. It reads the reward parameters, builds a task bean and
 * starts an asynchronous finish-task request, then waits on a shared lock until a callback or an
 * early-exit branch sets isDone. On success it returns the server's raw result string. Every other
 * outcome is wrapped by DisposerResult with code -1 and a message.
 */
package com.calbedor.operatesdk.task.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.operatesdk.task.bean.Result;
import com.calbedor.operatesdk.task.bean.TaskInfoBean;
import com.calbedor.operatesdk.task.servant.TaskFinishServant;
import com.calbedor.operatesdk.task.utils.TaskUtils;

public class TaskDisposer extends AbsDisposer {

    private String resultJson = "";
    private String rewardType = "";
    private String rewardCode = "";
    private String adId = "";
    private boolean isSuccess = false;
    private boolean isDone = false;

    @Override
    public String execute(Uri uri) {
        LogUtil.d("TaskDisposer", "ThreadName = " + Thread.currentThread().getName());
        // Reset before the request starts, so a callback that completes quickly sets it to true
        // afterwards and is not overwritten.
        synchronized (LOCK) {
            isDone = false;
        }

        if (NetUtil.CheckNetState()) {
            if (uri != null) {
                // A missing query parameter comes back as null. A null uri keeps the empty
                // defaults, and the empty-type check below rejects both cases.
                rewardType = uri.getQueryParameter("reward_type");
                rewardCode = uri.getQueryParameter("reward_code");
                adId = uri.getQueryParameter("ad_id");
            }
            if (!TextUtils.isEmpty(rewardType)) {
                TaskInfoBean bean;
                bean = TaskUtils.generateTaskBean(rewardType, rewardCode, adId, false);
                new TaskFinishServant().finishTask(bean, new ResponseListener<Result<String>>() {
                    @Override
                    public void onReceiveData(Result<String> result, EDataFrom eDataFrom, Object object) {
                        resultJson = result.result;
                        isSuccess = true;
                        synchronized (LOCK) {
                            isDone = true;
                            LOCK.notify();
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object object) {
                        super.onFailure(error, object);
                        isSuccess = false;
                        // Uses a fixed network-error message when the listener passes no error
                        // object.
                        resultJson = (error != null) ? error.errorMsg : "网络异常";
                        synchronized (LOCK) {
                            isDone = true;
                            LOCK.notify();
                        }
                    }
                }, false);

            } else {
                resultJson = "任务类型为空";
                synchronized (LOCK) {
                    isDone = true;
                    LOCK.notify();
                }
            }
        } else {
            synchronized (LOCK) {
                isDone = true;
                LOCK.notify();
            }
            resultJson = "当前网络不可用,请检查网络设置";
        }
        synchronized (LOCK) {
            try {
                // The flag check covers callbacks that already ran, because a notify with no
                // thread waiting is lost; otherwise the thread waits at most 20 000 ms.
                if (!isDone) {
                    LOCK.wait(20 * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If the wait times out, isSuccess is still false, and the -1 result carries whatever
        // resultJson holds, which may be empty.
        if (isSuccess) {
            LogUtil.d("TaskDisposer", "resultJson=" + resultJson);
            return resultJson;
        } else {
            String result = new DisposerResult(-1, resultJson).format();
            LogUtil.d("TaskDisposer", "result=" + result);
            return result;
        }

    }

    /**
     * Static, so every instance waits and notifies on the same monitor.
     */
    private static final Object LOCK = new Object();
}
