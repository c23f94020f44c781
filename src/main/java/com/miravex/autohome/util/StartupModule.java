/*
 * Tracks the launch screen's lifetime, ad-click and landing-page state, and decides when the push
 * and cold-start optimisation flows must be broken. onCreateBeforeSuper stores the intent hash and
 * a start timestamp. setGotoNextPage stamps when the possible permission-dialog phase begins.
 * onLogoActivityEnd turns both stamps into durations and hands the main intent to
 * PushLoadOptimize. onAdvertClick, onPause and onResume form a small state chain: click, then
 * pause marks the landing page shown, then resume marks the return from it.
 */
package com.miravex.autohome.util;

import android.content.Intent;

import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.miravex.autohome.LogoActivityProxy;
import com.miravex.autohome.statistic.ApplicationOptData;
import com.miravex.autohome.statistic.ColdLoadOptimize;
import com.miravex.autohome.statistic.PushLoadOptimize;

public class StartupModule {

    public static final String TAG = "StartupModule";

    private int intentHashCode;
    public volatile boolean gotoNextPage = false;
    //是否点击了落地点击
    private boolean isClickAd = false;
    //标示是否展示了落地页
    private boolean isShowADLandPage = false;
    //标示是否从落地页返回
    private boolean isGoBackFromLandPage = false;
    //标示是否曾点击广告
    private boolean isAdvertClicked = false;
    //当前是否已展示广告
    public boolean isAdvertShown = false;
    public boolean bootOKFlag = false;
    public boolean isUserAcceptedPrivacy = true;
    public long lifeTimeCost; //LogoActivity的生命耗时
    public long maybeShowDialogTime = -1L;; //可能展示弹窗的时长

    public long onCreateBeforeSuper(Intent intent) {
        // The hash identifies this launch when endShowDialogTime later breaks the flows;
        // lifeTimeCost holds a start timestamp until onLogoActivityEnd turns it into a duration.
        intentHashCode = intent.hashCode();
        lifeTimeCost = System.currentTimeMillis();

        PushLoadOptimize.onLogoActivityCreate(intent);
        ApplicationOptData.logoActivityOnCreate();
        ColdStartupUtil.time("LogoActivity onCreate");
        return lifeTimeCost;
    }

    public boolean isAdvertClicked() {
        return isAdvertClicked;
    }

    /**
     * 点击广告时记录点击状态
     */
    public void onAdvertClick() {
        isClickAd = true;
        // 标示是否曾点击广告
        isAdvertClicked = true;
    }

    public void onPause() {
        // A pause counts as the landing page opening only after a click; clearing isClickAd stops
        // an unrelated later pause from setting the flag again.
        if (isClickAd) {
            isClickAd = false;
            isShowADLandPage = true;
        }
    }

    public void onResume() {
        // This promotes the state only when the landing page was marked shown, so an ordinary
        // resume leaves isGoBackFromLandPage untouched.
        if (isShowADLandPage) {
            isShowADLandPage = false;
            isGoBackFromLandPage = true;
        }
    }

    public boolean isShowADLandPage() {
        return isShowADLandPage;
    }

    public boolean isGoBackFromADLandPage() {
        return isGoBackFromLandPage;
    }

    public void setGotoNextPage(boolean gotoNextPage) {
        this.gotoNextPage = gotoNextPage;
        // This stamp starts the dialog timing; until it is set, maybeShowDialogTime stays -1,
        // which endShowDialogTime reads as abnormal.
        maybeShowDialogTime = System.currentTimeMillis();
    }

    public Intent onLogoActivityEnd(LogoActivityProxy activity, Intent intentToMain) {
        endShowDialogTime();

        // lifeTimeCost is converted from start time to duration in place, so this works only once
        // per onCreateBeforeSuper call.
        lifeTimeCost = System.currentTimeMillis() - lifeTimeCost;
        com.calbedor.mainlib.common.util.LogUtil.d(TAG, "onLogoActivityEnd,lifeTimeCost=" + lifeTimeCost);

        return PushLoadOptimize.onLogoActivityEnd(activity, intentToMain);
    }

    private void endShowDialogTime() {
        // -1 means setGotoNextPage never ran, so both flows are broken with the abnormal-dialog
        // reason and no timing is logged.
        if (maybeShowDialogTime == -1L) {
            ColdLoadOptimize.breakPushFlow(intentHashCode, "权限弹窗异常");
            PushLoadOptimize.breakPushFlow(intentHashCode, "权限弹窗异常");
            return;
        }

        maybeShowDialogTime = System.currentTimeMillis() - maybeShowDialogTime;
        ColdStartupUtil.time("权限弹窗逻辑耗时：" + maybeShowDialogTime);
        // For example, 800 ms since setGotoNextPage breaks both flows, while 300 ms does not.
        if (maybeShowDialogTime > 500) {
            ColdLoadOptimize.breakPushFlow(intentHashCode, "权限弹窗");
            PushLoadOptimize.breakPushFlow(intentHashCode, "权限弹窗");
        }
    }
}
