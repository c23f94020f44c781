package com.miravex.autohome.business.push.callback;

import android.content.Intent;

/**
 * 推送服务存活时，由它接收推送消息
 */
public interface IPushCallback {
    void onReceive(Intent intent);
}
