package com.calbedor.ahshare.impl;

import android.content.Intent;

/**
 * 一个第三方平台的授权登录.
 */
public interface ILoginManager {
    void login(AHAuthListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
