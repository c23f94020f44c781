/*
 * Shows a debug overlay that lists page-view analytics events as UmsAnalytics reports them to this
 * listener. showPVEventIdWindow first tears down any earlier overlay. It then adds two windows, a
 * tappable refresh icon at the top right and a full-screen text panel that lets touches through,
 * registers a broadcast receiver and subscribes this object for PV callbacks.
 * dismissPVEventIdWindow reverses these steps. Duration and click events are formatted into two
 * text logs with the newest entry first, and tapping the icon switches which log is visible. While
 * the stored PV flag is on, the receiver hides the panel when the app goes to the background and
 * shows it in the foreground.
 */
package com.miravex.autohome.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.mainlib.business.analysis.IPvEventIdListener;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.speed.R;

import java.util.HashMap;

/**
 * Pve事件监测
 */
public class PVEventMonitor implements IPvEventIdListener
{

    private static final String TAG = "pvevent";
    
    //PV一段时间的上报
    public static final int PV_TYPE_DURATION = 0;
    //PV的点击事件上报
    public static final int PV_TYPE_CLICK = 1;
    
    /**
     * Which log the icon currently selects; the icon's click listener flips it between the two
     * constants.
     */
    private int pvType = PV_TYPE_DURATION;
    private View pvEventView;
    //看多少次PV一段时间事件上报数据
    private TextView pvEventDurationTextView;
    //看多少次PV的点击事件上报数据
    private TextView pvEventClickTextView;
    private TextView pvTypeView;
    private ImageView pvChangeView;
    private FrameLayout pvEventContainer;

    //第几次PV事件上报
    private int pvDurationCount;
    /**
     * Running counts used to number each log entry; both are set back to 0 whenever the overlay is
     * rebuilt.
     */
    private int pvClickCount;

    private Context context;
    private WindowManager windowManager;
    /**
     * volatile, so the double-checked locking in instance() never hands out a partly built object.
     * It is also set by showPVEventIdWindow and cleared by dismiss, so calling instance() after a
     * dismiss creates a new object.
     */
    private volatile static PVEventMonitor instance;
    /**
     * Accumulated display text for each log, newest entry first; dismiss clears both.
     */
    private String pvDurationLog;
    private String pvClickLog;
    /**
     * 应用前后台状态变化广播
     */
    public static final String ACTION_APP_STATUS="com.calbedor.push.ACTION_APP_STATUS_CHANGE";

    private PVEventMonitor(){
        pvDurationCount = 0;
        pvClickCount = 0;
    }
    /**
     * Double-checked lazy creation: the first check skips the lock once an instance exists, and
     * the check inside the lock stops two threads from both creating one.
     */
    public static PVEventMonitor instance(){
        if(instance == null){
            synchronized (PVEventMonitor.class){
                if(instance == null){
                    instance = new PVEventMonitor();
                }
            }
        }
        return instance;
    }
    /**
     * 持续时间上报PV事件回调
     * @param eventId
     * @param activityName
     * @param params
     */
    @Override
    public void onPostDurationPvEvent(String eventId, String activityName, UmsParams params) {
        // Events without params are dropped and do not advance the count.
        if(params!=null){
            pvDurationCount ++;
            addDurationEvent(eventId,activityName,params);
        }

    }
    /**
     * 点击事件上报PV事件回调
     *
     * @param pageid
     * @param activityName
     * @param extranParams   参数
     */
    @Override
    public void onPostClickPvEventId(String pageid, String activityName, HashMap<String, String> extranParams) {
        // Counted even when addClickEvent skips display because the floating pop is hidden, so the
        // shown numbers can skip values.
        pvClickCount ++;
        addClickEvent(pageid,activityName,extranParams);

    }

    private void initPVEventIdView(Context context, WindowManager windowManager) {
        // Returns without adding any window when either argument is null.
        if (context == null || windowManager == null) {
            return;
        }
        this.context = context;
        this.windowManager = windowManager;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pvEventView = inflater.inflate(R.layout.pv_eventid_view, null);
        pvTypeView = (TextView) pvEventView.findViewById(R.id.pv_type);
        pvEventContainer = (FrameLayout) pvEventView.findViewById(R.id.pv_event_view);
        pvEventDurationTextView = (TextView) pvEventView.findViewById(R.id.pv_duration_event_text);
        pvEventClickTextView = (TextView) pvEventView.findViewById(R.id.pv_click_event_text);
        // Counts restart, so a rebuilt overlay numbers its entries from 1.
        pvDurationCount = 0;
        pvClickCount = 0;
        showPvDurationView(true);
        pvChangeView = new ImageView(context);
        pvChangeView.setImageResource(R.drawable.nav_icon_refresh);

        int windowType;
        // From API 26 on, apps must use TYPE_APPLICATION_OVERLAY for overlay windows; older
        // releases use TYPE_PHONE. Both need the overlay permission, and if addView is refused,
        // the exception lands in the catch in showPVEventIdWindow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Icon window: not focusable, so key input stays with the app below, but still touchable,
        // so taps reach its click listener.
        WindowManager.LayoutParams pvImageParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        pvImageParams.gravity=Gravity.RIGHT| Gravity.TOP;
        windowManager.addView(pvChangeView, pvImageParams);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_APP_STATUS);
        // Registered on the stored context, which dismiss later uses to unregister it.
        context.registerReceiver(mReceiver, intentFilter);
        // The panel is flagged as not touchable, so touches pass through it to the icon and to the
        // apps underneath.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(pvEventView, params);
        // 添加切换点击监听
        pvChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG,"====> pvEvent change type:"+pvType);
                // Each tap flips between the two logs, updates the title and leaves exactly one
                // log text view visible.
                if(pvType == PV_TYPE_DURATION){
                    pvType = PV_TYPE_CLICK;
                    pvTypeView.setText(R.string.pv_type_click);
                    showPvDurationView(false);
                }else if(pvType == PV_TYPE_CLICK){
                    pvType = PV_TYPE_DURATION;
                    pvTypeView.setText(R.string.pv_type_duration);
                    showPvDurationView(true);
                }
            }
        });
        LogUtil.i(TAG,"windowManager pvEventView");
    }
    /**
     * 展示Pv监控view
     *
     * @param context
     * @param windowManager
     */
    public void showPVEventIdWindow(Context context, WindowManager windowManager) {
        LogUtil.i(TAG, "showPVEventIdWindow");
        try {
            // Tears down an existing overlay first, so repeated calls neither stack windows nor
            // register the receiver twice.
            if (pvEventView != null) {
                dismissPVEventIdWindow(windowManager);
            }
            initPVEventIdView(context, windowManager);
            // Makes this object the one instance() returns, since a dismiss may have cleared the
            // field.
            instance = this;
            // Subscribes only after the views are built, so callbacks find the text views in
            // place.
            UmsAnalytics.registerPvEventIdListener(this);
        } catch (Exception e) {
            LogUtil.e(TAG, "showPVEventIdWindow Exception");
            e.printStackTrace();
        }
    }
    /**
     * 隐藏PV监控view
     *
     * @param windowManager
     */
    public void dismissPVEventIdWindow(WindowManager windowManager) {
        LogUtil.i(TAG,"dismissPVEventIdWindow");
        try {
            // Any exception in these steps is caught below, and every step after the failing one
            // is skipped.
            if ( pvChangeView != null) {
                windowManager.removeView(pvChangeView);
            }
            if (pvEventView != null) {
                windowManager.removeView(pvEventView);
                pvEventView = null;
            }
            pvEventDurationTextView = null;
            pvEventClickTextView = null;
            pvDurationLog = null;
            pvClickLog = null;
            // Cleared so that instance() builds a new object next time, unless showPVEventIdWindow
            // sets it again.
            if(instance!=null){
                instance = null;
            }
            UmsAnalytics.unRegisterPvEventIdListener();
            if (context != null) {
                // context is cleared before unregistering, so a later dismiss does not try to
                // unregister the same receiver again.
                Context registeredContext = context;
                context = null;
                registeredContext.unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "dismissPVEventIdWindow Exception");
            e.printStackTrace();
        }
    }
    /**
     * Shows exactly one of the two logs: true shows the duration log, false shows the click log.
     */
    private void showPvDurationView(boolean isDuration){
        showPvEventView(pvEventDurationTextView, isDuration?View.VISIBLE:View.GONE);
        showPvEventView(pvEventClickTextView, isDuration?View.GONE:View.VISIBLE);
    }
    /**
     * The null check lets this run before the views are inflated or after they are released.
     */
    private void showPvEventView(View view,int visibility){
        if(view!=null){
            view.setVisibility(visibility);
        }
    }
    /**
     * 持续时间增加事件
     * @param eventId
     * @param activityName
     * @param params
     */
    private void addDurationEvent(String eventId, String activityName, UmsParams params) {
        if(AHClientConfig.getInstance().isDebug()) {
            LogUtil.i(TAG, "addDurationEvent eventId:" + eventId + " activityName:" + activityName);
        }
        if (ServiceFloating.isEmpty(eventId)) {
            eventId = "";
        }
        if (ServiceFloating.isEmpty(activityName)) {
            activityName = "";
        }
        // Each entry holds a sequence number, the event id, the event name, a braced block with
        // one key = value line per parameter and a dashed separator. For example, the third
        // duration event is headed 第3次上报.
        StringBuilder sb = new StringBuilder();
        sb.append("第"+pvDurationCount+"次上报").append("\n");
        sb.append("pv上报事件Id：").append(eventId).append("\n");
        sb.append("pv上报事件名称：").append(activityName).append("\n");

        if(params!=null){
            sb.append("pv上报事件参数：{").append("\n");
            // The braced block is always written here. When the map is null or empty, the braces
            // enclose no lines.
            HashMap<String,String> extranParams = params.getHashMap();
            if (extranParams != null && extranParams.keySet() != null
                    && extranParams.keySet().iterator() != null) {
                for(String key: extranParams.keySet()){
                    String value = extranParams.get(key);
                    sb.append("\t").append(key).append(" = ").append(value).append(";\n");
                }
            }
            sb.append("}").append("\n");
        }
        sb.append("-----------------------------------------").append("\n");

        // New entries are prepended, so the newest event is on top: after events 1 and 2, the text
        // begins with the entry for event 2.
        if(ServiceFloating.isEmpty(pvDurationLog)){
            pvDurationLog = sb.toString();
        }else{
            pvDurationLog = sb.toString()+pvDurationLog;
        }
        pvEventDurationTextView.setText(pvDurationLog);
    }
    /**
     * 增加事件
     *
     * @param eventId
     * @param activityName
     * @param extranParams
     */
    private void addClickEvent(String eventId, String activityName, HashMap<String, String> extranParams) {
        if(AHClientConfig.getInstance().isDebug()) {
            LogUtil.i(TAG, "addPvEventId eventId:" + eventId + " activityName:" + activityName + "params " + (extranParams != null ? extranParams.size() : "0"));
        }
        // Click events are formatted only while the floating pop is showing. Otherwise only a log
        // line is written and the event never reaches the text.
        if(ServiceFloating.popIsShowing()){//收起的时候不处理事件
            if (ServiceFloating.isEmpty(eventId)) {
                eventId = "";
            }
            if (ServiceFloating.isEmpty(activityName)) {
                activityName = "";
            }
            StringBuilder sb = new StringBuilder();
            sb.append("第"+pvClickCount+"次上报").append("\n");
            sb.append("pv上报事件Id：").append(eventId).append("\n");
            sb.append("pv上报事件名称：").append(activityName).append("\n");
            // Unlike the duration log, this log leaves out the whole parameter block when the map
            // is null.
            if (extranParams != null && extranParams.keySet() != null
                    && extranParams.keySet().iterator() != null) {
                sb.append("pv上报事件参数：{").append("\n");
                for(String key: extranParams.keySet()){
                    String value = extranParams.get(key);
                    sb.append("\t").append(key).append(" = ").append(value).append(";\n");
                }
                sb.append("}").append("\n");
            }
            sb.append("-----------------------------------------").append("\n");
            if(TextUtils.isEmpty(pvClickLog)){
                pvClickLog = sb.toString();
            }else{
                pvClickLog = sb.toString()+pvClickLog;
            }
            // setText must run on the main thread, so calls from other threads post to the view's
            // queue. The posted task reads pvClickLog when it runs, so it shows the latest
            // accumulated text.
            if(Looper.getMainLooper() != Looper.myLooper()){
                pvEventClickTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        pvEventClickTextView.setText(pvClickLog);
                    }
                });
            }else{
                pvEventClickTextView.setText(pvClickLog);
            }
        }else{
            LogUtil.i(TAG,"addPvEventId pop is hide");
        }

    }
    /**
     * Reacts only to the app status action. The Foreground extra defaults to false, so a broadcast
     * without it hides the panel.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && ACTION_APP_STATUS.equals(intent.getAction())) {
                boolean status = intent.getBooleanExtra("Foreground",false);
                LogUtil.d(TAG, "pvEvent onReceive:" + status);
                // Visibility changes only while the stored PV flag is on. INVISIBLE keeps the
                // panel window in place but blank.
                if (SharedPreferencesHelper.getPvEventIdFlag()) {
                    if(pvEventView!=null){
                        pvEventView.setVisibility(status?View.VISIBLE:View.INVISIBLE);
                    }
                }
            }
        }
    };
}
