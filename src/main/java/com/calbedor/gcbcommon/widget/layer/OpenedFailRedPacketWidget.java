package com.calbedor.gcbcommon.widget.layer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.gcbcommon.R;
import com.calbedor.gcbcommon.bean.RedPacketInfoResponseBean;

/**
 * A red packet this user did not get: 1 all taken, 2 expired; and the link to everyone's share.
 */
public class OpenedFailRedPacketWidget extends LinearLayout {
    public static final int TYPE_ALL_TAKEN = 1;
    public static final int TYPE_EXPIRED = 2;

    private final TextView mTitleView;
    private final TextView mUsersView;

    public OpenedFailRedPacketWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.red_packet_opened_widget, this);
        mTitleView = (TextView) findViewById(R.id.tv_result_title);
        mUsersView = (TextView) findViewById(R.id.tv_get_users);
        findViewById(R.id.tv_amount).setVisibility(View.GONE);
    }

    public void setViewContent(RedPacketInfoResponseBean bean, int type) {
        mTitleView.setText(type == TYPE_EXPIRED ? "红包已过期" : "手慢了，红包派完了");
    }

    public void setGetUserOnClick(View.OnClickListener listener) {
        mUsersView.setOnClickListener(listener);
    }
}
