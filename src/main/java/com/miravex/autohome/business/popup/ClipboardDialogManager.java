/*
 * Coordinates a clipboard-triggered popup: showClipboardDialog sends the inherited data to
 * ClipboardServant, and the response decides whether to open a URL or to show either a native
 * ClipboardDialog or a React Native layer through RNPopLayerManager. requestDialog chooses between
 * refreshing, swapping or newly requesting a popup, based on two static fields, hasShow and
 * currentShowType, that every instance shares. New popups go through realRequstShowDialog, which
 * queues under POP_ID with PopHelper when the host page is on top and shows directly otherwise.
 * The RN layer reports back through the RNPopWindowEventListener methods, and requestDismiss
 * releases the POP_ID slot, clears clipboard state and resets hasShow.
 */
package com.miravex.autohome.business.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.panel.Callback;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.ActivityStack;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.speed.R;
import com.miravex.autohome.MainActivity;
import com.miravex.autohome.business.popup.bean.ClipboardEntity;
import com.miravex.autohome.business.popup.common.CommonClipboardManager;
import com.miravex.autohome.business.popup.servant.ClipboardServant;
import com.miravex.autohome.business.popup.util.AHSpOperateHelper;
import com.miravex.autohome.business.popup.view.ClipboardDialog;
import com.miravex.autohome.business.popup.view.rnpopwindow.RNPopLayerManager;
import com.miravex.autohome.business.popup.view.rnpopwindow.RNPopView;

import org.json.JSONObject;

/**
 * 剪贴板弹窗管理类(deprecated)
 *
 */
@Deprecated
public class ClipboardDialogManager extends CommonClipboardManager implements RNPopLayerManager.RNPopWindowEventListener {

    /**
     * Values stored in currentShowType to record which popup is up: 1 for the native
     * ClipboardDialog, 2 for the RN layer.
     */
    private static int DIALOGTYPE_NATIVE = 1;
    private static int DIALOGTYPE_RN = 2;
    /**
     * Slot id used for every PopHelper.requestShow and requestDismiss call in this class.
     */
    public static final int POP_ID = 16;
    /**
     * Both fields are static, so every instance of this manager shares them. hasShow is set true
     * by showNativeDialog and realShow, and reset on dismissal, rejection or failed RN setup.
     */
    private static boolean hasShow = false;//弹窗是否已经显示了
    private static int currentShowType = DIALOGTYPE_RN;//当前显示弹窗的类型

    private ClipboardDialog mClipboardDialog = null;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private MainActivity hostActivity;//Main 页面Activity
    private Activity attachActivity;//dialog附着到的activity
    private OperateBusinessModule mOperateBusinessModule;

    public ClipboardDialogManager(Context context, OperateBusinessModule publishCenterOperate) {
        super(context);
        // The cast throws ClassCastException unless mContext from the superclass is a
        // MainActivity; showRNDialog and isTopPage use this reference.
        hostActivity = (MainActivity)mContext;
        this.mOperateBusinessModule = publishCenterOperate;
    }

    /**
     * 清除数据
     */
    public void clearData()
    {
        // Resetting hasShow makes the next response request a fresh popup instead of updating one
        // already shown.
        clearClipBoard();
        hasShow = false;
    }

    public void showClipboardDialog(Activity currentActivity) {
        // currentActivity is only logged here; both callbacks look up the current activity again,
        // since it may change while the request runs.
        LogUtil.i("popo", "2.clipboard  dialog--start net request  currentActivity "
                + currentActivity.toString());

        new ClipboardServant().getClipboardInfo(data,new ResponseListener<ClipboardEntity>() {

            @Override
            public void onReceiveData(ClipboardEntity result, EDataFrom from, Object tag) {
                Activity currentActivity = UserHelper.getCurrentActivity();
                LogUtil.i("popo", "3.clipboard net success:"
                        + (result != null ? result.openStatus : "null") + " ,currentActivity "
                        + currentActivity);
                if (result == null || currentActivity == null)
                {
                    return;
                }
                // openStatus 1 goes on to the popup logic, 2 opens gotourlspeed as an Intent data
                // URI and clears state when that field is non-empty, and any other value does
                // nothing.
                if (result.openStatus == 1)
                {
                    requestDialog(currentActivity, result);
                }
                else if (result.openStatus == 2)
                {
                    if (!TextUtils.isEmpty(result.gotourlspeed)) {
                        Intent intent = new Intent();
                        intent.setData(Uri
                                .parse(result.gotourlspeed));
                        IntentHelper.invokeActivity(currentActivity, intent);
                        clearData();
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                Activity currentActivity = UserHelper.getCurrentActivity();
                LogUtil.i("popo", "3.clipboard net failed:"
                        + (error != null ? error.errorcode : "null") + " , currentActivity "
                        + currentActivity);
                // Only error code 102 with a current activity is turned into an entity with
                // isFound false, so a not-found native popup still appears; other failures show
                // nothing.
                if (error != null && error.errorcode == 102 && currentActivity != null)
                {
                    ClipboardEntity result = new ClipboardEntity();
                    result.isFound = false;
                    requestDialog(currentActivity, result);
                }
            }
        });
    }

    /**
     * Both callers pass a non-null entity. A not-found result always ends as a native popup with
     * actitype 1: an open native dialog is refreshed, an open RN layer is replaced, and otherwise
     * a new request is made. A found result updates or swaps the open popup when its activity is
     * alive, and otherwise goes to realRequstShowDialog.
     */
    private void requestDialog(final Activity currentActivity, ClipboardEntity result) {
        if (result != null && !result.isFound) {
            if (hasShow) {
                if (currentShowType == DIALOGTYPE_NATIVE) {
                    if (result == null) {
                        result = new ClipboardEntity();
                    }
                    result.actitype = 1;
                    result.isFound = false;
                    mClipboardDialog.refresh(result);
                }
                if (currentShowType == DIALOGTYPE_RN) {
                    result.actitype = 1;
                    result.isFound = false;
                    try {
                        hasShow = false;
                        RNPopLayerManager.getInstance().dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showNativeDialog(currentActivity, result);
                }
            } else {
                result.actitype = 1;
                result.isFound = false;
                attachActivity = currentActivity;
                realRequstShowDialog(currentActivity, result);
            }
        } else {
            // Updating an open popup needs a live current activity; a finishing activity falls
            // through to a new show request.
            if (hasShow && currentActivity != null && !currentActivity.isFinishing()) {
                LogUtil.i("popo", " clipboard update ");
                if (currentShowType == DIALOGTYPE_NATIVE) {
                    // A native dialog is refreshed or swapped only when it is attached to the
                    // current activity; otherwise nothing happens.
                    if (mClipboardDialog != null
                            && currentActivity == mClipboardDialog
                                    .getCurrentAttachActivity())
                    {
                        if (result.actitype == 1)
                        {
                            mClipboardDialog.refresh(result);
                        }
                        else if (result.actitype == 2)
                        {
                            // hasShow is cleared before switching so showRNDialog starts from a
                            // not-shown state; realShow sets it again once the RN layer appears.
                            hasShow = false;
                            mClipboardDialog.dismiss();
                            showRNDialog(currentActivity, result);
                        }
                    }
                }
                else if (currentShowType == DIALOGTYPE_RN) {
                    if (result.actitype == 1) {
                        hasShow = false;
                        RNPopLayerManager.getInstance().dismiss();
                        showNativeDialog(currentActivity, result);
                    } else if (result.actitype == 2) {
                        // For actitype 2 over an open RN layer: if it sits on the same activity,
                        // the new initialdata is pushed into the view; on another activity the
                        // layer is rebuilt; with no RN view nothing changes.
                        RNPopView rnPopView = RNPopLayerManager.getInstance().getRNPopView();
                        if (rnPopView != null) {
                            if (rnPopView.getAttatchActivity() == currentActivity) {
                                String clipboardJS = "";
                                try {
                                    // If exten is not valid JSON, the update is sent with an empty
                                    // string.
                                    clipboardJS = new JSONObject(result.exten).optString("initialdata");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                rnPopView.updateData(clipboardJS);
                            } else {
                                hasShow = false;
                                RNPopLayerManager.getInstance().dismiss();
                                showRNDialog(currentActivity, result);
                            }
                        }
                    }
                }
            } else {
                int queueResult = realRequstShowDialog(currentActivity, result);
                LogUtil.i("popo", "3.5 clipboard queue " + queueResult);
            }
        }
    }

    /**
     * 展示原生界面弹窗
     * @param result
     */
    private void showNativeDialog(Activity currentActivity, ClipboardEntity result)
    {
        currentShowType = DIALOGTYPE_NATIVE;
        // Stores an empty string under the clipboard record key, as realShow does for the RN path.
        AHSpOperateHelper.commitString(AHSpOperateHelper.USER_GROWTH_CLIPBOARD_RECORD, "");
        // A new dialog is built on every call, and the field reference is replaced; the dialog
        // gets this manager so it can call back into it.
        mClipboardDialog = new ClipboardDialog(currentActivity, R.style.usegrowth_notify_dialog, result);
        mClipboardDialog.setDialogManager(this);
        mClipboardDialog.showDialog();
        hasShow = true;
    }

    /**
     * dialog 消失
     * 
     */
    public void dismissNativeDialog() {
        // Drops the dialog and attach-activity references and tells the business module that the
        // native dialog went away.
        mClipboardDialog = null;
        if (mOperateBusinessModule != null)
        {
            mOperateBusinessModule.operateShow("dismissNativeDialog");
        }
        attachActivity = null;
    }

    /**
     * 展示rn弹窗
     * @param result
     */
    private void showRNDialog(Activity currentActivity, ClipboardEntity result)
    {
        // Every failure path resets hasShow and releases POP_ID. On success, hasShow is left for
        // realShow to set once the RN layer reports it is displayed. exten must be JSON with
        // non-empty module and component.
        if (TextUtils.isEmpty(result.exten)) {
            hasShow = false;
            PopHelper.requestDismiss(POP_ID);
        } else {
            try {
                JSONObject extenJson = new JSONObject(result.exten);
                String rnModules = extenJson.optString("module");
                String rnComponent = extenJson.optString("component");
                String rnData = extenJson.optString("initialdata");
                if (!TextUtils.isEmpty(rnModules) && !TextUtils.isEmpty(rnComponent)) {
                    Activity context = currentActivity;
                    // When the activity is the one hosted by MainActivity's local activity
                    // manager, the RN layer gets MainActivity itself as its context.
                    if (currentActivity == hostActivity.getLocalActivityManager().getCurrentActivity()) {
                        context = hostActivity;
                    }
                    currentShowType = DIALOGTYPE_RN;
                    RNPopLayerManager.getInstance().setContext(context).setRnmodule(rnModules)
                            .setRncompontent(rnComponent).setRndata(rnData).setEventListener(this)
                            .startRNApp();
                } else {
                    hasShow = false;
                    PopHelper.requestDismiss(POP_ID);
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasShow = false;
                PopHelper.requestDismiss(POP_ID);
            }
        }
    }

    /**
     * attachActivity is set by realRequstShowDialog just before this check, so the second test
     * compares the host's current child activity with the requesting activity.
     */
    private boolean isTopPage() {
        Activity topActivity = ActivityStack.getStackTop();
        return topActivity != null
                && (topActivity == hostActivity || ( hostActivity != null && hostActivity.getCurrentActivity() == attachActivity));
    }

    /**
     * 请求弹窗展示
     */
    private int realRequstShowDialog(final Activity currentActivity, final ClipboardEntity result)
    {
        attachActivity = currentActivity;
        // On the top page the popup waits for a PopHelper slot and PopHelper's queue result is
        // returned; elsewhere it is shown at once and 0 is returned.
        if (isTopPage()) {
            int queueResult = PopHelper.requestShow(POP_ID, new Callback() {
                @Override
                public boolean onShowSuccess() {
                    LogUtil.i("popo", " clipboard real show  ");
                    // actitype 1 gives the native dialog, 2 the RN layer, any other value a native
                    // not-found popup; defaultInfo is the same object, so result itself gets
                    // marked.
                    if (result.actitype == 1)
                    {
                        showNativeDialog(currentActivity, result);
                    } else if (result.actitype == 2) {
                        showRNDialog(currentActivity, result);
                    } else {
                        ClipboardEntity defaultInfo = result;
                        defaultInfo.isFound = false;
                        showNativeDialog(currentActivity, defaultInfo);
                    }

                    // The clipboard is cleared only once a popup has been shown.
                    clearClipBoard();
                    return true;
                }

                @Override
                public void onShowRejected(int reason, String msg) {

                    // A rejected request shows nothing, so hasShow goes back to false and the next
                    // response starts a new request.
                    hasShow = false;
                }

                @Override
                public Activity getContext() {
                    return null;
                }
            });
            return queueResult;
        } else {
            LogUtil.i("popo", " clipboard real show  ");
            if (result.actitype == 1) {
                showNativeDialog(currentActivity, result);
            } else if (result.actitype == 2) {
                showRNDialog(currentActivity, result);
            } else {
                result.isFound = false;
                showNativeDialog(currentActivity, result);
            }
            clearClipBoard();
            return 0;
        }
    }

    private void requestDismiss() {
        // clearData clears the clipboard and hasShow; the slot is then released and the business
        // module notified.
        clearData();
        PopHelper.requestDismiss(POP_ID);
        if (mOperateBusinessModule != null) {
            mOperateBusinessModule.operateShow("requestDismiss");
        }
    }

    @Override
    public void onWindowClose(String msgId) {
        // The RN layer closed: state is reset and the slot released; attachActivity is also
        // cleared here, unlike in onClickLandPage.
        hasShow = false;
        requestDismiss();
        attachActivity = null;
        LogUtil.i("popo", " onWindowClose >>>  ");
    }

    @Override
    public void onClickLandPage(String msgId, String url) {
        hasShow = false;
        requestDismiss();
        LogUtil.i("popo", " onClickLandPage ");
    }

    @Override
    public void realShow(String msgId)
    {
        // The RN layer counts as shown only from this callback, which is why showRNDialog leaves
        // hasShow untouched on success.
        hasShow = true;
        //清除剪贴板中的唤醒词
        AHSpOperateHelper.commitString(AHSpOperateHelper.USER_GROWTH_CLIPBOARD_RECORD, "");
        LogUtil.i("popo", " realShow ");
    }

    @Override
    public void onError(String msgId) {
        // Errors are only logged; hasShow and the POP_ID slot stay as they are.
        LogUtil.i("popo", " onError ");
    }
}
