package com.calbedor.imlib.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息内容读写 Parcel 的工具: 写入与读取的顺序须一致.
 */
public class ParcelUtil {

    public static void writeToParcel(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static void writeToParcel(Parcel dest, int value) {
        dest.writeInt(value);
    }

    public static void writeToParcel(Parcel dest, Parcelable value) {
        dest.writeParcelable(value, 0);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static int readIntFromParcel(Parcel in) {
        return in.readInt();
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        return in.readParcelable(cls.getClassLoader());
    }
}
