package com.calbedor.mainlib.business.ttssdk.base;

/**
 * 语音播报状态
 */
public enum PlayState {
    START(0), BUFFER(1), PLAYING(2), PAUSE(3), STOP(4), END(5), ERROR(6);

    private final int stateIndex;

    PlayState(int stateIndex) {
        this.stateIndex = stateIndex;
    }

    public int getStateIndex() {
        return stateIndex;
    }
}
