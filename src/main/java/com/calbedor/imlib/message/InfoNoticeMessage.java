package com.calbedor.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 小灰条提示消息: 存库, 不计未读.
 */
@MessageTag(value = "ac_infoNotice", flag = 1)
public class InfoNoticeMessage extends TextMessage {

    public InfoNoticeMessage() {
    }

    public InfoNoticeMessage(byte[] data) {
        super(data);
    }

    protected InfoNoticeMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<InfoNoticeMessage> CREATOR = new Parcelable.Creator<InfoNoticeMessage>() {
        @Override
        public InfoNoticeMessage createFromParcel(Parcel source) {
            return new InfoNoticeMessage(source);
        }

        @Override
        public InfoNoticeMessage[] newArray(int size) {
            return new InfoNoticeMessage[size];
        }
    };
}
