/*
 * Extends the library's message payload base with an optional sender UserInfo, an optional
 * MentionedInfo and a cached raw JSON string, plus helpers that turn the user and mention objects
 * into JSONObjects and back. The to-JSON and parse helpers come in matching pairs that use the
 * same keys, id/name/portrait/extra and type/userIds, so the output of one can be fed to the
 * other.
 */
package com.calbedor.imlib.message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent extends io.rong.imlib.model.MessageContent {
    public UserInfo user;
    public MentionedInfo at;
    public String rawJSONData;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public MentionedInfo getAt() {
        return at;
    }

    public void setAt(MentionedInfo at) {
        this.at = at;
    }

    public String getRawJSONData() {
        return rawJSONData;
    }

    public void setRawJSONData(String rawJSONData) {
        this.rawJSONData = rawJSONData;
    }

    /**
     * Returns null when no user is set; if a put fails, the exception is printed and the partly
     * filled object is still returned.
     */
    public JSONObject getUserToJson() {
        if (getUser() != null) {
            UserInfo user = getUser();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", user.getId());
                jsonObject.put("name", user.getName());
                jsonObject.put("portrait", user.getPortrait());
                jsonObject.put("extra", user.getExtra());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
        return null;
    }

    /**
     * optString supplies a default instead of throwing for a missing key, so any JSON object
     * yields a UserInfo; only a null argument gives null.
     */
    public UserInfo parseJsonToUser(JSONObject object) {
        UserInfo userInfo = null;
        if (object != null) {
            String id = object.optString("id");
            String name = object.optString("name");
            String portrait = object.optString("portrait");
            String extra = object.optString("extra");
            userInfo = new UserInfo(id, name, portrait);
            userInfo.setExtra(extra);
        }
        return userInfo;
    }

    public JSONObject getAtToJson() {
        if (getAt() != null) {
            MentionedInfo m = getAt();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", m.getType());
                // When the mention has no ids this passes null, and JSONObject.put removes the key
                // for a null value, so the result then holds only type.
                jsonObject.put("userIds", getUserIdsToJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
        return null;
    }

    private JSONArray getUserIdsToJson() {
        if (getAt() != null && getAt().getUserIds() != null) {
            JSONArray array = new JSONArray();
            try {
                int[] s = getAt().getUserIds();
                for (int i = 0; i < s.length; i++) {
                    array.put(s[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return array;
        }
        return null;
    }

    /**
     * A missing or empty userIds array both give null ids, so ids [] go out as an empty array and
     * come back as null; optInt turns a missing type or a non-numeric entry into 0.
     */
    public MentionedInfo parseJsonToAt(JSONObject object) {
        MentionedInfo mentionedInfo = null;
        if (object != null) {
            int type = object.optInt("type");
            JSONArray array = object.optJSONArray("userIds");
            int[] userIds = null;
            if (array != null && array.length() > 0) {
                userIds = new int[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    userIds[i] = array.optInt(i);
                }
            }
            mentionedInfo = new MentionedInfo();
            mentionedInfo.setType(type);
            mentionedInfo.setUserIds(userIds);
        }
        return mentionedInfo;
    }

    /**
     * Returns the encode() bytes as a String, or an empty string when encode yields null.
     */
    public String toJsonString() {
        byte[] data = encode();
        if (data != null) {
            try {
                return new String(data);
            } catch (UnsupportedOperationException ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }
}
