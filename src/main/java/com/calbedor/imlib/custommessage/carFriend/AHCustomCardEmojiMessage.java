package com.calbedor.imlib.custommessage.carFriend;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.custommessage.RawJsonMessage;

import io.rong.imlib.MessageTag;

/**
 * 车友专区表情卡片消息.
 */
@MessageTag(value = "ac_card_emoji", flag = 3)
public class AHCustomCardEmojiMessage extends RawJsonMessage {

    public AHCustomCardEmojiMessage() {
    }

    public AHCustomCardEmojiMessage(byte[] data) {
        super(data);
    }

    protected AHCustomCardEmojiMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AHCustomCardEmojiMessage> CREATOR = new Parcelable.Creator<AHCustomCardEmojiMessage>() {
        @Override
        public AHCustomCardEmojiMessage createFromParcel(Parcel source) {
            return new AHCustomCardEmojiMessage(source);
        }

        @Override
        public AHCustomCardEmojiMessage[] newArray(int size) {
            return new AHCustomCardEmojiMessage[size];
        }
    };
}
