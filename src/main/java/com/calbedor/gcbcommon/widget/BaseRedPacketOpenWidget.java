package com.calbedor.gcbcommon.widget;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.gcbcommon.RedPacketHelper;
import com.calbedor.gcbcommon.bean.RedPacketConfigChatBean;
import com.calbedor.gcbcommon.bean.RedPacketConfigRequestBean;
import com.calbedor.gcbcommon.servant.RedPacketReplyServant;

/**
 * Base of a red packet shown over a page: inflates the subclass's layout and hands it to
 * inflateView, shows the loading dialog of its requests, follows the host's resume and stop (the
 * times of both, for count-downs) and tells the host's listener what it shows.
 */
public abstract class BaseRedPacketOpenWidget extends FrameLayout {
    protected Context mContext;
    protected RedPacketConfigRequestBean mRedPacketConfigRequestBean;
    protected RedPacketConfigChatBean mRedPacketConfigChatBean;
    protected AHCustomProgressDialog mProgressDialog;
    protected RedPacketHelper.RedPacketShowStatesListener mRedPacketShowStatesListener;
    /** Elapsed-time clock readings (ms) of the last resume and stop. */
    protected long onResumeTime;
    protected long onStopTime;

    public BaseRedPacketOpenWidget(Context context) {
        this(context, null);
    }

    public BaseRedPacketOpenWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRedPacketOpenWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseRedPacketOpenWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View root = LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        inflateView(root);
    }

    public abstract int getLayoutResId();

    public abstract void inflateView(View root);

    public void setRedPacketShowStatesListener(RedPacketHelper.RedPacketShowStatesListener listener) {
        mRedPacketShowStatesListener = listener;
    }

    protected void showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = new AHCustomProgressDialog(mContext);
            mProgressDialog.setMessage("加载中...");
        }
        mProgressDialog.show();
    }

    /**
     * A chat packet's room learns how this user's opening went: 1 the back end answered, 2 the
     * request failed. Packets outside a chat have no room to tell.
     */
    protected void sendReplyMessageToChatRoom(String redPacketId, int status) {
        if (mRedPacketConfigChatBean != null && mRedPacketConfigChatBean.targetId != null) {
            new RedPacketReplyServant().send(redPacketId, mRedPacketConfigChatBean.targetId, status, null);
        }
    }

    public void onResume() {
        onResumeTime = SystemClock.elapsedRealtime();
    }

    public void onStop() {
        onStopTime = SystemClock.elapsedRealtime();
    }
}
