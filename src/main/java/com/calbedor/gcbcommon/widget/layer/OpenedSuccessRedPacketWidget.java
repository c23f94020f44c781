package com.calbedor.gcbcommon.widget.layer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.gcbcommon.R;
import com.calbedor.gcbcommon.bean.RedPacketInfoResponseBean;

/**
 * A red packet this user got: the amount, and the link to everyone's share.
 */
public class OpenedSuccessRedPacketWidget extends LinearLayout {
    private final TextView mAmountView;
    private final TextView mTitleView;
    private final TextView mUsersView;

    public OpenedSuccessRedPacketWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.red_packet_opened_widget, this);
        mTitleView = (TextView) findViewById(R.id.tv_result_title);
        mAmountView = (TextView) findViewById(R.id.tv_amount);
        mUsersView = (TextView) findViewById(R.id.tv_get_users);
    }

    public void setViewContent(RedPacketInfoResponseBean bean, String amount) {
        mTitleView.setText("恭喜你抢到");
        mAmountView.setVisibility(View.VISIBLE);
        mAmountView.setText(amount + "元");
    }

    public void setGetUserOnClick(View.OnClickListener listener) {
        mUsersView.setOnClickListener(listener);
    }
}
