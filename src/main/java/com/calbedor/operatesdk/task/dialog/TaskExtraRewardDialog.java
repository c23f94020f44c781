/*
 * Shows a non-cancellable dialog for a TaskResultBean, with its added text, an optional "+coins"
 * row, and a button labelled with the next text. Both the close icon and the button only call
 * dismiss. The overridden dismiss clears TaskRedPackView.mIsShowingExtraDialog and, in its finally
 * block, always posts an EventBus notification. When setFinish(true) was called before, that is
 * action 16 tagged with the context's class name plus a today-mark in TaskSpHelper; otherwise it
 * is action 14.
 */
package com.calbedor.operatesdk.task.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.commonlib.view.alert.AHNightModeDialog;
import com.calbedor.operatesdk.R;
import com.calbedor.operatesdk.task.bean.TaskRedPackNotifyBean;
import com.calbedor.operatesdk.task.bean.TaskResultBean;
import com.calbedor.operatesdk.task.redpack.view.TaskRedPackView;
import com.calbedor.operatesdk.task.utils.TaskSpHelper;
import com.calbedor.operatesdk.task.utils.TaskUtils;

/**
 * 时段任务和立即使用的dialog框dialog
 */
public class TaskExtraRewardDialog extends AHNightModeDialog {

    private Context mContext;
    private TextView mTvTips, mTvGetCoins;
    private Button mBtContinue;
    private View mLLGetIcon;
    /**
     * Default false; read only in dismiss to choose which notification is posted.
     */
    private boolean mIsFinish;

    public TaskExtraRewardDialog(Context context) {
        super(context, R.style.task_dialog);
        this.mContext = context;
        init();
    }

    private void init() {
        // Back presses and outside touches are disabled, so every close path runs through dismiss
        // and its notification.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.task_extra_reward_dialog);

        mTvTips = findViewById(R.id.mTvTips);
        mTvGetCoins = findViewById(R.id.mTvGetCoins);
        TaskUtils.setTextViewTypeFace(mTvGetCoins);

        mBtContinue = findViewById(R.id.mBtContinue);
        mLLGetIcon = findViewById(R.id.mLLGetIcon);

        ImageView mIvClose = (ImageView) findViewById(R.id.ivClose);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog goes through dismiss, which posts the notification.
                dismiss();
            }
        });

        mBtContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void show(TaskResultBean resultBean) {
        // A null result shows nothing and posts no event.
        if (resultBean == null) {
            return;
        }
        try {
            // Closing an open dialog here also runs the finally block, so showing it again while
            // it is visible posts one extra notification.
            if (isShowing()) {
                dismiss();
            }
            // Concatenating with "" turns a null addedText into the visible text "null".
            mTvTips.setText("" + resultBean.addedText);
            // For example, addedCoin 200 shows "+200", while 0 or less hides the whole coin row.
            if (resultBean.addedCoin <= 0) {
                mLLGetIcon.setVisibility(View.GONE);
            } else {
                mLLGetIcon.setVisibility(View.VISIBLE);
                mTvGetCoins.setText("+" + resultBean.addedCoin);

            }
            mBtContinue.setText("" + resultBean.nextAddedText);
            super.show();
        } catch (Exception e) {
        }
    }


    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // Skipped if super.dismiss() throws, but the notification in finally is still posted.
            TaskRedPackView.mIsShowingExtraDialog = false;
        } catch (Exception e) {
        } finally {
            /*
             * 通知时段任务已结束或需要更新
             */
            if (mIsFinish && mContext != null) {
                // Used when setFinish(true) was called and a context exists; action 16 carries the
                // finish result.
                TaskRedPackNotifyBean finishNotifyBean = new TaskRedPackNotifyBean(16);
                // The simple class name of the constructor's context, letting subscribers check
                // whether the event is meant for them.
                finishNotifyBean.targetClass = mContext.getClass().getSimpleName();
                EventBus.getDefault().post(finishNotifyBean);
                /*
                 * 标记今日已完成
                 */
                TaskSpHelper.markTodayByKey(TaskSpHelper.KEY_COIN_GET_FINISH);
            } else {
                // Posted when the finish flag is false or the context is null.
                EventBus.getDefault().post(new TaskRedPackNotifyBean(14));
            }

        }
    }

    /**
     * Must be called before dismiss to take the finish branch; the value persists across later
     * show calls.
     */
    public void setFinish(boolean isFinish) {
        mIsFinish = isFinish;
    }


}
