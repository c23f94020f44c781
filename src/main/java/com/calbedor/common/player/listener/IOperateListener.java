package com.calbedor.common.player.listener;

import com.calbedor.common.player.model.VideoInfo;

/**
 * 播放器上的用户操作. 返回 boolean 的回调返回 true 表示业务方已处理, 播放器不再处理.
 */
public interface IOperateListener {
    void onChangeTopBottomLayoutVisibility(boolean hideOrShow);

    boolean onFirstClickStartButton();

    boolean onClickPlay();

    void onChangeProgressBar(int progress);

    boolean onClickBack();

    boolean onKeyDownBack();

    boolean onClickFullScreen();

    void onClickClaritySwitch(VideoInfo resolution);

    boolean onChangeBottomContainerDisplay(boolean hideOrShow);

    boolean onChangeTopContainerDisplay(boolean hideOrShow);

    void onChangedScreenSizeBefore(boolean isFull);

    void onChangedScreenSizeAfter(boolean isFull);
}
