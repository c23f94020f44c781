/*
 * Reports an app start for this device as a signed POST and ignores the outcome. finishTask
 * returns at once when there is no network, with no caching or retry; otherwise it queues the
 * request on the extra request queue. Success is ignored and failure is only logged. The body
 * holds just the device id, passed through TaskUtils.getTaskPostParamSign.
 */
package com.calbedor.operatesdk.task.servant;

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
import com.calbedor.operatesdk.task.utils.TaskUtils;

import java.util.HashMap;
import java.util.Map;

public class TaskAppStartServant  extends BaseServant<Result<Integer>> {
    private static final String TAG = "TaskServant";

    public void finishTask() {
        // Offline calls are dropped here, whereas the login and finish servants insert their task
        // into the cache for a later attempt.
        if(!NetUtil.CheckNetState()) {
            LogUtil.e(TAG,"net no connect");
            return;
        }
        String url = "https://mobile.app.example/speedgrow_v1.0.0/app/start";
        getData(url,new ResponseListener() {
            @Override
            public void onReceiveData(Object data, EDataFrom from, Object tag) {

            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                LogUtil.e(TAG, TaskUtils.getErrorMsg(error));
            }

        }, AHReqQueueFactory.getExtraReqQueue());
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_id", AHDeviceUtils.getDeviceId(AHBaseApplication.getContext()));
        return TaskUtils.getTaskPostParamSign(params);
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }

}
