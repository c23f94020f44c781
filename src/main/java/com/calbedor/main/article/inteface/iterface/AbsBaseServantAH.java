package com.calbedor.main.article.inteface.iterface;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

/**
 * Servant base of the article library: the result goes to a NetResponseListener, with the code of the
 * request that produced it. The listener may be set after the request is sent; it is read when the
 * answer arrives.
 */
public abstract class AbsBaseServantAH<T> extends BaseServant<T> {

    public interface NetResponseListener {
        void onResponse(int requestCode, Object data, EDataFrom from, Object tag);

        void onFailed(int requestCode, AHError error, Object tag);
    }

    private NetResponseListener mNetResponseListener;

    public void setNetResponseListener(NetResponseListener listener) {
        mNetResponseListener = listener;
    }

    protected void request(final int requestCode, String url) {
        getData(url, new ResponseListener<T>() {
            @Override
            public void onReceiveData(T data, EDataFrom from, Object tag) {
                if (mNetResponseListener != null) {
                    mNetResponseListener.onResponse(requestCode, data, from, tag);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                if (mNetResponseListener != null) {
                    mNetResponseListener.onFailed(requestCode, error, tag);
                }
            }
        });
    }
}
