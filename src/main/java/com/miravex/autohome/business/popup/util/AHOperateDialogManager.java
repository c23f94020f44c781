/*
 * Picks and shows at most one operations pop-up per tab request, either as a native image dialog
 * or as an RN pop view. A caller runs init with an Activity, then executeShowOperateLogic or its
 * RN-only variant with a tab's cell list. isPopBlocked filters the request, and the two
 * create…Pirority loops take the first cell that passes the showtype, history and valid-day
 * checks. requestOperateTask or requestRnTask then queue that cell with PopHelper, whose
 * onShowSuccess callback builds the view. Static per-tab maps record what is on screen and block
 * further requests for that tab, show history is written to AHSpOperateHelper and SpHelper, and an
 * EventBus subscription replays a saved red-packet pop.
 */
package com.miravex.autohome.business.popup.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.aheventbus.Subscribe;
import com.calbedor.aheventbus.ThreadMode;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.SharedPrefUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.panel.Callback;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.speed.R;
import com.miravex.autohome.business.popup.OperateBusinessModule;
import com.miravex.autohome.business.popup.OperatePopListener;
import com.miravex.autohome.business.popup.bean.OperateNewBean;
import com.miravex.autohome.business.popup.view.AHOperateDialog;
import com.miravex.autohome.business.popup.view.OperateRNPopViewWrapper;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Only one instance exists, reached through getInstance, so every caller shares the context, the
 * listener and the current views held in these fields.
 */
public class AHOperateDialogManager {
    /**
     * Strong reference read by every show path. It must be an Activity for the casts in the RN
     * paths and for PopHelper's getContext. While it is null, isPopBlocked refuses every request.
     */
    private Context mContext;
    private OperateBusinessModule opModule;
    /**
     * This file holds a single red-packet JSON, written when an HBMonoLayer RN pop is shown and
     * read back by launchOperationRNDialog.
     */
    private static final String SHAREDPREF_FILE_NAME = "home_rn_operation";
    public static final String SHARE_RN_RED_PACKAGE_JSON = "home_rn_red_data_json";   //分享结果页RN红包dialog所需的data_string

    private WeakReference<Context> mWeakContext;

    private OperatePopListener mImgClickListenner;
    private final String TAG = "AHOperateDialogManager";

    public void setBussinessModule(OperateBusinessModule module) {
        opModule = module;
    }

    /**
     * PopHelper slot ids: 6 is used for the image dialog and 7 for the RN pop. Each request
     * dismisses its own slot before asking to show.
     */
    public static final int OPEARTE_AD = 6;
    public static final int OPEARTE_H5 = 7;
    public static String PluginKey_user = "user";  //我
    public static String PluginKey_club = "club";
    public static String PluginKey_article = "article";//首页
    public static String PluginKey_car = "car";
    public static String PluginKey_discovery = "discovery";
    public final static String PLUGINKEY = AHClientConfig.getInstance().getExportScheme() + "://jumpplugin?pluginkey=";

    /**
     * Static map keyed by tab index. A true entry makes isPopBlocked refuse that tab. It is set
     * true before the image dialog shows and false in its dismiss listener; init and
     * resetOperateDialogShowState clear it.
     */
    private static HashMap<Integer, Boolean> opearteDialogIsShowMap = new HashMap<>(8);  //oprate是否展示
    /**
     * Within this class, only the RN onShowSuccess writes this map, and only init or
     * resetRnPopIsShowMapState clear it.
     */
    private static HashMap<Integer, Boolean> rnPopIsShowMap = new HashMap<>(8);  //RnPop是否展示
    private int mCurrentIndex;  //当前是第几个tab
    /**
     * The last image dialog built; within this class it is read only by onConfigurationChanged.
     */
    private AHOperateDialog operateDialog;
    /**
     * The last RN pop wrapper. showOperateRNPopView reuses it when it belongs to the same tab and
     * message.
     */
    private OperateRNPopViewWrapper mOperateRNPopView;
    private int pendingIndex = -1;  //当前等待显示的index
    private int pendingRNPopIndex = -1;
    /**
     * Holds the result of the latest onShowSuccess in either path. The logs after requestShow read
     * it straight away, so they can print an earlier request's value if PopHelper calls back
     * later.
     */
    boolean isOperateTask = false;

    /**
     * Private, so the instance held by SingletonHolder is the only one.
     */
    private AHOperateDialogManager() {
    }

    private void requestOperateTask(final OperateNewBean.ResourcedataBean resourcedataBean, final int position) {
        // Stored before requestShow. onShowSuccess renders for the position captured by this
        // request, so a newer request or a reset to -1 does not change the tab.
        pendingIndex = position;
        // Releases slot 6 before requesting it again for the new cell.
        PopHelper.requestDismiss(OPEARTE_AD);
        OperateDialogLogReporter.postOperateDialogLog(186010, false, "PopHelper requestShow ");
        PopHelper.requestShow(OPEARTE_AD, new Callback() {
            @Override
            public Activity getContext() {
                // PopHelper receives null when the stored context is missing or is not an
                // Activity.
                if (mContext != null && mContext instanceof Activity) {
                    return (Activity) mContext;
                }
                return null;
            }

            @Override
            public boolean onShowSuccess() {
                // The date is taken when the show actually happens, not when it was requested.
                String msgId = String.valueOf(resourcedataBean.msgid);
                String todayTimee = getTodayTime(System.currentTimeMillis());
                isOperateTask = showOperateDialog(resourcedataBean, position, msgId, todayTimee);
                OperateDialogLogReporter.postOperateDialogLog(186011, isOperateTask, "PopHelper onShowSuccess is invoked, flag " + isOperateTask);
                return isOperateTask;
            }

            @Override
            public void onShowRejected(int rejectCode, String rejectedReason) {
                // The per-tab map is left untouched here, so a rejected request does not block the
                // tab.
                isOperateTask = false;
            }
        });

        LogUtil.d("=====requestPop", "requestOperateTask=" + isOperateTask);
    }


    /**
     * 展示遮罩浮层，含显示统计
     *
     * @param resourcedataBean
     * @param position
     */
    private boolean showOperateDialog(OperateNewBean.ResourcedataBean resourcedataBean, int position, String msgId, String todayTimee) {
        // Every path that reaches the return yields true, so PopHelper is told "shown" unless
        // something throws.
        boolean isShow = false;
        //初始化弹框
        operateDialog = new AHOperateDialog(mContext, R.style.operate_dialog);
        operateDialog.setupView(resourcedataBean);
        //赋值
        operateDialog.renderingDialog(resourcedataBean, position);
        operateDialog.setImgClickListener(mImgClickListenner);
        // 展示之前先标记已展示，再展示视图
        setOperateDialogIsShow(position, true);
        isShow = true;
        //消失监听
        operateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PopHelper.requestDismiss(OPEARTE_AD);
                setOperateDialogIsShow(position, false);
            }
        });
        UmsAnalytics.postEventWithShowParams("operate_window", generatePvForOperateDialog(position + 1, resourcedataBean.targeturl, resourcedataBean.title));
        // clearData empties the whole operate file, including _clicked flags and other messages'
        // _show and date records. Afterwards only the current message's two keys written below
        // remain.
        AHSpOperateHelper.clearData();
        // A non-empty msgId_show value stops showtype 1 from showing again. Showtype 2 compares
        // the date stored under buildTimeTag(msgId) with today; for msgid 42 that key is "42time".
        AHSpOperateHelper.commitString(msgId + "_show", resourcedataBean.msgid);
        AHSpOperateHelper.commitString(buildTimeTag(msgId), todayTimee);
        // The valid-day window starts at the first show only: once msgid_n_day holds a value above
        // 0 it is not overwritten. validday must parse as an int, or Integer.parseInt throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(resourcedataBean.validday) && Integer.parseInt(resourcedataBean.validday) > 0 && SpHelper.getLong(resourcedataBean.msgid + "_n_day", 0) <= 0) {
            SpHelper.commitLong(resourcedataBean.msgid + "_n_day", System.currentTimeMillis());
        }

        // Records the message in AHOperateDialog's in-memory shown map, which is what showtype 3
        // checks; cleanOperatorForHotBoot clears that map.
        AHOperateDialog.setAlreadyShowAd(msgId, true);
        return isShow;
    }


    /**
     * 主要针对RN的弹窗
     *
     * @param resourcedataBean
     * @param position
     */
    private void requestRnTask(final OperateNewBean.ResourcedataBean resourcedataBean, final int position) {
        // The previous RN pop is dismissed for this tab before the new request is made.
        if (mOperateRNPopView != null) {
            mOperateRNPopView.dismiss(position);
        }
        pendingRNPopIndex = position;
        PopHelper.requestDismiss(OPEARTE_H5);
        PopHelper.requestShow(OPEARTE_H5, new Callback() {
            @Override
            public Activity getContext() {
                // A non-Activity context also releases slot 7 before PopHelper gets null.
                if (mContext != null && mContext instanceof Activity) {
                    return (Activity) mContext;
                }
                PopHelper.requestDismiss(OPEARTE_H5);
                return null;
            }

            @Override
            public boolean onShowSuccess() {
                String msgId = String.valueOf(resourcedataBean.msgid);
                String todayTimee = getTodayTime(System.currentTimeMillis());
                LogUtil.d(TAG, "showRNPopWindow  onShowSuccess");
                isOperateTask = showOperateRNPopView(resourcedataBean, position, msgId, todayTimee);
                // The RN shown flag and the pop both use the position captured by this request.
                setRnPopIsShowMap(position, isOperateTask);
                return isOperateTask;
            }

            @Override
            public void onShowRejected(int rejectCode, String rejectedReason) {

            }
        });

        LogUtil.d("=====requestPop", "requestRnTask=" + isOperateTask);
    }

    /**
     * 展示运营rn弹窗，含显示统计
     * 主要针对RN的弹窗
     *
     * @param resourcedataBean
     * @param position
     */
    private boolean showOperateRNPopView(OperateNewBean.ResourcedataBean resourcedataBean, int position, String msgId, String todayTimee) {
        boolean isShow = false;

        // Same-tab reuse check. A different message dismisses the old pop and falls through to
        // build a new one. If the same message is still showing or still held by the wrapper, it
        // is shown again with realShow, with no new wrapper, no red-packet save and no valid-day
        // write.
        if (mOperateRNPopView != null
                && mOperateRNPopView.getPosition() == position) {
            if (!mOperateRNPopView.getMsgId().equals("" + resourcedataBean.msgid)) {
                mOperateRNPopView.dismiss(position);
            } else if (mOperateRNPopView.isShowing(msgId) || mOperateRNPopView.checkExistByMsgId(msgId)) {
                mOperateRNPopView.realShow(msgId);
                isShow = true;
                return isShow;
            }
        }

        // The cast throws ClassCastException if mContext is not an Activity.
        final Activity activity = (Activity) mContext;

        // For the HBMonoLayer component, a copy with redstyle "1" is saved as JSON so that
        // launchOperationRNDialog can show the same red packet later at tab 0. The original bean
        // is not changed.
        if (resourcedataBean != null && resourcedataBean.rncomponent.equals("HBMonoLayer")) {
            OperateNewBean.ResourcedataBean data = new OperateNewBean.ResourcedataBean();
            data.msgid = resourcedataBean.msgid;
            data.picurl = resourcedataBean.picurl;
            data.position = resourcedataBean.position;
            data.rnbundle = resourcedataBean.rnbundle;
            data.rncomponent = resourcedataBean.rncomponent;
            data.rninitialprops = resourcedataBean.rninitialprops;
            data.showtype = resourcedataBean.showtype;
            data.targeturl = resourcedataBean.targeturl;
            data.title = resourcedataBean.title;
            data.validday = resourcedataBean.validday;
            data.type = resourcedataBean.type;
            data.redstyle = "1";

            // Posted on the default EventBus; this class itself reacts only to article_30201.
            EventBus.getDefault().post("article_402011");//运营红包弹层广播

            // If serialization throws, s stays empty, and launchOperationRNDialog then skips the
            // replay.
            String s = "";
            try {
                Gson gson = new Gson();
                s = gson.toJson(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Writing to the same key overwrites the stored red packet, so only the latest
            // HBMonoLayer pop can be replayed.
            SharedPrefUtils.putStringApply(mContext, SHAREDPREF_FILE_NAME, SHARE_RN_RED_PACKAGE_JSON, s);
        }

        LogUtil.e("===operateShow=showOperateRNPopView==", "=====" + position);
        // A fresh wrapper is built for every show. Today's date is passed to it and is not stored
        // by this method.
        mOperateRNPopView = new OperateRNPopViewWrapper(activity);
        mOperateRNPopView.renderingDialog(resourcedataBean, position, todayTimee);
        mOperateRNPopView.setPopListener(mImgClickListenner);

        //记录第一次显示的有效时间
        if (!TextUtils.isEmpty(resourcedataBean.validday) && Integer.parseInt(resourcedataBean.validday) > 0 && SpHelper.getLong(resourcedataBean.msgid + "_n_day", 0) <= 0) {
            SpHelper.commitLong(resourcedataBean.msgid + "_n_day", System.currentTimeMillis());
        }

        isShow = true;
        return isShow;
    }

    /**
     * 弹出红包弹窗
     *
     * @param resourcedataBean
     */
    public void showRNRedPackage(OperateNewBean.ResourcedataBean resourcedataBean, int position, String todayTimee) {
        // Shows the pop directly, without a PopHelper slot or the per-tab RN flag. A wrapper that
        // is already showing or holding this msgid prevents a second copy.
        if (resourcedataBean == null) {
            return;
        }
        if (mOperateRNPopView != null && (mOperateRNPopView.isShowing(resourcedataBean.msgid) || mOperateRNPopView.checkExistByMsgId(resourcedataBean.msgid))) {
            return;
        }

        LogUtils.e("showRNRedPackage", "resourcedataBean:" + resourcedataBean.toString());
        final Activity activity = (Activity) mContext;
        mOperateRNPopView = new OperateRNPopViewWrapper(activity);
        mOperateRNPopView.renderingDialog(resourcedataBean, position, todayTimee);
        mOperateRNPopView.setPopListener(mImgClickListenner);
    }

    /**
     * 通过类型校验
     *
     * @param showType
     * @return true:通过检验 false:未通过检验
     */
    private boolean checkCompliance(String showType) {
        // Only showtypes 1 to 4 pass. Any other value, null included, fails and the cell is
        // skipped.
        if ("1".equals(showType)  //一直显示
                || "2".equals(showType)   //每天显示一次
                || "3".equals(showType)   //每次启动第n个tab显示 && 应用数据未被清除
                || "4".equals(showType)   //应用数据未被清除且用户未点击该广告
        )
            return true;

        return false;
    }


    /**
     * Returns true when the request must be dropped: a fast repeat tap, an RN pop or image dialog
     * already flagged for this tab, no context, or a null or empty list. Both flags are checked,
     * so either kind of pop blocks both entry points for that tab.
     */
    private boolean isPopBlocked(List<OperateNewBean.CellsBean> operateList, int currentIndex) {
        //每次只能触发一种类型的弹窗，防止快速点击连续开启多个弹框
        if (ClickUtil.isFastDoubleClick()
                || getRnPopIsShowMap(currentIndex)
                || getOperateDialogIsShow(currentIndex)
                || mContext == null || operateList == null || operateList.size() <= 0)
            return true;

        return false;
    }


    /**
     * 是否要展示，如果要展示的话返回true
     *
     * @return
     */
    private boolean checkShowTypeConfiguration(OperateNewBean.ResourcedataBean resourcedataBean) {
        // In this method msgId is the stored _show value, not the bean's id. Empty means no show
        // record exists, either because the message never showed or because a later show's
        // clearData removed the record.
        String todayTimee = getTodayTime(System.currentTimeMillis());
        String msgId = AHSpOperateHelper.getString(resourcedataBean.msgid + "_show");
        String lastShowTime = AHSpOperateHelper.getString(buildTimeTag(resourcedataBean.msgid));
        boolean needHide = AHSpOperateHelper.getClick_AD(resourcedataBean.msgid);

        boolean isCloseClick = false, alreadyShowed = false;
        // Close-click and already-shown flags come from the RN wrapper for type "1" and from
        // AHOperateDialog for any other type.
        if ("1".equals(resourcedataBean.type)) {
            isCloseClick = OperateRNPopViewWrapper.getCloseAdClick(resourcedataBean.msgid);
            alreadyShowed = OperateRNPopViewWrapper.getAlreadyShowAd(resourcedataBean.msgid);
        } else {
            isCloseClick = AHOperateDialog.getCloseAdClick(resourcedataBean.msgid);
            alreadyShowed = AHOperateDialog.getAlreadyShowAd(resourcedataBean.msgid);
        }

        // Showtype 1 passes while no _show record exists. Showtype 2 passes when the stored date
        // differs from today, for example a record written yesterday. Showtype 3 passes until the
        // message is marked shown in memory. Showtype 4 passes until the ad is clicked or closed.
        // A showtype whose condition is false returns false.
        if (!(("1".equals(resourcedataBean.showtype)
                && TextUtils.isEmpty(msgId))
                || ("2".equals(resourcedataBean.showtype)
                && !todayTimee.equals(lastShowTime))
                || ("3".equals(resourcedataBean.showtype)
                && !alreadyShowed)
                || ("4".equals(resourcedataBean.showtype)
                && !needHide
                && !isCloseClick))) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when there is no positive validday or no recorded first-show time. Otherwise
     * the result comes from isValidPeriod.
     */
    private boolean checkValidDay(OperateNewBean.ResourcedataBean resourcedataBean) {
        Long time = SpHelper.getLong(resourcedataBean.msgid + "_n_day", 0);
        if (!TextUtils.isEmpty(resourcedataBean.validday) && Integer.parseInt(resourcedataBean.validday) > 0 && time > 0) {
            return isValidPeriod(new Date(time), new Date(), Integer.parseInt(resourcedataBean.validday));
        }
        return true;
    }

    /**
     * Entry for the mixed pass, where both type 0 and type 1 cells are candidates.
     */
    public void executeShowOperateLogic(List<OperateNewBean.CellsBean> operateList, int currentIndex) {
        if (isPopBlocked(operateList, currentIndex)) return;

        pendingIndex = -1; //新的任务来了，标记重置

        createTaskDependenciesForPirority(operateList, currentIndex);

    }

    /**
     * RN-only pass: type 0 cells are ignored, so an image dialog can only come from
     * executeShowOperateLogic.
     */
    public void executeShowOperateLogicForRN(List<OperateNewBean.CellsBean> operateList, int currentIndex) {
        LogUtil.e("===operateShow=executeShowOperateLogicForRN==", "=====" + currentIndex);
        if (isPopBlocked(operateList, currentIndex)) return;

        pendingIndex = -1; //新的任务来了，标记重置

        createRNTaskDependenciesForPirority(operateList, currentIndex);

    }

    private void createTaskDependenciesForPirority(List<OperateNewBean.CellsBean> operateList, int currentIndex) {
        mCurrentIndex = currentIndex;

        // List order is the priority. The first cell that passes all three checks with type 0 or 1
        // is requested and the loop ends. Eligible cells of any other type are passed over and the
        // search continues.
        for (int i = 0; i < operateList.size(); i++) {
            if (operateList.get(i) != null && operateList.get(i).resourcedata != null) {
                // checkValidDay runs last and can throw NumberFormatException for a non-numeric
                // validday.
                if (checkCompliance(operateList.get(i).resourcedata.showtype)
                        && checkShowTypeConfiguration(operateList.get(i).resourcedata) && checkValidDay(operateList.get(i).resourcedata)) {
                    if ("0".equals(operateList.get(i).resourcedata.type)) {
                        requestOperateTask(operateList.get(i).resourcedata, currentIndex);
                        break;
                    } else if ("1".equals(operateList.get(i).resourcedata.type)) {
                        requestRnTask(operateList.get(i).resourcedata, currentIndex);
                        return;
                    }
                }
            }
        }
    }

    private void createRNTaskDependenciesForPirority(List<OperateNewBean.CellsBean> operateList, int currentIndex) {
        mCurrentIndex = currentIndex;
        for (int i = 0; i < operateList.size(); i++) {
            if (operateList.get(i) != null && operateList.get(i).resourcedata != null) {
                if (checkCompliance(operateList.get(i).resourcedata.showtype)
                        && checkShowTypeConfiguration(operateList.get(i).resourcedata) && checkValidDay(operateList.get(i).resourcedata)) {
                    if ("1".equals(operateList.get(i).resourcedata.type)) {
                        requestRnTask(operateList.get(i).resourcedata, currentIndex);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Builds the date-record key for a message, for example id "42" gives "42time".
     */
    public static String buildTimeTag(String msgId) {
        return msgId + "time";
    }

    /**
     * SingletonHolder is initialized on the first getInstance call, and JVM class initialization
     * creates the instance once.
     */
    public static final AHOperateDialogManager getInstance() {
        return SingletonHolder.INSTACNE;
    }

    private static class SingletonHolder {
        private static final AHOperateDialogManager INSTACNE = new AHOperateDialogManager();
    }

    /**
     * Clears every tab's image-dialog flag, unblocking all tabs for the image path.
     */
    public static final void resetOperateDialogShowState() {
        opearteDialogIsShowMap.clear();
    }

    public static final void resetRnPopIsShowMapState() {
        rnPopIsShowMap.clear();
    }


    /**
     * Sets the context, calls both view classes' init, clears both per-tab maps and registers for
     * EventBus. The isRegistered check prevents a second registration.
     */
    public final void init(Context context) {
        mWeakContext = new WeakReference<Context>(context);
        mContext = mWeakContext.get();
        AHOperateDialog.init();
        opearteDialogIsShowMap.clear();
        rnPopIsShowMap.clear();
        OperateRNPopViewWrapper.init();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Replaces the context without clearing the maps or changing the EventBus registration.
     */
    public void setmContext(Context context) {
        mWeakContext = new WeakReference<Context>(context);
        mContext = mWeakContext.get();
    }


    /**
     * After this call, isPopBlocked blocks every request until init or setmContext supplies a
     * context again. The views are dropped without being dismissed.
     */
    public void releaseOperateDialogManagerData() {
        if (mContext != null) {
            mContext = null;
        }

        mOperateRNPopView = null;
        operateDialog = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    public static void setOperateDialogIsShow(int position, boolean isShow) {
        opearteDialogIsShowMap.put(position, isShow);
    }

    /**
     * A tab with no entry counts as not shown.
     */
    public static boolean getOperateDialogIsShow(int position) {
        if (opearteDialogIsShowMap.containsKey(position)) {
            return opearteDialogIsShowMap.get(position);
        }
        return false;
    }

    public static void setRnPopIsShowMap(int position, boolean isShow) {
        rnPopIsShowMap.put(position, isShow);
    }

    public static boolean getRnPopIsShowMap(int position) {
        if (rnPopIsShowMap.containsKey(position)) {
            return rnPopIsShowMap.get(position);
        }
        return false;
    }

    /**
     * Only the image dialog is told about a size change.
     */
    public void onConfigurationChanged() {
        if (operateDialog != null) {
            operateDialog.onSizeChange();
        }
    }


    /**
     * 运营弹层统计
     *
     * @return
     */
    public static UmsParams generatePvForOperateDialog(int position, String url, String title) {
        UmsParams extraMap = new UmsParams();
        // Location and city are read from current global state at call time.
        extraMap.put("lat", LocationHelper.getInstance().getCurrentLatitude(), 1);
        extraMap.put("lot", LocationHelper.getInstance().getCurrentLongitude(), 2);
        extraMap.put("cityid", "" + DataCache.getMycityid(), 3);
        // The caller passes a 1-based tab (position + 1). The url parameter receives the target
        // URL at the show call.
        extraMap.put("position", "" + position, 4);
        extraMap.put("userid", "" + UmsAnalytics.getUserId(), 5);
        extraMap.put("url", url, 6);
        extraMap.put("title", title, 7);
        return extraMap;
    }

    /**
     * 某天的第n天后是否有效
     *
     * @param startDate         开始时间
     * @param nowDate           当前时间
     * @param intervalWithToday 间隔天数
     * @return true 有效，false 无效
     */
    public boolean isValidPeriod(Date startDate, Date nowDate, int intervalWithToday) {
        // 当前日期减去天数后的日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.add(Calendar.DAY_OF_MONTH, -intervalWithToday);

        // Valid while now minus N days is still before the first show. With N = 3 and a first show
        // at 10:00, at 09:59 three days later the shifted time is 09:59 on the first day, which is
        // before 10:00, so the cell is valid. At 10:00 the times are equal, the strict < fails,
        // and the cell stops showing.
        return calendar.getTime().getTime() < startDate.getTime();
    }

    /**
     * Formats the millis as a local-time-zone date in yyyy-MM-dd. A new SimpleDateFormat is built
     * on each call, so no instance is shared. Returns "" if formatting throws.
     */
    public static String getTodayTime(long nowLongTime) {
        String todayTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(nowLongTime);
            todayTime = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return todayTime;
    }

    /**
     * Only views created after this call get the new listener; existing views keep the one they
     * were given at creation.
     */
    public void setImgClickListenner(OperatePopListener imgClickListenner) {
        this.mImgClickListenner = imgClickListenner;
    }

    /**
     * 发布赞成功 显示分享结果页RN红包弹框
     *
     * @param customEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void launchOperationRNDialog(String customEvent) {
        // Runs on the main thread for every String event on the bus; only article_30201 triggers
        // any action.
        if (customEvent.equals("article_30201")) {
            String data_string = SharedPrefUtils.getString(mContext, SHAREDPREF_FILE_NAME, SHARE_RN_RED_PACKAGE_JSON);
            if (!TextUtils.isEmpty(data_string)) {
                OperateNewBean.ResourcedataBean redPackageDataBean = null;
                try {
                    Gson gson = new Gson();
                    redPackageDataBean = gson.fromJson(data_string, OperateNewBean.ResourcedataBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (redPackageDataBean != null) {
                    // Replays at tab 0 with today's date, bypassing PopHelper and the per-tab
                    // flags.
                    showRNRedPackage(redPackageDataBean, 0, getTodayTime(System.currentTimeMillis()));
                }
            }
        }
    }

    /**
     * Clears both in-memory already-shown maps so showtype 3 messages can show again. It drops the
     * RN wrapper reference without dismissing it, so the next RN show builds a new wrapper.
     */
    public void cleanOperatorForHotBoot() {

        AHOperateDialog.isAlreadyShowAdMap.clear();
        OperateRNPopViewWrapper.isAlreadyShowMap.clear();
        if (mOperateRNPopView != null) {
            mOperateRNPopView = null;
        }


    }

}
