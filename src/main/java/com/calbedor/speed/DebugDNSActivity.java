/*
 * Provides a debug screen with three checkboxes for the HTTP DNS, reverse proxy and anti-hijack
 * switches. onCreate restores each box from its stored flag in SharedPreferencesHelper, then
 * attaches this activity as the shared listener and logs the stored values. Each later toggle
 * reaches onCheckedChanged, which picks the switch by view id and writes the new value to
 * AHNetConfigs, SharedPreferencesHelper and MultiProcessSpUtils.
 */
package com.calbedor.speed;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.calbedor.net.AHNetConfigs;
import com.miravex.autohome.debug.SharedPreferencesHelper;
import com.miravex.autohome.util.MultiProcessSpUtils;

public class DebugDNSActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Kept as fields so onCheckedChanged can reach the views that onCreate looked up; all three
     * are assigned before any listener is attached.
     */
    private CheckBox mDnsBtn;
    private CheckBox mReverseBtn;
    private CheckBox mAntiBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_dns_activity);
        mDnsBtn = findViewById(R.id.dns);
        mReverseBtn = findViewById(R.id.reverse);
        mAntiBtn = findViewById(R.id.anti);
        // Initial states are set before the listeners are attached below, so restoring a saved
        // value does not call onCheckedChanged and write the same value back.
        mDnsBtn.setChecked(SharedPreferencesHelper.getHttpDNSDebugEnable());
        mReverseBtn.setChecked(SharedPreferencesHelper.getReverseProxyDebugEnable());
        mAntiBtn.setChecked(SharedPreferencesHelper.getAntiHijackDebugEnable());
        mDnsBtn.setOnCheckedChangeListener(this);
        mReverseBtn.setOnCheckedChangeListener(this);
        mAntiBtn.setOnCheckedChangeListener(this);
        Log.d("testuser", "====读取SharedPreferencesHelper 开始");
        Log.d("testuser", "HttpDNS:" + SharedPreferencesHelper.getHttpDNSDebugEnable());
        Log.d("testuser", "反向代理:" + SharedPreferencesHelper.getReverseProxyDebugEnable());
        Log.d("testuser", "反劫持:" + SharedPreferencesHelper.getAntiHijackDebugEnable());
        Log.d("testuser", "====读取SharedPreferencesHelper 结束");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One listener serves all three boxes, so the view id chooses the switch; any other id
        // matches no case and changes nothing.
        switch (buttonView.getId()) {
            case R.id.dns:
                Log.d("testuser", "HttpDNS:" + (isChecked ? "开启" : "关闭"));
                // Each case follows the same order: mirror the state as pressed, update the
                // running AHNetConfigs instance, then record it in SharedPreferencesHelper, which
                // onCreate reads back, and in MultiProcessSpUtils.
                mDnsBtn.setPressed(isChecked);
                AHNetConfigs.getInstance().setHttpDNSEnable(isChecked);
                SharedPreferencesHelper.setHttpDnsDebug(isChecked);
                MultiProcessSpUtils.setHttpDnsDebug(isChecked);
                break;

            case R.id.reverse:
                Log.d("testuser", "反向代理:" + (isChecked ? "开启" : "关闭"));
                mReverseBtn.setPressed(isChecked);
                AHNetConfigs.getInstance().setReverseProxyEnable(isChecked);
                SharedPreferencesHelper.setReverseDebug(isChecked);
                MultiProcessSpUtils.setReverseDebug(isChecked);
                break;

            case R.id.anti:
                Log.d("testuser", "反劫持:" + (isChecked ? "开启" : "关闭"));
                mAntiBtn.setPressed(isChecked);
                AHNetConfigs.getInstance().setAntiHijackEnable(isChecked);
                SharedPreferencesHelper.setAntihijackDebug(isChecked);
                MultiProcessSpUtils.setAntihijackDebug(isChecked);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
