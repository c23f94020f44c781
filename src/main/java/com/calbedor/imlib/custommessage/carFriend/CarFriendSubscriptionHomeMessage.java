package com.calbedor.imlib.custommessage.carFriend;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.custommessage.RawJsonMessage;

import io.rong.imlib.MessageTag;

/**
 * 车系订阅消息.
 */
@MessageTag(value = "ac_subscription_home", flag = 3)
public class CarFriendSubscriptionHomeMessage extends RawJsonMessage {

    public CarFriendSubscriptionHomeMessage() {
    }

    public CarFriendSubscriptionHomeMessage(byte[] data) {
        super(data);
    }

    protected CarFriendSubscriptionHomeMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CarFriendSubscriptionHomeMessage> CREATOR = new Parcelable.Creator<CarFriendSubscriptionHomeMessage>() {
        @Override
        public CarFriendSubscriptionHomeMessage createFromParcel(Parcel source) {
            return new CarFriendSubscriptionHomeMessage(source);
        }

        @Override
        public CarFriendSubscriptionHomeMessage[] newArray(int size) {
            return new CarFriendSubscriptionHomeMessage[size];
        }
    };
}
