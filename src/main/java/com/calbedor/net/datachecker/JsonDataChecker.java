package com.calbedor.net.datachecker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The default checker of a servant: the API answers JSON, so a reply that is not a JSON object or
 * array (an error page, a page injected on the way) fails. The returncode is left to parseData.
 */
public class JsonDataChecker implements IDataChecker {
    public static final int CHECK_FAILED = -3;

    @Override
    public CheckerResult checkData(String data) {
        String text = data == null ? "" : data.trim();
        try {
            if (text.startsWith("[")) {
                new JSONArray(text);
            } else {
                new JSONObject(text);
            }
            return new CheckerResult(true, 0, "");
        } catch (Exception e) {
            return new CheckerResult(false, CHECK_FAILED, "reply is not JSON");
        }
    }
}
