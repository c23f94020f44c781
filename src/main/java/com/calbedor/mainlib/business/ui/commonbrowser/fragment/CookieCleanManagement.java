package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.ui.commonbrowser.bean.CookieEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's cookie lists (stored in SpHelper under "cookie_" + list name), and, run as a
 * Runnable, the removal from the WebView's cookie store of the cookies a list names.
 */
public class CookieCleanManagement implements Runnable {
    private static final String KEY_PREFIX = "cookie_";

    private final String mListName;
    private final String mDomain;
    private final boolean mFlush;
    private final Runnable mOnFinished;

    /**
     * @param listName   the list whose cookies go
     * @param domain     only this domain's entry, or null for every entry of the list
     * @param flush      write the cookie store to disk when done
     * @param onFinished run when done, may be null
     */
    public CookieCleanManagement(String listName, String domain, boolean flush, Runnable onFinished) {
        mListName = listName;
        mDomain = domain;
        mFlush = flush;
        mOnFinished = onFinished;
    }

    public static void saveCookie(String listName, List<CookieEntity> list) {
        JSONArray array = new JSONArray();
        try {
            for (CookieEntity entity : list) {
                JSONObject json = new JSONObject();
                json.put("domain", entity.domain);
                json.put("maxSize", entity.maxSize);
                json.put("names", new JSONArray(entity.names != null ? entity.names : new ArrayList<String>()));
                array.put(json);
            }
        } catch (JSONException e) {
            return;
        }
        SpHelper.commitString(KEY_PREFIX + listName, array.toString());
    }

    public static List<CookieEntity> getCookie(String listName) {
        List<CookieEntity> list = new ArrayList<>();
        String text = SpHelper.getString(KEY_PREFIX + listName, "");
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                CookieEntity entity = new CookieEntity();
                entity.domain = json.optString("domain", null);
                entity.maxSize = json.optInt("maxSize");
                entity.names = new ArrayList<>();
                JSONArray names = json.optJSONArray("names");
                for (int j = 0; names != null && j < names.length(); j++) {
                    entity.names.add(names.getString(j));
                }
                list.add(entity);
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }

    public static void clearCookiePrefs(String listName) {
        SpHelper.commitString(KEY_PREFIX + listName, "");
    }

    @Override
    public void run() {
        CookieManager cookieManager = CookieManager.getInstance();
        for (CookieEntity entity : getCookie(mListName)) {
            if (TextUtils.isEmpty(entity.domain) || entity.names == null
                    || (mDomain != null && !mDomain.equals(entity.domain))) {
                continue;
            }
            String host = entity.domain.startsWith(".") ? entity.domain.substring(1) : entity.domain;
            for (String name : entity.names) {
                cookieManager.setCookie("https://" + host, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT; Domain="
                        + entity.domain + "; Path=/");
            }
        }
        if (mFlush) {
            cookieManager.flush();
        }
        if (mOnFinished != null) {
            mOnFinished.run();
        }
    }
}
