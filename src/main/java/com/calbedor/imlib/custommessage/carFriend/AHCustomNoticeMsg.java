package com.calbedor.imlib.custommessage.carFriend;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.custommessage.RawJsonMessage;

import io.rong.imlib.MessageTag;

/**
 * 车友专区通知消息.
 */
@MessageTag(value = "ac_notice", flag = 3)
public class AHCustomNoticeMsg extends RawJsonMessage {

    public AHCustomNoticeMsg() {
    }

    public AHCustomNoticeMsg(byte[] data) {
        super(data);
    }

    protected AHCustomNoticeMsg(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AHCustomNoticeMsg> CREATOR = new Parcelable.Creator<AHCustomNoticeMsg>() {
        @Override
        public AHCustomNoticeMsg createFromParcel(Parcel source) {
            return new AHCustomNoticeMsg(source);
        }

        @Override
        public AHCustomNoticeMsg[] newArray(int size) {
            return new AHCustomNoticeMsg[size];
        }
    };
}
