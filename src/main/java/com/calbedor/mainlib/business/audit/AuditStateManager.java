/*
 * Holds a single process-wide flag, false until set, saying whether the app is in its audit state;
 * the one instance is created eagerly and reached through get().
 */
package com.calbedor.mainlib.business.audit;

/**
 * 审核状态
 */
public class AuditStateManager {
    private static AuditStateManager sAuditStateManager = new AuditStateManager();
    private boolean mIsInAuditState = false;

    private AuditStateManager(){}

    public static AuditStateManager get() {
        return sAuditStateManager;
    }

    public boolean isInAuditState() {
        return mIsInAuditState;
    }

    public void setIsInAuditState(boolean isInAuditState) {
        mIsInAuditState = isInAuditState;
    }
}
