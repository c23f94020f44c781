package com.miravex.autohome.business.popup;

/**
 * 运营浮层的回调：浮层要求切换tab，热启动时清理，各类浮层关闭（isExit：点击内容后关闭为true，点关闭按钮为false）
 */
public interface OperatePopListener {

    void switchTabActivity(int currentTab);

    void cleanWhenHotBoot(boolean isHotBoot);

    void operateRnPopExitClick(boolean isExit);

    void operateDialogExitClick(boolean isExit);

    void operateDealPriceExitClick(boolean isExit);
}
