package com.calbedor.net.datachecker;

import org.json.JSONObject;

/**
 * The default checker of a servant: a JSON reply whose "returncode" is not 0 is a failure with
 * that code and the reply's "message". A reply without a returncode passes on to parseData.
 */
public class ReturnCodeChecker implements IDataChecker {
    @Override
    public CheckerResult checkData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("returncode") && json.optInt("returncode", -1) != 0) {
                return new CheckerResult(false, json.optInt("returncode", -1), json.optString("message"));
            }
        } catch (Exception e) {
            // Not a JSON object: parseData decides.
        }
        return new CheckerResult(true, 0, "");
    }
}
