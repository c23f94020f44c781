package com.calbedor.imlib.custommessage.privateLetter;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.custommessage.RawJsonMessage;

import io.rong.imlib.MessageTag;

/**
 * 私信中的系统提示 (存库, 不计未读).
 */
@MessageTag(value = "ac_system_tip", flag = 1)
public class SystemTipMessage extends RawJsonMessage {

    public SystemTipMessage() {
    }

    public SystemTipMessage(byte[] data) {
        super(data);
    }

    protected SystemTipMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SystemTipMessage> CREATOR = new Parcelable.Creator<SystemTipMessage>() {
        @Override
        public SystemTipMessage createFromParcel(Parcel source) {
            return new SystemTipMessage(source);
        }

        @Override
        public SystemTipMessage[] newArray(int size) {
            return new SystemTipMessage[size];
        }
    };
}
