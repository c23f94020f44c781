/*
 * Builds and parses the small JSON extra strings attached to custom command messages, inside an
 * outer Parcelable that carries no state. ExtraFans wraps one fan user id: createFansExtra or
 * build produce it, and getExtra turns it back into JSON under the fanuserid key. The outer class
 * reads and writes nothing, so a parcel round trip carries no data.
 */
package com.calbedor.imlib.custommessage.carFriend.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AHCustomCommandExtra implements Parcelable {

    protected AHCustomCommandExtra(Parcel in) {

    }

    public static final Creator<AHCustomCommandExtra> CREATOR = new Creator<AHCustomCommandExtra>() {
        @Override
        public AHCustomCommandExtra createFromParcel(Parcel in) {
            return new AHCustomCommandExtra(in);
        }

        @Override
        public AHCustomCommandExtra[] newArray(int size) {
            return new AHCustomCommandExtra[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

    }

    public static ExtraFans createFansExtra(String fanUserId) {
        return new ExtraFans(fanUserId);
    }

    public interface ExtraBean {
        int TYPE_FANS = 1;


        String getExtra();
    }

    public static class ExtraFans implements ExtraBean {

        public static final String FAN_USER_ID = "fanuserid";
        private String fanUserId;

        public ExtraFans(String targetId) {
            this.fanUserId = targetId;
        }

        /**
         * Never throws: malformed JSON yields an ExtraFans with an empty id, and a missing key
         * also gives "", so this path never produces a null id.
         */
        public static ExtraFans build(String extra) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                return new ExtraFans(jsonObject.optString(FAN_USER_ID, ""));
            } catch (JSONException e) {
                return new ExtraFans("");
            }
        }

        public String getFanUserId() {
            return fanUserId;
        }

        public void setFanUserId(String fanUserId) {
            this.fanUserId = fanUserId;
        }

        @Override
        public String getExtra() {
            JSONObject jsonObject = new JSONObject();
            try {
                // putOpt skips a null value, so a null id encodes as {}, which build reads back as
                // "".
                jsonObject.putOpt(FAN_USER_ID, this.fanUserId);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

}
