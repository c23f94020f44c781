/*
 * Stand-in for the QuestMobile SDK's com.sijla.callback.QtCallBack (analytics service, not served
 * here): hears what the SDK uploaded.
 */
package com.sijla.callback;

import org.json.JSONObject;

public interface QtCallBack {
    void uploadCallBack(JSONObject jsonObject);
}
