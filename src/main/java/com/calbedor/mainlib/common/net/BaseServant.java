package com.calbedor.mainlib.common.net;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.mock.manager.MockDataManager;
import com.calbedor.net.AHRequestQueue;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.Map;

/**
 * The app's servant base: every request carries the app's User-Agent; in debug builds the request
 * mocks of the debug screen (MockDataManager) can send it elsewhere.
 */
public abstract class BaseServant<T> extends AHBaseServant<T> {
    @Override
    public void getData(String url, ResponseListener<T> listener, AHRequestQueue queue) {
        if (AHClientConfig.getInstance().isDebug()) {
            url = MockDataManager.getInstance().forward(url);
        }
        super.getData(url, listener, queue);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("User-Agent", NetConstant.USER_AGENT);
        return headers;
    }
}
