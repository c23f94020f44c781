package com.calbedor.gcbcommon.widget.layer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.gcbcommon.R;

/**
 * A red packet not yet opened: the greeting and the button that opens it.
 */
public class UnOpenRedPacketWidget extends LinearLayout {
    private final TextView mOpenButton;

    public UnOpenRedPacketWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.red_packet_unopen_widget, this);
        mOpenButton = (TextView) findViewById(R.id.tv_open);
    }

    public void setOnOpenClickListener(View.OnClickListener listener) {
        mOpenButton.setOnClickListener(listener);
    }
}
