// Stand-in for the RongCloud IM SDK (io.rong.*): the content a recalled message is replaced with:
// who recalled it, when, and the object name it had.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {
    private String operatorId;
    private long recallTime;
    private String originalObjectName;

    public RecallNotificationMessage(String operatorId, long recallTime, String originalObjectName) {
        this.operatorId = operatorId;
        this.recallTime = recallTime;
        this.originalObjectName = originalObjectName;
    }

    public RecallNotificationMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            operatorId = json.optString("operatorId");
            recallTime = json.optLong("recallTime");
            originalObjectName = json.optString("originalObjectName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getOperatorId() {
        return operatorId;
    }

    public long getRecallTime() {
        return recallTime;
    }

    public String getOriginalObjectName() {
        return originalObjectName;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("operatorId", operatorId).put("recallTime", recallTime)
                    .put("originalObjectName", originalObjectName).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return new byte[0];
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
