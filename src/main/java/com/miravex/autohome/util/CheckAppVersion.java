/*
 * Schedules a version-update check after a delay chosen by an A/B test variable, running it
 * through a Handler message. When the check's listener reports a share button click, the share
 * drawer is filled from that button and opened; when the user then picks a platform, the share URL
 * gets extra parameters and an analytics event is posted. The drawer is held only through a weak
 * reference, and the check is skipped if it was collected or no activity is on the stack when the
 * message arrives.
 */
package com.miravex.autohome.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.bean.AlertEntity;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.util.ShareListener;
import com.calbedor.mainlib.core.ActivityStack;
import com.calbedor.mainlib.utils.CheckUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * describe:延迟检测版本更新，并通过分享抽屉处理分享
 */
public class CheckAppVersion {
    private static final String TAG = CheckAppVersion.class.getSimpleName();

    /**
     * A null drawer schedules nothing, since the share handling below needs one.
     */
    public static void checkVersion(AHShareDrawer shareDrawer) {
        if (shareDrawer == null) return;
        // Default of 1 second is kept for any unrecognised variant; a missing or empty variant
        // means no delay. Example: "C" gives 2, posted as 2000 ms; an unlisted "E" gives 1000 ms.
        int delaySecond = 1;

        String abTestVersion = AHABTesting.get().getTestVersionWithVariable("android_checkout_version_delay_time");
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, ",,,,,abTestVersion  延迟时间：" + abTestVersion);
        }
        if (!CheckUtil.isEmpty(abTestVersion)) {
            switch (abTestVersion) {
                case "A":
                    delaySecond = 1;
                    break;
                case "B":
                    delaySecond = 0;
                    break;
                case "C":
                    delaySecond = 2;
                    break;
                case "D":
                    delaySecond = 3;
                    break;
                default:
                    break;
            }
        } else {
            delaySecond = 0;
        }
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, ",,,ab 使用  版本更新接口延迟时间 ： " + delaySecond);
        }
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be called on a thread that has one, such as the main thread, or Android throws.
        new StaticHandler(shareDrawer).sendEmptyMessageDelayed(0, delaySecond * 1000);
    }

    /**
     * Static nested class with a weak reference, so a pending delayed message does not keep the
     * drawer or its activity reachable.
     */
    static class StaticHandler extends Handler {
        WeakReference<AHShareDrawer> mShareDrawer;

        StaticHandler(AHShareDrawer shareDrawer) {
            mShareDrawer = new WeakReference<>(shareDrawer);
        }

        @Override
        public void handleMessage(Message msg) {
            AHShareDrawer shareDrawer = mShareDrawer.get();
            // The stack top is read again below for the check itself, so both reads must see an
            // activity.
            if (ActivityStack.getStackTop() == null || shareDrawer == null)
                return;

            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "->StaticHandler->handleMessage->request 检测版本更新 API");
            }
            // Fully qualified because this package has its own SysUtil, which AnalysisPushData
            // uses for a different check.
            com.calbedor.mainlib.utils.SysUtil.checkVersion(ActivityStack.getStackTop(), true, new ShareListener() {
                @Override
                public void shareClick(AlertEntity.BtnEntity button, ShareEventEntity shareEventEntity) {

                    // Runs when a platform is chosen in the drawer, before the share, so it can
                    // replace the content URL.
                    AHBaseShareDrawer.ShareClickInteceptor shareClickInteceptor = new AHBaseShareDrawer.ShareClickInteceptor() {
                        @Override
                        public void intercept(AHBaseShareDrawer.SharePlatform sharePlatform, ShareInfoBean shareInfoBean) {
                            HashMap<String, String> extMap = new HashMap<>();
                            // "go" is set only for the four listed platforms; any other platform
                            // still gets cont=5.
                            switch (sharePlatform) {
                                case QQ:
                                    extMap.put("go", AHBaseShareDrawer.SharePlatform.QQ.value() + "");
                                    break;
                                case QQzone:
                                    extMap.put("go", AHBaseShareDrawer.SharePlatform.QQzone.value() + "");
                                    break;
                                case Wechat:
                                    extMap.put("go", AHBaseShareDrawer.SharePlatform.Wechat.value() + "");
                                    break;
                                case Wechatfriends:
                                    extMap.put("go", AHBaseShareDrawer.SharePlatform.Wechatfriends.value() + "");
                                    break;
                                default:
                                    break;
                            }

                            extMap.put("cont", "5");
                            if (shareInfoBean != null) {
                                new AHShare((Activity) shareDrawer.getContext());
                                // The URL produced from the extra map replaces the bean's
                                // contentUrl; with a null bean only the analytics below run.
                                shareInfoBean.contentUrl = AHShare.generateUrl(shareInfoBean.contentUrl, extMap);
                            }
                            // The analytics type is recorded even when there is no share info to
                            // rewrite.
                            int shareType = getShareType(sharePlatform);
                            RecordShareSelectedPV(shareType);
                        }
                    };

                    // A null button opens nothing. Title and content are both taken from the
                    // button's share content.
                    if (null != button) {
                        ShareInfoBean shareInfoBean = new ShareInfoBean(button.getSharecontent(), button.getSharecontent(), button.getShareurl(), button.getSharelogo());
                        shareDrawer.setShareInfo(shareInfoBean, shareClickInteceptor, null);
                        shareDrawer.openDrawer();
                    }
                }

                @Override
                public void ImageClick(int position) {

                }

                @Override
                public void operateDialogExitClick(boolean isEnter) {

                }

                @Override
                public void operateH5ExitClick(boolean okOrCancel) {

                }

                // QQ 1, Wechat 2, Wechatfriends 3, QQzone 5, anything else 0; these codes are
                // separate from SharePlatform.value(), which feeds the "go" parameter.
                private int getShareType(AHBaseShareDrawer.SharePlatform sharePlatform) {
                    int shareType= 0;
                    if (sharePlatform == AHBaseShareDrawer.SharePlatform.QQ) {
                        shareType = 1;
                    } else if (sharePlatform == AHBaseShareDrawer.SharePlatform.Wechat) {
                        shareType = 2;
                    } else if (sharePlatform == AHBaseShareDrawer.SharePlatform.Wechatfriends) {
                        shareType = 3;
                    } else if (sharePlatform == AHBaseShareDrawer.SharePlatform.QQzone) {
                        shareType = 5;
                    }
                    return shareType;
                }

                // Posts the user id as parameter 1 and the share type as parameter 2 under the
                // share_dialog_type event.
                private void RecordShareSelectedPV(int shareType) {
                    UmsParams mUmsParams = new UmsParams();
                    mUmsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
                    mUmsParams.put("typeid", "" + shareType, 2);
                    UmsAnalytics.postEventSelectWithParams("share_dialog_type", mUmsParams);
                }
            });
        }
    }
}
