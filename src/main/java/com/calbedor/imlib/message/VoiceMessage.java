package com.calbedor.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.custommessage.RawJsonMessage;

import io.rong.imlib.MessageTag;

/**
 * 语音消息: 内容即其 JSON, 原样保存与发送.
 */
@MessageTag(value = "ac_voice", flag = 3)
public class VoiceMessage extends RawJsonMessage {

    public VoiceMessage() {
    }

    public VoiceMessage(byte[] data) {
        super(data);
    }

    protected VoiceMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<VoiceMessage> CREATOR = new Parcelable.Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel source) {
            return new VoiceMessage(source);
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
