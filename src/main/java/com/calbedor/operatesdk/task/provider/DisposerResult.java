/*
 * Holds a return code, a message and an optional JSON payload, and turns them into a single JSON
 * string that a disposer hands back to its caller.
 */
package com.calbedor.operatesdk.task.provider;

import org.json.JSONException;
import org.json.JSONObject;

public class DisposerResult {
    private String msg;
    private int returncode = 0;
    private JSONObject result;

    public DisposerResult(int resultcode, String msgStr) {
        returncode = resultcode;
        msg = msgStr;
    }

    public DisposerResult(int resultcode, String msgStr, JSONObject resultObj) {
        returncode = resultcode;
        msg = msgStr;
        result = resultObj;
    }

    /**
     * Always writes returncode and message, and adds result only when a payload was given; for
     * example, code -1 with message m gives {"returncode":-1,"message":"m"}.
     */
    public String format() {
        JSONObject object = new JSONObject();
        try {
            object.put("returncode", returncode);
            object.put("message", msg);
            if (result != null) {
                object.put("result", result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
