/*
 * Holds the serializable parameters of one task report and gives it value equality. equals and
 * hashCode both cover the reward type, time, invite code, auth, ad id and login flag, and neither
 * covers mRetryCount or mMaxRetryCount. Two reports of the same task therefore compare equal even
 * when their retry progress differs.
 */
package com.calbedor.operatesdk.task.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 任务参数
 */

public class TaskInfoBean implements Serializable {

    public String mRewardType; //上报类型
    public String mRewardTime;//耗时任务传的时间
    public String mInviteCode;//口令
    public String mAuth;//辅助字段
    /**
     * Not part of equals or hashCode, so changing it never changes the object's identity in
     * hash-based collections.
     */
    public int mRetryCount;//重试次数
    public int mMaxRetryCount;//最大重试次数
    public boolean mIsLoginTask;  //是否是登录任务
    public String mAdId; //广告任务

    //是否是UI任务
    public boolean isUiTask() {
        // TextUtils.equals is null-safe, so a null reward type returns false rather than throwing.
        return TextUtils.equals("8", mRewardType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a subclass instance never equals a plain TaskInfoBean.
        if (o == null || getClass() != o.getClass()) return false;
        TaskInfoBean that = (TaskInfoBean) o;
        // Two null strings count as equal here, the same as two equal strings.
        if (!TextUtils.equals(mRewardType, that.mRewardType)) return false;
        if (!TextUtils.equals(mRewardTime, that.mRewardTime))
            return false;
        if (!TextUtils.equals(mInviteCode, that.mInviteCode))
            return false;
        if (!TextUtils.equals(mAuth, that.mAuth)) return false;
        if (!TextUtils.equals(mAdId, that.mAdId)) return false;
        // The retry counters are not compared; only the login flag remains after the string
        // fields.
        return mIsLoginTask == that.mIsLoginTask;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode boxes the boolean field and hashes null fields as 0.
        return Arrays.hashCode(new Object[]
                {mRewardType, mRewardTime, mInviteCode, mAuth, mIsLoginTask, mAdId});
    }

    @Override
    public String toString() {
        return "TaskInfoBean{" +
                "mRewardType='" + mRewardType + '\'' +
                ", mRewardTime='" + mRewardTime + '\'' +
                ", mRewardCode='" + mInviteCode + '\'' +
                ", mAuth='" + mAuth + '\'' +
                ", mRetryCount=" + mRetryCount +
                ", mMaxRetryCount=" + mMaxRetryCount +
                ", mIsLoginTask=" + mIsLoginTask +
                ", mAdId=" + mAdId  +
                '}';
    }
}
