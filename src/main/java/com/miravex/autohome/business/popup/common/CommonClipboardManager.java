/*
 * Looks on the system clipboard for a code wrapped in two AUTOSPEED markers and returns the text
 * between them, or an empty string. isMatchRule both tests the text and stores the extracted code
 * in data, which fetchClipboardData then checks against a record kept through AHSpOperateHelper. A
 * code found in that record is not returned; the record and the clipboard are emptied instead.
 */
package com.miravex.autohome.business.popup.common;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.common.util.LogUtil;
import com.miravex.autohome.business.popup.util.AHSpOperateHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描　　述：剪切板 工具类
 */

public class CommonClipboardManager {


    private static final String CODE_MARKER = "AUTOSPEED";
    protected Context mContext;
    /**
     * Last code extracted by isMatchRule; clearClipBoard resets it to null.
     */
    protected String data;

    private ClipboardManager clipboardManager;
    public CommonClipboardManager(Context context) {
        mContext = context;
    }

    /**
     * Fetches the clipboard service once and caches it; returns false if the service is
     * unavailable, so callers skip all clipboard work.
     */
    private boolean initClipboardManager(Context context) {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        return clipboardManager != null;
    }


    /**
     * 剪切板内容的获取
     */
    public String fetchClipboardData() {
        if (initClipboardManager(mContext)) {
            if (clipboardManager.hasPrimaryClip()) {
                try {
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    if (clipData != null) {
                        ClipDescription clipDescription = clipData.getDescription();
                        if (clipDescription != null && clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            // Only the first item of a plain-text clip is examined.
                            ClipData.Item item = clipData.getItemAt(0);
                            CharSequence text = item.getText();
                            // isMatchRule must run before data is read below, because it is what
                            // fills data.
                            if (text != null && isMatchRule(text.toString())) {
                                LogUtils.i("Pop", " 剪切板口令 >>>>>>>>>>>" + text.toString());

                                String shownCodes = AHSpOperateHelper.getString(AHSpOperateHelper.USER_GROWTH_CLIPBOARD_RECORD);
                                LogUtils.i("Pop", " 本地缓存口令 >>>>>>>>>>>" + shownCodes);
                                //查看屏蔽的词语是否存在
                                if (!TextUtils.isEmpty(shownCodes) && shownCodes.contains(data)) {
                                    LogUtils.i("Pop", "屏蔽的口令 >>>>>>>>>>>  " + data);
                                    //清除清空
                                    AHSpOperateHelper.commitString(AHSpOperateHelper.USER_GROWTH_CLIPBOARD_RECORD,"");
                                    //清空剪切板
                                    clearClipBoard();
                                    return "";
                                }


                                return data;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading the clip is printed and falls through to the empty
                    // result.
                    e.printStackTrace();
                }

            }
        }

        return "";
    }


    /**
     * 清空剪切板
     */
    public void clearClipBoard() {
        LogUtil.i("popo"," clearClipBoard >>>>>>>>>>>  ");
        data = null;
        if (initClipboardManager(mContext)) {
            // Overwriting with an intent clip removes any text, so a later fetchClipboardData
            // finds no plain-text code.
            ClipData clipData = ClipData.newIntent("", new Intent()); // 内容不允许为null
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    /**
     * 剪切板的口令规则
     */
    private boolean isMatchRule(String message) {
        if (!TextUtils.isEmpty(message)) {
            // The greedy .+ spans from the first marker to the last one on the same line and needs
            // at least one character between them.
            String regex = CODE_MARKER + ".+" + CODE_MARKER;
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(message);

            if (matcher.find()) {
                String combineKey = matcher.group();
                // Every marker inside the match is removed: AUTOSPEEDab12AUTOSPEED gives ab12, and
                // AUTOSPEEDaAUTOSPEEDbAUTOSPEED gives ab.
                data = combineKey.replaceAll(CODE_MARKER, "");
                return true;
            }
        }

        return false;
    }


}
