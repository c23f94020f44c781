package com.calbedor.gcbcommon.widget.layer;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.gcbcommon.R;
import com.calbedor.gcbcommon.bean.RedPacketInfoResponseBean;
import com.calbedor.gcbcommon.widget.CircleProgressBar;

import java.util.Locale;

/**
 * A timed red packet: counts the seconds down to its open time on a ring, then tells the listener
 * and lets its button open it. The count-down can be stopped and restarted from a given time left.
 */
public class UnOpenTimeRedPacketWidget extends LinearLayout {
    private final TextView mTimeView;
    private final TextView mOpenButton;
    private final CircleProgressBar mProgressBar;
    private CircleProgressBar.OnTimeFinishListener mOnTimeFinishListener;
    private CountDownTimer mTimer;
    private long mTotalTime;
    private long mLeftTime;

    public UnOpenTimeRedPacketWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.red_packet_unopen_time_widget, this);
        mTimeView = (TextView) findViewById(R.id.tv_left_time);
        mOpenButton = (TextView) findViewById(R.id.tv_open);
        mProgressBar = (CircleProgressBar) findViewById(R.id.circle_progress);
    }

    /**
     * @param leftTime seconds until the packet opens
     */
    public void setViewContent(RedPacketInfoResponseBean bean, CircleProgressBar.OnTimeFinishListener listener, long leftTime) {
        mOnTimeFinishListener = listener;
        if (bean != null && bean.result != null && bean.result.extendinfo != null
                && !TextUtils.isEmpty(bean.result.extendinfo.timingbuttontext)) {
            mOpenButton.setText(bean.result.extendinfo.timingbuttontext);
        }
        mTotalTime = leftTime;
        startTimer(leftTime);
    }

    public void setOnOpenClickListener(View.OnClickListener listener) {
        mOpenButton.setOnClickListener(listener);
    }

    /** Counts down from this many seconds (0 opens at once). */
    public void startTimer(long leftTime) {
        cancel();
        mLeftTime = Math.max(0, leftTime);
        if (mTotalTime < mLeftTime) {
            mTotalTime = mLeftTime;
        }
        showTime();
        if (mLeftTime == 0) {
            finishTime();
            return;
        }
        mTimer = new CountDownTimer(mLeftTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mLeftTime = (millisUntilFinished + 999) / 1000;
                showTime();
            }

            @Override
            public void onFinish() {
                mTimer = null;
                mLeftTime = 0;
                showTime();
                finishTime();
            }
        };
        mTimer.start();
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public long getLeftTime() {
        return mLeftTime;
    }

    public boolean isTimeFinish() {
        return mLeftTime == 0;
    }

    private void showTime() {
        mTimeView.setText(mLeftTime == 0 ? "红包已可拆"
                : String.format(Locale.US, "%02d:%02d后可拆", mLeftTime / 60, mLeftTime % 60));
        mProgressBar.setProgress(mTotalTime == 0 ? 1 : 1 - (float) mLeftTime / mTotalTime);
        mOpenButton.setEnabled(mLeftTime == 0);
    }

    private void finishTime() {
        if (mOnTimeFinishListener != null) {
            mOnTimeFinishListener.onTimeFinish();
        }
    }
}
