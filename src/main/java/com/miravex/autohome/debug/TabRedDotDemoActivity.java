/*
 * Test screen that shows the tab_red_dot_demo_activity layout and, from three public methods that
 * take a View, broadcasts main-tab red-dot updates through IntentHelper using the action defined
 * by HomeTabRedHotManage.
 */
package com.miravex.autohome.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.speed.R;
import com.miravex.autohome.business.reddot.HomeTabRedHotManage;

public class TabRedDotDemoActivity extends BaseFragmentActivity {
    @Override
    public void onSkinChangedFragmentActivity() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tab_red_dot_demo_activity);
    }

    /**
     * Each sender builds the same intent with key name "user" and key "001", so all three address
     * one red-dot entry and differ only in type and content; this one sends type 1 with content
     * "content".
     */
    public void setRedDot(View view){
        Intent intent = new Intent(HomeTabRedHotManage.ACTION_MAIN_TAB_RED_DOT);
        intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_CONTENT, "content");
        intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_TYPE, 1);
        intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_KEY_NAME, "user");
        intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_KEY, "001");
        IntentHelper.sendBroadcast(this,intent );
    }
    /**
     * Sends type 2 with content "1"; the count travels as a String extra, not an int.
     */
    public void setRedDotCount(View view){
        Intent intent = new Intent(HomeTabRedHotManage.ACTION_MAIN_TAB_RED_DOT);
        intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_CONTENT, "1");
        intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_TYPE, 2);
        intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_KEY_NAME, "user");
        intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_KEY, "001");
        IntentHelper.sendBroadcast(this,intent );
    }
    /**
     * Sends type 3 with a Chinese text string as the content.
     */
    public void setRedContent(View view){
        Intent intent = new Intent(HomeTabRedHotManage.ACTION_MAIN_TAB_RED_DOT);
        intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_CONTENT, "测试");
        intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_TYPE, 3);
        intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_KEY_NAME, "user");
        intent.putExtra(HomeTabRedHotManage.TAB_RED_DOT_KEY, "001");
        IntentHelper.sendBroadcast(this,intent );
    }
    public void cancelRedDot(View view){

    }
    public void cancelRedContent(View view){

    }
}
