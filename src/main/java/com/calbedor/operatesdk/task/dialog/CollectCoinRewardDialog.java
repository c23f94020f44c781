/*
 * A non-cancellable coin-reward dialog. show(int) switches between a tip text and a "+N" coin row
 * depending on the sign of N. showTip(int) shows the coin row only for positive N. The amount
 * passed last is kept in mConis, and the continue button uses it to choose which listener callback
 * to fire. Every close goes through the overridden dismiss, which also clears
 * TaskRedPackView.mIsShowingExtraDialog.
 */
package com.calbedor.operatesdk.task.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHNightModeDialog;
import com.calbedor.operatesdk.R;
import com.calbedor.operatesdk.task.contact.RewordCoinListener;
import com.calbedor.operatesdk.task.redpack.view.TaskRedPackView;
import com.calbedor.operatesdk.task.utils.TaskUtils;

public class CollectCoinRewardDialog extends AHNightModeDialog {

    private Context mContext;
    private TextView mTvTips, mTvGetCoins;
    private Button mBtContinue;
    private RewordCoinListener mClickListener;
    private View mLLGetIcon;
    /**
     * The last amount given to show or showTip; it starts at 0, so clicking continue before any
     * show fires clickIKnow.
     */
    private int mConis = 0;
    private TextView title;

    public CollectCoinRewardDialog(Context context) {
        super(context, R.style.task_dialog);
        this.mContext = context;
        init();
    }

    private void init() {
        // The back key and outside touches cannot close it, so only the close icon, the continue
        // button or a direct dismiss() call do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.coin_reward_dialog);

        mTvTips = findViewById(R.id.mTvTips);
        mTvGetCoins = findViewById(R.id.mTvGetCoins);
        // Gives the coin number the typeface from TaskUtils.
        TaskUtils.setTextViewTypeFace(mTvGetCoins);

        mBtContinue = findViewById(R.id.mBtContinue);
        mLLGetIcon = findViewById(R.id.mLLGetIcon);
        title = findViewById(R.id.title);

        ImageView mIvClose = (ImageView) findViewById(R.id.ivClose);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog closes even when none is set.
                if (mClickListener != null) {
                    mClickListener.clickCancle();
                }
                dismiss();
            }
        });

        mBtContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // For example, show(30) leads to clickContinue, while show(0) or show(-5)
                    // leads to clickIKnow.
                    if (mConis > 0) {
                        mClickListener.clickContinue();
                    } else {
                        mClickListener.clickIKnow();
                    }
                }
                dismiss();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void show(int iCoins) {
        // Stored before the try block, so the amount is kept even if showing throws.
        mConis = iCoins;

        try {
            // An open dialog is closed first, which also resets the shared flag, then shown again
            // with the new content.
            if (isShowing()) {
                dismiss();
            }
            title.setText("时段奖励");
            // Zero or negative amounts show the tip text and hide the coin row, labelling the
            // button "我知道了".
            if (iCoins <= 0) {
                mTvTips.setVisibility(View.VISIBLE);
                mLLGetIcon.setVisibility(View.GONE);
                mBtContinue.setText("我知道了");
            } else {
                mLLGetIcon.setVisibility(View.VISIBLE);
                mTvTips.setVisibility(View.GONE);
                mTvGetCoins.setText("+" + iCoins);
                mBtContinue.setText("继续赚金币");
            }
            // Calls the base show() directly to avoid recursing into the int overloads.
            super.show();
        } catch (Exception e) {
        }
    }


    @SuppressLint("SetTextI18n")
    public void showTip(int iCoins) {
        // Non-positive amounts are ignored entirely: mConis is unchanged and nothing is shown.
        if (iCoins > 0) {
            mConis = iCoins;
            try {
                if (isShowing()) {
                    dismiss();
                }
                title.setText("添加成功");
                // mTvTips visibility is not touched here, so it keeps whatever the last show(int)
                // call set.
                mLLGetIcon.setVisibility(View.VISIBLE);
                mTvGetCoins.setText("+" + iCoins);
                mBtContinue.setText("我知道了");
                super.show();
            } catch (Exception e) {
            }
        }


    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // Reset only after super.dismiss() returns; if that throws, the catch skips the reset.
            TaskRedPackView.mIsShowingExtraDialog = false;

        } catch (Exception e) {
        }
    }


    /**
     * Replaces any earlier listener; null is allowed and makes button clicks only close the
     * dialog.
     */
    public void setClickListener(RewordCoinListener mClickListener) {
        this.mClickListener = mClickListener;
    }


}
