/*
 * Full-screen voice-input overlay that checks the network, plays a looping listening animation and
 * marks a real-time recognition session as started, reporting analytics events tagged with the
 * caller's source id. onCreate binds views, attaches click handlers, then runs initData, which
 * returns early when offline. startRSA and stopRSA set and clear the static isInitRealTimeRSA
 * flag, which other classes can read through the static getter. Tapping the microphone retries the
 * session, while the top area and close icon finish the screen.
 */
package com.calbedor.mainlib.business.voicesdk.input.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.voicesdk.input.tools.VoiceInputTool;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 语音透明动画页面
 */
public class VoiceTransparentActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = VoiceTransparentActivity.class.getSimpleName();

    View v_top;
    ImageView iv_input_close;
    LottieAnimationView anim_icon;
    TextView tv_content;
    TextView tv_content_extend;
    ImageView iv_input_micro;//点击说话背景
    LinearLayout ll_root;
    /**
     * Never assigned or read in this class.
     */
    String successTxt;

    @Override
    protected void onCreate(Bundle bundle) {
        // Cleared before super.onCreate, so onCreateAnim and finishAnim below take the
        // slide-from-bottom transitions instead of the base ones.
        defaultAnimationEnable=false;
        super.onCreate(bundle);
        setBgColorEnabled(false);
        setContentView(R.layout.act_voice_input_transparent);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        v_top=findViewById(R.id.v_top);
        iv_input_close=findViewById(R.id.iv_input_close);
        anim_icon=findViewById(R.id.anim_icon);
        tv_content=findViewById(R.id.tv_content);
        tv_content_extend=findViewById(R.id.tv_content_extend);
        iv_input_micro=findViewById(R.id.iv_input_micro);
        ll_root=findViewById(R.id.ll_root);
    }

    private void initListener() {
        iv_input_micro.setOnClickListener(this);
        v_top.setOnClickListener(this);
        iv_input_close.setOnClickListener(this);
    }

    private void initData() {
        if (!judgeNetIsOk()) {
            return;
        }

        // Only starts the animation if it is not already running, so the looping playback is never
        // restarted mid-way.
        if(!anim_icon.isAnimating()){
            anim_icon.setVisibility(View.VISIBLE);
            anim_icon.setAnimation("voice_clamour.json", LottieAnimationView.CacheStrategy.Weak);
            anim_icon.loop(true);
            anim_icon.playAnimation();
        }


        initRSA();
    }


    /**
     * 获取实时识别
     */
    private void initRSA() {
        // The flag is static, so it can still be true from another instance; stopRSA clears it and
        // startRSA sets it again.
        if (isInitRealTimeRSA) {
            stopRSA();
        }
        startRSA();
    }

    /**
     * 开始读
     */
    private void startRSA() {
        // On the microphone retry path the listening UI is already shown; if this check fails,
        // judgeNetIsOk switches it back to the failure text with the microphone visible.
        if (!judgeNetIsOk()) {
            return;
        }
        isInitRealTimeRSA = true;
        // The map is empty, so the logged JSON is always an empty object.
        Map<String, Object> params = new LinkedHashMap<>();
        JSONObject object = new JSONObject(params);
        String paramstr = object.toString();
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, ",,,start send:" + paramstr);
        }

    }


    /**
     * 判断网络
     */
    private boolean judgeNetIsOk() {
        boolean isOk = true;
        // Offline handling: posts the no-network event, shows a failure message, hides the
        // animation and shows the microphone button so the user can retry through onClick.
        if (!NetUtil.CheckNetState()) {
            isOk = false;
            if (LogUtils.isDebug) {
                LogUtils.d(TAG, ",,,网络挂了");
            }
            UmsParams params = new UmsParams();
            // A source of -1 is treated as unknown, so the sourceid parameter is added only for
            // other values; onResume, onClick and setPvBtnClick use the same rule.
            if (-1 != VoiceInputTool.getInstance().getFrom()) {
                params.put("sourceid", String.valueOf(VoiceInputTool.getInstance().getFrom()), 1);
            }
            UmsAnalytics.postEventWithShowParams("car_aide_voiceinput_nonet", params);

            tv_content.setText("网络连接失败");
            anim_icon.setVisibility(View.GONE);
            iv_input_micro.setVisibility(View.VISIBLE); // 语音按钮显示
        }
        return isOk;
    }

    private void stopRSA() {
        try {
            if (LogUtils.isDebug) {
                LogUtil.d(TAG + "RSA-baidu", "stopRSA");
            }
            isInitRealTimeRSA = false;
        } catch (Exception e) {
            LogUtil.e(TAG + "RSA-baidu", "stopRSA error:" + e.getMessage());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        UmsParams params = new UmsParams();
        if (-1 != VoiceInputTool.getInstance().getFrom()) {
            params.put("sourceid", String.valueOf(VoiceInputTool.getInstance().getFrom()), 1);
        }
        UmsAnalytics.postEventWithShowParams("car_aide_voiceinput", params);
    }


    @Override
    public void onClick(View v) {
        // Retry: posts the voice-button event, restores the listening prompt and animation, then
        // starts again through startRSA, which repeats the network check.
        if(v.getId()==R.id.iv_input_micro){//再次说话
            UmsParams params = new UmsParams();
            if (-1 != VoiceInputTool.getInstance().getFrom()) {
                params.put("sourceid", String.valueOf(VoiceInputTool.getInstance().getFrom()), 1);
            }
            UmsAnalytics.postEventWithParams("car_aide_voiceinput_unidentified_voicebutton",params);
            tv_content.setText("请说，家家在听...");
            iv_input_micro.setVisibility(View.GONE);
            anim_icon.setVisibility(View.VISIBLE);
            startRSA();
        }else if (v.getId() == R.id.v_top) {//顶部到屏幕外退出
            finish();
        }else if(v.getId()==R.id.iv_input_close){//点击关闭
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopRSA already clears the flag, and the line below clears it again.
        stopRSA();
        if(anim_icon!=null){
            anim_icon.cancelAnimation();
        }
        isInitRealTimeRSA = false;
    }


    /**
     * Static, so it is shared by every instance and keeps its value after the activity is
     * destroyed.
     */
    private static boolean isInitRealTimeRSA = false;

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    @Override
    protected void onCreateAnim() {
        if (defaultAnimationEnable) {
            super.onCreateAnim();
        } else {
            overridePendingTransition(R.anim.ahlib_in_from_bottom, R.anim.ahlib_stack_push);
        }
    }

    @Override
    protected void finishAnim() {
        if (defaultAnimationEnable) {
            super.finishAnim();
        } else {
            overridePendingTransition(R.anim.ahlib_stack_pop, R.anim.ahlib_out_from_bottom);
        }

    }

    @Override
    public void finish() {
        super.finish();
        setPvBtnClick();
        // Passing 0 for both resources turns off the window transition when this screen closes.
        overridePendingTransition(0, 0);
    }

    private void setPvBtnClick() {
        UmsParams params = new UmsParams();
        if (-1 != VoiceInputTool.getInstance().getFrom()) {
            params.put("sourceid", String.valueOf(VoiceInputTool.getInstance().getFrom()), 1);
        }
        // Posted on every finish, whether it comes from the close icon, the top area or another
        // caller.
        UmsAnalytics.postEventWithParams("car_aide_voiceinput_cancle", params);
    }



    public static boolean isInitRealTimeRSA() {
        return isInitRealTimeRSA;
    }



}
