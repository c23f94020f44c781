/*
 * Shows one operation popup rendered by a React Native bundle through the shared
 * RNPopWindowManager singleton, and handles that popup's lifecycle callbacks. renderingDialog
 * stores the bean, position and day string, then configures the manager and starts the RN app with
 * this object as its event listener. The callbacks realShow, onWindowClose, onClickLandPage and
 * onError then commit show, close and click markers through AHSpOperateHelper, update
 * AHOperateDialogManager's per-position show map, post analytics events and notify the
 * OperatePopListener. A broadcast receiver registered in the constructor forwards full-screen-ad
 * status to whichever RN popup is current; dismiss and onWindowClose unregister it.
 */
package com.miravex.autohome.business.popup.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.miravex.autohome.business.popup.OperatePopListener;
import com.miravex.autohome.business.popup.bean.OperateNewBean;
import com.miravex.autohome.business.popup.util.AHOperateDialogManager;
import com.miravex.autohome.business.popup.util.AHSpOperateHelper;
import com.miravex.autohome.business.popup.view.rnpopwindow.RNPopView;
import com.miravex.autohome.business.popup.view.rnpopwindow.RNPopWindowManager;
import com.miravex.autohome.util.LogUtil;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class OperateRNPopViewWrapper implements RNPopWindowManager.RNPopWindowEventListener {

    private int mPosition;
    private Activity mContext;
    private OperatePopListener mPopListener;
    /**
     * Stays null until renderingDialog runs; every callback below reads it, so renderingDialog
     * must come before the popup can report back.
     */
    private OperateNewBean.ResourcedataBean mData = null;
    private String msgId;
    private String mTodayTime;
    /**
     * Set only by onError and read by isOccurError, which also requires the msgid to match the
     * last rendered one.
     */
    private boolean occurError = false;
    private static final String ACTION_SHOW_FULLSCREENAD = "com.miravex.autohome.ACTION_SHOW_FULLSCREENAD";
    private BroadcastReceiver mBroadcastReceiver = null;


    /**
     * Static maps keyed by msgid string, shared by every wrapper instance; entries live until init
     * clears them.
     */
    public static HashMap<String, Boolean> isAlreadyShowMap = new HashMap<>();
    public static HashMap<String, Boolean> isCloseMapClick = new HashMap<>();

    public OperateRNPopViewWrapper(Activity activity) {
        this.mContext = activity;
        occurError = false;
        registerReceiver(mContext);
    }

    /**
     * Registers only when there is an activity and no receiver yet, so a repeated call does not
     * register twice; any failure is printed and swallowed.
     */
    private void registerReceiver(Activity activity) {
        try {
            if (activity != null && mBroadcastReceiver == null) {
                mBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (ACTION_SHOW_FULLSCREENAD.equals(intent.getAction())) {
                            // When the extra is absent it counts as false, so the popup is told no
                            // full-screen ad is showing.
                            boolean isShowFullAd = intent.getBooleanExtra("isShowFullAd", false);
                            RNPopView rnPopView = RNPopWindowManager.getInstance().getCurrentRNPopView();
                            if (rnPopView != null) {
                                rnPopView.notifyFullAdShowStatus(isShowFullAd);
                            }
                        }
                    }
                };
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_SHOW_FULLSCREENAD);
                activity.registerReceiver(mBroadcastReceiver, intentFilter);
                LogUtil.d("OperateRNPopViewWrapper", " registerReceiver ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the field after unregistering lets both dismiss and onWindowClose call this, while
     * only the first call touches the activity.
     */
    public void unregisterReceiver() {
        try {
            if (mBroadcastReceiver != null && mContext != null) {
                mContext.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
                LogUtil.d("OperateRNPopViewWrapper", " unregisterReceiver ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPopListener(OperatePopListener listener) {
        this.mPopListener = listener;
    }

    public static void setAlreadyShowAd(String msgid, boolean isAlreadyShow) {
        com.calbedor.mainlib.common.util.LogUtil.d("OperateRNPopView", " OperateRNPopViewWrapper >>  OperateRNPopView isAlreadyShowMap put msgid : " + msgid + ", showing : " + isAlreadyShow);
        isAlreadyShowMap.put(msgid, isAlreadyShow);
    }

    /**
     * Returns the stored flag, or false for a msgid that was never recorded or was cleared by
     * init.
     */
    public static boolean getAlreadyShowAd(String msgid) {
        if (isAlreadyShowMap.containsKey(msgid)) {
            com.calbedor.mainlib.common.util.LogUtil.d("OperateRNPopView", " OperateRNPopViewWrapper >> getAlreadyShow  msgid : " + msgid + ", showing : " + isAlreadyShowMap.containsKey(msgid));
            return isAlreadyShowMap.get(msgid);
        }

        return false;
    }

    public static void setCloseAdClick(String msgid, boolean isClick) {
        isCloseMapClick.put(msgid, isClick);
    }

    public static boolean getCloseAdClick(String msgId) {
        if (isCloseMapClick.containsKey(msgId)) {
            return isCloseMapClick.get(msgId);
        }
        return false;
    }

    /**
     * Resets shown and closed state for all msgids at once.
     */
    public static void init() {
        com.calbedor.mainlib.common.util.LogUtil.d("OperateRNPopView", " OperateRNPopViewWrapper >> OperateRNPopView init  ");
        isAlreadyShowMap.clear();
        isCloseMapClick.clear();
    }

    public int getPosition() {
        return mPosition;
    }

    public String getMsgId() {
        return msgId;
    }

    public void destory() {
        RNPopWindowManager.getInstance().destory();
    }

    /**
     * The fields are filled before startRNApp because the callbacks read them; concatenating with
     * "" turns the msgid into a string, so a null msgid becomes "null".
     */
    public void renderingDialog(OperateNewBean.ResourcedataBean bean, int position, String todayTime) {

        msgId = bean.msgid + "";
        mData = bean;
        mPosition = position;
        mTodayTime = todayTime;

        int from = 1;
        Gson gson = new Gson();
        RNPopWindowManager.getInstance()
                .setFrom(from)
                .setMsgid(bean.msgid + "")
                .setContext(mContext)
                .setScheme(bean.targeturl)
                .setRnmodule(bean.rnbundle)
                .setRncompontent(bean.rncomponent)
                .setRndata(gson.toJson(bean))
                .setOpeartePopView(true)
                .setShowPosition(position)
                .setCurrentPosition(position)
                .setEventListener(this)
                .startRNApp();
    }

    public boolean isShowing(String msgId) {
        return RNPopWindowManager.getInstance().isShow(msgId);
    }

    public boolean checkExistByMsgId(String msgId) {
        return RNPopWindowManager.getInstance().checkExistByMsgid(msgId);

    }

    /**
     * The receiver is dropped before the popup at this position is dismissed, so the popup gets no
     * full-screen-ad status once it is dismissed.
     */
    public void dismiss(int position) {

        unregisterReceiver();
        RNPopWindowManager.getInstance().dismissPopViewByLocation(position);

    }

    /**
     * Builds the operation id from position and priority, e.g. position 2 and priority 5 give
     * "opreate_popup2;5", then copies every entry of map; a null map leaves only operationid.
     */
    public UmsParams generateNewPvForOperateDialog(int position, int priority, HashMap<String, String> map) {
        UmsParams params = new UmsParams();
        String opid = String.format("opreate_popup%d;%d", position, priority);
        com.calbedor.mainlib.common.util.LogUtil.d("AHOperateDialog", " OperateRNPopViewWrapper >> OperateRNPopViewWrapper >> opid >>>" + opid);
        params.put("operationid", opid);
        if (map != null) {
            Iterator<String> it = map.keySet().iterator();
            String key = "";
            while (it.hasNext()) {
                key = it.next();
                params.put(key, map.get(key));
            }
        }

        return params;
    }

    /**
     * Location, city and user values are read at call time; numbers become strings through
     * concatenation before they are put.
     */
    public UmsParams generatePvForOperateDialog(int position, String target, String titleMessage) {
        UmsParams paramsGroup = new UmsParams();
        {
            paramsGroup.put("lat", LocationHelper.getInstance().getCurrentLatitude(), 1);
            paramsGroup.put("lot", LocationHelper.getInstance().getCurrentLongitude(), 2);
            paramsGroup.put("cityid", DataCache.getMycityid() + "", 3);
            paramsGroup.put("position", position + "", 4);
            paramsGroup.put("userid", UmsAnalytics.getUserId() + "", 5);
            paramsGroup.put("url", target, 6);
            paramsGroup.put("title", titleMessage, 7);
        }
        return paramsGroup;
    }


    /**
     * Same common fields as generatePvForOperateDialog, with the RN bundle and component in place
     * of the url.
     */
    public UmsParams generatePvParms(int position, String bundle, String component, String title) {
        UmsParams paramsGroup = new UmsParams();
        {
            paramsGroup.put("lat", LocationHelper.getInstance().getCurrentLatitude(), 1);
            paramsGroup.put("lot", LocationHelper.getInstance().getCurrentLongitude(), 2);
            paramsGroup.put("cityid", DataCache.getMycityid() + "", 3);
            paramsGroup.put("position", position + "", 4);
            paramsGroup.put("userid", UmsAnalytics.getUserId() + "", 5);
            paramsGroup.put("bundle", bundle, 6);
            paramsGroup.put("component", component, 7);
            paramsGroup.put("title", title, 8);
        }
        return paramsGroup;
    }

    @Override
    public void realShow(String msgId) {
        try {
            com.calbedor.mainlib.common.util.LogUtil.d("RNPopWindow", " OperateRNPopViewWrapper >> realShow  >>> rn弹框展示回调 ，记录弹框展示标识信息  ，msgid " + msgId);
            // Marks this position as showing in the manager's map, which onWindowClose and
            // onClickLandPage set back to false.
            AHOperateDialogManager.setRnPopIsShowMap(mPosition, true);
            // Records a show marker under msgId + "_show" and the day string under the time tag
            // built from msgId.
            AHSpOperateHelper.commitString(msgId + "_show", mData.msgid);
            String pullTag = AHOperateDialogManager.buildTimeTag(msgId);
            AHSpOperateHelper.commitString(pullTag, mTodayTime);
            setAlreadyShowAd(msgId, true);
            // Reported positions are one-based, so mPosition 0 is posted as "1"; any exception
            // here is caught so the show callback never throws.
            UmsAnalytics.postEventWithShowParams("operate_window", generatePvForOperateDialog(mPosition + 1, mData.targeturl, mData.title));

            UmsAnalytics.postEventWithShowParams("rnmonolayer_window", generatePvParms(mPosition + 1, mData.rnbundle, mData.rncomponent, mData.title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts closes on this instance so that only the first four reach the listener.
     */
    int exitCount = 0;

    @Override
    public void onWindowClose(String msgId) {
        com.calbedor.mainlib.common.util.LogUtil.d("RNPopWindow", "OperateRNPopViewWrapper >> onWindowClose  >>> rn弹框关闭回调 ，记录弹框关闭标识信息  ，msgid " + msgId);
        unregisterReceiver();
        AHOperateDialogManager.setRnPopIsShowMap(mPosition, false);
        setCloseAdClick(mData.msgid + "", true);

        UmsAnalytics.postEventWithParams("operate_window_close", generatePvForOperateDialog(mPosition + 1, mData.targeturl, mData.title));
        PopHelper.requestDismiss(AHOperateDialogManager.OPEARTE_H5);

        UmsAnalytics.postEventWithParams("rnmonolayer_window_close", generatePvParms(mPosition + 1, mData.rnbundle, mData.rncomponent, mData.title));

        if (mPopListener != null) {
            // The post-increment compares before adding: counts 0, 1, 2 and 3 notify, and from the
            // fifth close on the listener is skipped.
            if (exitCount++ < 4) {
                mPopListener.operateRnPopExitClick(false);
            }
        }
    }

    @Override
    public void onClickLandPage(String msgId, String scheme) {
        com.calbedor.mainlib.common.util.LogUtil.d("RNPopWindow", "OperateRNPopViewWrapper >> onClickLandPage  >>> rn弹框跳出回调 ，记录弹框点击标识信息  ，msgid " + msgId + " , scheme " + scheme);
        // The click marker is keyed by the bean's msgid, not the msgid passed in by the popup.
        String clickTag = String.valueOf(mData.msgid);
        AHSpOperateHelper.commitClick_AD(clickTag, true);
        AHOperateDialogManager.setRnPopIsShowMap(mPosition, false);
        mPopListener.operateRnPopExitClick(true);

        // Only for showtype "4" is the time tag also committed with today's date from the current
        // clock, as realShow does with the stored day string.
        if ("4".equals(mData.showtype)) {
            String pullTag = AHOperateDialogManager.buildTimeTag(mData.msgid + "");
            AHSpOperateHelper.commitString(pullTag, AHOperateDialogManager.getTodayTime(System.currentTimeMillis()));
        }


        PopHelper.requestDismiss(AHOperateDialogManager.OPEARTE_H5);
        UmsAnalytics.postEventWithParams("operate_window_button", generatePvForOperateDialog(mPosition + 1, mData.targeturl, mData.title));
        UmsAnalytics.postEventWithParams("rnmonolayer_window_button", generatePvParms(mPosition + 1, mData.rnbundle, mData.rncomponent, mData.title));

        try {
            Intent intent = new Intent();
            // http and https targets are URL-encoded and opened through the app's insidebrowser
            // link, so ':' becomes %3A and '/' becomes %2F; any other scheme is launched as is.
            if (scheme.startsWith("http")) {
                String targetUrl = URLEncoder.encode(scheme, "UTF-8");
                intent.setData(Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://insidebrowser?url=" + targetUrl));
                IntentHelper.startActivity(mContext, intent);

            } else {
                intent.setData(Uri.parse(scheme));
                IntentHelper.startActivity(mContext, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String msgId) {
        // The error flag is always set, but the dismiss request and the listener notification
        // happen only when a listener is set.
        occurError = true;
        if (mPopListener != null) {
            PopHelper.requestDismiss(AHOperateDialogManager.OPEARTE_H5);
            mPopListener.operateDealPriceExitClick(false);
        }
    }

    @Override
    public void setCleanWhenHotBoot(boolean isClean) {
        if (mPopListener != null) {
            mPopListener.cleanWhenHotBoot(isClean);
        }
    }

    /**
     * True only when msgId equals the msgid from the last renderingDialog call and onError has
     * run.
     */
    public boolean isOccurError(String msgId) {
        return this.msgId.equals(msgId) && occurError;
    }
}
