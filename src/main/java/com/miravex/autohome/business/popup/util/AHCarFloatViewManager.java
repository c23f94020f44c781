/*
 * Manages two kinds of popups on the main activity through one singleton: a car float banner
 * attached above the bottom of the content view, and a user growth guide dialog whose kind comes
 * from an A/B variant ("A" gives a login guide image dialog, "C" gives a notification guide). init
 * stores the activity, resets banner shown counts when the client version changed, and registers a
 * local receiver that can hide the banner or record a login; releaseCarFloatData undoes this.
 * Guides are requested through PopHelper.requestShow with an id, and each path that hides or
 * abandons them calls PopHelper.requestDismiss with the same id. Display limits live in
 * preferences through SpHelper and AHSpOperateHelper: counters, last shown or denied times, and
 * click and login flags.
 */
package com.miravex.autohome.business.popup.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.business.setting.PushJumpTool;
import com.calbedor.mainlib.business.switchcoltrol.Switch4Festival818;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.panel.Callback;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.speed.R;
import com.calbedor.uikit.toast.AHUIToast;
import com.miravex.autohome.MainActivity;
import com.miravex.autohome.business.popup.bean.CarFloatBean;
import com.miravex.autohome.business.popup.bean.LoginSignConfig;
import com.miravex.autohome.business.popup.bean.NotifyConfigBean;
import com.miravex.autohome.business.popup.servant.UserGrowthLoginSignServant;
import com.miravex.autohome.business.popup.servant.UserGrowthNotifyServant;
import com.miravex.autohome.business.popup.view.CarFloatBannerView;
import com.miravex.autohome.business.popup.view.ImageDialog;
import com.miravex.autohome.business.popup.view.OperateNotifyGuideView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements the banner's CloseHandler so the banner's own close action ends in hide().
 */
public class AHCarFloatViewManager implements CarFloatBannerView.CloseHandler {
    public static final String TAG = "AHCarFloatViewManager";
    /**
     * Popup id for the banner, released in hide() once the banner is removed.
     */
    public static final int POP_ID = 18;
    /**
     * Set by init and cleared by releaseCarFloatData; while null, show, hide and
     * hideUserLoginGuide return at once.
     */
    private Activity activity;
    private CarFloatBannerView bannerView;
    private BroadcastReceiver localReceiver;
    private UserGrowthLoginSignServant userGrowthLoginSignServant;
    /**
     * Set once the login guide is really shown and not cleared in this class, so together with the
     * stored counters it keeps the login guide to one showing per process.
     */
    private boolean isUserLoginGuideShowed = false;
    /**
     * Local broadcast action whose receipt only stores the login flag that the "A" branch of
     * onArticleHomePageResume reads.
     */
    public static final String LOGINACTION = "com.miravex.autohome.ACTION_VIOLATION_LOGIN_STATE_CHANGE";
    //如果被屏蔽不能现实
    public boolean isBlocked = false;
    /**
     * Shared popup id for both the login guide and the notification guide, so both request and
     * release the same slot.
     */
    public static final int USERGROWTH_USER_LOGIN_GUIDE_ID = 19;
    private OperateNotifyGuideView mOperateNotifyGuideView;
    private UserGrowthNotifyServant userGrowthNotifyServant;

    //通知弹框是否显示过
    private boolean isNoticeGuideShowed = false;
    private ImageDialog userLoginGuideView;
    /**
     * Set when the notification guide sends the user to system settings; the next
     * onArticleHomePageResume reads it to report whether notifications were switched on.
     */
    private boolean switchNotifyFlag = false;

    private AHCarFloatViewManager() {
        super();
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, with thread
     * safety from JVM class initialisation.
     */
    private static final class InstanceHolder {
        private static final AHCarFloatViewManager instance = new AHCarFloatViewManager();
    }

    public static AHCarFloatViewManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * When the stored shown version differs from the current client version, banner shown times
     * are cleared, so those limits count per app version; an empty version skips the reset.
     */
    public void init(Activity activity) {
        this.activity = activity;
        String version = AHClientConfig.getInstance().getAhClientVersion();
        if (!TextUtils.isEmpty(version) && !version.equals(AHCarFloatHelper.getShownVersion())) {
            AHCarFloatHelper.clearShownTimes();
        }
        registerReceiver();
    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent inside this process arrive;
     * one receiver handles both the login and the hide action.
     */
    private void registerReceiver() {
        if (activity != null) {
            localReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (LOGINACTION.equals(intent.getAction())) {
                        LogUtil.i(TAG, "user login action");
                        AHSpOperateHelper.commitBoolean(AHSpOperateHelper.USER_GROWTH_LOGIN_RECORD, true);
                    } else if ("autohome_car_float_view_hide_action".equals(intent.getAction())) {
                        LogUtil.i(TAG, "car float receive hide action");
                        hide();
                    }
                }
            };
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(activity);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("autohome_car_float_view_hide_action");
            intentFilter.addAction(LOGINACTION);
            instance.registerReceiver(localReceiver, intentFilter);
        }
    }

    //用户登录返回回调
    public void onArticleHomePageLoginResult(MainActivity mainActivity, int request_code, int result_code, Intent data) {

    }

    /**
     * Runs on each home page resume: first reports the result of an earlier notification settings
     * jump, then picks a guide by the A/B variant.
     */
    public void onArticleHomePageResume(int tabIndex) {
        boolean isLogin = UserHelper.isLogin();
        // The flag is cleared before the check so the result is reported once per jump; the event
        // is posted only when both system and app notification switches are on.
        if (switchNotifyFlag  ) {
            switchNotifyFlag=false;
            if(OperateUtil.getSysNotificationSwitchState()&&OperateUtil.getAppNotificationSwitchState()) {
                UmsParams umsParams = new UmsParams();
                UmsAnalytics.postEventWithParamsStatus("push_recall_homepage_system", umsParams);
            }
        }
        // "A" leads to the login guide, "C" to the notification guide; any other value, null
        // included, shows neither.
        String gkVersion = SdkUtil.getSdkABVersion("usergrowth_login_guide_popups_android_switch");
        boolean isValidClick = AHSpOperateHelper.getBoolean(AHSpOperateHelper.USER_GROWTH_CLICK_RECORD);

        boolean isValidLogin = AHSpOperateHelper.getBoolean(AHSpOperateHelper.USER_GROWTH_LOGIN_RECORD);
        // Under "A" a logged-in user only gets the login flag stored; the Switch4Festival818
        // switch suppresses the guide; otherwise it is tried only if not shown in this process and
        // no earlier click or login was recorded.
        if ("A".equals(gkVersion)) {
            if (isLogin) {
                AHSpOperateHelper.commitBoolean(AHSpOperateHelper.USER_GROWTH_LOGIN_RECORD, true);
                return;
            } else if (Switch4Festival818.isSwitchOn4Platform()) {
                return;
            } else if (!isUserLoginGuideShowed && !isValidClick && !isValidLogin) {
                // The servant is created only once, so later resumes skip the config request while
                // it is non-null.
                if (userGrowthLoginSignServant == null) {
                    userGrowthLoginSignServant = new UserGrowthLoginSignServant();
                    userGrowthLoginSignServant.getLandPage(new ResponseListener<LoginSignConfig>() {
                        @Override
                        public void onReceiveData(final LoginSignConfig data, EDataFrom eDataFrom, Object o) {
                            if (data != null) {
                                try {
                                    // Both limits arrive as strings; a non-numeric value throws
                                    // NumberFormatException, caught below, and the guide is not
                                    // requested.
                                    int notshownday = Integer.parseInt(data.getNotshownday());
                                    int maxdisplay = Integer.parseInt(data.getMaxdisplay());
                                    boolean canShow = isLoginGuideThisTimeCanShow(maxdisplay, notshownday);

                                    if (canShow) {
                                        // The Handler is bound to the calling thread's looper, so
                                        // requestShow runs on a later turn of that loop instead of
                                        // inside the response callback.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                PopHelper.requestShow(USERGROWTH_USER_LOGIN_GUIDE_ID, new Callback() {
                                                    @Override
                                                    public Activity getContext() {
                                                        return activity;
                                                    }

                                                    @Override
                                                    public boolean onShowSuccess() {
                                                        // The slot may be granted after the user left the
                                                        // main activity; in that case it is released at once
                                                        // instead of showing the dialog.
                                                        if (AHCarFloatHelper.isMainActivityTop(activity)) {
                                                            showUserLoginGuideNew(data);
                                                        } else {
                                                            PopHelper.requestDismiss(USERGROWTH_USER_LOGIN_GUIDE_ID);
                                                        }
                                                        return true;
                                                    }

                                                    @Override
                                                    public void onShowRejected(int priority, String message) {

                                                    }
                                                });
                                            }
                                        });
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } else {
                LogUtil.d("GKTEST23", "已经展示过了，不展示");
            }
        } else if ("C".equals(gkVersion)) {
            // Under "C" the notification guide is skipped once isNoticeGuideShowed is set, and
            // onShowRejected clears it again.
            if (isNoticeGuideShowed) {
                return;
            }
            if (userGrowthNotifyServant == null) {
                userGrowthNotifyServant = new UserGrowthNotifyServant();
                userGrowthNotifyServant.getLandPage(new ResponseListener<NotifyConfigBean>() {
                    @Override
                    public void onReceiveData(final NotifyConfigBean notifyConfigBean, EDataFrom eDataFrom, Object o) {
                        // A background image is required; with an empty URL nothing is requested
                        // or shown.
                        String imageurl = notifyConfigBean.getBackgroundimage();
                        if (!TextUtils.isEmpty(imageurl)) {
                            AHPictureHelper.getInstance().loadBitmap(imageurl, new BitmapLoadListener() {
                                @Override
                                public void onSuccess(String url, final Bitmap bitmap) {
                                    // Eligibility is checked only after the bitmap has loaded, so
                                    // the slot is requested only when the dialog can be drawn
                                    // right away.
                                    boolean mainActivityTop = AHCarFloatHelper.isMainActivityTop(activity);
                                    boolean canShow = isNoticeGuideCanShow(notifyConfigBean);
                                    if (mainActivityTop && canShow) {
                                        PopHelper.requestShow(USERGROWTH_USER_LOGIN_GUIDE_ID, new Callback() {
                                            @Override
                                            public Activity getContext() {
                                                return activity;
                                            }

                                            @Override
                                            public boolean onShowSuccess() {
                                                isNoticeGuideShowed = true;
                                                if (AHCarFloatHelper.isMainActivityTop(activity)) {
                                                    showNotifyDialog(bitmap);
                                                } else {
                                                    PopHelper.requestDismiss(USERGROWTH_USER_LOGIN_GUIDE_ID);
                                                }
                                                return true;
                                            }

                                            @Override
                                            public void onShowRejected(int priority, String message) {
                                                isNoticeGuideShowed = false;
                                            }
                                        });

                                    }
                                }

                                @Override
                                public void onFailure(String url, Throwable throwable) {
                                    // On image failure the guide id is released and no dialog is
                                    // built.
                                    PopHelper.requestDismiss(USERGROWTH_USER_LOGIN_GUIDE_ID);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true if the login guide was never shown. Otherwise returns false once the stored
     * count equals maxdisplay (maxdisplay 3, count 3 gives false), and else true only when
     * islessthanday(lastTime, now, notshownday) is false, lastTime being the last denied time
     * written by recordDeniedDate.
     */
    private boolean isLoginGuideThisTimeCanShow(int maxdisplay, int notshownday) {
        boolean isFirst = SpHelper.getUserGrowthLoginGuidePopupsShow();
        if (!isFirst) {
            return true;
        }
        int count = SpHelper.getUserGrowthLoginGuidePopupsShowCount();
        if (count == maxdisplay) {
            return false;
        }

        String lastTime = SpHelper.getUserGrowthLoginGuidePopupsShowLastDeniedTime();

        String currentTime = OperateUtil.getCurrentTime();
        // The first-show flag read again here is already true, since the false case returned
        // above.
        return SpHelper.getUserGrowthLoginGuidePopupsShow() && !OperateUtil.islessthanday(lastTime, currentTime, notshownday);
    }

    /**
     * With a stored notification guide time, shows only when islessthanday over notshownday is
     * false and the app and system switches are not both on; with no stored time, falls back to
     * the notrunday absence check.
     */
    private boolean isNoticeGuideCanShow(NotifyConfigBean configBean) {
        boolean canShow = false;
        int notshownday = configBean.getNotshownday();
        int notrunday = configBean.getNotrunday();
        String lastTime = AHSpOperateHelper.getString(AHSpOperateHelper.USER_GROWTH_NOTIFICATION_RECORD);
        String currentTime = OperateUtil.getCurrentTime();
        boolean isEnable = OperateUtil.getAppNotificationSwitchState() && OperateUtil.getSysNotificationSwitchState();

        if (!TextUtils.isEmpty(lastTime)) {
            canShow = !OperateUtil.islessthanday(lastTime, currentTime, notshownday);
            canShow = canShow && !isEnable;
            return canShow;
        } else {
            return isAwayLongEnoughAndNotEnabled(notrunday, isEnable);
        }
    }

    /**
     * Reads and then overwrites the stored last-open time with now on every call, so each call
     * also restarts the absence window; with nothing stored, now is used, so the first call
     * compares now with itself.
     */
    private boolean isAwayLongEnoughAndNotEnabled(int notrunday, boolean isEnable) {
        String lastOpenTime = AHSpOperateHelper.getString(AHSpOperateHelper.USER_GROWTH_OPENAPPTIME_RECORD);
        if (TextUtils.isEmpty(lastOpenTime)) {
            lastOpenTime = OperateUtil.getCurrentTime();
            AHSpOperateHelper.commitString(AHSpOperateHelper.USER_GROWTH_OPENAPPTIME_RECORD, OperateUtil.getCurrentTime());
        }
        boolean withinNotRunDays = OperateUtil.islessthanday(lastOpenTime, OperateUtil.getCurrentTime(), notrunday);
        AHSpOperateHelper.commitString(AHSpOperateHelper.USER_GROWTH_OPENAPPTIME_RECORD, OperateUtil.getCurrentTime());
        return !isEnable && !withinNotRunDays;
    }

    /**
     * Stores now in "yyyy-MM-dd HH:mm:ss" as the last denied time; it is written on show and again
     * on close or commit, so the notshownday window counts from the latest of these.
     */
    private void recordDeniedDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String time = sdf.format(date);
        SpHelper.setUserGrowthLoginGuidePopupsShowLastDeniedTime(time);
    }

    /**
     * The timestamp is stored before the dialog is built and is the lastTime that
     * isNoticeGuideCanShow reads next time; the dialog gets a new NotifyConfigBean, and the
     * fetched config reaches it only through the bitmap.
     */
    private void showNotifyDialog(Bitmap bitmap) {
        AHSpOperateHelper.commitString(AHSpOperateHelper.USER_GROWTH_NOTIFICATION_RECORD, OperateUtil.getCurrentTime());
        NotifyConfigBean bean = new NotifyConfigBean();
        mOperateNotifyGuideView = new OperateNotifyGuideView(activity, R.style.usegrowth_notify_dialog, bean);
        mOperateNotifyGuideView.setBg(bitmap);
        mOperateNotifyGuideView.setClickHandler(new OperateNotifyGuideView.ClickHandler() {
            @Override
            public void close() {
                hideUserLoginGuide();
                UmsParams umsParams = new UmsParams();
                UmsAnalytics.postEventWithParams("push_recall_homepage_close", umsParams);
            }

            @Override
            public void commit() {
                // If system notifications are off, the user is sent to system settings, the flag
                // stays set for the next resume, and page_id is "1". If only the app switch is
                // off, it is opened in place, the flag is cleared since no settings page follows,
                // a toast shows, the status event is posted at once, and page_id is "2". With both
                // on, the open event has no page_id.
                switchNotifyFlag = true;
                UmsParams umsParams = new UmsParams();
                if (!PushJumpTool.getInstance().isMoibleSysNotificationEnabled()) {
                    PushJumpTool.getInstance().jumpToMobileNotify(false, PushJumpTool.getInstance().appSysIsOk());
                    umsParams.put("page_id","1");
                } else if (!PushJumpTool.getInstance().appSysIsOk()) {
                    PushJumpTool.getInstance().openAppSettingSysSwtich();
                    switchNotifyFlag = false;
                    umsParams.put("page_id","2");
                    AHUIToast.makeTopIconText(activity, AHUIToast.ICON_SUCCESS, "开启成功", "", Toast.LENGTH_SHORT);
                    UmsAnalytics.postEventWithParamsStatus("push_recall_homepage_system", new UmsParams());
                }
                UmsAnalytics.postEventWithParams("push_recall_homepage_open",umsParams);
                hideUserLoginGuide();
            }
        });
        // The exposure event is posted before show() is called.
        UmsParams umsParams = new UmsParams();
        UmsAnalytics.postEventWithShowParams("push_recall_homepage", umsParams);

        mOperateNotifyGuideView.show();
    }

    /**
     * Called from onShowSuccess of the "A" branch; returns without action when activity or data is
     * null.
     */
    public void showUserLoginGuideNew(LoginSignConfig data) {
        if (activity == null || data == null) {
            return;
        }
        userLoginGuideView = new ImageDialog(activity, R.style.usegrowth_login_dialog, data);
        // Both buttons dismiss the dialog and record the denied time; commit also stores the click
        // flag, which keeps the "A" branch from trying the guide again.
        userLoginGuideView.setClickHandler(new ImageDialog.ClickHandler() {
            @Override
            public void close() {
                hideUserLoginGuide();
                recordDeniedDate();
            }

            @Override
            public void commit() {
                hideUserLoginGuide();
                recordDeniedDate();
                AHSpOperateHelper.commitBoolean(AHSpOperateHelper.USER_GROWTH_CLICK_RECORD, true);
            }
        });
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            // While blocked, or when the config has no image URL, the slot is released without
            // showing.
            if (!isBlocked) {
                if (!TextUtils.isEmpty(data.getImageurl())) {
                    userLoginGuideView.setLandPageScheme(data.getJumpurl());
                    String imageurl = data.getImageurl();
                    AHPictureHelper.getInstance().loadBitmap(imageurl, new BitmapLoadListener() {
                        @Override
                        public void onSuccess(String url, final Bitmap bitmap) {
                            // If the main activity is no longer on top when the image arrives,
                            // nothing is shown.
                            if (!AHCarFloatHelper.isMainActivityTop(activity)) {
                                return;
                            }

                            userLoginGuideView.setBg(bitmap);
                            userLoginGuideView.show();
                            // After show: the denied time, the in-process flag, the first-show
                            // flag and the count are updated, and isLoginGuideThisTimeCanShow and
                            // the "A" guard read them next time.
                            recordDeniedDate();
                            isUserLoginGuideShowed = true;
                            SpHelper.setUserGrowthLoginGuidePopupsShow(true);
                            // Example: a stored count of 2 becomes 3, which blocks later showings
                            // when maxdisplay is 3.
                            int count = SpHelper.getUserGrowthLoginGuidePopupsShowCount() + 1;
                            SpHelper.setUserGrowthLoginGuidePopupsShowCount(count);
                            LogUtil.d("GKTEST23", "展示");
                            com.calbedor.mainlib.business.analysis.UmsParams umsParams = new UmsParams();
                            UmsAnalytics.postEventWithShowParams("auto_activity_101_allhongbao", umsParams);
                        }

                        @Override
                        public void onFailure(String url, Throwable throwable) {
                            if (AHClientConfig.getInstance().isDebug()) {
                                Toast.makeText(activity, "用户增长图片下载失败，不展示红包弹框", Toast.LENGTH_SHORT).show();
                            }
                            userLoginGuideView.dismiss();
                            PopHelper.requestDismiss(USERGROWTH_USER_LOGIN_GUIDE_ID);
                            LogUtil.d("GKTEST23", "图片下载失败，不展示");
                        }
                    });
                } else {
                    PopHelper.requestDismiss(USERGROWTH_USER_LOGIN_GUIDE_ID);
                }
            } else {
                PopHelper.requestDismiss(USERGROWTH_USER_LOGIN_GUIDE_ID);
            }

        }
    }

    /**
     * Adds the banner to android.R.id.content, full width, at the bottom, 50dp above the edge;
     * bean.get(0) needs a non-empty list, and an empty one throws IndexOutOfBoundsException after
     * the view is added.
     */
    public void show(List<CarFloatBean> bean) {
        if (activity == null)
            return;
        bannerView = new CarFloatBannerView(activity, bean);
        bannerView.setCloseHandler(this);
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.bottomMargin = ScreenUtils.dpToPxInt(activity, 50);
            contentView.addView(bannerView, lp);
            bannerView.startAutoLoop();

            // The first item's type starts the page view record and is stored as the shown type;
            // shown times grow by one per call.
            int currentBannerType = bean.get(0).type;
            AHCarFloatHelper.startPV(currentBannerType);
            AHCarFloatHelper.setCarFloatShownTimes();
            AHCarFloatHelper.putInt("car_float_shown_type", currentBannerType);

            LogUtil.i(TAG, "car float show success");
        }
    }

    @Override
    public void close() {
        hide();
    }

    /**
     * Counts as showing only while the banner is attached to a parent; hide() sets bannerView to
     * null.
     */
    public boolean isShowing() {
        return bannerView != null && bannerView.getParent() != null;
    }

    /**
     * Read only by showUserLoginGuideNew, at the moment it would display the login guide.
     */
    public void setUserLoginGuidePopupsBlock(boolean open) {
        isBlocked = open;
    }

    /**
     * Dismisses whichever guide dialogs exist and releases the shared id for each; the references
     * stay, so repeated calls dismiss and release again.
     */
    public void hideUserLoginGuide() {
        if (activity == null)
            return;
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            if (userLoginGuideView != null) {
                userLoginGuideView.dismiss();
                PopHelper.requestDismiss(USERGROWTH_USER_LOGIN_GUIDE_ID);
            }
        }
        if (mOperateNotifyGuideView != null) {
            mOperateNotifyGuideView.dismiss();
            PopHelper.requestDismiss(USERGROWTH_USER_LOGIN_GUIDE_ID);
        }
    }

    /**
     * Acts only when the banner is attached: removes it, nulls the reference, releases POP_ID and
     * ends the page view started in show; a second call finds bannerView null and does nothing.
     */
    public void hide() {
        if (activity == null)
            return;
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            if (bannerView != null && bannerView.getParent() != null) {
                ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
                contentView.removeView(bannerView);
                bannerView = null;

                PopHelper.requestDismiss(POP_ID);
                AHCarFloatHelper.endPV();
            }
        }
    }

    /**
     * Unregisters the receiver and drops the activity and view references, after which the public
     * methods return early until init runs again; the shown flags and servants are kept, so guides
     * already shown or requested in this process are not tried again after a new init.
     */
    public void releaseCarFloatData() {
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);

            activity = null;
            bannerView = null;
            userLoginGuideView = null;
            mOperateNotifyGuideView = null;
        }
    }
}
