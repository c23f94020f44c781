package com.calbedor.mainlib.business.reactnative.base.manager;

/**
 * RN 性能测试的参数：性能测试包中开启，由测试协议带入测试流程号和是否自动返回
 */
public class AHRNPropertyManager {
    private static final AHRNPropertyManager sInstance = new AHRNPropertyManager();

    private boolean mEnable;
    private String mProcessId;
    private int mCloseSchemeJump;

    public static AHRNPropertyManager get() {
        return sInstance;
    }

    public void init(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setProcessId(String processId) {
        mProcessId = processId;
    }

    public String getProcessId() {
        return mProcessId;
    }

    /** 1：测试页面打开后自动返回 */
    public void setCloseSchemeJump(int closeSchemeJump) {
        mCloseSchemeJump = closeSchemeJump;
    }

    public boolean isCloseSchemeJump() {
        return mCloseSchemeJump == 1;
    }
}
