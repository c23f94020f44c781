/*
 * Holds on/off flags that say which player controls and gestures a video view shows or allows,
 * plus one process-wide Wi-Fi-only flag. Instance flags start false and are changed through
 * chained setters that return the same object, through the bulk constructor, or through the
 * createFullScreenSetting preset. The object crosses Android component boundaries as a Parcelable:
 * writeToParcel emits one byte per instance flag and the Parcel constructor reads them back in the
 * same order, so the two lists must stay aligned when a flag is added. The Wi-Fi flag is static,
 * is kept in step with a mobile-network alert setting in CommonConstants, and is never written to
 * the Parcel.
 */
package com.calbedor.common.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.common.player.common.CommonConstants;

/**
 * 视频界面设置类.
 */

public class AHVideoViewSetting implements Parcelable{
    /** 是否支持双击. */
    private boolean isSupportDoubleTouch = false;
    /** 是否显示中心开始按钮. */
    private boolean isShowCenterStartButton = false;
    /** 是否显示清晰度按钮. */
    private boolean isShowVideoDefinitionView = false;
    /** 是否显示倍速. */
    private boolean isShowVideoSpeedView = false;
    /** 是否显示列表UI. */
    private boolean isShowPlayListView = false;
    /** 是否显示顶部容器. */
    private boolean isShowTopContainer = false;
    /** 是否显示底部容器. */
    private boolean isShowBottomContainer = false;
    /** 是否显示底部播放按钮. */
    private boolean isShowBottomPlayButton = false;
    /** 是否显示标题. */
    private boolean isShowTitleText = false;
    /** 是否支持重力感应. */
    private boolean isGravityInduction = false;
    /** 是否支持快进快退. */
    private boolean isFastForwardAndRewind = false;
    /** 是否支持手势调整亮度. */
    private boolean isGestureAdjustBrightness = false;
    /** 是否重置亮度功能. */
    private boolean isResetBrightness = false;
    /** 是否支持手势调整声音. */
    private boolean isGestureVolumeControl = false;
    /** 是否只有播放按钮可以播放. */
    private boolean isOnlyPlaybuttonPlay = false;
    /** 是否锁屏. */
    private boolean isLockScreen = false;
    /** 是否显示贴边进度条 */
    private boolean isShowAlongProgressBar = false;
    /** 是否显示遮罩层 */
    private boolean isShowMaskLayer = false;
    /** 是否只在Wifi下播放. */
    private static boolean IsOnlyWifiPlay = true;

    /**
     * Leaves every instance flag at its declared default of false, so callers switch on only the
     * features they want through the setters.
     */
    public AHVideoViewSetting() {

    }

    /**
     * Reads 18 bytes in exactly the order writeToParcel writes them; any nonzero byte counts as
     * true. The static Wi-Fi flag is not read, so a rebuilt object sees whatever value the
     * receiving process already holds.
     */
    protected AHVideoViewSetting(Parcel in) {
        isSupportDoubleTouch = in.readByte() != 0;
        isShowCenterStartButton = in.readByte() != 0;
        isShowVideoDefinitionView = in.readByte() != 0;
        isShowVideoSpeedView = in.readByte() != 0;
        isShowPlayListView = in.readByte() != 0;
        isShowTopContainer = in.readByte() != 0;
        isShowBottomContainer = in.readByte() != 0;
        isShowBottomPlayButton = in.readByte() != 0;
        isShowTitleText = in.readByte() != 0;
        isGravityInduction = in.readByte() != 0;
        isFastForwardAndRewind = in.readByte() != 0;
        isGestureAdjustBrightness = in.readByte() != 0;
        isResetBrightness = in.readByte() != 0;
        isGestureVolumeControl = in.readByte() != 0;
        isOnlyPlaybuttonPlay = in.readByte() != 0;
        isLockScreen = in.readByte() != 0;
        isShowAlongProgressBar = in.readByte() != 0;
        isShowMaskLayer = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances and typed arrays from a Parcel;
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<AHVideoViewSetting> CREATOR = new Creator<AHVideoViewSetting>() {
        @Override
        public AHVideoViewSetting createFromParcel(Parcel in) {
            return new AHVideoViewSetting(in);
        }

        @Override
        public AHVideoViewSetting[] newArray(int size) {
            return new AHVideoViewSetting[size];
        }
    };

    /**
     * Preset for the full-screen player: double tap, seek gestures, brightness and volume
     * gestures, the definition button, top and bottom containers, bottom play button, title,
     * brightness reset, play-button-only start and the mask layer are on. Center start button and
     * gravity sensing are set false explicitly, and speed view, play list, lock screen and edge
     * progress bar keep their default false.
     */
    public static AHVideoViewSetting createFullScreenSetting() {
        return new AHVideoViewSetting()
                .setIsSupportDoubleTouch(true)
                .setIsFastForwardAndRewind(true)
                .setIsGestureAdjustBrightness(true)
                .setIsGestureVolumeControl(true)
                .setIsShowCenterStartButton(false)
                .setIsShowVideoDefinitionView(true)
                .setIsShowTopContainer(true)
                .setIsShowBottomContainer(true)
                .setIsShowBottomPlayButton(true)
                .setIsShowTitleText(true)
                .setIsGravityInduction(false)
                .setIsResetBrightness(true)
                .setIsOnlyPlaybuttonPlay(true)
                .setIsShowMaskLayer(true);
    }

    /**
     * 结合移动网络提醒设置判断是否只在WIFI下播放.
     * @return 是否只有WIFI播放.
     */
    public static boolean isOnlyWifiPlay() {
        // Returns true only when the static flag is true and the CommonConstants mobile-network
        // alert is off. For example, flag true and alert false gives true, while flag true and
        // alert true gives false.
        return IsOnlyWifiPlay && !CommonConstants.getVideo234GAlert();
    }

    /**
     * 设置WIFI播放.
     */
    public static void setIsOnlyWifiPlay(boolean isOnlyWifiPlay) {
        // Writes the inverse into the alert setting first, then stores the flag. If
        // CommonConstants returns what it was given, a later isOnlyWifiPlay() returns the
        // argument: true gives true && !false, and false gives false.
        CommonConstants.setVideo234GAlert(!isOnlyWifiPlay);
        IsOnlyWifiPlay = isOnlyWifiPlay;
    }

    /**
     * 是否支持双击.
     * @return 是否支持双击.
     */
    public boolean isSupportDoubleTouch() {
        return isSupportDoubleTouch;
    }

    /**
     * 是否显示中心开始按钮.
     * @return 是否显示中心开始按钮.
     */
    public boolean isShowCenterStartButton() {
        return isShowCenterStartButton;
    }

    /**
     * 是否显示清晰度按钮.
     * @return 是否显示清晰度按钮.
     */
    public boolean isShowVideoDefinitionView() {
        return isShowVideoDefinitionView;
    }

    /**
     * 是否显示顶部容器.
     * @return 是否显示顶部容器.
     */
    public boolean isShowTopContainer() {
        return isShowTopContainer;
    }

    /**
     * 是否显示底部播放按钮.
     * @return 是否显示底部播放按钮.
     */
    public boolean isShowBottomPlayButton() {
        return isShowBottomPlayButton;
    }

    public boolean isShowTitleText() {
        return isShowTitleText;
    }

    public boolean isGravityInduction() {
        return isGravityInduction;
    }

    public boolean isFastForwardAndRewind() {
        return isFastForwardAndRewind;
    }

    public boolean isGestureAdjustBrightness() {
        return isGestureAdjustBrightness;
    }

    public boolean isGestureVolumeControl() {
        return isGestureVolumeControl;
    }
    /**
     * Speed view and play list are left off by createFullScreenSetting; they become true only
     * through their setters or the bulk constructor.
     */
    public boolean isShowVideoSpeedView() {
        return isShowVideoSpeedView;
    }
    public boolean isShowPlayListView() {
        return isShowPlayListView;
    }
    /**
     * Each setter assigns one field and returns this, which lets calls be chained as
     * createFullScreenSetting does; no setter checks or combines values.
     */
    public AHVideoViewSetting setIsFastForwardAndRewind(boolean isFastForwardAndRewind) {
        this.isFastForwardAndRewind = isFastForwardAndRewind;
        return this;
    }

    public AHVideoViewSetting setIsGestureAdjustBrightness(boolean isGestureAdjustBrightness) {
        this.isGestureAdjustBrightness = isGestureAdjustBrightness;
        return this;
    }

    public AHVideoViewSetting setIsGestureVolumeControl(boolean isGestureVolumeControl) {
        this.isGestureVolumeControl = isGestureVolumeControl;
        return this;
    }

    /**
     * 设置是否支持双击.
     * @return 当前设置.
     */
    public AHVideoViewSetting setIsSupportDoubleTouch(boolean isSupportDoubleTouch) {
        this.isSupportDoubleTouch = isSupportDoubleTouch;
        return this;
    }

    /**
     * 设置是否显示中心开始按钮.
     * @return 当前设置.
     */
    public AHVideoViewSetting setIsShowCenterStartButton(boolean isShowCenterStartButton) {
        this.isShowCenterStartButton = isShowCenterStartButton;
        return this;
    }

    /**
     * 设置是否显示清晰度按钮.
     * @return 当前设置.
     */
    public AHVideoViewSetting setIsShowVideoDefinitionView(boolean isShowVideoDefinitionView) {
        this.isShowVideoDefinitionView = isShowVideoDefinitionView;
        return this;
    }

    /**
     * 设置是否显示顶部容器.
     * @return 当前设置.
     */
    public AHVideoViewSetting setIsShowTopContainer(boolean isShowTopContainer) {
        this.isShowTopContainer = isShowTopContainer;
        return this;
    }

    /**
     * 设置是否显示底部播放按钮.
     * @return 当前设置.
     */
    public AHVideoViewSetting setIsShowBottomPlayButton(boolean isShowBottomPlayButton) {
        this.isShowBottomPlayButton = isShowBottomPlayButton;
        return this;
    }

    public AHVideoViewSetting setIsShowTitleText(boolean isShowTitleText) {
        this.isShowTitleText = isShowTitleText;
        return this;
    }

    public AHVideoViewSetting setIsGravityInduction(boolean isGravityInduction) {
        this.isGravityInduction = isGravityInduction;
        return this;
    }

    /**
     * Turned on by createFullScreenSetting; which component reads it is not shown here.
     */
    public boolean isResetBrightness() {
        return isResetBrightness;
    }

    public AHVideoViewSetting setIsResetBrightness(boolean isResetBrightness) {
        this.isResetBrightness = isResetBrightness;
        return this;
    }

    public boolean isOnlyPlaybuttonPlay() {
        return isOnlyPlaybuttonPlay;
    }

    public AHVideoViewSetting setIsOnlyPlaybuttonPlay(boolean isOnlyPlaybuttonPlay) {
        this.isOnlyPlaybuttonPlay = isOnlyPlaybuttonPlay;
        return this;
    }

    /**
     * No preset turns lock screen on; it changes only through setIsLockScreen, the bulk
     * constructor or a Parcel.
     */
    public boolean isLockScreen() {
        return isLockScreen;
    }

    public AHVideoViewSetting setIsLockScreen(boolean isLockScreen) {
        this.isLockScreen = isLockScreen;
        return this;
    }

    public boolean isShowAlongProgressBar() {
        return isShowAlongProgressBar;
    }

    public AHVideoViewSetting setIsShowAlongProgressBar(boolean isShowAlongProgressBar) {
        this.isShowAlongProgressBar = isShowAlongProgressBar;
        return this;
    }

    public boolean isShowBottomContainer() {
        return isShowBottomContainer;
    }

    public AHVideoViewSetting setIsShowMaskLayer(boolean isShowMaskLayer) {
        this.isShowMaskLayer = isShowMaskLayer;
        return this;
    }

    public boolean isShowMaskLayer() {
        return isShowMaskLayer;
    }

    public AHVideoViewSetting setIsShowBottomContainer(boolean isShowBottomContainer) {
        this.isShowBottomContainer = isShowBottomContainer;
        return this;
    }

    public AHVideoViewSetting setIsShowPlayListView(boolean isShowPlayListView) {
        this.isShowPlayListView = isShowPlayListView;
        return this;
    }

    public AHVideoViewSetting setIsShowVideoSpeedView(boolean isShowVideoSpeedView) {
        this.isShowVideoSpeedView = isShowVideoSpeedView;
        return this;
    }

    /**
     * Sets 14 flags in one call. Fast forward and rewind, brightness gesture, volume gesture and
     * play-button-only start are not parameters and stay false. The parameter order differs from
     * the Parcel order, so match arguments by name, not by position in writeToParcel.
     */
    public AHVideoViewSetting(boolean isSupportDoubleTouch, boolean isShowCenterStartButton, boolean isShowVideoDefinitionView, boolean isShowTopContainer, boolean isShowBottomContainer, boolean isShowBottomPlayButton, boolean isShowTitleText, boolean isGravityInduction, boolean isResetBrightness, boolean isLockScreen, boolean isShowAlongProgressBar,boolean isShowVideoSpeedView,boolean isShowPlayListView,boolean isShowMaskLayer) {
        this.isSupportDoubleTouch = isSupportDoubleTouch;
        this.isShowCenterStartButton = isShowCenterStartButton;
        this.isShowVideoDefinitionView = isShowVideoDefinitionView;
        this.isShowTopContainer = isShowTopContainer;
        this.isShowBottomContainer = isShowBottomContainer;
        this.isShowBottomPlayButton = isShowBottomPlayButton;
        this.isShowTitleText = isShowTitleText;
        this.isGravityInduction = isGravityInduction;
        // Goes through the setter rather than assigning the field directly; the effect is the same
        // because the setter only assigns and returns this.
        setIsResetBrightness(isResetBrightness);
        this.isLockScreen = isLockScreen;
        this.isShowAlongProgressBar = isShowAlongProgressBar;
        this.isShowVideoSpeedView = isShowVideoSpeedView;
        this.isShowPlayListView = isShowPlayListView;
        this.isShowMaskLayer = isShowMaskLayer;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One byte per instance flag, 1 for true and 0 for false. Speed view and play list come
        // fourth and fifth here, and this sequence must match the Parcel constructor exactly or
        // every later flag shifts.
        dest.writeByte((byte) (isSupportDoubleTouch ? 1 : 0));
        dest.writeByte((byte) (isShowCenterStartButton ? 1 : 0));
        dest.writeByte((byte) (isShowVideoDefinitionView ? 1 : 0));
        dest.writeByte((byte) (isShowVideoSpeedView ? 1 : 0));
        dest.writeByte((byte) (isShowPlayListView ? 1 : 0));
        dest.writeByte((byte) (isShowTopContainer ? 1 : 0));
        dest.writeByte((byte) (isShowBottomContainer ? 1 : 0));
        dest.writeByte((byte) (isShowBottomPlayButton ? 1 : 0));
        dest.writeByte((byte) (isShowTitleText ? 1 : 0));
        dest.writeByte((byte) (isGravityInduction ? 1 : 0));
        dest.writeByte((byte) (isFastForwardAndRewind ? 1 : 0));
        dest.writeByte((byte) (isGestureAdjustBrightness ? 1 : 0));
        dest.writeByte((byte) (isResetBrightness ? 1 : 0));
        dest.writeByte((byte) (isGestureVolumeControl ? 1 : 0));
        dest.writeByte((byte) (isOnlyPlaybuttonPlay ? 1 : 0));
        dest.writeByte((byte) (isLockScreen ? 1 : 0));
        dest.writeByte((byte) (isShowAlongProgressBar ? 1 : 0));
        dest.writeByte((byte) (isShowMaskLayer ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Nothing in the Parcel holds a file descriptor, so no content flags are reported.
        return 0;
    }
}
