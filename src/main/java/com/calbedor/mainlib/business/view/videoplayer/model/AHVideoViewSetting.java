package com.calbedor.mainlib.business.view.videoplayer.model;

/**
 * 业务播放器的界面设置, 即播放器库的 AHVideoViewSetting(链式设置返回本类).
 */
public class AHVideoViewSetting extends com.calbedor.common.player.model.AHVideoViewSetting {
    @Override
    public AHVideoViewSetting setIsFastForwardAndRewind(boolean isFastForwardAndRewind) {
        super.setIsFastForwardAndRewind(isFastForwardAndRewind);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsGestureAdjustBrightness(boolean isGestureAdjustBrightness) {
        super.setIsGestureAdjustBrightness(isGestureAdjustBrightness);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsGestureVolumeControl(boolean isGestureVolumeControl) {
        super.setIsGestureVolumeControl(isGestureVolumeControl);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsSupportDoubleTouch(boolean isSupportDoubleTouch) {
        super.setIsSupportDoubleTouch(isSupportDoubleTouch);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsShowCenterStartButton(boolean isShowCenterStartButton) {
        super.setIsShowCenterStartButton(isShowCenterStartButton);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsShowVideoDefinitionView(boolean isShowVideoDefinitionView) {
        super.setIsShowVideoDefinitionView(isShowVideoDefinitionView);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsShowTopContainer(boolean isShowTopContainer) {
        super.setIsShowTopContainer(isShowTopContainer);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsShowBottomPlayButton(boolean isShowBottomPlayButton) {
        super.setIsShowBottomPlayButton(isShowBottomPlayButton);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsShowTitleText(boolean isShowTitleText) {
        super.setIsShowTitleText(isShowTitleText);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsGravityInduction(boolean isGravityInduction) {
        super.setIsGravityInduction(isGravityInduction);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsResetBrightness(boolean isResetBrightness) {
        super.setIsResetBrightness(isResetBrightness);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsOnlyPlaybuttonPlay(boolean isOnlyPlaybuttonPlay) {
        super.setIsOnlyPlaybuttonPlay(isOnlyPlaybuttonPlay);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsLockScreen(boolean isLockScreen) {
        super.setIsLockScreen(isLockScreen);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsShowAlongProgressBar(boolean isShowAlongProgressBar) {
        super.setIsShowAlongProgressBar(isShowAlongProgressBar);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsShowMaskLayer(boolean isShowMaskLayer) {
        super.setIsShowMaskLayer(isShowMaskLayer);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsShowBottomContainer(boolean isShowBottomContainer) {
        super.setIsShowBottomContainer(isShowBottomContainer);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsShowPlayListView(boolean isShowPlayListView) {
        super.setIsShowPlayListView(isShowPlayListView);
        return this;
    }

    @Override
    public AHVideoViewSetting setIsShowVideoSpeedView(boolean isShowVideoSpeedView) {
        super.setIsShowVideoSpeedView(isShowVideoSpeedView);
        return this;
    }
}
