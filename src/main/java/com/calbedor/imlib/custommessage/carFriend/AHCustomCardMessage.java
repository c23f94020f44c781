package com.calbedor.imlib.custommessage.carFriend;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.custommessage.RawJsonMessage;

import io.rong.imlib.MessageTag;

/**
 * 车友专区卡片消息.
 */
@MessageTag(value = "ac_card", flag = 3)
public class AHCustomCardMessage extends RawJsonMessage {

    public AHCustomCardMessage() {
    }

    public AHCustomCardMessage(byte[] data) {
        super(data);
    }

    protected AHCustomCardMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AHCustomCardMessage> CREATOR = new Parcelable.Creator<AHCustomCardMessage>() {
        @Override
        public AHCustomCardMessage createFromParcel(Parcel source) {
            return new AHCustomCardMessage(source);
        }

        @Override
        public AHCustomCardMessage[] newArray(int size) {
            return new AHCustomCardMessage[size];
        }
    };
}
