/*
 * Carries a mention as an integer type plus an array of integer user ids, and moves both through
 * an Android Parcel; MessageContent converts it to and from JSON under the keys type and userIds.
 */
package com.calbedor.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

public class MentionedInfo implements Parcelable {

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int[] getUserIds() {
        return userIds;
    }

    public void setUserIds(int[] userIds) {
        this.userIds = userIds;
    }

    private int type;
    private int[] userIds;

    public MentionedInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; createIntArray returns null when a
     * null array was written, so userIds may come back null.
     */
    public MentionedInfo(Parcel in) {
        type = in.readInt();
        userIds = in.createIntArray();
    }

    public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {

        @Override
        public MentionedInfo createFromParcel(Parcel source) {
            return new MentionedInfo(source);
        }

        @Override
        public MentionedInfo[] newArray(int size) {
            return new MentionedInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeIntArray(userIds);
    }

}
