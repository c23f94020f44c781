package com.calbedor.mainlib.business.flutter;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterSchemeUtils {
    private static final String TAG = "FlutterSchemeUtils";


    public final static String AUTOHOME_SCHEME_PREFIX =  AHClientConfig.getInstance().getExportScheme() + "://" + "flutter?url=";

    public static boolean isFlutterScheme(String value) {
        if (value != null && value.startsWith(AUTOHOME_SCHEME_PREFIX)) {
            return true;
        }
        LogUtil.e(TAG, "sorry, non FlutterPage url: " + value + "");
        return false;
    }


    public static class AutohomeScheme {
        public String path;
        public Map<String, Object> querys;

        public AutohomeScheme(String path, Map<String, Object> querys) {
            this.path = path;
            this.querys = querys;
        }

        @Override
        public String toString() {
            return "AutohomeScheme{" +
                    "path='" + path + '\'' +
                    ", querys=" + querys +
                    '}';
        }
    }



    public static AutohomeScheme schemeToHostPagrams(String schemeUrl) {
        String decodeUrl = ahDecodeScheme(schemeUrl);
        String subUrl = "";
        if (decodeUrl.contains(AUTOHOME_SCHEME_PREFIX)) {
            subUrl = decodeUrl.substring(AUTOHOME_SCHEME_PREFIX.length(), decodeUrl.length());
        }
        try {
            Uri uri = Uri.parse(subUrl);
            if (uri == null) {
                return null;
            }
            String schemeHost = uri.getHost();
            String scheme = uri.getScheme();
            String query = "";
            if (uri.getEncodedQuery() != null) {
                // This decoded query only feeds the debug log; the returned map is built by
                // splitQuery.
                query = URLDecoder.decode(uri.getEncodedQuery());
            } else {
                query = uri.getQuery();
            }
            String formatpath = (scheme + "://" + schemeHost + uri.getPath()).toLowerCase();
            if (schemeHost == null || scheme == null) {
                return null;
            }
            print("[PageRoute.Parse]schemeToHostPagrams: " + formatpath +  "; pagrams:" + query);
            return new AutohomeScheme(formatpath, splitQuery(uri));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String ahDecodeScheme(String oldUrl) {
        String newUrl = oldUrl;
        if (oldUrl.contains(AHClientConfig.getInstance().getExportScheme() + "://flutter") && !oldUrl.contains("flutter://")) {
            newUrl = URLDecoder.decode(oldUrl);
        }
        return newUrl;
    }

    private static Map<String, Object> splitQuery(Uri uri) {
        Map<String, Object> query_pairs = new LinkedHashMap<String, Object>();
        String query = "";
        if (uri.getEncodedQuery() != null) {
            query = uri.getEncodedQuery();
        } else {
            query = uri.getQuery();
        }
        if (query == null || TextUtils.isEmpty(query)) {
            return query_pairs;
        }
        // Splits the still-encoded query before decoding each side, so an encoded "&" or "=" stays
        // inside its value. For "a=1&b&=x&a=2", "b" and "=x" are logged and skipped, and a=2
        // replaces a=1 while keeping a's first position.
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            if (idx > 0) {
                query_pairs.put(URLDecoder.decode(pair.substring(0, idx)), URLDecoder.decode(pair.substring(idx + 1)));
            } else {
                LogUtil.e(TAG, "error query params:" + pair);
            }
        }
        return query_pairs;
    }

    private static void print(String message) {
        LogUtil.d(TAG, message);
    }

}
