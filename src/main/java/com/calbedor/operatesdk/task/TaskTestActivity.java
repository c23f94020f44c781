/*
 * A second debug screen on the same layout and button set as TaskTest3Activity, routing clicks to
 * TaskHelper uploads, TaskFloatHelper widget calls, a background provider read and a sample
 * EventBus reward. Unlike that screen it attaches no floating view on creation and pauses video
 * "111" in onPause. It releases the helper on back press.
 */
package com.calbedor.operatesdk.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.core.AHBaseActivity;
import com.calbedor.operatesdk.R;
import com.calbedor.operatesdk.task.bean.TaskRedPackNotifyBean;
import com.calbedor.operatesdk.task.bean.TaskResultBean;

import io.reactivex.schedulers.Schedulers;

/**
 * 上报测试类
 */
public class TaskTestActivity extends AHBaseActivity implements View.OnClickListener {
    private LinearLayout rlBase;
    /**
     * Starts this screen from the given context with an explicit intent.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TaskTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with TaskTest3Activity, so the button ids below must exist there for
        // both screens.
        setContentView(R.layout.activity_task_test);
        // One listener serves all buttons; onClick chooses the action by comparing view ids.
        findViewById(R.id.btAppStart).setOnClickListener(this);
        findViewById(R.id.btLogin).setOnClickListener(this);
        findViewById(R.id.btTestRetry).setOnClickListener(this);
        findViewById(R.id.btDefault).setOnClickListener(this);
        findViewById(R.id.btTestProvider).setOnClickListener(this);
        findViewById(R.id.btTestFloat).setOnClickListener(this);
        findViewById(R.id.btTestFloatProgress).setOnClickListener(this);
        findViewById(R.id.btTestFloatStopProgress).setOnClickListener(this);
        findViewById(R.id.btTestHeart).setOnClickListener(this);
        rlBase= findViewById(R.id.rlBase);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btAppStart) {
            // Here the app-start button opens the other test page instead of uploading an app-start
            // report.
            TaskTest3Activity.launch(this);
        } else if (v.getId() == R.id.btLogin) {
            // Reports a login success through the TaskHelper singleton.
            TaskHelper.getInstance().uploadLoginSuccess();
        } else if (v.getId() == R.id.btTestRetry) {
        } else if (v.getId() == R.id.btDefault) {
            // Reports a finished task with the fixed id "12".
            TaskHelper.getInstance().uploadFinishTask("12");
        }
        else if (v.getId() == R.id.btTestFloat) {
            // The floating view is attached only when this button is pressed, not in onCreate.
            TaskFloatHelper.getInstance().addFloatView(this);
        }
        else if (v.getId() == R.id.btTestProvider) {
            // Schedules the provider read on RxJava's io thread pool so the main thread is not
            // blocked; the result is ignored.
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    PluginDataHelper.getData(Uri.parse("autospeed://operationspeed/uploadtask?reward_type=1&reward_code="));
                }
            });
        }
        else if (v.getId() == R.id.btTestFloatProgress) {
            // Uses the same id as the pause calls, so a later pause or onPause stops this same
            // video.
            TaskFloatHelper.getInstance().videoStart("111");
        } else if (v.getId() == R.id.btTestFloatStopProgress) {
            TaskFloatHelper.getInstance().videoPause("111");
        }
        else if (v.getId() == R.id.btTestHeart) {
            // Posts a filled-in result of 200 coins with action code 11 on the default EventBus,
            // imitating a real reward notification.
            TaskResultBean taskResultBean = new TaskResultBean();
            taskResultBean.addedCoin = 200;
            taskResultBean.nextAddedText = "今日观看任务已完成";
            taskResultBean.addedText = "观看视频满10分钟";
            EventBus.getDefault().post(new TaskRedPackNotifyBean(11, taskResultBean));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the "111" progress whenever the screen leaves the foreground, including when
        // TaskTest3Activity is opened on top.
        TaskFloatHelper.getInstance().videoPause("111");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releases the floating view after the default back handling, passing this activity to the
        // helper.
        TaskFloatHelper.getInstance().release(this);
    }
}
