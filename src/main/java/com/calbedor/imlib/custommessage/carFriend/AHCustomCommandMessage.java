package com.calbedor.imlib.custommessage.carFriend;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.custommessage.RawJsonMessage;

import io.rong.imlib.MessageTag;

/**
 * 车友专区指令消息 (不存库).
 */
@MessageTag(value = "ac_command", flag = 0)
public class AHCustomCommandMessage extends RawJsonMessage {

    public AHCustomCommandMessage() {
    }

    public AHCustomCommandMessage(byte[] data) {
        super(data);
    }

    protected AHCustomCommandMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AHCustomCommandMessage> CREATOR = new Parcelable.Creator<AHCustomCommandMessage>() {
        @Override
        public AHCustomCommandMessage createFromParcel(Parcel source) {
            return new AHCustomCommandMessage(source);
        }

        @Override
        public AHCustomCommandMessage[] newArray(int size) {
            return new AHCustomCommandMessage[size];
        }
    };
}
