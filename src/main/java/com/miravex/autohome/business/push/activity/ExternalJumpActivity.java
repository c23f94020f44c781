package com.miravex.autohome.business.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.SchemeFilterUtil;
import com.miravex.autohome.MainActivity;
import com.miravex.autohome.business.push.bean.PushEntity;

/**
 * 推送通知和外部跳转的入口：打开消息的scheme（带上推送实体），应用内无页面处理时回到首页
 */
public class ExternalJumpActivity extends Activity {

    private static final String TAG = "GexinServiceimpl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        PushEntity entity = (PushEntity) intent.getSerializableExtra("entity");
        if (entity == null) {
            entity = (PushEntity) intent.getSerializableExtra("pushentity");
        }
        String scheme = entity != null ? entity.getScheme() : null;
        if (TextUtils.isEmpty(scheme) && intent.getData() != null) {
            scheme = intent.getData().toString();
        }
        LogUtil.i(TAG, "ExternalJumpActivity scheme:" + scheme);
        Intent jump = null;
        if (!TextUtils.isEmpty(scheme)) {
            jump = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            jump.setPackage(getPackageName());
            // resolved in the inside form IntentHelper opens: the export form finds this page
            Uri inside = jump.getData();
            if (SchemeFilterUtil.isInFilter(inside.getScheme())) {
                inside = inside.buildUpon().scheme(AHClientConfig.getInstance().getInsideScheme()).build();
            }
            if (new Intent(jump).setData(inside).resolveActivity(getPackageManager()) == null) {
                jump = null;
            }
        }
        if (jump == null) {
            jump = new Intent(this, MainActivity.class);
        }
        if (entity != null) {
            jump.putExtra("pushentity", entity);
        }
        jump.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // IntentHelper opens an export-scheme link in its inside form
        IntentHelper.invokeActivity(this, jump);
        finish();
    }
}
