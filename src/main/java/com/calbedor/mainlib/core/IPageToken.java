package com.calbedor.mainlib.core;

/**
 * @name IPageToken.java
 * @package com.calbedor.mainlib.core
 * @description 获取当前页面的 token
 */
public interface IPageToken {
    /**
     * Returns the token that identifies the current page.
     */
    String getPageToken();
}
