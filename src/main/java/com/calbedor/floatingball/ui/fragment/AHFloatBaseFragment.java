package com.calbedor.floatingball.ui.fragment;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.calbedor.floatingball.AHFloatingBall;
import com.calbedor.floatingball.FloatWindowInfo;
import com.calbedor.floatingball.utils.L;
import com.calbedor.floatingball.utils.SpUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Base of the floating ball's pages; on its own it is the blank page the wrapper shows for a kind of
 * entries whose page no loaded plugin offers.
 */
public class AHFloatBaseFragment extends BaseFragment {

    /**
     * Opens the page of an entry: its scheme, a web address through the app's inside browser.
     *
     * @return whether a page was started
     */
    protected boolean openEntry(FloatWindowInfo windowInfo) {
        FragmentActivity activity = getActivity();
        if (activity == null || windowInfo == null || TextUtils.isEmpty(windowInfo.getSchema())) {
            L.e("==> openEntry nothing to open");
            return false;
        }
        String url = windowInfo.getSchema();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                url = AHFloatingBall.sAppScheme + "insidebrowser?url=" + URLEncoder.encode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                return false;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(windowInfo.getExtra())) {
            intent.putExtra("extra", windowInfo.getExtra());
        }
        intent.putExtra("count", SpUtil.getWindowInfosCount());
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
        return !list.isEmpty() && IntentHelper.invokeActivity(activity, intent);
    }
}
