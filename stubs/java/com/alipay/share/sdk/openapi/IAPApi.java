// Stand-in for the Alipay share SDK's API handle (an outside SDK): the share drawer only asks it
// whether the Alipay app is installed.
package com.alipay.share.sdk.openapi;

public interface IAPApi {
    boolean isZFBAppInstalled();
}
