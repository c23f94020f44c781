/*
 * Activity that shows one RN popup described by query parameters on its launching intent's data
 * URI and reports the outcome by broadcast. onCreate reads msgid, targeturl, module and component;
 * showRNRedPackage builds a bean from them and starts the RN app through RNPopWindowManager with
 * an inner listener. Closing, clicking, the back key and setup failures go through noticeNative,
 * which broadcasts the msgid, an event type and a message within this package, destroys the
 * manager and finishes. An RN error only finishes the activity, with no broadcast.
 */
package com.miravex.autohome.business.popup.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.calbedor.commonlib.tools.AppBarThemeHelper;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.speed.R;
import com.miravex.autohome.business.popup.bean.OperateNewBean;
import com.miravex.autohome.business.popup.view.rnpopwindow.RNPopWindowManager;
import com.google.gson.Gson;

public class PopActivity extends BaseActivity {
    private String mMsgid;
    private String targeturl;
    private String module;
    private String component;

    private final RNEventListener listener = new RNEventListener();

    @Override
    public void onSkinChangedActivity() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityAnimationStyle(18);
        setContentView(R.layout.activity_pop);
        AppBarThemeHelper.translucent(this);
        Intent intent = getIntent();
        // Without data on the intent all four fields stay null, and showRNRedPackage then reports
        // pop_error.
        if (intent != null && intent.getData() != null) {
            mMsgid = intent.getData().getQueryParameter("msgid");
            targeturl = intent.getData().getQueryParameter("targeturl");
            module = intent.getData().getQueryParameter("module");
            component = intent.getData().getQueryParameter("component");
        }
        showRNRedPackage();
    }

    public void showRNRedPackage() {
        // A missing module or component ends the activity right away with a pop_error broadcast.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(component)) {
            noticeNative("pop_error", "module or component is null");
            return;
        }
        OperateNewBean.ResourcedataBean arg = new OperateNewBean.ResourcedataBean();
        arg.msgid = mMsgid;
        arg.targeturl = targeturl;
        arg.rnbundle = module;
        arg.rncomponent = component;
        arg.redstyle = "1";

        int from = 1;
        Gson gson = new Gson();
        try {
            RNPopWindowManager.getInstance()
                    .setFrom(from)
                    .setMsgid(mMsgid + System.currentTimeMillis())
                    .setContext(this)
                    .setScheme(targeturl)
                    .setRnmodule(module)
                    .setRncompontent(component)
                    .setRndata(gson.toJson(arg))
                    .setOpeartePopView(true)
                    .setShowPosition(0)
                    .setCurrentPosition(0)
                    .setEventListener(listener)
                    .startRNApp();
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null exception message into "null" so the extra is never
            // null.
            noticeNative("pop_error", String.valueOf(e.getMessage()));
        }
    }

    private class RNEventListener implements RNPopWindowManager.RNPopWindowEventListener {

        @Override
        public void realShow(String msgId) {
            LogUtils.d("PopActivity", "RNEvent realShow msgid=" + msgId);
        }

        @Override
        public void onWindowClose(String msgId) {
            LogUtils.d("PopActivity", "RNEvent onWindowClose msgid=" + msgId);
            noticeNative("pop_close", "");
        }

        @Override
        public void onError(String msgId) {
            // Unlike the other events, an error finishes without broadcasting and without
            // destroying the manager.
            finish();
            LogUtils.d("PopActivity", "RNEvent onError msgid=" + msgId);
        }

        @Override
        public void setCleanWhenHotBoot(boolean cleanWhenHotBoot) {
            LogUtils.d("PopActivity", "RNEvent setCleanWhenHotBoot");
        }

        @Override
        public void onClickLandPage(String msgId, String scheme) {
            LogUtils.d("PopActivity", "RNEvent onClickLandPage msgid=" + msgId + " scheme=" + scheme);
            noticeNative("pop_click_btn", "");
            finish();
        }
    }

    /**
     * setPackage limits the broadcast to receivers in this app; destroying the manager and
     * finishing after every notice means each outcome ends the activity.
     */
    public void noticeNative(String type, String message) {
        LogUtils.d("PopActivity", "RNEvent onWindowClose msgid=" + mMsgid);
        Intent intent = new Intent("com.miravex.autohome.ACTION_MAIN_NOTICE_RN_OPERATE_DIALOG");
        intent.putExtra("msgid", mMsgid);
        intent.putExtra("type", type);
        intent.putExtra("message", message);
        intent.setPackage(AHBaseApplication.getInstance().getPackageName());
        IntentHelper.sendBroadcast(this, intent);
        RNPopWindowManager.getInstance().destory();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back broadcasts pop_click_back, then still falls through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            noticeNative("pop_click_back", "");
        }
        return super.onKeyDown(keyCode, event);
    }
}
