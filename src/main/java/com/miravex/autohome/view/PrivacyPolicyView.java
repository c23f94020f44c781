/*
 * Builds a scrolling notice in code: a ScrollView holding a FrameLayout that holds a single
 * TextView. The TextView shows a fixed message with one bold range and two tappable ranges. Each
 * tappable range opens an address from PrivacyPolicyManager through the app's in-app browser
 * scheme. It then posts analytics status "3" through the static postPrivacyPolicyInitNotifyStatus,
 * which needs no view instance.
 */
package com.miravex.autohome.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.setting.PrivacyPolicyManager;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.util.HashMap;

public class PrivacyPolicyView extends ScrollView {

    public PrivacyPolicyView(Context context) {
        super(context);
        init(context);
    }

    public PrivacyPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrivacyPolicyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        FrameLayout contentLayout = new FrameLayout(context);
        // A ScrollView accepts only one direct child, so the TextView goes inside this FrameLayout
        // rather than being added here.
        addView(contentLayout);

        TextView tv = new TextView(context);
        // Without LinkMovementMethod, taps on the ClickableSpans below would not reach their
        // onClick.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        final String msg = "感谢您信任并使用汽车之家！\n" +
                "我们十分重视您的个人信息和隐私保护。\n" +
                "为了更好的保障您的个人权益，请您仔细阅读《汽车之家用户协议》和《汽车之家隐私政策》。对于您需要重点注意的内容，我们已经进行在协议中进行了重点标注，建议您在操作前仔细阅读。\n" +
                "我们将在上述协议中向您重点说明下述内容：\n" +
                "1.本产品收集使用您个人信息的基本情况；\n" +
                "2.本产品调用您设备权限的情况；\n" +
                "3.您使用本产品时享有的权利及应当遵守的义务；\n" +
                "4.我们将采用哪些技术保护您的个人信息；\n" +
                "5.您如何行使您的合法权益等内容。\n" +
                "特别提示您：您应当在充分理解并同意上述所有文件后开始使用我们的产品和服务。您点击“我同意”，即视为您已经阅读并接受上述所有文件。若点击“不同意”，您将无法使用我们的产品和服务，并会退出本App。";
        tv.append(msg);

        // The spans are applied to a copy of the current text, and the styled copy is set back on
        // the TextView further down.
        final SpannableString sp = new SpannableString(tv.getText());
        // Span ranges are fixed character offsets into msg. Editing the message shifts every
        // range, and an end beyond the text length makes setSpan throw IndexOutOfBoundsException.
        sp.setSpan(new StyleSpan(Typeface.BOLD), 241, 305, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            // Each span creates its own ClickUtil instance.
            private ClickUtil clickUtil = new ClickUtil();

            @Override
            public void onClick(View widget) {
                // A tap is ignored when isFastDoubleClick(1000) reports true.
                if (clickUtil.isFastDoubleClick(1000)) {
                    return;
                }

                Intent intent = new Intent();
                String houUrl = PrivacyPolicyManager.getInstance().getCurrentUri();
                // The target becomes "<export scheme>://insidebrowser?url=" followed by the
                // current policy address, and IntentHelper starts whatever handles that data.
                intent.setData(Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://"
                        + "insidebrowser" +"?url=" + houUrl));
                IntentHelper.invokeActivity(getContext(), intent);
                postPrivacyPolicyInitNotifyStatus("3");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the default link styling first; only the color is then replaced.
                ds.setColor(Color.parseColor("#0055FF"));
            }
        }, 64, 74, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second link opens getSecondUri instead of getCurrentUri. Its range (53 to 63) lies
        // just before the first link's range (64 to 74).
        sp.setSpan(new ClickableSpan() {
            private ClickUtil clickUtil = new ClickUtil();

            public void onClick(View widget) {
                if (clickUtil.isFastDoubleClick(1000)) {
                    return;
                }

                Intent intent = new Intent();
                String houUrl = PrivacyPolicyManager.getInstance().getSecondUri();
                intent.setData(Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://"
                        + "insidebrowser" +"?url=" + houUrl));
                IntentHelper.invokeActivity(getContext(), intent);
                postPrivacyPolicyInitNotifyStatus("3");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0055FF"));
            }
        }, 53, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sp);
        // The size is given in dip, so it scales with screen density.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setTextColor(Color.parseColor("#666D7F"));
        tv.setLongClickable(false);
        contentLayout.addView(tv);
    }

    /**
     * Sends the event "privacy_policy_init_notify_status" with the manager's current policy
     * version and the given status code. It uses the application context, so it works without a
     * view.
     */
    public static void postPrivacyPolicyInitNotifyStatus(String eventCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", PrivacyPolicyManager.getInstance().getCurrentVersion());
        params.put("status", eventCode);
        UmsAnalytics.postEvent(AHBaseApplication.getContext(), "privacy_policy_init_notify_status",
                null, params);
    }
}
