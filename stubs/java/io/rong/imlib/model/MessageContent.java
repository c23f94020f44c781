// Stand-in for the RongCloud IM SDK (io.rong.*): the base of every message content. A content
// encodes itself to bytes (JSON) and is rebuilt from them through its (byte[]) constructor.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public MessageContent() {
    }

    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }
}
