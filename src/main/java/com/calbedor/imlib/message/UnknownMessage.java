package com.calbedor.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.custommessage.RawJsonMessage;

import io.rong.imlib.MessageTag;

/**
 * 未注册类型的消息内容: 保留原始 JSON.
 */
@MessageTag(value = "ac_unknown", flag = 0)
public class UnknownMessage extends RawJsonMessage {

    public UnknownMessage() {
    }

    public UnknownMessage(byte[] data) {
        super(data);
    }

    protected UnknownMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<UnknownMessage> CREATOR = new Parcelable.Creator<UnknownMessage>() {
        @Override
        public UnknownMessage createFromParcel(Parcel source) {
            return new UnknownMessage(source);
        }

        @Override
        public UnknownMessage[] newArray(int size) {
            return new UnknownMessage[size];
        }
    };
}
