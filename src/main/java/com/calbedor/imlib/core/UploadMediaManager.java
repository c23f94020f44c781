package com.calbedor.imlib.core;

import android.content.Context;
import android.net.Uri;

import com.calbedor.imlib.message.ImageMessage;
import com.calbedor.imlib.message.Message;
import com.calbedor.imlib.modle.NetModel;
import com.calbedor.imlib.servant.UploadImageServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

/**
 * 上传消息的媒体文件 (目前为图片): 上传压缩后的本地图片, 成功后把图片地址写入消息内容.
 */
public class UploadMediaManager {
    private static final UploadMediaManager INSTANCE = new UploadMediaManager();

    public static UploadMediaManager getInstance() {
        return INSTANCE;
    }

    public void post(Context context, String token, final Message message, final IMClient.UploadMediaCallback callback) {
        if (message == null || !(message.getContent() instanceof ImageMessage)) {
            if (callback != null) {
                callback.onError(message, ErrorCode.MESSAGE_CONTENT_ERROR);
            }
            return;
        }
        final ImageMessage image = (ImageMessage) message.getContent();
        if (callback != null) {
            callback.onProgress(message, 0);
        }
        new UploadImageServant().uploadImage(token, Uri.parse(image.getLocalPath()).getPath(), new ResponseListener<NetModel<String>>() {
            @Override
            public void onReceiveData(NetModel<String> data, EDataFrom eDataFrom, Object tag) {
                if (data == null || data.getReturncode() != 0 || data.getResult() == null) {
                    if (callback != null) {
                        callback.onError(message, data == null ? ErrorCode.UNKNOWN_ERROR
                                : new ErrorCode(data.getReturncode(), data.getMessage()));
                    }
                    return;
                }
                image.setImageUri(data.getResult());
                if (callback != null) {
                    callback.onProgress(message, 100);
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(AHError ahError, Object tag) {
                if (callback != null) {
                    callback.onError(message, new ErrorCode(ahError.errorcode, ahError.errorMsg));
                }
            }
        });
    }
}
