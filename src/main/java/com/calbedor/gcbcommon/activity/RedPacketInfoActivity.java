package com.calbedor.gcbcommon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.gcbcommon.bean.RedPacketConfigChatBean;
import com.calbedor.gcbcommon.bean.RedPacketConfigRequestBean;
import com.calbedor.gcbcommon.bean.RedPacketInfoResponseBean;
import com.calbedor.gcbcommon.servant.RedPacketInfoServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

/**
 * 红包详情: who sent the packet, how many of its parts are left, what this user got and who took
 * the others (first 20).
 */
public class RedPacketInfoActivity extends Activity {
    public static final String EXTRA_RED_PACKET_ID = "redpacketid";
    private static final int PAGE_SIZE = 20;

    private LinearLayout mContent;

    public static void invoke(Context context, RedPacketConfigChatBean bean) {
        invoke(context, bean == null ? null : String.valueOf(bean.redPacketId), null);
    }

    public static void invoke(Context context, String redPacketId, RedPacketConfigRequestBean requestBean) {
        Intent intent = new Intent(context, RedPacketInfoActivity.class);
        intent.putExtra(EXTRA_RED_PACKET_ID, redPacketId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        mContent = new LinearLayout(this);
        mContent.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mContent.setPadding(padding, padding, padding, padding);
        scrollView.addView(mContent);
        setContentView(scrollView);
        new RedPacketInfoServant().getRequestParams(getIntent().getStringExtra(EXTRA_RED_PACKET_ID), PAGE_SIZE,
                new ResponseListener<RedPacketInfoResponseBean>() {
                    @Override
                    public void onReceiveData(RedPacketInfoResponseBean bean, EDataFrom from, Object tag) {
                        if (bean == null || bean.returncode != 0 || bean.result == null) {
                            showError(bean == null ? null : bean.message);
                        } else {
                            showInfo(bean.result);
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        showError(error == null ? null : error.errorMsg);
                    }
                });
    }

    private void showInfo(RedPacketInfoResponseBean.Result result) {
        if (result.extendinfo != null) {
            addLine(result.extendinfo.nickname + "的红包", 20);
        }
        if (result.receivestate == 1) {
            addLine(result.bonusmoney + "元", 32);
        }
        addLine("共" + result.redpacketcount + "个红包，剩余" + result.residuecount + "个", 14);
        if (result.receivelist != null) {
            for (RedPacketInfoResponseBean.Result.ReceiveListItem item : result.receivelist) {
                addLine(item.nickname + "  " + item.receiveamount + "元", 15);
            }
        }
    }

    private void addLine(String text, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sizeSp);
        mContent.addView(view);
    }

    private void showError(String message) {
        AHToastUtil.makeText(this, 0, message == null ? "获取红包详情失败" : message).show();
        finish();
    }
}
