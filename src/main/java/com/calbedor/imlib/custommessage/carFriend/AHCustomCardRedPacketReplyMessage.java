package com.calbedor.imlib.custommessage.carFriend;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.custommessage.RawJsonMessage;

import io.rong.imlib.MessageTag;

/**
 * 车友专区领取红包的回执消息 (存库, 不计未读).
 */
@MessageTag(value = "ac_card_redpacket_reply", flag = 1)
public class AHCustomCardRedPacketReplyMessage extends RawJsonMessage {

    public AHCustomCardRedPacketReplyMessage() {
    }

    public AHCustomCardRedPacketReplyMessage(byte[] data) {
        super(data);
    }

    protected AHCustomCardRedPacketReplyMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AHCustomCardRedPacketReplyMessage> CREATOR = new Parcelable.Creator<AHCustomCardRedPacketReplyMessage>() {
        @Override
        public AHCustomCardRedPacketReplyMessage createFromParcel(Parcel source) {
            return new AHCustomCardRedPacketReplyMessage(source);
        }

        @Override
        public AHCustomCardRedPacketReplyMessage[] newArray(int size) {
            return new AHCustomCardRedPacketReplyMessage[size];
        }
    };
}
