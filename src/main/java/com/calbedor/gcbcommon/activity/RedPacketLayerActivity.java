package com.calbedor.gcbcommon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calbedor.gcbcommon.widget.RedPacketLayerWidget;

/**
 * A red packet shown on its own page (from an IM message or a notice): the layer widget over the
 * whole page, bound to the packet by id; the page closes with the layer.
 */
public class RedPacketLayerActivity extends Activity {
    public static final String EXTRA_RED_PACKET_ID = "redpacketid";

    private RedPacketLayerWidget mLayerWidget;

    public static void invoke(Context context, String redPacketId) {
        Intent intent = new Intent(context, RedPacketLayerActivity.class);
        intent.putExtra(EXTRA_RED_PACKET_ID, redPacketId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayerWidget = new RedPacketLayerWidget(this);
        setContentView(mLayerWidget);
        mLayerWidget.bindData(getIntent().getStringExtra(EXTRA_RED_PACKET_ID));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLayerWidget.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLayerWidget.onStop();
    }

    @Override
    public void onBackPressed() {
        mLayerWidget.disMissLayer();
        super.onBackPressed();
    }
}
