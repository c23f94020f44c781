package com.calbedor.imlib.custommessage.carFriend;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.custommessage.RawJsonMessage;

import io.rong.imlib.MessageTag;

/**
 * 车友专区红包卡片消息.
 */
@MessageTag(value = "ac_card_redpacket", flag = 3)
public class AHCustomCardCardRedPacketMessage extends RawJsonMessage {

    public AHCustomCardCardRedPacketMessage() {
    }

    public AHCustomCardCardRedPacketMessage(byte[] data) {
        super(data);
    }

    protected AHCustomCardCardRedPacketMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AHCustomCardCardRedPacketMessage> CREATOR = new Parcelable.Creator<AHCustomCardCardRedPacketMessage>() {
        @Override
        public AHCustomCardCardRedPacketMessage createFromParcel(Parcel source) {
            return new AHCustomCardCardRedPacketMessage(source);
        }

        @Override
        public AHCustomCardCardRedPacketMessage[] newArray(int size) {
            return new AHCustomCardCardRedPacketMessage[size];
        }
    };
}
