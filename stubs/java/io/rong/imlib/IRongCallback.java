// Stand-in for the RongCloud IM SDK (io.rong.*): the send callback (attached to the local store,
// then sent or failed).
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
