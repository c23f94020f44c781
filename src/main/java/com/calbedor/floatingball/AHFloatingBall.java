package com.calbedor.floatingball;

import android.app.Activity;
import android.text.TextUtils;

import com.calbedor.floatingball.manager.BaseFloatWindowManager;
import com.calbedor.floatingball.manager.FloatBallWindowManager;
import com.calbedor.floatingball.manager.GuideTipFloatWindowManager;
import com.calbedor.floatingball.utils.SpUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The floating ball (pages kept for later, notices): what it knows of the app, set at start: its
 * name and its two URL schemes, with which its pages are opened. The one instance follows the
 * activity in front (each page reports its onResume). Once an entry is added the ball shows on that
 * activity, and then follows the one in front, while it holds entries and its entrance is on; a
 * waiting guide tip shows beside it.
 */
public class AHFloatingBall {
    public static String sAppName = "";
    public static String sAppScheme = "";
    public static String sAppInsideScheme = "";

    private static final AHFloatingBall INSTANCE = new AHFloatingBall();

    private WeakReference<Activity> mCurrentActivity;
    private WeakReference<Activity> mBallActivity;
    private boolean mHasEntrance = true;
    private final FloatBallWindowManager mBall = new FloatBallWindowManager();
    private final GuideTipFloatWindowManager mGuideTip = new GuideTipFloatWindowManager();

    public static AHFloatingBall instance() {
        return INSTANCE;
    }

    /**
     * The activity now in front; the ball is shown on it from now on.
     */
    public void onResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
        if (mBallActivity != null) {
            refreshBall(activity);
        }
    }

    /**
     * The activity the ball is shown on, or null when it is gone.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void setNoticeList(Activity activity, FloatWindowInfo info, boolean isHasEntrance) {
        DBManager.instance().add(SpUtil.TYPE_NOTICE, info);
        mHasEntrance = isHasEntrance;
        refreshBall(activity);
    }

    public void removeNoticeList(Activity activity, String schema, boolean isHasEntrance) {
        DBManager.instance().remove(SpUtil.TYPE_NOTICE, schema);
        mHasEntrance = isHasEntrance;
        refreshBall(activity);
    }

    public void favorite(Activity activity, FloatWindowInfo info, boolean isHasEntrance) {
        DBManager.instance().add(SpUtil.TYPE_FAVORITE, info);
        mHasEntrance = isHasEntrance;
        refreshBall(activity);
    }

    public void dislikes(Activity activity, String schema, boolean isHasEntrance) {
        DBManager.instance().remove(SpUtil.TYPE_FAVORITE, schema);
        mHasEntrance = isHasEntrance;
        refreshBall(activity);
    }

    /** Whether the page with this scheme is one of the ball's entries. */
    public boolean isExist(String schema) {
        if (TextUtils.isEmpty(schema)) {
            return false;
        }
        for (List<FloatWindowInfo> list : new List[]{SpUtil.getNoticeWindowInfos(), SpUtil.getChatWindowInfos(),
                SpUtil.getFavoriteWindowInfos(), SpUtil.getCarWindowInfos()}) {
            for (FloatWindowInfo info : list) {
                if (schema.equals(info.getSchema())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void refreshBall(Activity activity) {
        if (activity == null || activity.isFinishing() || !mHasEntrance || SpUtil.getWindowInfosCount() == 0) {
            mGuideTip.hide();
            mBall.hide();
            mBallActivity = null;
            return;
        }
        Activity shownOn = mBallActivity == null ? null : mBallActivity.get();
        if (shownOn != activity || !mBall.isShown()) {
            mGuideTip.hide();
            mBall.createFloatWindow(activity);
            mBall.show(BaseFloatWindowManager.SHOW_MODE_FADE);
            mBallActivity = new WeakReference<>(activity);
        }
        mBall.refreshCount();
        if (SpUtil.getShowGuideTipFlag() && !mGuideTip.isShown()) {
            mGuideTip.createFloatWindow(activity, SpUtil.getGuideTips());
            mGuideTip.show(BaseFloatWindowManager.SHOW_MODE_NORMAL);
        }
    }
}
