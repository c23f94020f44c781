package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.view.ViewGroup;

/**
 * 卡片的三段构建钩子, 按头部、主体、底部的顺序调用.
 */
public interface CardInterface {
    void initHeaderView(ViewGroup headerContainer);

    void initBodyView(ViewGroup bodyContainer);

    void initFooterView(ViewGroup footerContainer);
}
